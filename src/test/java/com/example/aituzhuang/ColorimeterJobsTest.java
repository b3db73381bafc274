/*
 * Runs the colour-finder features through the real screens under Robolectric: scan and link,
 * calibration, import, measuring, ΔE comparison, rename, delete, share, disconnect, auto-link at
 * start, and unlink/unbind in settings. Most tests open ColorFindActivity, link with connect(),
 * feed readings with Colorimeter.press, and then read RecyclerView rows, toasts, dialogs,
 * SharedPreferences and SQLite. In SQLite, measurements are stored under type "2" and palette
 * colours under "1". BluetoothManager and the BaseApplication statics stay alive between tests, so
 * unlink() closes the link after each test and newStart() resets autoCollectDevice.
 */
package com.example.aituzhuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.activity.ColorFindActivity;
import com.example.aituzhuang.activity.ColorFinderActivity;
import com.example.aituzhuang.activity.ColorFinderCalibrationBlackActivity;
import com.example.aituzhuang.activity.LoginActivity;
import com.example.aituzhuang.activity.MainActivity;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.AdjustBean;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.struct.DeviceInfoStruct;
import com.example.aituzhuang.utils.BluetoothUtils.ble.BluetoothManager;
import com.example.aituzhuang.utils.SPUtils;
import com.example.aituzhuang.utils.SQLiteUtils;
import com.example.aituzhuang.utils.Utils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import colorimeter.Colorimeter;

/**
 * The colorimeter jobs on the colour-finder screen against the device stand-in (scan, connect,
 * calibrate, import, measure, compare, rename, delete, share, disconnect), the auto-reconnect at
 * start and the unlink/unbind in settings.
 */
public class ColorimeterJobsTest extends AppTest {

