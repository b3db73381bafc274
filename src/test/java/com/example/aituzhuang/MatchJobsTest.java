/*
 * Tests colour matching and the cloud image gallery by driving MainActivity from the home grid
 * with clicks, typed text and hand-built touch events. There are two routes in. matchPage() goes
 * through a colour's enlarged item and its product detail to the match page, and gallery() goes
 * through the floating menu to the image grid. After each action, idle() runs only the looper
 * tasks already due, and settle() also moves the clock one second for animations. waitFor polls
 * for network results. Backend.stop() makes later loads fail, and Backend.OUTBOX holds the mail
 * that was sent. Palette colours are read from SQLite under key "1" to build the expected query
 * strings.
 */
package com.example.aituzhuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.aituzhuang.activity.LoginActivity;
import com.example.aituzhuang.activity.MainActivity;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.utils.SQLiteUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.Backend;

/**
 * Colour matching (MatchNewFragment) and the cloud gallery (ImagesFragment, ImagesDetailFragment),
 * driven from the home screen as a person would.
 */
public class MatchJobsTest extends AppTest {

    @Test
    public void compareAndFineTuneAColour() throws Exception {
        MainActivity main = matchPage();
        // The product code is split on dots, and the first part is the L value. code[1] and
        // code[2] are kept to check the new code later.
        String[] code = text(main, R.id.frame_product_detail_info_code).split("\\.");
        assertEquals("L:", text(main, R.id.frame_match_left_title1));
        assertEquals(code[0], text(main, R.id.frame_match_left_content1));

        // Ten above the current L; for example, L 62 becomes 72.
        int lighter = Integer.parseInt(code[0]) + 10;
        // turn types into the picker's own text field, so the value arrives through the picker as
        // if typed.
        turn(main.findViewById(R.id.frame_match_left_lch_np1), lighter);
        assertEquals(lighter + "", text(main, R.id.frame_match_left_content1));
        idle();
        View card = ((RecyclerView) main.findViewById(R.id.frame_match_top_list)).getChildAt(0);
        // The top card's new code must start with the raised L followed by the other two parts,
        // for example "72." + code[1] + "." + code[2] + ".".
        assertTrue(((TextView) card.findViewById(R.id.item_match_top_left_info_code_new)).getText().toString().startsWith(lighter + "." + code[1] + "." + code[2] + "."));

        // Reset puts the left value back to the product's own L.
        card.findViewById(R.id.item_match_top_left_info_reset).performClick();
        assertEquals(code[0], text(main, R.id.frame_match_left_content1));
        // The LCH/RGB button switches the titles to R, G, B and shows the CMYK view.
        main.findViewById(R.id.frame_match_left_btn_lch_rgb).performClick();
        assertEquals("R:", text(main, R.id.frame_match_left_title1));
        assertTrue(main.findViewById(R.id.frame_match_left_cmyk).isShown());
    }

    @Test
    public void findMatchingColoursWithFilters() throws Exception {
        MainActivity main = matchPage();
        main.findViewById(R.id.frame_match_left_btn_match).performClick();
        RecyclerView results = main.findViewById(R.id.frame_match_right_list);
        // Waits for more than one result, so a list with a single row does not count as loaded.
        waitFor(() -> results.isShown() && results.getAdapter().getItemCount() > 1);
        int all = results.getAdapter().getItemCount();
        // The C filter must shrink the list below the unfiltered count and switch its icon to
        // btn_c_selected.
        main.findViewById(R.id.frame_match_left_btn_c).performClick();
        waitFor(() -> results.getAdapter().getItemCount() < all);
        assertEquals(R.mipmap.btn_c_selected, shadowOf(((ImageView) main.findViewById(R.id.frame_match_left_btn_c)).getDrawable()).getCreatedFromResId());

        int pale = results.getAdapter().getItemCount();
        // Tapping bord1 starts LoginActivity instead of filtering, and its icon stays
        // icon_xls_normal. After the looper runs, the count is still the C-filtered one.
        main.findViewById(R.id.frame_match_left_btn_bord1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.mipmap.icon_xls_normal, shadowOf(((ImageView) main.findViewById(R.id.frame_match_left_btn_bord1)).getDrawable()).getCreatedFromResId());
        idle();
        assertEquals(pale, results.getAdapter().getItemCount());
    }

