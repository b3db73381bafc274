/*
 * Drives the account, settings and order screens under Robolectric against the local backend and
 * its demo account, PHONE and PWD. loginScreen starts the login activity, and logIn and fill type
 * a form and press commit. gate taps through the home screen's menus and captures the login that
 * it starts for a result. loggedIn completes that login and handBack returns its result, so the
 * gated page opens. Server replies are awaited with waitFor, and BaseApplication.spUtils is read
 * to check what was or was not stored. The order tests reach the order list and its first card
 * through placed, orders, card and tapCard.
 */
package com.example.aituzhuang;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.activity.ContactActivity;
import com.example.aituzhuang.activity.GuideActivity;
import com.example.aituzhuang.activity.LoginActivity;
import com.example.aituzhuang.activity.MainActivity;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.utils.BluetoothUtils.ble.BluetoothManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;
import colorimeter.Colorimeter;

/**
 * Account and settings (J73-J79) and construction orders (J81-J83), against the backend
 * stand-in's demo user: register, SMS code, log in through the login gates, contact page,
 * settings, change password, log out; place, list, filter and cancel orders.
 */
public class AccountJobsTest extends AppTest {

    /**
     * The demo account the backend accepts. The registration tests use a different number,
     * 13700001111.
     */
    private static final String PHONE = "13912345678", PWD = "abc123";

    /** The stand-in instrument outlives a test: its link is ended. */
    @After
    public void unlink() {
        BluetoothManager.getInstance().closeBluetooth();
    }