    /**
     * Scanning needs this permission. Tests either grant it up front or answer the request with
     * PERMISSION_DENIED.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION};

    @After
    public void unlink() {
        // Without this, the next test would start with the singleton still linked from this one.
        BluetoothManager.getInstance().closeBluetooth();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void headerOpensTheColourFinderAfterLoginWithMeasurementsNewestFirst() throws Exception {
        // The second colour stored is the newest, so it must be row 0 of the newest-first list.
        store("10,20,30");
        store("193,130,93");
        MainActivity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.activity_header_color_finder).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // The header button first opens an activity for a result with request code 6, and this
        // test completes it as a login.
        assertEquals(6, asked.requestCode);
        LoginActivity login = start(asked.intent);
        ((EditText) login.findViewById(R.id.login_phone)).setText("13912345678");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("abc123");
        ((CheckBox) login.findViewById(R.id.act_login_checkbox)).setChecked(true);
        login.findViewById(R.id.login_btn_commit).performClick();
        // The login finishes asynchronously, so the test polls until the activity is finishing.
        waitFor(login::isFinishing);
        // Only after main gets RESULT_OK does it start the colour finder that next(main) picks up.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());

        ColorFindActivity find = next(main);
        // Nothing is linked yet, so the connect button shows 连接.
        assertEquals("连接", label(find));
        assertEquals(2, count(find));
        assertRgb(row(find, R.id.act_color_find_list, 0), 193, 130, 93);
    }

    @Test
    public void scanListsTheColorimeterAndTappingItConnects() throws Exception {
        ColorFindActivity find = open();
        find.findViewById(R.id.act_color_find_quse).performClick();
        // With location not granted, the scan button asks for it with request code 0, and a denial
        // only shows a toast.
        assertEquals(0, shadowOf(find).getLastRequestedPermission().requestCode);
        find.onRequestPermissionsResult(0, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("蓝牙权限未开启,请设置", ShadowToast.getTextOfLatestToast());

        // connect() grants the permission and taps the first listed device, which is the
        // colorimeter.
        assertEquals(Colorimeter.NAME, connect(find));
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        assertTrue(BluetoothManager.getInstance().isConnect());
        // After linking, the device info is saved as JSON containing the name, and the power info
        // is saved as a string.
        assertTrue(BaseApplication.spUtils.getString("DeviceInfo").contains(Colorimeter.NAME));
        assertEquals("85", BaseApplication.spUtils.getString("DevicePowerInfo"));
    }

    @Test
    public void calibratingWhiteThenBlackImportsAndClearsTheStoredReadings() throws Exception {
        // The stand-in starts uncalibrated and only this test calibrates it; this reading is stored.
        Colorimeter.press(60, 20, 30);
        ColorFindActivity find = open();
        connect(find);
        // An uncalibrated device opens the white-calibration panel as soon as it is linked.
        assertTrue(shown(find, R.id.act_color_find_device_white_layout));
        find.findViewById(R.id.layout_device_white_btn).performClick();
        waitFor(() -> shown(find, R.id.act_color_find_device_black_layout));
        assertEquals("校准成功", ShadowToast.getTextOfLatestToast());
        find.findViewById(R.id.layout_device_black_btn).performClick();
        // After black calibration, the app imports the stored readings and then deletes them from
        // the device. The result panel reports both steps.
        waitFor(() -> shown(find, R.id.act_color_find_device_result_layout));
        assertEquals("数据导入成功", text(find.getWindow().getDecorView(), R.id.layout_device_result_msg));
        assertEquals("删除成功", text(find.getWindow().getDecorView(), R.id.layout_device_result_detail_msg));
        find.findViewById(R.id.layout_device_result_confirm).performClick();
        // The reading stored last is imported last, so it is the newest card.
        assertRgb(row(find, R.id.act_color_find_list, 0), 193, 130, 93);

        // Three minutes with no activity on the link trigger the automatic disconnect and its
        // toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("设备已自动断开", ShadowToast.getTextOfLatestToast());
        assertEquals("连接", label(find));
        // Calibrated today: the next link offers the import instead, and "否" keeps the link.
        connect(find);
        // Because calibration is dated today, the link skips calibration and asks about importing.
        // Cancelling this dialog keeps the link open.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否要导入并清空取色仪中的数据？", text(ask.getWindow().getDecorView(), R.id.dialog_msg));
        ask.findViewById(R.id.dialog_button_cancel).performClick();
        assertEquals("断开", label(find));
        assertTrue(BluetoothManager.getInstance().isConnect());
    }

    @Test
    public void theDeviceKeyAddsTheMeasuredColourOnTop() throws Exception {
        ColorFindActivity find = open();
        connect(find);
        // Taken before measuring, so the new row can be told apart from earlier ones.
        int before = count(find);
        measure(find, 60, 20, 30);
        assertRgb(row(find, R.id.act_color_find_list, 0), 193, 130, 93);
        List<MainListBean> stored = SQLiteUtils.getInstance().selectAllContacts("2");
        String today = new SimpleDateFormat("MMdd").format(new Date(System.currentTimeMillis()));
        // A new measurement is named with the two-digit card count and today's MMdd. For example,
        // with 4 cards before, it is "05-" followed by today's MMdd.
        assertEquals(String.format("%02d-%s", before + 1, today), stored.get(stored.size() - 1).getName());

        // L 120 is out of range, so the app shows a failure toast and adds no card.
        Colorimeter.press(120, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取色失败，请重新取色", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, count(find));
    }

    @Test
    public void inDeltaEModeNewMeasurementsCarryTheirDistanceToTheReference() throws Exception {
        MainListBean palette = new MainListBean();
        palette.setRgb("200,100,50");
        // A palette colour is stored under type "1" so the palette list has a card to tap.
        SQLiteUtils.getInstance().addContacts(palette, "1");
        ColorFindActivity find = open();
        connect(find);
        measure(find, 50, 0, 0);
        View reference = row(find, R.id.act_color_find_list, 0);
        // Tapping the ΔE icon makes this card the reference, and the delta panel shows the same
        // RGB line as the card.
        reference.findViewById(R.id.item_color_find_image_delta).performClick();
        assertTrue(shown(find, R.id.act_color_find_layout_delta));
        assertEquals(text(reference, R.id.item_color_find_info_rgb), text(find.getWindow().getDecorView(), R.id.layout_delta_info_rgb));

        measure(find, 55, 0, 0);
        // Only L changes, by 5, so ΔE is close to 5 under any common formula. CIE76 gives exactly
        // 5 and CIEDE2000 about 4.9, hence the 0.3 tolerance.
        assertEquals(5.0, Double.parseDouble(text(row(find, R.id.act_color_find_list, 0), R.id.item_color_find_delta_num)), 0.3);
        // The reference card itself shows the placeholder dE* instead of a number.
        assertEquals("dE*", text(row(find, R.id.act_color_find_list, 1), R.id.item_color_find_delta_num));
        // Palette cards in ΔE mode are not enlarged.
        row(find, R.id.act_color_find_local_list, 0).findViewById(R.id.item_act_main_image_pure).performClick();
        // In ΔE mode, tapping a palette card does not open the enlarged view.
        assertFalse(shown(find, R.id.item_act_main_large));
    }

    @Test
    public void theDeltaEButtonOfAnEnlargedPaletteCardComparesNewMeasurements() throws Exception {
        MainListBean palette = new MainListBean();
        palette.setRgb("200,100,50");
        SQLiteUtils.getInstance().addContacts(palette, "1");
        ColorFindActivity find = open();
        connect(find);
        row(find, R.id.act_color_find_local_list, 0).findViewById(R.id.item_act_main_image_pure).performClick();
        // The ΔE button on the enlarged palette card makes that palette colour the reference.
        find.findViewById(R.id.item_act_main_large_de).performClick();
        assertTrue(shown(find, R.id.act_color_find_layout_delta));
        measure(find, 50, 0, 0);
        // The row must show a plain number, digits and dots only, and not the dE* placeholder.
        assertTrue(text(row(find, R.id.act_color_find_list, 0), R.id.item_color_find_delta_num).matches("[0-9.]+"));
    }

    @Test
    public void aSmallDeltaEIsGreenWhereTheDecimalMarkIsAComma() throws Exception {
        Locale locale = Locale.getDefault();
        // Under Locale.GERMANY the default number format uses a comma as the decimal mark. The
        // colour of small ΔE values must still come out green.
        Locale.setDefault(Locale.GERMANY);
        try {
            store("193,130,93");
            // The two colours differ by 3 in R, so their ΔE is small. The newer one, 190, becomes
            // the reference in row 0.
            store("190,130,93");
            ColorFindActivity find = open();
            row(find, R.id.act_color_find_list, 0).findViewById(R.id.item_color_find_image_delta).performClick();
            TextView delta = row(find, R.id.act_color_find_list, 1).findViewById(R.id.item_color_find_delta_num);
            assertEquals(Color.GREEN, delta.getCurrentTextColor());
            connect(find);
            // This reading is close to the 190, 130, 93 reference, so its ΔE also counts as small.
            measure(find, 58, 20, 30);
            delta = row(find, R.id.act_color_find_list, 0).findViewById(R.id.item_color_find_delta_num);
            // The failure message includes the shown ΔE text so a wrong colour can be traced to
            // the number.
            assertEquals("a new measurement: " + delta.getText(), Color.GREEN, delta.getCurrentTextColor());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void tappingTheDateRenamesTheMeasurement() throws Exception {
        MainListBean bean = store("193,130,93");
        ColorFindActivity find = open();
        // Tapping the date field opens the name dialog.
        row(find, R.id.act_color_find_list, 0).findViewById(R.id.item_color_find_info_date).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_name_text)).setText("客厅北墙");
        edit.findViewById(R.id.dialog_button_confirm).performClick();
        assertEquals("客厅北墙", text(row(find, R.id.act_color_find_list, 0), R.id.item_color_find_info_date));
        // The new name must also be saved as dateName on the stored row with the same id.
        for (MainListBean saved : SQLiteUtils.getInstance().selectAllContacts("2")) {
            if (saved.getId().equals(bean.getId())) assertEquals("客厅北墙", saved.getDateName());
        }
    }

    @Test
    public void deleteRemovesOneCardAndClearAllOfThemAfterConfirming() throws Exception {
        store("10,20,30");
        store("193,130,93");
        ColorFindActivity find = open();
        int before = count(find);
        // Deleting a single card removes both the row and its SQLite entry.
        row(find, R.id.act_color_find_list, 0).findViewById(R.id.item_color_find_image_delete).performClick();
        assertEquals(before - 1, count(find));
        assertEquals(before - 1, SQLiteUtils.getInstance().selectAllContacts("2").size());

        // This button asks before deleting every measurement.
        find.findViewById(R.id.act_color_find_scan).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否删除全部？", text(ask.getWindow().getDecorView(), R.id.dialog_msg));
        ask.findViewById(R.id.dialog_button_confirm).performClick();
        // Once the list is empty, the no-data layout takes its place.
        assertTrue(shown(find, R.id.act_color_find_no_data_layout));
        assertEquals(0, SQLiteUtils.getInstance().selectAllContacts("2").size());
    }

    @Test
    public void shareSendsALinkThatCarriesTheMeasurement() throws Exception {
        store("193,130,93");
        ColorFindActivity find = open();
        row(find, R.id.act_color_find_list, 0).findViewById(R.id.item_color_find_image_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_weixin).performClick();
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());
        List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareAction");
        // The last ShareAction log line is split on spaces, and its third word is "link=…".
        String link = shared.get(shared.size() - 1).msg.split(" ")[2];
        assertTrue(link.startsWith("link=" + BaseApplication.shareUrl + "&pageFlag=shareColorFind&musedata="));
        // Everything after "musedata=" (9 characters) is URL-safe Base64. It decodes to a JSON
        // array whose first element is the card as a JSON string.
        String musedata = new String(Base64.decode(link.substring(link.indexOf("musedata=") + 9), Base64.URL_SAFE));
        JSONObject card = new JSONObject(new JSONArray(musedata).getString(0));
        // The card holds the integer R, G, B and its integer L, C, H.
        assertEquals("the measured R, G, B and its L, C, H", "193,130,93,59,36,55",
                card.getInt("R") + "," + card.getInt("G") + "," + card.getInt("B") + "," + card.getInt("L") + "," + card.getInt("C") + "," + card.getInt("H"));

        row(find, R.id.act_color_find_list, 0).findViewById(R.id.item_color_find_image_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_email).performClick();
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(R.id.dialog_email_text)).setText("not-an-address");
        // An invalid address is rejected with an error dialog instead of being sent.
        email.findViewById(R.id.dialog_email_confirm).performClick();
        assertEquals("错误的邮箱地址", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_msg));
    }

    @Test
    public void disconnectAndBackOpenTheMatchPageWithTheMeasurements() throws Exception {
        // With memberId set, the header click leads straight to the colour finder that next()
        // returns.
        BaseApplication.spUtils.put("memberId", "1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        main.get().findViewById(R.id.activity_header_color_finder).performClick();
        ColorFindActivity find = next(main.get());
        connect(find);
        measure(find, 60, 20, 30);
        // When linked, the same button disconnects, and the label returns to 连接.
        find.findViewById(R.id.act_color_find_quse).performClick();
        assertEquals("连接", label(find));
        assertFalse(BluetoothManager.getInstance().isConnect());

        find.findViewById(R.id.act_color_find_back).performClick();
        assertTrue(find.isFinishing());
        // The match page shows up when main resumes after the colour finder finishes. Its top list
        // holds every stored measurement.
        main.pause().resume();
        RecyclerView top = main.get().findViewById(R.id.frame_match_top_list);
        assertTrue(top.isShown());
        assertEquals(SQLiteUtils.getInstance().selectAllContacts("2").size(), top.getAdapter().getItemCount());
    }

    @Test
    public void backFromTheColourFinderOpensTheMatchPageAboveThePageItLeft() throws Exception {
        store("193,130,93");
        BaseApplication.spUtils.put("memberId", "1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        RecyclerView home = main.get().findViewById(R.id.frame_main_list);
        // The home list loads asynchronously, so the test waits for it before moving to the
        // inspiration page.
        waitFor(() -> home.getAdapter().getItemCount() > 0);
        main.get().findViewById(R.id.suspended_btn_inspiration).performClick();
        // Visiting twice checks that a second round trip also comes back to the match page.
        for (int visit = 0; visit < 2; visit++) {
            main.get().findViewById(R.id.activity_header_color_finder).performClick();
            ColorFindActivity find = next(main.get());
            find.findViewById(R.id.act_color_find_back).performClick();
            main.pause().resume();
            assertTrue(main.get().findViewById(R.id.frame_match_top_list).isShown());
        }
        main.get().findViewById(R.id.activity_header_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The header back button on the match page returns to the gallery page.
        assertTrue("back returns to the gallery", main.get().findViewById(R.id.frame_images_refreshLayout).isShown());
    }

    @Test
    public void deniedLocationIsNotAskedAgainWhenTheDeviceListResumes() throws Exception {
        // ColorFinderActivity asks for location during setup, with request code 0.
        ActivityController<ColorFinderActivity> panel = Robolectric.buildActivity(ColorFinderActivity.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(panel.get()).getLastRequestedPermission();
        assertEquals(0, asked.requestCode);
        panel.get().onRequestPermissionsResult(0, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("蓝牙权限未开启,请设置", ShadowToast.getTextOfLatestToast());
        panel.pause().resume();
        // Resuming must not make a new request, so the last request is still the same object.
        assertSame(asked, shadowOf(panel.get()).getLastRequestedPermission());
    }

    @Test
    public void blackCalibrationDateIsKeptOnlyWhenItSucceeds() throws Exception {
        ColorFinderCalibrationBlackActivity black = start(new Intent(RuntimeEnvironment.getApplication(), ColorFinderCalibrationBlackActivity.class));
        // A bean built from 1 leaves blackAdjustLastData empty, even after cancelling. One built
        // from 0 stores today's date from Utils.getCurrentDate.
        black.onBlackAdjust(new AdjustBean((byte) 1));
        black.findViewById(R.id.act_color_finder_calibration_black_cancel).performClick();
        assertEquals("", SPUtils.getInstance().getString("blackAdjustLastData"));
        black = start(new Intent(RuntimeEnvironment.getApplication(), ColorFinderCalibrationBlackActivity.class));
        black.onBlackAdjust(new AdjustBean((byte) 0));
        assertEquals(Utils.getCurrentDate(), SPUtils.getInstance().getString("blackAdjustLastData"));
    }

    @Test
    public void savedColorimeterIsLinkedAtStartOnlyForALoggedInUser() throws Exception {
        saveDevice();
        // With memberId "", five seconds pass with no link, and autoCollectDevice ends up false.
        newStart("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(BluetoothManager.getInstance().isConnect());
        assertFalse(BaseApplication.autoCollectDevice);

        // With a logged-in member, the saved device is found at start. Its dialog shows the name
        // and the second DeviceInfoStruct field.
        MainActivity main = newStart("1");
        waitFor(() -> dialogWith(R.id.dcd_msg) != null);
        Dialog found = dialogWith(R.id.dcd_msg);
        assertEquals(Colorimeter.NAME, text(found.getWindow().getDecorView(), R.id.dcd_msg));
        assertEquals("Colorimeter", text(found.getWindow().getDecorView(), R.id.dcd_title));
        // Tapping this button opens the colour finder, which then finishes linking.
        found.findViewById(R.id.dcd_delete).performClick();
        ColorFindActivity find = next(main);
        waitFor(() -> "断开".equals(label(find)));
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsUnlinkEndsTheLinkAndUnbindForgetsTheDevice() throws Exception {
        saveDevice();
        MainActivity main = newStart("1");
        // The auto-link at start runs asynchronously, so the test waits for the manager to report
        // a link.
        waitFor(() -> BluetoothManager.getInstance().isConnect());
        main.findViewById(R.id.suspended_btn_set).performClick();
        assertEquals(Colorimeter.NAME, text(main.getWindow().getDecorView(), R.id.frame_set_content_ch));
        // The first unlink closes the link. A second tap finds nothing linked and only shows a
        // toast.
        main.findViewById(R.id.frame_set_update_unlink).performClick();
        assertFalse(BluetoothManager.getInstance().isConnect());
        main.findViewById(R.id.frame_set_update_unlink).performClick();
        assertEquals("暂无设备需要解除链接", ShadowToast.getTextOfLatestToast());

        // Unbinding clears the saved DeviceInfo and the shown name. Repeating it only shows a
        // toast.
        main.findViewById(R.id.frame_set_update_unbinding).performClick();
        assertEquals("", BaseApplication.spUtils.getString("DeviceInfo"));
        assertEquals("", text(main.getWindow().getDecorView(), R.id.frame_set_content_ch));
        main.findViewById(R.id.frame_set_update_unbinding).performClick();
        assertEquals("暂无设备需要解除绑定", ShadowToast.getTextOfLatestToast());
    }

    /** The colour finder as the header opens it when no device was found at start. */
    private static ColorFindActivity open() throws ClassNotFoundException {
        // An empty deviceMac opens the screen with no device to link to automatically.
        return start(new Intent(RuntimeEnvironment.getApplication(), ColorFindActivity.class).putExtra("deviceMac", ""));
    }

