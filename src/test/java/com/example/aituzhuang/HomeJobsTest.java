/*
 * Drives the app's home screen in Robolectric as a person would, then checks what each screen
 * shows. Tests reach MainActivity either through the guide tile with open() or through home(),
 * then tap views by id with performClick. Clicks start animations, fragment transactions and
 * network replies, so after each one the main looper is run with idle() or polled with waitFor
 * before anything is asserted. Panels that return a result are run by hand with panel() and
 * start(), and their result is fed back through the shadow of MainActivity. Palette state is
 * written and read in SQLite under the key "1", the same key keep() writes with.
 */
package com.example.aituzhuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.activity.GuideActivity;
import com.example.aituzhuang.activity.MainActivity;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.fragment.HomeFragment;
import com.example.aituzhuang.fragment.ImagesFragment;
import com.example.aituzhuang.fragment.ProductDetailFragment;
import com.example.aituzhuang.utils.SQLiteUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Home jobs: start-up data, the update dialog, browsing plain colours and textures, the colour-card
 * and find-colour panels, navigation, and my palette (save, review, remove).
 */
public class HomeJobsTest extends AppTest {

    /**
     * Ids of the ten hue boards of a palette strip, in board order. boards() reports the board at
     * index i as number i + 1, so this order fixes the numbers the tests assert, such as
     * List.of(1, 9).
     */
    private static final int[] BOARDS = {R.id.layout_ui_card1, R.id.layout_ui_card2, R.id.layout_ui_card3, R.id.layout_ui_card4,
            R.id.layout_ui_card5, R.id.layout_ui_card6, R.id.layout_ui_card7, R.id.layout_ui_card8, R.id.layout_ui_card9, R.id.layout_ui_card10};

    @Test
    public void failedTokenEndsTheStartWithTheDialogClosedAndNoGrid() throws Exception {
        // The backend is stopped before the activity starts, so the start-up requests cannot
        // succeed. If any dialog stayed showing, the condition below would never hold.
        Backend.stop();
        MainActivity main = open();
        // Checks every dialog shown so far, not only the latest, because start-up may show more
        // than one.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // One more looper pass lets any grid update queued after the dialog closed run before the
        // count is read.
        idle();
        assertEquals(0, grid(main).getAdapter().getItemCount());
    }

