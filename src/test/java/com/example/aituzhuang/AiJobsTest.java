/*
 * Drives the AI colour-matching flow and the skin-tone web page through the real screens under
 * Robolectric with native drawing, and checks them against what the local backend answers for the
 * same query. Helpers build each test's starting state in a fixed order: home saves home colours
 * to the palette, aiPage, colourPage and planPage walk forward through the fragments, and detail
 * opens the first plan. After each step the main looper is run: idle runs queued work, settle
 * advances the clock one second for animations, and waitFor polls while network replies arrive.
 * Expected plans and gallery order are fetched separately from the same server, so assertions
 * compare the screen with backend output rather than fixed values. Colours are read by drawing a
 * view into a bitmap and sampling its centre pixel.
 */
package com.example.aituzhuang;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.activity.BridgeWebViewActivity;
import com.example.aituzhuang.activity.MainActivity;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.AiPlanBean;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.utils.SQLiteUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/**
 * AI colour matching (J55-J60) and the skin-tone page with its JS-bridge web page (J61, J62),
 * driven from the home screen as a person would, with home colours saved to the palette first.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiJobsTest extends AppTest {

    /**
     * Saving home colour 0 gives the palette one card; picking a target is needed before next
     * moves on.
     */
    @Test
    public void aiPageTakesAPaletteColourAndATarget() throws Exception {
        MainActivity main = home(0);
        View ai = aiPage(main);
        open(ai, R.id.activity_ai_list, 0);
        View swatch = ai.findViewById(R.id.activity_ai_img_pure);
        assertTrue(swatch.isShown());
        // The first saved home colour must draw as rgb(200, 180, 160) in the swatch.
        assertEquals(Color.rgb(200, 180, 160), colour(swatch));

        // After back_add, next is expected to refuse with a toast, so the colour picked by open is
        // no longer held.
        ai.findViewById(R.id.activity_ai_back_add).performClick();
        ai.findViewById(R.id.activity_ai_next).performClick();
        assertEquals("请先选择颜色", ShadowToast.getTextOfLatestToast());

        // Picking the colour again plus the wall target lets next open the colour page, whose
        // header names that target.
        open(ai, R.id.activity_ai_list, 0);
        ai.findViewById(R.id.activity_ai_type_wall).performClick();
        ai.findViewById(R.id.activity_ai_next).performClick();
        // idle lets the fragment transaction commit before the page is looked up by tag.
        idle();
        View colours = page(main, "aiColorFragment");
        assertTrue(colours.isShown());
        assertEquals("墙面", text(colours, R.id.header_ai_room_type));
    }

    /**
     * The colour page refuses to go on until both a series and a feeling are picked, and the
     * chosen series carries through to the plan detail.
     */
    @Test
    public void seriesAndFeelingAreChosenBeforeThePlans() throws Exception {
        MainActivity main = home(0);
        View colours = colourPage(main);
        colours.findViewById(R.id.act_ai_color_next).performClick();
        assertEquals("请选择色彩", ShadowToast.getTextOfLatestToast());
        View green = sectorOfHue(colours, 120);
        // The tap lands at the centre of the sector nearest hue 120, using the sector's position
        // in its parent as palette coordinates.
        touch(colours.findViewById(R.id.act_ai_color_palette), green.getX() + green.getWidth() / 2f, green.getY() + green.getHeight() / 2f);
        assertEquals("the chosen sector's big view", colour(green), colour(shownOf(colours, "act_ai_color_palette_big")));
        assertEquals("and its header circle", colour(green), colour(shownOf(colours, "header_ai_color_circle")));
        colours.findViewById(R.id.act_ai_color_next).performClick();
        assertEquals("请选择感觉", ShadowToast.getTextOfLatestToast());
        colours.findViewById(R.id.act_ai_color_feel_small3).performClick();
        assertTrue(colours.findViewById(R.id.act_ai_color_feel_big3).isShown());
        assertTrue(colours.findViewById(R.id.header_ai_feeling_mood_img).isShown());
        colours.findViewById(R.id.act_ai_color_next).performClick();
        View loading = page(main, "aiPlanFragment").findViewById(R.id.act_ai_plan_loading);
        // Plans come from the backend on another thread, so the looper is polled until the loading
        // view is gone, then settle lets the grid's animations end.
        waitFor(() -> loading.getVisibility() == View.GONE);
        settle();
        View detail = detail(main);
        column(detail, R.id.ai_plan_detail_embellish_list).findViewById(R.id.item_ai_plan_detail).performClick();
        idle();
        // The embellishment title is read after its item is tapped open, and must name the series
        // of the tapped green sector.
        assertEquals("the plan's accent is of the chosen series", "绿色系", text(column(detail, R.id.ai_plan_detail_embellish_list), R.id.item_ai_plan_detail_title));
    }

    /**
     * Reopening the feeling page with the same arguments must send the mood the page then shows,
     * not one tapped before.
     */
    @Test
    public void feelingPageOpenedAgainSendsTheMoodItShows() throws Exception {
        MainActivity main = home();
        main.openAiFeelingFrame("2", "50", "20", "30", "3");
        idle();
        View feeling = page(main, "aiFeelingFragment");
        RecyclerView moods = feeling.findViewById(R.id.act_ai_feeling_list);
        // Position 1's item must be laid out, or findViewHolderForAdapterPosition gives null and
        // the click throws.
        moods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ai_feeling_zan).performClick();
        main.openAiFeelingFrame("2", "50", "20", "30", "3");
        idle();
        feeling.findViewById(R.id.act_ai_feeling_next).performClick();
        // mood1_big visible on the plan page means the mood sent was the one shown after
        // reopening.
        assertEquals("mood 0, as the page shows", View.VISIBLE, page(main, "aiPlanFragment").findViewById(R.id.act_ai_plan_mood1_big).getVisibility());
    }

    /**
     * Plans follow the colour, series and feeling chosen, and the adjust panel keeps an undo/redo
     * history per plan page.
     */
    @Test
    public void plansFollowTheChoicesAndTheirAdjustment() throws Exception {
        MainActivity main = planPage(home(0));
        View plans = page(main, "aiPlanFragment");
        assertEquals(4, ((GridLayoutManager) ((RecyclerView) plans.findViewById(R.id.act_ai_plan_list)).getLayoutManager()).getSpanCount());
        // With feeling 6, each grid item's wall and embellishment must match the backend's plans
        // one to one.
        assertShows(plans, expected("6"));

        plans.findViewById(R.id.act_ai_plan_adjust).performClick();
        plans.findViewById(R.id.act_ai_plan_mood1).performClick();
        // The history here is series, feeling 6, then mood1; three undos from mood1 must reach the
        // series step, where series 3 and mood 3 show again.
        for (int undo = 0; undo < 3; undo++) plans.findViewById(R.id.act_ai_plan_adjust_pre).performClick();
        assertTrue("back at the first step, the colour series", plans.findViewById(R.id.act_ai_plan_palette_big3).isShown());
        assertTrue(plans.findViewById(R.id.act_ai_plan_mood3_big).isShown());
        for (int redo = 0; redo < 3; redo++) plans.findViewById(R.id.act_ai_plan_adjust_next).performClick();
        assertTrue("at the last step, the new feeling", plans.findViewById(R.id.act_ai_plan_mood1_big).isShown());

        plans.findViewById(R.id.act_ai_plan_adjust_confirm).performClick();
        assertEquals(View.GONE, plans.findViewById(R.id.act_ai_plan_adjust_layout).getVisibility());
        // The confirmed mood1 is expected to be sent as feel "0", while the third mood is feel
        // "6".
        List<AiPlanBean.ListBean> adjusted = expected("0");
        // The reload is asynchronous, so the grid is polled until its first wall matches the new
        // first plan before every item is checked.
        waitFor(() -> wall(plans, 0) == rgb(adjusted.get(0).getWall()));
        assertShows(plans, adjusted);

        plans.findViewById(R.id.header_ai_home).performClick();
        planPage(main);
        plans.findViewById(R.id.act_ai_plan_adjust).performClick();
        plans.findViewById(R.id.act_ai_plan_adjust_pre).performClick();
        // After going home and through the plan flow again, one undo must show mood 3 again, so
        // the history of the earlier plan is not kept.
        assertTrue("a new plan starts a new history", plans.findViewById(R.id.act_ai_plan_mood3_big).isShown());
    }

    /**
     * The detail page shows the first plan's products, widens the column whose item is opened, and
     * pages with end toasts.
     */
    @Test
    public void planDetailShowsAndPagesThePlans() throws Exception {
        MainActivity main = planPage(home(0));
        View detail = detail(main);
        List<AiPlanBean.ListBean> plans = expected("6");
        assertEquals(plans.get(0).getWall().getProductName(), text(column(detail, R.id.ai_plan_detail_wall_list), R.id.item_ai_plan_detail_name));
        // Weights are compared with zero tolerance: the wall column starts at weight 2, and
        // opening the furniture item moves weight 2 to furniture and leaves wall at 1.
        assertEquals(2, weight(detail, R.id.ai_plan_detail_wall_list_layout), 0);
        column(detail, R.id.ai_plan_detail_furniture_list).findViewById(R.id.item_ai_plan_detail).performClick();
        idle();
        assertEquals(2, weight(detail, R.id.ai_plan_detail_furniture_list_layout), 0);
        assertEquals(1, weight(detail, R.id.ai_plan_detail_wall_list_layout), 0);
        assertTrue(column(detail, R.id.ai_plan_detail_furniture_list).findViewById(R.id.item_ai_plan_detail_big).isShown());

        detail.findViewById(R.id.ai_plan_detail_left).performClick();
        assertEquals("已经是第一个了", ShadowToast.getTextOfLatestToast());
        // Three right presses from index 0 reach index 3, whose wall name must then show; one more
        // press must give the end toast, so four plans are paged here.
        for (int i = 0; i < 3; i++) detail.findViewById(R.id.ai_plan_detail_right).performClick();
        idle();
        assertEquals(plans.get(3).getWall().getProductName(), text(column(detail, R.id.ai_plan_detail_wall_list), R.id.item_ai_plan_detail_name));
        detail.findViewById(R.id.ai_plan_detail_right).performClick();
        assertEquals("已经是最后一个了", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Applying the first plan opens the room page, whose picture is recoloured with the plan's
     * wall colour.
     */
    @Test
    public void planIsAppliedToARoom() throws Exception {
        MainActivity main = planPage(home(0));
        detail(main).findViewById(R.id.ai_plan_detail_change).performClick();
        idle();
        View room = page(main, "changeColorFragment");
        assertTrue(room.isShown());
        int wall = rgb(expected("6").get(0).getWall());
        // OR-ing with Color.BLACK (0xFF000000) forces the sampled pixel's alpha to 0xFF, so it can
        // equal the opaque value rgb returns whatever alpha the picture has.
        waitFor(() -> picture(room) != null && (picture(room).getPixel(2, 2) | Color.BLACK) == wall);
        assertTrue(room.findViewById(R.id.frame_chang_color_report).isShown());
        assertEquals(View.GONE, room.findViewById(R.id.frame_chang_color_download).getVisibility());
    }

    /**
     * Adding the first plan's wall colour opens the gallery with that one colour on the drawing
     * board and images ranked by it.
     */
    @Test
    public void planColourGoesToTheGallery() throws Exception {
        MainActivity main = planPage(home(0));
        column(detail(main), R.id.ai_plan_detail_wall_list).findViewById(R.id.item_ai_plan_detail_add).performClick();
        idle();
        assertTrue(page(main, "imagesFragment").isShown());
        assertEquals("one colour on the drawing board", R.mipmap.huaban1,
                shadowOf(((ImageView) main.findViewById(R.id.frame_images_suspended_btn_open)).getDrawable()).getCreatedFromResId());
        RecyclerView gallery = main.findViewById(R.id.frame_images_list);
        waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getItemCount() > 0);
        idle();
        AiPlanBean.PlanBean wall = expected("6").get(0).getWall();
        // The query uses the same l, c and h the backend plan gave, so the ranking checked is the
        // backend's own for that colour.
        assertRanked("nearest the plan's wall colour first", "l=" + wall.getL() + "&c=" + wall.getC() + "&h=" + wall.getH(), gallery);
    }

    /**
     * Card 1 of the palette must be refused with a toast and start no activity; card 0 must open
     * the web page with its colour.
     */
    @Test
    public void skinColourOpensTheSkinPage() throws Exception {
        MainActivity main = skinPage();
        View skin = page(main, "skinFragment");
        open(skin, R.id.activity_skin_list, 1);
        assertEquals("这不是人类的皮肤", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        open(skin, R.id.activity_skin_list, 0);
        // The expected colour is the first row that selectAllContacts returns for "1", read after
        // the palette was filled.
        MainListBean colour = SQLiteUtils.getInstance().selectAllContacts("1").get(0);
        BridgeWebViewActivity web = next(main);
        assertEquals(BaseApplication.shareWorkWXUrl + "?l=" + colour.getL() + "&c=" + colour.getC() + "&h=" + colour.getH(),
                shadowOf((WebView) web.findViewById(R.id.bridge_webView)).getLastLoadedUrl());
    }

    /**
     * Each handler the web page calls must reach the app, and each must do nothing when a required
     * field is empty or missing.
     */
    @Test
    public void webPageActionsReachTheApp() throws Exception {
        MainActivity main = skinPage();
        open(page(main, "skinFragment"), R.id.activity_skin_list, 0);
        BridgeWebViewActivity web = next(main);
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url) + "page/skin?l=74";
        // nativeAlert toasts its msg unchanged.
        js(web, "nativeAlert", "{\"msg\":\"L 74 C 13 H 72\"}");
        assertEquals("L 74 C 13 H 72", ShadowToast.getTextOfLatestToast());
        js(web, "wxShare", "{\"appId\":\"stand-in\",\"url\":\"" + url + "\"}");
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());
        // wxShare both toasts and logs under ShareAction; the last entry must end with the appId
        // and url passed.
        assertTrue(last("ShareAction").endsWith(" program=stand-in path=" + url));
        js(web, "mpShare", "{\"appId\":\"stand-in\",\"url\":\"" + url + "\"}");
        // mpShare logs under WWAPI with the appId followed by @app.
        assertTrue(last("WWAPI").contains(" program=stand-in@app path=" + url + " "));

        // Counts are taken before the bad calls so that any toast or WWAPI entry they add would
        // change them.
        int toasts = ShadowToast.shownToastCount(), sent = ShadowLog.getLogsForTag("WWAPI").size();
        js(web, "nativeAlert", "{}");
        js(web, "wxShare", "{\"appId\":\"\",\"url\":\"" + url + "\"}");
        js(web, "mpShare", "{\"url\":\"" + url + "\"}");
        assertEquals("no message without msg, appId or url", toasts, ShadowToast.shownToastCount());
        assertEquals(sent, ShadowLog.getLogsForTag("WWAPI").size());

        web.findViewById(R.id.header_back_btn_back).performClick();
        // The header back button finishes the web activity.
        assertTrue(web.isFinishing());
    }

    /** The home screen reached through the guide's home tile, its grid loaded and the given home colours saved to the palette. */
    private static MainActivity home(int... saved) throws Exception {
        // The plain home screen comes first; its grid must be laid out before positions can be
        // tapped.
        MainActivity main = home();
        RecyclerView grid = main.findViewById(R.id.frame_main_list);
        idle();
        for (int position : saved) {
            // Positions are adapter positions of laid-out items; settle after each tap lets the
            // enlarge animation end before the next button exists.
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
            settle();
            main.findViewById(R.id.item_act_main_large_delete).performClick();
            settle();
        }
        return main;
    }

    /** The AI page, opened by the header's AI button. */
    private static View aiPage(MainActivity main) {
        // idle commits the fragment change so the aiFragment tag resolves.
        main.findViewById(R.id.activity_header_ai).performClick();
        idle();
        return page(main, "aiFragment");
    }

    /** The AI colour page of the first palette colour, as the header's AI button leads to it (target: furniture). */
    private static View colourPage(MainActivity main) {
        View ai = aiPage(main);
        // No target is picked, so next proceeds with whatever target the page starts with.
        open(ai, R.id.activity_ai_list, 0);
        ai.findViewById(R.id.activity_ai_next).performClick();
        settle();
        return page(main, "aiColorFragment");
    }

    /** The plan page for the first palette colour, colour series 3 (palette sector right of centre) and feeling 6 (third mood), its plans loaded. */
    private static MainActivity planPage(MainActivity main) throws Exception {
        View colours = colourPage(main);
        View palette = colours.findViewById(R.id.act_ai_color_palette);
        // x at three quarters of the width and y at half height pick a sector right of centre; on
        // a 400 by 400 palette that is (300, 200), so the palette must already be laid out with
        // its size.
        touch(palette, palette.getWidth() * 3 / 4f, palette.getHeight() / 2f);
        colours.findViewById(R.id.act_ai_color_feel_small3).performClick();
        colours.findViewById(R.id.act_ai_color_next).performClick();
        View loading = page(main, "aiPlanFragment").findViewById(R.id.act_ai_plan_loading);
        waitFor(() -> loading.getVisibility() == View.GONE);
        settle();
        return main;
    }

    /** The detail page of the first plan, opened by its search icon. */
    private static View detail(MainActivity main) {
        // Item 0's holder must be laid out for the search icon to be found.
        RecyclerView plans = page(main, "aiPlanFragment").findViewById(R.id.act_ai_plan_list);
        plans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ai_plan_search).performClick();
        settle();
        return page(main, "aiPlanDetailFragment");
    }

    /** The skin-tone page from the floating menu, with the first two home colours in the palette (hue 72: skin; 93: not). */
    private static MainActivity skinPage() throws Exception {
        MainActivity main = home(0, 1);
        main.findViewById(R.id.activity_main_suspended_btn_open).performClick();
        main.findViewById(R.id.suspended_btn_skin).performClick();
        idle();
        // Clearing queued starts means a later next(main) sees only the activity the skin page
        // starts.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** What the backend stand-in plans for the saved colour, target furniture, series 3 and the feeling. */
    private static List<AiPlanBean.ListBean> expected(String feel) throws IOException {
        // The query rebuilds the one the app sends for the first saved colour, with series 3 and
        // type 1 fixed and only feel varying.
        MainListBean colour = SQLiteUtils.getInstance().selectAllContacts("1").get(0);
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url) + "api/getAiMatch?l=" + colour.getL()
                + "&c=" + colour.getC() + "&h=" + colour.getH() + "&feel=" + feel + "&series=3&type=1");
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            // The reader is closed by try-with-resources even if Gson fails to parse the reply.
            return new Gson().fromJson(in, AiPlanBean.class).getList();
        }
    }

    /** The plan grid shows the plans' walls and embellishments (both plain colours). */
    private static void assertShows(View plans, List<AiPlanBean.ListBean> expected) {
        // Every plan needs a laid-out holder, so this holds only while all plans fit on screen at
        // once.
        RecyclerView list = plans.findViewById(R.id.act_ai_plan_list);
        assertEquals(expected.size(), list.getAdapter().getItemCount());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(rgb(expected.get(i).getWall()), wall(plans, i));
            assertEquals(rgb(expected.get(i).getEmbellish()),
                    colour(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ai_plan_embellish_rgb)));
        }
    }

    private static int wall(View plans, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) plans.findViewById(R.id.act_ai_plan_list)).findViewHolderForAdapterPosition(position);
        // A missing holder yields 0, transparent black, which never equals an opaque rgb, so
        // polling callers just wait rather than throw.
        return holder == null ? 0 : colour(holder.itemView.findViewById(R.id.ai_plan_wall_rgb));
    }

    private static int rgb(AiPlanBean.PlanBean part) {
        // Parts are "r,g,b" with no spaces; "200,180,160" gives 0xFFC8B4A0, and any untrimmed part
        // would throw NumberFormatException.
        String[] rgb = part.getRgb().split(",");
        return Color.rgb(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
    }

    /** The one item of a plan-detail column. */
    private static View column(View detail, int list) {
        // Each detail column list holds one item, so child 0 is that item.
        return ((RecyclerView) detail.findViewById(list)).getChildAt(0);
    }

    private static float weight(View detail, int column) {
        // Column layouts must sit in a LinearLayout, or the cast throws.
        return ((LinearLayout.LayoutParams) detail.findViewById(column).getLayoutParams()).weight;
    }

    private static Bitmap picture(View room) {
        ImageView image = room.findViewById(R.id.frame_chang_color_img);
        // Null until the image holds a BitmapDrawable, so waitFor can keep polling while it loads.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    /** A tap on the palette at x, y. */
    private static void touch(View palette, float x, float y) {
        // One down time and event time for both events make a tap with no movement between press
        // and release.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            palette.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        // idle lets the palette's click handling and any posted redraw run before the caller reads
        // views.
        idle();
    }

    /** The palette's small sector view whose colour is nearest in hue to the given one. */
    private static View sectorOfHue(View page, float hue) {
        View nearest = null;
        // 360 is above any circular distance, which is at most 180, so the first sector is always
        // taken; ties keep the earlier sector.
        float best = 360;
        for (int i = 0; i < 8; i++) {
            View sector = byName(page, "act_ai_color_palette_small" + (i + 1));
            float[] hsv = new float[3];
            Color.colorToHSV(colour(sector), hsv);
            // Distance wraps around the hue circle: for hue 350 against 10, |350 - 10| is 340, and
            // 360 - 340 gives 20.
            float distance = Math.min(Math.abs(hsv[0] - hue), 360 - Math.abs(hsv[0] - hue));
            if (distance < best) {
                best = distance;
                nearest = sector;
            }
        }
        return nearest;
    }

    /** The shown one of the eight views whose ids are the name with 1 to 8. */
    private static View shownOf(View page, String name) {
        // The first shown view wins; null when none of the eight is shown.
        for (int i = 1; i <= 8; i++) {
            if (byName(page, name + i).isShown()) return byName(page, name + i);
        }
        return null;
    }

    private static View byName(View page, String id) {
        // Ids are looked up by name in the app's package so numbered view families can be walked
        // in loops.
        return page.findViewById(page.getResources().getIdentifier(id, "id", page.getContext().getPackageName()));
    }

    /** Calls a native handler as the page's script does, through the bridge object the web view gives the page. */
    private static void js(BridgeWebViewActivity web, String handler, String data) throws Exception {
        // The shadow web view hands back the object registered as _jsbridge, which is what the
        // page's script calls.
        Object bridge = shadowOf((WebView) web.findViewById(R.id.bridge_webView)).getJavascriptInterface("_jsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        // setAccessible lets invoke succeed even if the bridge's class is not public.
        call.setAccessible(true);
        // The handler name, its JSON data and the callback id "cb1" are passed as the page would
        // pass them.
        call.invoke(bridge, handler, data, "cb1");
        idle();
    }

    private static String last(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Throws IndexOutOfBoundsException when nothing was logged under the tag.
        return logs.get(logs.size() - 1).msg;
    }

    /** Taps a palette card of a page and then its enlarged item. */
    private static void open(View page, int list, int position) {
        ((RecyclerView) page.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_act_main_image_pure).performClick();
        // The enlarged item appears only after the card's animation, so settle comes before its
        // content is tapped.
        settle();
        page.findViewById(R.id.item_act_main_large_content).performClick();
        settle();
    }

    private static View page(MainActivity main, String tag) {
        // Throws NullPointerException if no fragment has the tag or it has no view yet.
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The colour a view shows in its middle. */
    private static int colour(View view) {
        // The view must have a non-zero size, or createBitmap throws; a 100 by 40 view is sampled
        // at (50, 20).
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static void idle() {
        // Runs only tasks due now and does not advance the looper clock, unlike settle.
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the enlarged-item animations end. */
    private static void settle() {
        // Advancing one second lets delayed posts and animations run to their end.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