    /** Scans with location allowed, taps the first device listed and waits for the link; returns its name. */
    private static String connect(ColorFindActivity find) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        find.findViewById(R.id.act_color_find_quse).performClick();
        // Four seconds of looper time let the scan fill the device list before row 0 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View device = row(find, R.id.layout_device_list_rv, 0);
        String name = text(device, R.id.item_device_name_black);
        device.performClick();
        // The label switches to 断开 once the link is up.
        waitFor(() -> "断开".equals(label(find)));
        return name;
    }

    /** A device linked before, and location allowed. */
    private static void saveDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // The same JSON key that linking writes to, so a start treats this device as linked
        // before.
        BaseApplication.spUtils.put("DeviceInfo", new Gson().toJson(new DeviceInfoStruct(Colorimeter.NAME, "Colorimeter", "1.0")));
    }

    /** A new start of the app (static state as in a new process) for the given member, "" logged out. */
    private static MainActivity newStart(String memberId) throws ClassNotFoundException {
        // A logged-out start leaves autoCollectDevice false, so it is set back to true here, as at
        // process start.
        BaseApplication.autoCollectDevice = true;
        BaseApplication.spUtils.put("memberId", memberId);
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Presses the device key on the colour L*a*b* and waits for the new card. */
    private static void measure(ColorFindActivity find, double l, double a, double b) throws InterruptedException {
        int before = count(find);
        Colorimeter.press(l, a, b);
        // Waiting for exactly one more card works whether the reading arrives at once or later.
        waitFor(() -> count(find) == before + 1);
    }

    /** A measurement stored on this phone earlier. */
    private static MainListBean store(String rgb) {
        MainListBean bean = new MainListBean();
        bean.setRgb(rgb);
        // Fixed name fields; createTime is now, so the latest store() call is the newest card.
        bean.setName("01-0101");
        bean.setProductName("01-0101");
        bean.setU("1");
        bean.setCreateTime(System.currentTimeMillis());
        SQLiteUtils.getInstance().addContacts(bean, "2");
        return bean;
    }

    /**
     * Returns the first dialog still showing that contains the view, or null. This lets waitFor
     * poll until such a dialog appears.
     */
    private static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog;
        }
        return null;
    }

    private static int count(ColorFindActivity find) {
        return ((RecyclerView) find.findViewById(R.id.act_color_find_list)).getAdapter().getItemCount();
    }

    private static String label(ColorFindActivity find) {
        return text(find.getWindow().getDecorView(), R.id.act_color_find_quse_text);
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    private static View row(Activity activity, int list, int position) {
        // Idling first lets the adapter bind its rows. A position that is not laid out has no
        // holder and throws a NullPointerException here.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The card's "R G B：r g b" line, each channel within 1 of the colour's sRGB value. */
    private static void assertRgb(View row, int r, int g, int b) {
        // The prefix ends in a full-width colon. The rest is split on spaces into r, g and b.
        String[] rgb = text(row, R.id.item_color_find_info_rgb).substring("R G B：".length()).split(" ");
        assertEquals(r, Integer.parseInt(rgb[0]), 1);
        assertEquals(g, Integer.parseInt(rgb[1]), 1);
        assertEquals(b, Integer.parseInt(rgb[2]), 1);
    }
}