    @Test
    public void newerVersionOffersTheMarketOrLetsTheStartGoOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the installed versionName on the shadow package manager, so the app reads its own
        // version as "1.6.8". The test then expects the update dialog to appear.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.6.8";
        MainActivity first = open();
        waitFor(() -> inDialog(R.id.dialog_version_button_confirm) != null);
        inDialog(R.id.dialog_version_button_confirm).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(first).getNextStartedActivity().getDataString());

        // A fresh activity shows the dialog again, so the version is checked on each start.
        // Cancelling lets start-up go on and fill the grid with every plain colour.
        MainActivity second = open();
        waitFor(() -> inDialog(R.id.dialog_version_button_cancel) != null);
        inDialog(R.id.dialog_version_button_cancel).performClick();
        waitFor(() -> grid(second).getAdapter().getItemCount() == Backend.pureCount());
    }

    @Test
    public void plainColoursComeBackFromTexturesAndASwatchOpensItsDetail() throws Exception {
        MainActivity main = home();
        // Switching to textures first means the later tap on the plain header has to load the
        // plain list again, rather than finding it still there.
        main.findViewById(R.id.activity_header_zg).performClick();
        idle();
        tapMenu(main, 0); // 全部质感
        waitFor(() -> grid(main).getAdapter().getItemCount() == 12); // the seed's twelve textures
        main.findViewById(R.id.activity_header_pt).performClick();
        waitFor(() -> grid(main).getAdapter().getItemCount() == Backend.pureCount());
        // The header title of the current list is tinted with colorAccent.
        assertEquals(main.getColor(R.color.colorAccent), ((TextView) main.findViewById(R.id.activity_header_pt_title)).getCurrentTextColor());

        // Position 0 of the plain list is expected to be "暖沙".
        tap(grid(main), 0);
        assertTrue(main.findViewById(R.id.item_act_main_large).isShown());
        assertEquals("暖沙", text(main, R.id.item_act_main_large_title));
        // Tapping the enlarged item's content, not the item itself, opens the product detail, and
        // the header back button appears with it.
        main.findViewById(R.id.item_act_main_large_content).performClick();
        idle();
        assertTrue(fragment(main, ProductDetailFragment.class).isVisible());
        assertTrue(main.findViewById(R.id.activity_header_back).isShown());
    }

    @Test
    public void aReplyWithoutItsListShowsAnEmptyGrid() throws Exception {
        MainActivity main = home();
        // Calls the fragment's reply handler directly with a 200 reply under keyPureList whose
        // body has errcode "0" but no list. The grid must end up empty, not still holding the
        // colours home() loaded.
        fragment(main, HomeFragment.class).success("keyPureList", new Response.Builder().code(200).message("OK").protocol(Protocol.HTTP_1_1)
                .request(new Request.Builder().url("http://127.0.0.1:8765/api/getPureList").build())
                .body(ResponseBody.create("{\"errcode\":\"0\"}", MediaType.get("application/json"))).build());
        idle();
        assertEquals(0, grid(main).getAdapter().getItemCount());
    }

    @Test
    public void textureTypeMenuShowsThatTypesTextures() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.activity_header_zg).performClick();
        idle();
        // The drop-down has 全部质感 at position 0 and one row per texture type after it, five rows in
        // all.
        assertEquals("全部质感 and the four types", 5, ((RecyclerView) main.findViewById(R.id.menu_drop_down_list)).getAdapter().getItemCount());
        tapMenu(main, 2); // 木纹
        waitFor(() -> grid(main).getAdapter().getItemCount() == 3); // the seed's three wood textures
        assertEquals("木纹", text(main, R.id.activity_header_zg_title));
        // Choosing a type closes the drop-down and puts the type's name in the header title.
        assertFalse(main.findViewById(R.id.menu_drop_down_layout).isShown());
        // The item at position 0 shows its texture image view.
        assertTrue(grid(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_frame_main_image_texture).isShown());
        tap(grid(main), 0);
        assertEquals("橡木", text(main, R.id.item_act_main_large_title));
    }

    @Test
    public void colourCardFiltersTheGridAndRemembersItsChoiceUntilTappedOff() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.activity_header_color_card).performClick();
        // Choosing warm and then OK returns a result that filters the grid.
        panel(main, R.id.frame_color_card_warm, R.id.frame_color_card_ok);
        waitFor(() -> grid(main).getAdapter().getItemCount() == 11); // the seed's warm (T 1, 2) plain colours
        // Reopened, the panel still has warm chosen, so tapping it turns the filter off.
        main.findViewById(R.id.activity_header_color_card).performClick();
        panel(main, R.id.frame_color_card_warm, R.id.frame_color_card_ok);
        waitFor(() -> grid(main).getAdapter().getItemCount() == Backend.pureCount());
        // A tap beside the panel closes it and leaves the grid as it is.
        main.findViewById(R.id.activity_header_color_card).performClick();
        // Warm is now off, so this tap turns it on again inside the panel. Tapping out_layout must
        // still finish the panel (panel() asserts it), and the grid keeping pureCount items shows
        // that this result is not applied.
        panel(main, R.id.frame_color_card_warm, R.id.frame_color_card_out_layout);
        idle();
        assertEquals(Backend.pureCount(), grid(main).getAdapter().getItemCount());
    }

    @Test
    public void homeComesBackWhenTheSystemRecreatesTheScreen() throws Exception {
        // The activity is built through a controller instead of the guide so that recreate() can
        // be called on it. main.get() is read again after recreate because it then returns the new
        // instance.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        waitFor(() -> grid(main.get()).getAdapter().getItemCount() > 0);
        // recreate() destroys the activity and builds a new one, as a configuration change does.
        // The second wait checks that the new instance loads its own grid.
        main.recreate();
        waitFor(() -> grid(main.get()).getAdapter().getItemCount() > 0);
        assertTrue(fragment(main.get(), HomeFragment.class).isVisible());
    }

    /**
     * Native graphics mode makes Bitmap and Canvas really draw, which onWhite needs in order to
     * read pixel colours.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void findColourFiltersTheGridByRangeButIgnoresAnEmptySearch() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.activity_header_find_color).performClick();
        // getNextStartedActivityForResult gives the intent the screen asked for, and
        // start(request) runs that panel for real.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity panel = start(request);
        // With nothing typed, the search button leaves the panel open.
        panel.findViewById(R.id.find_color_btn_pt).performClick();
        assertFalse("an empty search does nothing", panel.isFinishing());
        // Selects the L start field and types 8 then 0 to make 80. It then selects the H end field
        // and types 4, 0, 0; the hue is capped, so 400 shows as 360.
        for (int id : new int[]{R.id.find_color_l_start, R.id.find_color_keybord8, R.id.find_color_keybord0, R.id.find_color_h_end,
                R.id.find_color_keybord4, R.id.find_color_keybord0, R.id.find_color_keybord0}) {
            panel.findViewById(id).performClick();
        }
        assertEquals("hue stops at 360", "360", text(panel, R.id.find_color_h_end));
        panel.findViewById(R.id.find_color_btn_pt).performClick();
        assertTrue(panel.isFinishing());
        // Hands the panel's result code and intent back to the main activity, as the system does
        // for startActivityForResult.
        shadowOf(main).receiveResult(request, shadowOf(panel).getResultCode(), shadowOf(panel).getResultIntent());
        waitFor(() -> grid(main).getAdapter().getItemCount() == 8); // the seed's plain colours with L 80 or more
        main.findViewById(R.id.activity_header_find_color).performClick();
        Activity again = start(shadowOf(main).getNextStartedActivityForResult().intent);
        // The reopened panel still shows the L start of 80, so the last search is kept between
        // openings.
        assertEquals("80", text(again, R.id.find_color_l_start));
        ImageView warm = again.findViewById(R.id.find_color_t1);
        // Reads the tone icon's centre pixel before and after the tap. The tap must change how the
        // icon draws, and the chosen look must not be plain white.
        int unchosen = onWhite(warm.getDrawable());
        warm.performClick();
        int chosen = onWhite(warm.getDrawable());
        assertTrue("a chosen tone shows on the white panel, unlike an unchosen one", chosen != Color.WHITE && chosen != unchosen);
    }

    /** The middle pixel of the icon drawn on white. */
    private static int onWhite(Drawable icon) {
        // The icon is stretched to fill a 48 by 48 ARGB_8888 bitmap painted white, and the centre
        // pixel (24, 24) is read. Where the icon is transparent at its centre, the result is
        // white.
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        icon.setBounds(0, 0, 48, 48);
        icon.draw(canvas);
        return bitmap.getPixel(24, 24);
    }

    @Test
    public void headerAndFloatingMenuMoveBetweenPages() throws Exception {
        MainActivity main = home();
        // Opening the floating menu shows its layout, and picking an entry closes it again.
        main.findViewById(R.id.activity_main_suspended_btn_open).performClick();
        assertTrue(main.findViewById(R.id.suspended_btn_layout).isShown());
        main.findViewById(R.id.suspended_btn_inspiration).performClick();
        idle();
        assertTrue(fragment(main, ImagesFragment.class).isVisible());
        assertFalse(main.findViewById(R.id.suspended_btn_layout).isShown());
        // Opens change colour from the gallery, then goes back. Back returns to the page it was
        // opened from, not to home.
        main.findViewById(R.id.activity_header_change_color).performClick();
        idle();
        main.findViewById(R.id.activity_header_back).performClick();
        idle();
        assertTrue("back returns to the gallery", fragment(main, ImagesFragment.class).isVisible());
        assertTrue(main.findViewById(R.id.activity_header_search).isShown());
        main.findViewById(R.id.activity_header_home).performClick();
        idle();
        assertTrue(fragment(main, HomeFragment.class).isVisible());
        assertFalse(main.findViewById(R.id.activity_header_back).isShown());
        assertTrue(main.findViewById(R.id.activity_header_color_card).isShown());
        // From the home page, back starts an intent in CATEGORY_HOME.
        main.onBackPressed();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void paletteTakesEightDifferentColours() throws Exception {
        MainActivity main = home();
        RecyclerView palette = main.findViewById(R.id.activity_main_list);
        save(main, 0);
        assertEquals(1, palette.getAdapter().getItemCount());
        // The arrow opens the palette strip, where 暖沙 is expected on board 2.
        main.findViewById(R.id.activity_main_arrow).performClick();
        assertEquals("暖沙's hue board", List.of(2), boards(main.findViewById(R.id.activity_main_card)));

        // Saving the same colour again shows a message dialog instead of adding it. Confirming
        // closes the dialog before the next saves.
        save(main, 0);
        assertEquals("勿重复添加", ((TextView) inDialog(R.id.dialog_msg)).getText().toString());
        inDialog(R.id.dialog_button_confirm).performClick();
        // Saves items 1 to 8. The palette already holds one colour, so items 1 to 7 fill it to
        // eight, and item 8 is refused with a toast.
        for (int i = 1; i <= 8; i++) save(main, i);
        assertEquals("最多只能添加8个色卡", ShadowToast.getTextOfLatestToast());
        assertEquals(8, palette.getAdapter().getItemCount());
    }

    @Test
    public void paletteFromEarlierShowsItsCardsAndHueBoards() throws Exception {
        keep("雪花白大理石", "", ""); // a texture from a scene card: neither H nor rgb
        // keep() writes straight to SQLite before the activity exists, so home() finds these
        // colours as if an earlier session saved them. The third argument is H.
        keep("中国红", "190,35,40", "32");
        keep("克莱因蓝", "30,60,170", "");
        MainActivity main = home();
        RecyclerView palette = main.findViewById(R.id.activity_main_list);
        assertEquals(3, palette.getAdapter().getItemCount());
        main.findViewById(R.id.activity_main_arrow).performClick();
        assertTrue(main.findViewById(R.id.activity_main_card).isShown());
        // 中国红 has H 32 and is expected on board 1. 克莱因蓝 has no H but has rgb 30,60,170 and is
        // expected on board 9. The texture, with neither H nor rgb, adds no board.
        assertEquals("red and, from its rgb, blue", List.of(1, 9), boards(main.findViewById(R.id.activity_main_card)));
        // Tapping the strip shows the big strip with the same boards.
        main.findViewById(R.id.activity_main_card).performClick();
        assertTrue(main.findViewById(R.id.activity_main_card_big).isShown());
        assertEquals(List.of(1, 9), boards(main.findViewById(R.id.activity_main_card_big)));
        // Position 2 is 克莱因蓝, the third colour kept, and tapping its colour view opens it
        // enlarged.
        palette.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_act_main_image_pure).performClick();
        idle();
        assertEquals("克莱因蓝", text(main, R.id.item_act_main_large_title));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aColourTakingADroppedTexturesPlaceShowsNoThumbnail() throws Exception {
        // Saved with an rgb of "" and a thumbnail URL on server_url, so this card draws with a
        // texture image. It is stored first, so it takes palette position 0.
        MainListBean texture = new MainListBean();
        texture.setPureId(1);
        texture.setProductName("雪花白大理石");
        texture.setRgb("");
        texture.setThumbnail(RuntimeEnvironment.getApplication().getString(R.string.server_url) + "img/item?id=201&size=160");
        SQLiteUtils.getInstance().addContacts(texture, "1");
        keep("中国红", "190,35,40", "32");
        MainActivity main = home();
        RecyclerView palette = main.findViewById(R.id.activity_main_list);
        ImageView thumbnail = palette.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_act_main_image_texture);
        // Waits until the thumbnail has loaded before deleting, so a late load cannot be mistaken
        // for an image left behind.
        waitFor(() -> thumbnail.getDrawable() != null);
        palette.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_act_main_image_pure).performClick();
        idle();
        // For an item already in the palette, the same button removes it. The remaining red card
        // then binds to position 0, the ViewHolder that had shown the texture.
        main.findViewById(R.id.item_act_main_large_delete).performClick();
        idle();
        assertEquals(1, palette.getAdapter().getItemCount());
        // The reused holder must have its texture image cleared, since the red card has no
        // thumbnail.
        assertNull(((ImageView) palette.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_act_main_image_texture)).getDrawable());
    }

    @Test
    public void paletteDropsOneCardOrAllAfterConfirming() throws Exception {
        keep("中国红", "190,35,40", "32");
        keep("克莱因蓝", "30,60,170", "296");
        keep("森林绿", "40,95,60", "151");
        MainActivity main = home();
        RecyclerView palette = main.findViewById(R.id.activity_main_list);
        // Removes the first card kept, 中国红, through its enlarged item.
        palette.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_act_main_image_pure).performClick();
        idle();
        main.findViewById(R.id.item_act_main_large_delete).performClick();
        idle();
        assertEquals(2, palette.getAdapter().getItemCount());
        main.findViewById(R.id.activity_main_arrow).performClick();
        // The two left, with H 296 and 151, are expected on boards 5 and 9.
        assertEquals(List.of(5, 9), boards(main.findViewById(R.id.activity_main_card)));

        main.findViewById(R.id.activity_main_delete_all).performClick();
        assertEquals("删除所有吗？", ((TextView) inDialog(R.id.dialog_msg)).getText().toString());
        // Cancel closes the dialog and keeps every card.
        inDialog(R.id.dialog_button_cancel).performClick();
        assertEquals(2, palette.getAdapter().getItemCount());
        main.findViewById(R.id.activity_main_arrow).performClick();
        main.findViewById(R.id.activity_main_delete_all).performClick();
        inDialog(R.id.dialog_button_confirm).performClick();
        assertEquals(0, palette.getAdapter().getItemCount());
        assertEquals(List.of(), boards(main.findViewById(R.id.activity_main_card)));
        // The rows under key "1" must be gone from SQLite as well as from the adapter.
        assertEquals(0, SQLiteUtils.getInstance().selectAllContacts("1").size());
    }

    /** Starts the guide as the app does and taps its home tile. */
    private static MainActivity open() throws Exception {
        // Starts GuideActivity the way the launcher would, so the app's full start-up runs behind
        // the home tile.
        Activity guide = start(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        guide.findViewById(R.id.act_guide_home).performClick();
        return next(guide);
    }

    /** Runs the panel the main screen asked for with the taps, and hands its result back as the system would. */
    private static void panel(MainActivity main, int... taps) throws Exception {
        // Robolectric removes each intent from its queue as it is read. Each request can therefore
        // be taken only once, and a call with nothing queued fails here.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity panel = start(request);
        for (int id : taps) panel.findViewById(id).performClick();
        // Every tap sequence passed in must finish the panel. A sequence that leaves it open fails
        // here rather than at a later count.
        assertTrue(panel.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(panel).getResultCode(), shadowOf(panel).getResultIntent());
    }

    /** Taps the grid item at position and the "+" of the enlarged item. */
    private static void save(MainActivity main, int position) {
        tap(grid(main), position);
        // On a colour not yet saved, the enlarged item's delete button works as add.
        main.findViewById(R.id.item_act_main_large_delete).performClick();
        idle();
    }

    /** A plain colour in my palette, as an earlier session saved it. */
    private static void keep(String name, String rgb, String h) {
        MainListBean bean = new MainListBean();
        // The name's hashCode gives each kept colour its own pureId, so different names do not
        // clash; the same name twice gives the same id.
        bean.setPureId(name.hashCode());
        bean.setProductName(name);
        bean.setRgb(rgb);
        bean.setH(h);
        SQLiteUtils.getInstance().addContacts(bean, "1");
    }

    private static RecyclerView grid(Activity main) {
        return main.findViewById(R.id.frame_main_list);
    }

    /** The view with the id in a shown dialog, or null. */
    private static View inDialog(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count, because getShownDialogs also returns dialogs that
            // were dismissed.
            if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog.findViewById(id);
        }
        return null;
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Returns the first attached fragment of that type, or null when there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Taps the item at position as a person would, and lets its animation run. */
    private static void tap(RecyclerView list, int position) {
        // The position must be laid out, or findViewHolderForAdapterPosition gives null and the
        // click throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void tapMenu(MainActivity main, int position) {
        RecyclerView menu = main.findViewById(R.id.menu_drop_down_list);
        // Clicks the row's title view rather than the row itself.
        menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_menu_drop_down_title).performClick();
        idle();
    }

    /** The numbers (1-10) of the hue boards shown in the strip. */
    private static List<Integer> boards(View strip) {
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < BOARDS.length; i++) {
            // BOARDS[0] is board 1. Only VISIBLE boards count; INVISIBLE and GONE boards are left
            // out.
            if (strip.findViewById(BOARDS[i]).getVisibility() == View.VISIBLE) shown.add(i + 1);
        }
        return shown;
    }

    private static void idle() {
        // Runs the main looper and moves its clock forward one second, so delayed animation steps
        // run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

}