    @Test
    public void findSimilarColours() throws Exception {
        MainActivity main = matchPage();
        View similar = main.findViewById(R.id.frame_match_left_btn_similar);
        similar.performClick();
        RecyclerView results = main.findViewById(R.id.frame_match_right_list);
        waitFor(() -> results.isShown() && results.getAdapter().getItemCount() > 1);
        // A "△" mark is expected on some visible row. Tapping the same button again hides the
        // list.
        waitFor(() -> visibleTexts(results).contains("△"));
        similar.performClick();
        waitFor(() -> !results.isShown());
    }

    @Test
    public void jumpFromAColourToAiMatchingOrCloudImages() throws Exception {
        MainActivity main = matchPage();
        // The AI button opens the AI list.
        main.findViewById(R.id.frame_match_left_btn_ai).performClick();
        idle();
        assertTrue(main.findViewById(R.id.activity_ai_list).isShown());

        // Builds the match page again before taking the images route.
        main = matchPage();
        // Builds the query part l=…&c=…&h=… from the three values shown on the left, and passes it
        // to assertRanked with the loaded grid.
        String lch = "l=" + text(main, R.id.frame_match_left_content1) + "&c=" + text(main, R.id.frame_match_left_content2) + "&h=" + text(main, R.id.frame_match_left_content3);
        main.findViewById(R.id.frame_match_left_btn_images).performClick();
        RecyclerView grid = main.findViewById(R.id.frame_images_list);
        waitFor(() -> grid.isShown() && grid.getAdapter().getItemCount() > 0);
        idle();
        assertRanked("nearest the colour first", lch, grid);
    }

    @Test
    public void browseCloudImages() throws Exception {
        MainActivity main = home();
        RecyclerView grid = gallery(main);
        // The cloud grid lays out three columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        int count = grid.getAdapter().getItemCount();
        SwipeRefreshLayout pull = main.findViewById(R.id.frame_images_refreshLayout);
        // Drags 2000 pixels upward over the refresh layout, which starts a load-more. The count
        // stays the same after loading ends.
        drag(pull, -2000);
        assertTrue("loading more", pull.isRefreshing());
        waitFor(() -> !pull.isRefreshing());
        assertEquals("the stand-in has no second page", count, grid.getAdapter().getItemCount());

        // With the backend stopped, the same pull still starts and ends the refresh, and the grid
        // keeps all its items.
        Backend.stop();
        drag(pull, -2000);
        assertTrue("loading more", pull.isRefreshing());
        waitFor(() -> !pull.isRefreshing());
        assertEquals("a failed load-more keeps the grid", count, grid.getAdapter().getItemCount());
    }

    @Test
    public void searchImagesByKeywordAndTags() throws Exception {
        MainActivity main = home();
        RecyclerView grid = gallery(main);
        int all = grid.getAdapter().getItemCount();
        EditText words = main.findViewById(R.id.activity_header_search_words);
        // Sends IME_ACTION_SEARCH as the keyboard's search key does. The tag drop-down then opens
        // with the word as its first tag.
        words.setText("卧室");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ViewGroup tags = main.findViewById(R.id.labels_drop_down_list);
        waitFor(() -> tags.getChildCount() > 0 && tags.isShown());
        assertEquals("卧室", ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(0).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() < all);

        // Clears the words and taps the mark, which brings back the default tags and the full
        // grid.
        words.setText("");
        main.findViewById(R.id.activity_header_search_words_mark).performClick();
        assertEquals(" | 灵感 | 艺术涂料 | 家具", visibleTexts(tags));
        waitFor(() -> grid.getAdapter().getItemCount() == all);
    }

