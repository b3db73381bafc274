/*
 * Tests room recolouring, photo colour picking and colour-card scanning under Robolectric's native
 * graphics mode, so drawing views and reading bitmap pixels give real colours. roomPage and
 * coloring build on home(). coloring stands in for the system picker and the crop screen by
 * writing a generated photo and feeding results back with receiveResult, and returnTo passes a
 * finished activity's result to MainActivity. Colours are checked by reading pixels: wall samples
 * the room bitmap near its corner, shown samples a drawn view near its left edge, and assertColour
 * allows up to 3 per channel. Results and permission answers have to be fed in the order the app
 * asks for them, because each helper takes the next started intent or the last permission request.
 */
package com.example.aituzhuang;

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
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.activity.ColoringActivity;
import com.example.aituzhuang.activity.MainActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.Backend;

/**
 * Room recolouring (J32-J38), photo colours (J50-J53) and colour-card scanning (J54), driven from
 * the home screen as a person would.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomJobsTest extends AppTest {

    /** The test photo: an ivory border (its background) round a bronze middle (its foreground). */
    private static final int IVORY = Color.rgb(245, 240, 228), BRONZE = Color.rgb(140, 95, 60);

    // J32
    @Test
    public void headerOpensTheRoomPageOnlyOnline() throws Exception {
        MainActivity main = home();
        ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // The online NetworkInfo is kept so it can be restored later, and a null network makes the
        // header's check fail.
        shadowOf(net).setActiveNetworkInfo(null);
        main.findViewById(R.id.activity_header_change_color).performClick();
        // A second of looper time lets the toast appear.
        idle(1000);
        assertEquals("网络不可用，请检查网络设置", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        RecyclerView dots = main.findViewById(R.id.frame_chang_color_indicator);
        // With no rooms requested, the indicator list never gets an adapter.
        assertNull("offline: no rooms asked for", dots.getAdapter());

        shadowOf(net).setActiveNetworkInfo(online);
        main.findViewById(R.id.activity_header_change_color).performClick();
        RecyclerView similar = main.findViewById(R.id.frame_chang_color_card_list);
        // The page is ready once the indicator has an adapter, the room picture is a bitmap and
        // the similar list has items.
        waitFor(() -> dots.getAdapter() != null && picture(main) != null && similar.getAdapter().getItemCount() > 0);
        // One indicator dot has to exist for each of the three rooms.
        assertEquals("a dot a room", 3, dots.getAdapter().getItemCount());
        assertColour("the first room's own wall", Color.rgb(236, 232, 224), wall(main));
        assertTrue(similar.isShown());
    }

    // J33
    @Test
    public void swipesAndTheLightButtonSwitchRoomAndLight() throws Exception {
        MainActivity main = roomPage();
        int first = wall(main);
        // Dragging from x 500 to x 100 is a 400 px leftward swipe to the next room.
        swipe(main.findViewById(R.id.frame_chang_color_img), 500, 100, 100, 100);
        // Requiring wall(main) != 0 skips the moment when no bitmap is shown, since wall answers 0
        // then.
        waitFor(() -> wall(main) != 0 && wall(main) != first);
        assertColour("the second room", Color.rgb(240, 236, 230), wall(main));
        RecyclerView dots = main.findViewById(R.id.frame_chang_color_indicator);
        // After the swipe, the second dot (adapter position 1) has to carry colorGray8D.
        View dot = dots.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_change_color_indicator);
        assertEquals(main.getColor(R.color.colorGray8D), ((ColorDrawable) dot.getBackground()).getColor());

        int day = wall(main);
        main.findViewById(R.id.frame_chang_color_type).performClick();
        waitFor(() -> wall(main) != 0 && wall(main) != day);
        // The light button reloads the room, and the new wall has to have a lower red channel than
        // the day picture.
        assertTrue("night is darker", Color.red(wall(main)) < Color.red(day));
    }

    // J34
    @Test
    public void aSimilarCardPaintsTheWall() throws Exception {
        MainActivity main = roomPage();
        int before = wall(main);
        // place answers the card's drawn colour, so the wall can be compared with exactly what the
        // card showed.
        int card = place(main, R.id.item_act_main_large_btn_wall, 0);
        waitFor(() -> wall(main) != 0 && wall(main) != before);
        assertColour("the card on the wall", card, wall(main));
    }

    // J34, J36: the picture's point holds each painted area once, with its latest card
    @Test
    public void eachAreaIsInThePictureOnce() throws Exception {
        MainActivity main = roomPage();
        place(main, R.id.item_act_main_large_btn_wall, 0);
        place(main, R.id.item_act_main_large_btn_carpet, 1);
        // The wall is painted twice and the carpet once, so the point value has to hold two areas,
        // not three.
        place(main, R.id.item_act_main_large_btn_wall, 2);
        mail(main, "friend@example.com");
        waitFor(() -> dialogTexts().contains("发送成功"));
        String point = Uri.parse(Backend.OUTBOX.get(0).get("imageUrl")).getQueryParameter("point");
        // For example, wall, carpet, wall gives point parts for the wall and the carpet only, so
        // splitting on "-" yields 2.
        assertEquals(point, 2, point.split("-").length);
    }

    // J34: the similar cards each show their own colour
    @Test
    public void similarCardsShowTheirOwnColours() throws Exception {
        MainActivity main = roomPage();
        RecyclerView similar = main.findViewById(R.id.frame_chang_color_card_list);
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < similar.getChildCount(); i++) {
            // Each similar card's fill colour is read from its GradientDrawable.
            colours.add(((GradientDrawable) similar.getChildAt(i).findViewById(R.id.item_act_main_image_pure).getBackground()).getColor().getDefaultColor());
        }
        assertTrue("cards of different colours", colours.size() > 1);
    }

    // J35 (and J53's way to the room)
    @Test
    public void aPhotosSceneColoursComeToTheRoomPage() throws Exception {
        MainActivity main = home();
        // The analysis button opens the colouring screen with the album photo already fed through.
        ColoringActivity coloring = coloring(main, R.id.suspended_btn_analysis);
        waitFor(() -> ((RecyclerView) coloring.findViewById(R.id.act_coloring_list_back)).getAdapter().getItemCount() > 0);
        // The change-of-colour button finishes the colouring screen with a result that returnTo
        // passes to the main screen.
        coloring.findViewById(R.id.act_coloring_change_of_color).performClick();
        returnTo(main, coloring);
        // The scene list sits inside the room page's included back-and-front layout.
        RecyclerView scene = main.findViewById(R.id.frame_chang_color_back_front_list).findViewById(R.id.back_front_card_list);
        waitFor(() -> picture(main) != null && scene.isShown() && scene.getAdapter().getItemCount() > 0);
        // A short idle lets the list lay out, so the view holder at position 0 exists.
        idle(100);
        // Whichever of the item's two left images is shown gets tapped.
        tap(scene.findViewHolderForAdapterPosition(0).itemView, R.id.item_frame_images_detail_left_img, R.id.item_frame_images_detail_left_img2);
        idle(1000);
        // The title has to be the same name that analysisListsThePhotosBackgroundAndForeground
        // gets for the first background colour.
        assertEquals("象牙白", ((TextView) main.findViewById(R.id.item_act_main_large_title)).getText().toString());
        assertTrue(main.findViewById(R.id.item_act_main_large_btn_wall).isShown());
    }

    // J36
    @Test
    public void theRoomIsSharedByWeChatOrMail() throws Exception {
        MainActivity main = roomPage();
        main.findViewById(R.id.frame_chang_color_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_weixin).performClick();
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());

        // An address without a top-level domain is rejected, so nothing is mailed.
        mail(main, "friend@example");
        assertTrue(dialogTexts().contains("错误的邮箱地址"));
        mail(main, "friend@example.com");
        waitFor(() -> dialogTexts().contains("发送成功"));
        // Only the second, valid address reaches the outbox.
        assertEquals(1, Backend.OUTBOX.size());
        // With nothing placed, point is empty, and the first room and light give roomId=1 and
        // typeId=0.
        assertTrue(Backend.OUTBOX.get(0).get("imageUrl").endsWith("color/picture?roomId=1&point=&typeId=0"));
    }

    // J37
    @Test
    public void theRoomPictureIsSaved() throws Exception {
        MainActivity main = roomPage();
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        main.findViewById(R.id.frame_chang_color_download).performClick();
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
        // Exactly one .png file has to be in DCIM/Camera after the single save.
        assertEquals(1, camera.list((dir, name) -> name.endsWith(".png")).length);
    }

    // J38
    @Test
    @Config(qualifiers = "w1024dp-h768dp")
    public void aRoomWithFourAreasColouredMakesAReport() throws Exception {
        // The 1024 x 768 dp qualifiers give a wide screen, where the report button and the similar
        // list have to fit next to the room.
        MainActivity main = roomPage();
        View report = main.findViewById(R.id.frame_chang_color_report);
        int wall = place(main, R.id.item_act_main_large_btn_wall, 0);
        int furniture = place(main, R.id.item_act_main_large_btn_furniture, 1);
        int carpet = place(main, R.id.item_act_main_large_btn_carpet, 2);
        // The report button stays hidden while only three areas are coloured.
        assertFalse("three areas: no report yet", report.isShown());
        int decoration = place(main, R.id.item_act_main_large_btn_decoration, 3);
        // The window rectangle comes from the decor view's size.
        Rect shown = new Rect(), button = new Rect(), window = new Rect(0, 0, main.getWindow().getDecorView().getWidth(), main.getWindow().getDecorView().getHeight());
        main.findViewById(R.id.activity_main_suspended_btn_open).getGlobalVisibleRect(button);
        // getGlobalVisibleRect is false when nothing of the view shows, and equal sizes mean no
        // part of it is clipped.
        assertTrue("报告 shows whole", report.getGlobalVisibleRect(shown) && shown.width() == report.getWidth() && shown.height() == report.getHeight());
        assertFalse("报告 is clear of the floating button", Rect.intersects(shown, button));
        // The shown rectangle is reused for the similar card list.
        main.findViewById(R.id.frame_chang_color_card_list).getGlobalVisibleRect(shown);
        assertTrue("the similar colours show beside the room", window.contains(shown) && shown.width() > 0);
        report.performClick();

        Activity edit = next(main);
        ((EditText) edit.findViewById(R.id.act_report_edit_title)).setText("客厅配色");
        ((EditText) edit.findViewById(R.id.act_report_edit_people)).setText("王先生");
        ((EditText) edit.findViewById(R.id.act_report_edit_phone)).setText("13912345678");
        // Confirming the edit form opens the report page, whose description fills later.
        edit.findViewById(R.id.act_report_edit_confirm).performClick();
        Activity page = next(edit);
        TextView where = page.findViewById(R.id.act_report_card_des);
        waitFor(() -> where.length() > 0);
        assertTrue(visibleTexts(page.getWindow().getDecorView()).contains("客厅配色"));
        // Each report row's swatch, read by shown, has to equal the card placed on that area, in
        // placement order.
        assertEquals("the four areas' rows", List.of(wall, furniture, carpet, decoration), List.of(shown(page.findViewById(R.id.act_report_wall_rgb_img)),
                shown(page.findViewById(R.id.act_report_furniture_rgb_img)), shown(page.findViewById(R.id.act_report_carpet_rgb_img)), shown(page.findViewById(R.id.act_report_embellish_rgb_img))));
        page.findViewById(R.id.act_report_save).performClick();
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
    }

    // J50
    @Test
    public void anAlbumPhotoIsCroppedAndOpened() throws Exception {
        MainActivity main = home();
        // Storage is granted beforehand, so the album opens without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.suspended_btn_gallery).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pic_album).performClick();
        // The first activity started for a result is the picker, which gets back a file URI to the
        // generated photo.
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(new File(Environment.getExternalStorageDirectory(), "album.jpg")))));

        // The next one is the crop screen. It is really started, so its own crop menu does the
        // work.
        Activity cropper = start(shadowOf(main).getNextStartedActivityForResult().intent);
        waitFor(() -> ((ImageView) cropper.findViewById(R.id.image_view_crop)).getDrawable() != null);
        shadowOf(cropper).clickMenuItem(R.id.menu_crop);
        // The cropper finishes only after it has written its output, so the test waits for
        // isFinishing.
        waitFor(cropper::isFinishing);
        returnTo(main, cropper);
        // After the crop result, the main screen starts the colouring screen with the cropped
        // file's path.
        Intent coloring = shadowOf(main).getNextStartedActivity();
        assertEquals(ColoringActivity.class.getName(), coloring.getComponent().getClassName());
        assertEquals("similar", coloring.getStringExtra("type"));
        Bitmap cropped = BitmapFactory.decodeFile(coloring.getStringExtra("photoPath"));
        // The 400 x 300 photo has to come out square.
        assertEquals("cropped square", cropped.getWidth(), cropped.getHeight());
    }

    // J50's permissions: the camera needs camera and storage, the album storage only
    @Test
    public void photoSourcesAskForTheirPermissions() throws Exception {
        MainActivity main = home();
        // The storage request made at startup is denied first, so each later source has to ask
        // again.
        answer(main, PackageManager.PERMISSION_DENIED); // storage, asked for at the start
        // Grants are given in the order the request listed them, which for the camera source is
        // camera, then storage.
        choose(main, R.id.dialog_pic_photo, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
        assertEquals("拍照权限被拒绝", ShadowToast.getTextOfLatestToast());
        choose(main, R.id.dialog_pic_album, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals("访问相册权限被拒绝", ShadowToast.getTextOfLatestToast());
        // A denied storage permission must not start the picker.
        assertFalse(started(main, Intent.ACTION_PICK));
        // The album source needs storage only, so a denied camera permission still lets the picker
        // start.
        choose(main, R.id.dialog_pic_album, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
        assertTrue(started(main, Intent.ACTION_PICK));
    }

    // J51
    @Test
    public void thePhotosMiddleColourFindsSimilarProducts() throws Exception {
        MainActivity main = home();
        ColoringActivity coloring = coloring(main, R.id.suspended_btn_gallery);
        RecyclerView similar = coloring.findViewById(R.id.act_coloring_list_similar);
        // The similar list fills and shows only after the picked colour has been looked up.
        waitFor(() -> similar.getAdapter().getItemCount() > 0 && similar.isShown());
        View block = coloring.findViewById(R.id.act_coloring_info_layout);
        // The info block's left edge has to show the bronze middle of the photo, within JPEG
        // rounding.
        assertColour("the picked colour", BRONZE, shown(block));
        // A short idle lays out the list, so the view holder at position 0 exists.
        idle(100);
        tap(similar.findViewHolderForAdapterPosition(0).itemView, R.id.item_color_similar_image, R.id.item_color_similar_image2);
        // The tapped product's name has to replace the one shown.
        assertEquals("the nearest product", "古铜", ((TextView) coloring.findViewById(R.id.act_coloring_info_name)).getText().toString());
    }

    // J51 while no photo shows (here one that does not load; on a phone also while it loads)
    @Test
    public void touchingTheImageAreaBeforeAPhotoShowsIsHarmless() throws Exception {
        // The path names a file that is never written, so no photo loads.
        ColoringActivity coloring = start(new Intent(RuntimeEnvironment.getApplication(), ColoringActivity.class)
                .putExtra("photoPath", new File(Environment.getExternalStorageDirectory(), "none.jpg").getPath()).putExtra("type", "similar"));
        ImageView image = coloring.findViewById(R.id.act_coloring_img);
        assertNull(image.getDrawable());
        // A swipe across the empty image must not end the activity.
        swipe(image, 100, 100, 150, 120);
        assertFalse(coloring.isFinishing());
    }

    // J52
    @Test
    public void analysisListsThePhotosBackgroundAndForeground() throws Exception {
        MainActivity main = home();
        ColoringActivity coloring = coloring(main, R.id.suspended_btn_analysis);
        // The background and foreground lists fill together after the analysis.
        RecyclerView back = coloring.findViewById(R.id.act_coloring_list_back), front = coloring.findViewById(R.id.act_coloring_list_front);
        waitFor(() -> back.getAdapter().getItemCount() > 0);
        // Once the analysis is in, the first background colour is picked.
        assertEquals("the first background colour is picked", "象牙白", ((TextView) coloring.findViewById(R.id.act_coloring_info_name)).getText().toString());
        idle(100);
        // Tapping the first foreground item picks the bronze middle.
        tap(front.findViewHolderForAdapterPosition(0).itemView, R.id.front_and_back_image);
        assertEquals("古铜", ((TextView) coloring.findViewById(R.id.act_coloring_info_name)).getText().toString());
    }

    // J52's failure
    @Test
    public void aFailedAnalysisSaysSo() throws Exception {
        MainActivity main = home();
        ColoringActivity coloring = coloring(main, R.id.suspended_btn_analysis);
        // Stopping the backend after the screen opened makes the analysis request fail.
        Backend.stop();
        waitFor(() -> "图片分析失败!".equals(ShadowToast.getTextOfLatestToast()));
        // The failure text also has to appear in the foreground list's message view.
        assertEquals("图片分析失败!", ((TextView) coloring.findViewById(R.id.act_color_list_front_msg)).getText().toString());
    }

    // J53
    @Test
    public void photoColoursContinueToTheGalleryAndMatching() throws Exception {
        MainActivity main = home();
        ColoringActivity coloring = coloring(main, R.id.suspended_btn_analysis);
        // Before the analysis is in, the image button must not leave the screen.
        coloring.findViewById(R.id.act_coloring_image).performClick();
        assertFalse("no gallery before the analysis", coloring.isFinishing());
        RecyclerView back = coloring.findViewById(R.id.act_coloring_list_back);
        waitFor(() -> back.getAdapter().getItemCount() > 0);
        // Once the background list is filled, the same button finishes the screen for the gallery.
        coloring.findViewById(R.id.act_coloring_image).performClick();
        returnTo(main, coloring);
        // The gallery's back-and-front list has to show the photo's colours.
        RecyclerView scene = main.findViewById(R.id.frame_images_back_front_list).findViewById(R.id.back_front_card_list);
        waitFor(() -> scene.isShown() && scene.getAdapter().getItemCount() > 0);

        // A second colouring screen, opened through the gallery button, goes on to matching.
        ColoringActivity picking = coloring(main, R.id.suspended_btn_gallery);
        waitFor(() -> ((RecyclerView) picking.findViewById(R.id.act_coloring_list_similar)).getAdapter().getItemCount() > 0);
        picking.findViewById(R.id.act_coloring_info_match).performClick();
        returnTo(main, picking);
        RecyclerView top = main.findViewById(R.id.frame_match_top_list);
        // The match page's top list has to hold exactly one item.
        waitFor(() -> top.isShown() && top.getAdapter().getItemCount() == 1);
    }

    // J54
    @Test
    public void aScannedCardOpensItsProduct() throws Exception {
        MainActivity main = home();
        // Both permissions are granted, so the scan and camera start without requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.suspended_btn_scan).performClick();
        Activity scan = start(shadowOf(main).getNextStartedActivityForResult().intent);
        IntentForResult camera = shadowOf(scan).getNextStartedActivityForResult();
        // The camera writes to the URI given in EXTRA_OUTPUT. The photo is written to a file of
        // that name under external storage before the result is returned.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment()));
        // A camera result carries no data, so null is passed and the scan screen reads its file.
        shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ListView list = scan.findViewById(R.id.act_scan_list);
        waitFor(() -> list.getCount() > 0);
        assertEquals("请选择与色卡一致的颜色", ((TextView) scan.findViewById(R.id.act_scan_tip)).getText().toString());

        // The item view comes from the adapter, so performItemClick passes a real row.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The scan screen's result extra zgOrPt has to be zg for this card.
        assertEquals("the bronze card is a texture", "zg", shadowOf(scan).getResultIntent().getStringExtra("zgOrPt"));
        returnTo(main, scan);
        // After returnTo, the main screen has to show the scanned product's name.
        waitFor(() -> visibleTexts(main.getWindow().getDecorView()).contains("古铜"));
    }

    /** The room page opened from the header, its first room picture and similar cards shown. */
    private static MainActivity roomPage() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.activity_header_change_color).performClick();
        RecyclerView dots = main.findViewById(R.id.frame_chang_color_indicator);
        RecyclerView similar = main.findViewById(R.id.frame_chang_color_card_list);
        // The room page is ready only once the indicator, the room bitmap and the similar cards
        // are all in.
        waitFor(() -> dots.getAdapter() != null && picture(main) != null && similar.getAdapter().getItemCount() > 0);
        // A short idle lays out the similar list for the view holder lookups in place.
        idle(100);
        return main;
    }

    /** Taps the similar card at position on the room page, then a placement button; answers the card's colour. */
    private static int place(MainActivity main, int button, int position) {
        RecyclerView similar = main.findViewById(R.id.frame_chang_color_card_list);
        View card = similar.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_act_main_image_pure);
        card.performClick();
        // A second of looper time after each click lets the selection and then the placement take
        // effect.
        idle(1000);
        main.findViewById(button).performClick();
        idle(1000);
        // The card's colour is read from the drawn view after placement, so the returned value is
        // what the card shows.
        return shown(card);
    }

    /** The colouring screen for the test photo from the album, through a floating button, the crop answered. */
    private static ColoringActivity coloring(MainActivity main, int button) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pic_album).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The picker result points to the generated album photo.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(new File(Environment.getExternalStorageDirectory(), "album.jpg")))));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // The crop screen is not started. Instead, its output URI gets the photo written to it, so
        // the crop result names a real file.
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        photo(new File(output.getPath()));
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // The activity started after the crop result is the colouring screen, and it is really
        // started.
        return start(shadowOf(main).getNextStartedActivityForResult().intent);
    }

    /** Hands what an activity finished with back to MainActivity, which started it for a result. */
    private static void returnTo(MainActivity main, Activity from) {
        // A result is passed on only from an activity that has already finished.
        assertTrue(from.isFinishing());
        // from.getIntent() is the intent it was started with, which lets receiveResult match the
        // request the main screen made.
        shadowOf(main).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Picks a photo source in the picture dialog and answers its permission request (camera, storage). */
    private static void choose(MainActivity main, int source, int camera, int storage) {
        main.findViewById(R.id.suspended_btn_gallery).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        answer(main, camera, storage);
    }

    /** Answers the activity's open permission request as the system's dialog does. */
    private static void answer(Activity activity, int... grants) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The intent has the shape the platform's permission screen returns: the requested names
        // and one result per name, in the same order.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", grants);
        // Results sent under the "@android:requestPermissions:" who-string reach the activity's
        // onRequestPermissionsResult with the request's code.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
    }

    /** Whether the activity has started one with the action since last asked. */
    private static boolean started(Activity activity, String action) {
        // Started intents are taken from the queue until a match or the end. Taken ones are gone,
        // and any after a match stay for later calls.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private static void mail(MainActivity main, String address) {
        main.findViewById(R.id.frame_chang_color_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_email).performClick();
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(R.id.dialog_email_text)).setText(address);
        email.findViewById(R.id.dialog_email_confirm).performClick();
    }

    /** Writes the test photo (400 x 300, JPEG) to the file. */
    private static File photo(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(IVORY);
        Paint paint = new Paint();
        paint.setColor(BRONZE);
        // The rectangle leaves an 80 px ivory margin on the left and right and 60 px at the top
        // and bottom, so the bronze area is 240 x 180 in the middle.
        canvas.drawRect(80, 60, 320, 240, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps JPEG rounding small, within assertColour's margin.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Clicks the first shown view of the given ids in a list item. */
    private static void tap(View item, int... ids) {
        for (int id : ids) {
            // Only a shown view is clicked, so in an item with two alternative images the visible
            // one is tapped.
            if (item.findViewById(id).isShown()) {
                item.findViewById(id).performClick();
                return;
            }
        }
        // An item where none of the ids is shown fails the test.
        throw new AssertionError("nothing to tap");
    }

    private static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        // Down, move and up are 50 ms apart. No idle follows, so callers that need the result idle
        // or wait themselves.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** The colour a view shows at the middle of its left edge. */
    private static int shown(View view) {
        // createBitmap throws for a view with zero width or height, so the view has to be laid out
        // first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // x = 3 stays just inside the left edge. For a 40 px tall view the pixel read is at (3,
        // 20).
        return bitmap.getPixel(3, view.getHeight() / 2);
    }

    private static Bitmap picture(Activity activity) {
        ImageView image = activity.findViewById(R.id.frame_chang_color_img);
        // Anything other than a BitmapDrawable, including no drawable at all, answers null.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    /** The colour of the room picture's wall (its top left corner), 0 while none is shown. */
    private static int wall(Activity activity) {
        // OR-ing with Color.BLACK forces full alpha, so 0x00ECE8E0 reads as 0xFFECE8E0 and
        // compares with Color.rgb(236, 232, 224). A shown picture therefore never yields 0.
        return picture(activity) == null ? 0 : picture(activity).getPixel(2, 2) | Color.BLACK;
    }

    /** Asserts two colours alike but for the rounding of scaling and JPEG. */
    private static void assertColour(String what, int expected, int actual) {
        // off is the largest per-channel difference. Expected (236, 232, 224) against actual (238,
        // 231, 224) gives off 2, which passes.
        int off = Math.max(Math.abs(Color.red(expected) - Color.red(actual)), Math.max(Math.abs(Color.green(expected) - Color.green(actual)),
                Math.abs(Color.blue(expected) - Color.blue(actual))));
        assertTrue(what + ": " + Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual), off <= 3);
    }

    private static void idle(long millis) {
        // idleFor moves the main looper's clock forward by millis and runs every task that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