    @Test
    public void registeredAccountLogsIn() throws Exception {
        Activity login = loginScreen();
        // The first registration for this number finishes its screen with a toast. The second try
        // below stays open with an error text, so the server refuses a duplicate number.
        Activity register = register(login, "13700001111");
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        Activity again = register(login, "13700001111");
        waitFor(() -> "该手机号已注册".equals(text(again, R.id.register_errmsg)));
        assertFalse(again.isFinishing());

        // The new account logs in with pass123, the password register types. Its memberId is
        // expected to be 1002; the demo user's is 1001, as the logout test shows.
        logIn(login, "13700001111", "pass123");
        waitFor(login::isFinishing);
        assertEquals(RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("1002", BaseApplication.spUtils.getString("memberId"));
    }

    @Test
    public void everyLoginAsksTheServerAndNoPasswordIsKept() throws Exception {
        Activity login = loginScreen();
        // An unregistered number keeps the screen open, and no user info is stored.
        logIn(login, "13800000000", "DEMO_PASSWORD");
        assertFalse(login.isFinishing());
        waitFor(() -> "该手机号未注册".equals(text(login, R.id.login_errmsg)));
        assertEquals("", BaseApplication.spUtils.getString("userInfo"));

        Activity register = register(login, "13700001111");
        waitFor(register::isFinishing);
        // The pwd key stays empty both after registration and after a successful login, so no
        // password is written to preferences.
        assertEquals("", BaseApplication.spUtils.getString("pwd"));
        logIn(login, PHONE, PWD);
        waitFor(login::isFinishing);
        assertEquals("", BaseApplication.spUtils.getString("pwd"));
    }

    @Test
    public void smsCodeIsSentAndTheButtonCountsDown() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.login_phone, PHONE);
        login.findViewById(R.id.login_btn_code).performClick();
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // After 2 seconds of looper time the button text must match 2, one digit, then s, that is
        // 20s to 29s. onTick in CountDownTimerUtils rounds the remaining milliseconds up to whole
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(login, R.id.login_btn_code).matches("2\\ds"));

        login.findViewById(R.id.login_btn_register).performClick();
        Activity register = next(login);
        // A number that doesn't start with 1 is refused locally with a toast, before any request
        // is sent.
        type(register, R.id.register_phone, "23912345678");
        register.findViewById(R.id.register_btn_code).performClick();
        assertEquals("手机格式错误", ShadowToast.getTextOfLatestToast());
        // With the server stopped, the next valid send reaches no server and must end in the
        // send-failed toast.
        Backend.stop();
        type(register, R.id.register_phone, "13700001111");
        register.findViewById(R.id.register_btn_code).performClick();
        waitFor(() -> "验证码发送失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wrongPasswordIsRefusedThenLoginOpensTheGatedSettings() throws Exception {
        MainActivity main = home();
        // Opening settings while logged out starts the login screen for a result instead of
        // showing the page.
        IntentForResult asked = gate(main, R.id.activity_main_suspended_btn_open, R.id.suspended_btn_set);
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity login = start(asked.intent);
        logIn(login, PHONE, "abc999");
        waitFor(() -> "密码错误".equals(text(login, R.id.login_errmsg)));
        assertFalse(login.isFinishing());
        // A wrong password leaves memberId empty.
        assertEquals("", BaseApplication.spUtils.getString("memberId"));

        logIn(login, PHONE, PWD);
        waitFor(login::isFinishing);
        // Once the login result is returned to main, the settings page is shown with the user's
        // phone.
        handBack(main, asked, login);
        assertTrue(main.findViewById(R.id.frame_set_content_username).isShown());
        assertEquals(PHONE, text(main, R.id.frame_set_content_username));
    }

    @Test
    public void loginAndRegisterRefuseBadInputBeforeSending() throws Exception {
        Activity login = loginScreen();
        // A 10-digit phone here and a 5-character password next each leave the commit button
        // inactive: no toast appears and the button text stays gray.
        logIn(login, "1391234567", PWD);
        logIn(login, PHONE, "abc12");
        assertEquals("short phone or password: button inactive", 0, ShadowToast.shownToastCount());
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.colorGray99), ((TextView) login.findViewById(R.id.login_btn_commit)).getCurrentTextColor());
        // An 11-digit number with a bad prefix passes the length check but fails the format check
        // with a toast.
        logIn(login, "23912345678", PWD);
        assertEquals("手机格式错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phone, PHONE);
        ((CheckBox) login.findViewById(R.id.act_login_checkbox)).setChecked(false);
        login.findViewById(R.id.login_btn_commit).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请您仔细阅读"));
        // Clearing the active network makes login stop at a no-network message. That toast is read
        // from its custom view, not through getTextOfLatestToast.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        logIn(login, PHONE, PWD);
        assertEquals("网络不可用，请检查网络设置", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(login.isFinishing());

        login.findViewById(R.id.login_btn_register).performClick();
        Activity register = next(login);
        fill(register, "李工", "137000011", "pass123", true);
        // The count of 3 covers the format, agreement and network toasts shown so far in this
        // test, so the 9-digit phone added none.
        assertEquals("9-digit phone: button inactive", 3, ShadowToast.shownToastCount());
        fill(register, "李工", "23700001111", "pass123", true);
        assertEquals("手机格式错误", ShadowToast.getTextOfLatestToast());
        fill(register, "李工", "13700001111", "pass123", false);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请您仔细阅读"));
        assertFalse(register.isFinishing());
    }

    @Test
    public void contactPageOpensFromTheGuideAndTheLoginScreen() throws Exception {
        Activity guide = start(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        RecyclerView tiles = guide.findViewById(R.id.act_guide_list);
        // Tile 7 has to be scrolled into view and laid out by idling the looper before its holder
        // can be found.
        tiles.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        tiles.findViewHolderForAdapterPosition(7).itemView.performClick();
        MainActivity main = next(guide);
        // The first started activity is consumed here, so the next one read is the contact page.
        shadowOf(main).getNextStartedActivity(); // the start-up permission request
        // The contact page starts later than the permission request, so the test waits until
        // another activity has been queued.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity contact = next(main);
        assertTrue(contact instanceof ContactActivity);
        contact.findViewById(R.id.act_contact_back).performClick();
        assertTrue(contact.isFinishing());

        Activity login = loginScreen();
        // The login screen's tip button opens the same contact page.
        login.findViewById(R.id.login_btn_tip).performClick();
        assertTrue(next(login) instanceof ContactActivity);
    }

    @Test
    public void settingsShowProfileAndConnectedDevice() throws Exception {
        // Logging in through the colour-finder header opens the finder page, where a device is
        // connected before the settings are read.
        MainActivity main = loggedIn(R.id.activity_header_color_finder);
        Activity finder = next(main);
        // Coarse location is granted before the scan button is tapped, and 4 seconds of looper
        // time let the device list fill.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        finder.findViewById(R.id.act_color_find_quse).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        RecyclerView devices = finder.findViewById(R.id.layout_device_list_rv);
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The test waits until the connect button's text turns to the disconnect label.
        waitFor(() -> "断开".equals(text(finder, R.id.act_color_find_quse_text)));

        main.findViewById(R.id.activity_main_suspended_btn_open).performClick();
        main.findViewById(R.id.suspended_btn_set).performClick();
        assertEquals(PHONE, text(main, R.id.frame_set_content_username));
        assertEquals("中国", text(main, R.id.frame_set_content_company));
        assertEquals("设计师", text(main, R.id.frame_set_content_duties));
        assertEquals("黄色", text(main, R.id.frame_set_content_like));
        // The device name shown must equal Colorimeter.NAME, the instrument connected above.
        assertEquals(Colorimeter.NAME, text(main, R.id.frame_set_content_ch));
        assertEquals("1.0", text(main, R.id.frame_set_content_version));
        assertEquals("85%", text(main, R.id.frame_set_content_battery));
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        MainActivity main = loggedIn(R.id.activity_main_suspended_btn_open, R.id.suspended_btn_set);
        // The toast count is recorded so the test can show that the short password produced no
        // toast, even after a second of looper time.
        int toasts = ShadowToast.shownToastCount();
        Dialog dialog = newPassword(main, "xyz78");
        assertFalse("too short: closed, nothing sent", dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(toasts, ShadowToast.shownToastCount());
        newPassword(main, "xyz789");
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        Activity login = loginScreen();
        // After the change the old password is refused and the new one logs in, so the server
        // stored the new one.
        logIn(login, PHONE, PWD);
        waitFor(() -> "密码错误".equals(text(login, R.id.login_errmsg)));
        logIn(login, PHONE, "xyz789");
        waitFor(login::isFinishing);
    }

    @Test
    public void logoutAsksFirstThenGatesAskForLoginAgain() throws Exception {
        MainActivity main = loggedIn(R.id.activity_main_suspended_btn_open, R.id.suspended_btn_set);
        main.findViewById(R.id.frame_set_logout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", ((TextView) ask.findViewById(R.id.dialog_msg)).getText().toString());
        // Cancel keeps the user logged in: memberId still holds the demo user's 1001.
        ask.findViewById(R.id.dialog_button_cancel).performClick();
        assertEquals("1001", BaseApplication.spUtils.getString("memberId"));

        main.findViewById(R.id.frame_set_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", BaseApplication.spUtils.getString("memberId"));
        // After logout the order page is gated again, and its login request uses request code 8.
        assertEquals(8, gate(main, R.id.activity_main_suspended_btn_open, R.id.suspended_btn_order).requestCode);
    }

    @Test
    public void placedOrderIsConfirmedThenAccepted() throws Exception {
        MainActivity main = loggedIn(R.id.activity_main_suspended_btn_open, R.id.suspended_btn_order);
        assertTrue(main.findViewById(R.id.frame_order_name).isShown());
        assertEquals(PHONE, text(main, R.id.frame_order_username));
        // order returns the confirmation dialog. Its fields repeat the form behind labels, with
        // the logged-in phone as the one who ordered.
        Dialog confirm = order(main, "客厅翻新", "王工", "13600002222", "和平路1号");
        assertEquals("订单名称：客厅翻新", ((TextView) confirm.findViewById(R.id.dialog_order_name)).getText().toString());
        assertEquals("下单人：" + PHONE, ((TextView) confirm.findViewById(R.id.dialog_order_username)).getText().toString());
        assertEquals("联系人：王工", ((TextView) confirm.findViewById(R.id.dialog_order_contact_name)).getText().toString());
        assertEquals("和平路1号", ((TextView) confirm.findViewById(R.id.dialog_order_address)).getText().toString());
        confirm.findViewById(R.id.dialog_order_confirm).performClick();
        waitFor(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming sends the order and closes the dialog.
        assertFalse(confirm.isShowing());
    }

    @Test
    public void orderFormNamesTheFirstMissingField() throws Exception {
        MainActivity main = loggedIn(R.id.activity_main_suspended_btn_open, R.id.suspended_btn_order);
        // Each row holds name, contact, phone, address and the expected toast, with exactly one
        // field bad, so the toast names that field. A 10-digit phone gives the format message, not
        // the empty-field one.
        String[][] cases = {{"", "王工", "13600002222", "和平路1号", "请输入订单名称"}, {"客厅", "", "13600002222", "和平路1号", "请输入联系人姓名"},
                {"客厅", "王工", "", "和平路1号", "请输入联系人手机"}, {"客厅", "王工", "1360000222", "和平路1号", "联系人手机格式错误"},
                {"客厅", "王工", "13600002222", "", "请输入施工地址"}};
        for (String[] c : cases) {
            // null means no confirmation dialog opened, so validation stopped the form.
            assertNull(order(main, c[0], c[1], c[2], c[3]));
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void ordersAreListedAndFilteredByState() throws Exception {
        MainActivity main = placed("客厅翻新");
        main.findViewById(R.id.frame_order_btn_all).performClick();
        assertTrue(main.findViewById(R.id.header_order_all_layout).isShown());
        // The new order appears as the first card in the full list, in state 待接单.
        waitFor(() -> "待接单".equals(card(main, R.id.item_order_state)));
        assertEquals("客厅翻新", card(main, R.id.item_order_name));
        // Of the two state filters, one shows no card for the new order and the next one shows
        // exactly that order.
        main.findViewById(R.id.header_order_all_btn_ordered).performClick();
        waitFor(() -> orders(main).getAdapter().getItemCount() == 0);
        main.findViewById(R.id.header_order_all_btn_missed).performClick();
        waitFor(() -> orders(main).getAdapter().getItemCount() == 1);
    }

    @Test
    public void orderIsCancelledOnceFromItsDetail() throws Exception {
        MainActivity main = placed("卧室刷新");
        main.findViewById(R.id.frame_order_btn_all).performClick();
        waitFor(() -> "待接单".equals(card(main, R.id.item_order_state)));
        tapCard(main);
        assertEquals("卧室刷新", text(main, R.id.frame_order_detail_name));
        assertEquals("待接单", text(main, R.id.frame_order_detail_state));
        main.findViewById(R.id.frame_order_detail_btn_cancel).performClick();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(orders(main).isShown());
        // After a successful cancel the list is shown again and the card's state changes.
        waitFor(() -> "已取消".equals(card(main, R.id.item_order_state)));

        // Cancelling the same order a second time fails, and the detail page with its cancel
        // button stays shown.
        tapCard(main);
        main.findViewById(R.id.frame_order_detail_btn_cancel).performClick();
        waitFor(() -> "取消失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(main.findViewById(R.id.frame_order_detail_btn_cancel).isShown());
    }

    /** The login screen as logout and the gates open it. */
    private static Activity loginScreen() throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /** Taps the views in turn; answers the login the last one asked for. */
    private static IntentForResult gate(MainActivity main, int... taps) {
        // The ids are tapped in the given order, for example the floating menu button and then one
        // of its entries.
        for (int id : taps) main.findViewById(id).performClick();
        // getNextStartedActivityForResult removes the request it returns, so each request can be
        // read only once.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** Passes a gate with the demo user's real login; answers the home screen with the gated page open. */
    private static MainActivity loggedIn(int... taps) throws Exception {
        MainActivity main = home();
        IntentForResult asked = gate(main, taps);
        Activity login = start(asked.intent);
        logIn(login, PHONE, PWD);
        waitFor(login::isFinishing);
        handBack(main, asked, login);
        return main;
    }

    private static void handBack(MainActivity main, IntentForResult asked, Activity login) {
        // The result code and intent that the login activity set are delivered to main as the
        // system would deliver them, and idling then runs main's handling of them.
        shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types phone and password, ticks the agreement and taps 登录. */
    private static void logIn(Activity login, String phone, String pwd) {
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, pwd);
        ((CheckBox) login.findViewById(R.id.act_login_checkbox)).setChecked(true);
        login.findViewById(R.id.login_btn_commit).performClick();
    }

    /** Opens registration from the login screen and sends it for phone with a valid form. */
    private static Activity register(Activity login, String phone) throws Exception {
        login.findViewById(R.id.login_btn_register).performClick();
        Activity register = next(login);
        fill(register, "李工", phone, "pass123", true);
        return register;
    }

    private static void fill(Activity register, String name, String phone, String pwd, boolean agree) {
        type(register, R.id.register_username, name);
        type(register, R.id.register_phone, phone);
        type(register, R.id.register_pwd, pwd);
        ((CheckBox) register.findViewById(R.id.act_register_checkbox)).setChecked(agree);
        register.findViewById(R.id.register_btn_commit).performClick();
    }

    /** Opens the change-password dialog of the settings, types pwd and confirms; answers the dialog. */
    private static Dialog newPassword(MainActivity main, String pwd) {
        main.findViewById(R.id.frame_set_update_pwd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_update_pwd_newpwd)).setText(pwd);
        dialog.findViewById(R.id.dialog_update_pwd_confirm).performClick();
        return dialog;
    }

    /** Fills the order form and taps confirm; answers the confirmation dialog, null when none opened. */
    private static Dialog order(MainActivity main, String name, String contact, String phone, String address) {
        // The latest dialog is kept from before the form is filled, so a new dialog can be told
        // apart from an old one.
        Dialog before = ShadowDialog.getLatestDialog();
        type(main, R.id.frame_order_name, name);
        type(main, R.id.frame_order_contact_name, contact);
        type(main, R.id.frame_order_contact_phone, phone);
        type(main, R.id.frame_order_address, address);
        main.findViewById(R.id.frame_order_btn_confirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // If the latest dialog is unchanged, the form was refused and no confirmation opened.
        return dialog == before ? null : dialog;
    }

    /** Logs in through the order gate and places one order. */
    private static MainActivity placed(String name) throws Exception {
        MainActivity main = loggedIn(R.id.activity_main_suspended_btn_open, R.id.suspended_btn_order);
        // order must return a dialog here, which holds only while every field in this form is
        // valid.
        order(main, name, "王工", "13600002222", "和平路1号").findViewById(R.id.dialog_order_confirm).performClick();
        waitFor(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        return main;
    }

    private static RecyclerView orders(MainActivity main) {
        return main.findViewById(R.id.frame_order_all_list);
    }

    /** The text at id on the first order card, "" while the list shows none. */
    private static String card(MainActivity main, int id) {
        // Idling first lets pending list updates bind before the holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder first = orders(main).findViewHolderForAdapterPosition(0);
        // A missing holder at position 0 gives "", so a waitFor on the card text keeps polling.
        return first == null ? "" : text(first.itemView, id);
    }

    private static void tapCard(MainActivity main) {
        // The tap goes to item_order_layout inside the card, not to the card's root view.
        orders(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_order_layout).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

}