    @Test
    public void filterImagesByPaletteColours() throws Exception {
        MainActivity main = home();
        // Saves five home colours, which the loop below sends to the gallery board one at a time.
        savePalette(main, 5);
        RecyclerView grid = gallery(main);
        RecyclerView palette = main.findViewById(R.id.activity_main_list);
        // A one-element array so the anonymous observer can count in it. onChanged fires once for
        // each notifyDataSetChanged, that is, once for each finished reload.
        int[] reloads = {0};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });
        // Each send must cause exactly one more reload, so after the send with index i the count
        // is i + 1.
        for (int i = 0; i < 5; i++) {
            int reloaded = i + 1;
            palette.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_act_main_image_pure).performClick();
            settle();
            main.findViewById(R.id.item_act_main_large_content).performClick();
            waitFor(() -> reloads[0] == reloaded);
        }
        idle();
        // The board holds four colours. After five sends, card 0 has been dropped and the query
        // lists cards 1 to 4 in that order.
        assertRanked("nearest the board's four colours first", "paramColor=" + lch(1, 2, 3, 4), grid);
        ImageView board = main.findViewById(R.id.frame_images_suspended_btn_open);
        // The board icon shows how many colours the board holds, huaban4 for four.
        assertEquals(R.mipmap.huaban4, shadowOf(board.getDrawable()).getCreatedFromResId());
        board.performClick();
        // When the board opens, its first slot shows palette card 1's colour, the oldest one still
        // kept.
        assertEquals("the oldest colour was dropped", swatch(palette, 1), shadowOf((GradientDrawable) main.findViewById(R.id.suspended_btn_images_card1).getBackground()).getLastSetColor());

        // jia1 removes the first slot's colour. That gives one more reload (6 in all), and the
        // query now names cards 2 to 4.
        main.findViewById(R.id.suspended_btn_images_jia1).performClick();
        waitFor(() -> reloads[0] == 6);
        idle();
        assertRanked("nearest the three colours left", "paramColor=" + lch(2, 3, 4), grid);
        assertEquals(R.mipmap.huaban3, shadowOf(board.getDrawable()).getCreatedFromResId());
        // Slot 4 is empty after the removal, so tapping it neither reloads nor changes the icon.
        main.findViewById(R.id.suspended_btn_images_card4).performClick();
        settle();
        assertEquals("an empty slot does nothing", R.mipmap.huaban3, shadowOf(board.getDrawable()).getCreatedFromResId());

        // Three more removals empty the board. With left at 2, 1 and 0, the reload count reaches 9
        // - left, that is 7, 8 and 9.
        for (int left = 2; left >= 0; left--) {
            int reloaded = 9 - left;
            main.findViewById(R.id.suspended_btn_images_jia1).performClick();
            waitFor(() -> reloads[0] == reloaded);
        }
        idle();
        // With no colours on the board, an empty query is passed for the plain list.
        assertRanked("an empty board gives the plain list", "", grid);
    }

    @Test
    public void viewACloudImageAndItsColours() throws Exception {
        MainActivity main = home();
        openFirstImage(main, gallery(main));
        ImageView image = main.findViewById(R.id.frame_image_detail_img);
        waitFor(() -> image.getDrawable() != null);
        RecyclerView colours = main.findViewById(R.id.frame_images_detail_left_list);
        assertTrue(colours.isShown() && colours.getAdapter().getItemCount() > 1);
        assertEquals("the first image's colour shares, background first", " | 60% | 25% | 10% | 5%", visibleTexts(colours));
        main.findViewById(R.id.frame_images_detail_resource).performClick();
        // The regex needs a site name in the source toast and rejects the text "null" directly
        // after 此图片来源于.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("此图片来源于(?!null).+网站"));

        // The fitted scale before any pinch. The pinch spans go from 200 to 20000 pixels apart and
        // back, with a tolerance of one percent of the fit scale.
        float fit = scale(image);
        pinch(image, 200, 20000);
        assertEquals("zoomed in at most 8 times", 8 * fit, scale(image), fit / 100);
        pinch(image, 20000, 200);
        assertEquals("back to the fit scale after zooming out", fit, scale(image), fit / 100);
    }

    @Test
    public void cloudImageColoursShowTheirOwnColours() throws Exception {
        MainActivity main = home();
        openFirstImage(main, gallery(main));
        RecyclerView colours = main.findViewById(R.id.frame_images_detail_left_list);
        waitFor(() -> colours.getAdapter() != null && colours.getAdapter().getItemCount() > 1);
        idle();
        Set<Integer> shown = new HashSet<>();
        // Reads each laid-out row's circle colour from its GradientDrawable. More than one
        // distinct value shows the rows are not all drawn alike.
        for (int i = 0; i < colours.getChildCount(); i++) {
            shown.add(((GradientDrawable) colours.getChildAt(i).findViewById(R.id.item_frame_images_detail_left_img).getBackground()).getColor().getDefaultColor());
        }
        assertTrue("colours of their own", shown.size() > 1);
    }

    @Test
    public void takeACloudImageColourToThePalette() throws Exception {
        MainActivity main = home();
        // With n = 0 this only empties the palette, so the count checked at the end comes from the
        // image colour alone.
        savePalette(main, 0);
        openFirstImage(main, gallery(main));
        idle();
        RecyclerView colours = main.findViewById(R.id.frame_images_detail_left_list);
        // Tapping the first colour row opens the enlarged item with the add icon, since that
        // colour is not in the palette.
        colours.getChildAt(0).findViewById(R.id.item_frame_images_detail_left_img).performClick();
        settle();
        assertTrue(main.findViewById(R.id.item_act_main_large).isShown());
        assertEquals(R.mipmap.add, shadowOf(((ImageView) main.findViewById(R.id.item_act_main_large_delete)).getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.item_act_main_large_delete).performClick();
        settle();
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.activity_main_list)).getAdapter().getItemCount());
    }

    @Test
    public void shareACloudImage() throws Exception {
        MainActivity main = home();
        openFirstImage(main, gallery(main));
        // The bare "friend" is refused with an error text in the mail dialog. A full address is
        // sent, and OUTBOX records its "to" and "imageUrl".
        shareByMail(main, "friend");
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("错误的邮箱地址"));
        shareByMail(main, "friend@mail.localhost");
        waitFor(() -> visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发送成功"));
        assertEquals("friend@mail.localhost", Backend.OUTBOX.get(0).get("to"));
        assertTrue(Backend.OUTBOX.get(0).get("imageUrl").contains("img/cloud?id="));

        main.findViewById(R.id.frame_images_detail_share).performClick();
        // The dialog_share_weixin choice is expected to end with the toast "成功了".
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_weixin).performClick();
        idle();
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recolourARoomFromACloudImage() throws Exception {
        MainActivity main = home();
        openFirstImage(main, gallery(main));
        idle();
        // Counts the image's colour rows before switching, so the card list in the recolour scene
        // can be checked against it.
        int colours = ((RecyclerView) main.findViewById(R.id.frame_images_detail_left_list)).getAdapter().getItemCount();
        main.findViewById(R.id.frame_images_detail_change).performClick();
        View scene = main.findViewById(R.id.frame_chang_color_back_front_list);
        RecyclerView list = scene.findViewById(R.id.back_front_card_list);
        waitFor(() -> scene.isShown() && main.findViewById(R.id.frame_chang_color_img).isShown());
        assertEquals(colours, list.getAdapter().getItemCount());
        assertEquals("墙面/地面", text(list.getChildAt(0), R.id.item_frame_images_detail_left_title));
    }

    /** Opens the cloud gallery with the floating buttons; answers its loaded grid. */
    private static RecyclerView gallery(MainActivity main) throws InterruptedException {
        // The floating layout must be opened first, because the inspiration entry sits inside it.
        main.findViewById(R.id.activity_main_suspended_btn_open).performClick();
        main.findViewById(R.id.suspended_btn_inspiration).performClick();
        RecyclerView grid = main.findViewById(R.id.frame_images_list);
        waitFor(() -> grid.isShown() && grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    private static void openFirstImage(MainActivity main, RecyclerView grid) {
        idle();
        // Child 0 is the first row laid out, so idle() runs first to let the grid lay out.
        grid.getChildAt(0).findViewById(R.id.item_image).performClick();
        idle();
    }

    /** Empties my palette (delete all, confirmed), then saves the first n home colours with their enlarged "+". */
    private static void savePalette(MainActivity main, int n) {
        // Delete all is tapped only when the palette has cards, so the confirm dialog it opens is
        // then the latest dialog.
        if (((RecyclerView) main.findViewById(R.id.activity_main_list)).getAdapter().getItemCount() > 0) {
            main.findViewById(R.id.activity_main_delete_all).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
        }
        RecyclerView grid = main.findViewById(R.id.frame_main_list);
        for (int i = 0; i < n; i++) {
            // Taps the image view inside grid row i. settle() after each tap lets the enlarge
            // animation end before the add button is used.
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_frame_main_image).performClick();
            settle();
            main.findViewById(R.id.item_act_main_large_delete).performClick();
            settle();
        }
    }

    /** "L,C,H" of each given palette card, joined by "-". */
    private static String lch(int... cards) {
        // Card numbers refer to the order in which selectAllContacts returns the rows under key
        // "1".
        List<MainListBean> palette = SQLiteUtils.getInstance().selectAllContacts("1");
        StringBuilder param = new StringBuilder();
        // Each card adds L,C,H, and every card after the first is preceded by "-". For example,
        // cards 2 and 3 give "L2,C2,H2-L3,C3,H3".
        for (int i : cards) param.append(param.length() > 0 ? "-" : "").append(palette.get(i).getL()).append(',').append(palette.get(i).getC()).append(',').append(palette.get(i).getH());
        return param.toString();
    }

    /** The colour of palette card i. */
    private static int swatch(RecyclerView palette, int i) {
        // getLastSetColor gives the last colour set on the swatch's background shape.
        return shadowOf((GradientDrawable) palette.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_act_main_image_pure).getBackground()).getLastSetColor();
    }

    private static void shareByMail(MainActivity main, String address) {
        main.findViewById(R.id.frame_images_detail_share).performClick();
        // Choosing email opens a second dialog, which becomes the latest one and holds the address
        // field.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_email).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.dialog_email_text)).setText(address);
        mail.findViewById(R.id.dialog_email_confirm).performClick();
        idle();
    }

    private static float scale(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // MSCALE_X of the image matrix is the horizontal scale; with no rotation, it is the zoom
        // of the drawn image.
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers on the view's middle, moved from span `from` to span `to` pixels apart. */
    private static void pinch(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Puts pointer index 1 into the action bits, so POINTER_DOWN and POINTER_UP refer to the
        // second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(fingers(view, t, t, MotionEvent.ACTION_DOWN, 1, from));
        view.dispatchTouchEvent(fingers(view, t, t, MotionEvent.ACTION_POINTER_DOWN | second, 2, from));
        // Ten moves 16 ms apart spread the span evenly. For example, from 200 to 20000, the fifth
        // move has a span of 200 + 19800 * 5 / 10 = 10100.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(fingers(view, t, t + i * 16, MotionEvent.ACTION_MOVE, 2, from + (to - from) * i / 10));
        }
        // 176 ms is 16 ms after the last move at t + 160.
        view.dispatchTouchEvent(fingers(view, t, t + 176, MotionEvent.ACTION_POINTER_UP | second, 2, to));
        view.dispatchTouchEvent(fingers(view, t, t + 176, MotionEvent.ACTION_UP, 1, to));
    }

    private static MotionEvent fingers(View view, long down, long t, int action, int count, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger 0 sits span/2 left of the centre and finger 1 sits span/2 right of it, so the
            // two are span apart on one row.
            coords[i].x = view.getWidth() / 2f + (i == 0 ? -span : span) / 2;
            coords[i].y = view.getHeight() / 2f;
        }
        // Pressure and size 1, no meta or button state, and touchscreen as the source.
        return MotionEvent.obtain(down, t, action, count, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** A finger drawn dy pixels down (up when negative) over the view. */
    private static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // A single finger goes down at the centre, moves in ten 16 ms steps to dy and lifts at the
        // end; a dy of -2000 moves it 2000 pixels up.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The match page of the first home colour: its swatch, its product detail, then "match". */
    private static MainActivity matchPage() throws Exception {
        MainActivity main = home();
        RecyclerView grid = main.findViewById(R.id.frame_main_list);
        // Position 0 of the home grid must be laid out, or the holder lookup gives null.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_frame_main_image).performClick();
        idle();
        main.findViewById(R.id.item_act_main_large_content).performClick();
        // Waits until the product code contains a dot, which shows the detail has loaded its code.
        waitFor(() -> text(main, R.id.frame_product_detail_info_code).contains("."));
        main.findViewById(R.id.frame_product_detail_match).performClick();
        idle();
        return main;
    }

    /** Turns a wheel to a value as a person does by typing it into the wheel's field. */
    private static void turn(NumberPicker wheel, int value) {
        // The picker's text field is found by the system id numberpicker_input. Giving it focus
        // and then clearing focus makes the picker take the typed value.
        EditText field = wheel.findViewById(Resources.getSystem().getIdentifier("numberpicker_input", "id", "android"));
        field.requestFocus();
        field.setText(value + "");
        field.clearFocus();
        idle();
    }

    /** Lets the enlarged item's animations end. */
    private static void settle() {
        // Unlike idle(), this moves the looper clock forward one second, so delayed animation
        // steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void idle() {
        // Runs only the tasks already due, without moving the clock, so delayed steps stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
