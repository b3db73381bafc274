/*
 * Drives the product detail page and the inspiration detail page under Robolectric, starting each
 * test from the home screen given by home() and reaching every page only through clicks and touch
 * events. The private helpers form a chain: open taps the first grid swatch and then its enlarged
 * item, detail also waits until the cloud-image list has items, and inspiration taps the upper
 * inspiration picture and waits until its name is filled. Sharing goes through share and email,
 * which take the newest dialog from ShadowDialog, while sharedLink and bean read the shared link
 * back from the log and decode its payload. Fragments are found by tag, so a page has to be opened
 * before shown or findFragmentByTag is asked about it.
 */
package com.example.aituzhuang;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.activity.MainActivity;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.utils.SQLiteUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.Backend;

/**
 * Product detail (J21-J28) and inspiration detail (J29-J31): a plain colour of the home grid is
 * opened through its enlarged item, as a person would, and each job is driven from there.
 */
public class ProductJobsTest extends AppTest {

    @Test
    public void productDetailShowsTheColour() throws Exception {
        MainActivity main = home();
        View page = detail(main);
        assertTrue(shown(main, "productDetailFragment"));
        // The detail page's name has to equal the title of the home screen's enlarged item, which
        // shows the page opened on the product that was tapped.
        assertEquals("the enlarged item's product", text(main, R.id.item_act_main_large_title), text(page, R.id.frame_product_detail_info_name));
        // The code is five dot-separated integers, and matchStartsMatchingWithTheColour feeds the
        // first three of them to the match page.
        assertTrue(text(page, R.id.frame_product_detail_info_code).matches("\\d+\\.\\d+\\.\\d+\\.\\d+\\.\\d+"));
        assertTrue(text(page, R.id.frame_product_detail_right_card_name).endsWith("色系"));
        // The pattern expects a full-width colon after the label, followed by three integers
        // separated by single spaces.
        assertTrue(text(page, R.id.frame_product_detail_right_rgb).matches("R G B：\\d+ \\d+ \\d+"));
        assertTrue(page.findViewById(R.id.frame_product_detail_right_layout_pure).isShown());
        assertTrue("inspiration pictures shown", page.findViewById(R.id.frame_product_detail_left_layout).isShown());
        // getShownDialogs lists every dialog that was ever shown, so the check is that none is
        // still showing, not that none appeared.
        assertTrue("loading dialog closed", ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void withoutNetworkTheProductDetailAsksNothing() throws Exception {
        MainActivity main = home();
        // A null active network makes the app's connectivity check fail before it sends any
        // request.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View page = open(main);
        // The real sleep gives other threads time to run, because idleFor only moves the main
        // looper's clock and runs what is due on it.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("网络不可用，请检查网络设置", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // With no request made, the code field stays empty.
        assertEquals("", text(page, R.id.frame_product_detail_info_code));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void tappingTheInfoCopiesTheColourData() throws Exception {
        View page = detail(home());
        page.findViewById(R.id.frame_product_detail_info_layout).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text is a fixed prefix followed by six shown fields joined by full-width
        // commas in this order: code, name, card name, description, RGB and CMYK. The toast
        // repeats the same text after a line break.
        assertEquals("美色密码：" + text(page, R.id.frame_product_detail_info_code) + "，" + text(page, R.id.frame_product_detail_info_name) + "，"
                + text(page, R.id.frame_product_detail_right_card_name) + "，" + text(page, R.id.frame_product_detail_right_desc) + "，"
                + text(page, R.id.frame_product_detail_right_rgb) + "，" + text(page, R.id.frame_product_detail_right_cmyk), copied);
        assertEquals("已复制粘贴板\n" + copied, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreLocatesTheColourOnItsCard() throws Exception {
        View page = detail(home());
        page.findViewById(R.id.frame_product_detail_more).performClick();
        // Idling lets the overlay's grid lay out its cells, so getChildCount counts them.
        shadowOf(getMainLooper()).idle();
        RecyclerView cells = page.findViewById(R.id.frame_product_detail_masking_card_list);
        assertTrue(cells.isShown());
        // lit stays -1 until a cell with a running animation turns up, and finding a second such
        // cell fails the single-pulse assertion.
        int lit = -1;
        for (int i = 0; i < cells.getChildCount(); i++) {
            if (cells.getChildAt(i).findViewById(R.id.item_product_detail_image_pure).getAnimation() != null) {
                assertEquals("one pulsing cell", -1, lit);
                lit = cells.getChildAdapterPosition(cells.getChildAt(i));
            }
        }
        assertTrue("one cell pulses", lit >= 0);
        // Columns are the card's Y; its page is Y / 2 rounded up.
        int column = lit / ((GridLayoutManager) cells.getLayoutManager()).getSpanCount() + 1;
        assertEquals(text(page, R.id.frame_product_detail_right_card_name) + "P" + (column + 1) / 2, text(page, R.id.frame_product_detail_masking_name));

        // Closing has to set the card layout to GONE, not INVISIBLE, and show the more button
        // again.
        page.findViewById(R.id.frame_product_detail_masking_close).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.frame_product_detail_masking_card_layout).getVisibility());
        assertTrue(page.findViewById(R.id.frame_product_detail_more).isShown());
    }

    @Test
    public void cardCellsKeepTheirOwnColours() throws Exception {
        View page = detail(home());
        page.findViewById(R.id.frame_product_detail_more).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView cells = page.findViewById(R.id.frame_product_detail_masking_card_list);
        Set<Integer> colours = new HashSet<>();
        // Cells that are animating or not shown are left out, so only still, visible cells have
        // their GradientDrawable fill compared.
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i).findViewById(R.id.item_product_detail_image_pure);
            if (cell.getAnimation() == null && cell.isShown()) colours.add(((GradientDrawable) cell.getBackground()).getColor().getDefaultColor());
        }
        // Two or more distinct fills rule out every cell having been painted with one colour.
        assertTrue("cells of different colours", colours.size() > 1);
    }

    @Test
    public void downloadSavesTheSwatch() throws Exception {
        View page = detail(home());
        // Saved swatches are expected in DCIM/Camera under external storage.
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        page.findViewById(R.id.frame_product_detail_more).performClick();
        page.findViewById(R.id.frame_product_detail_masking_download).performClick();
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
        // At least one .png file has to be there after the save.
        assertTrue(camera.list((dir, name) -> name.endsWith(".png")).length > 0);
    }

    @Test
    public void productIsSharedByWeChatAndByEmail() throws Exception {
        View page = detail(home());
        share(page, R.id.frame_product_detail_more, R.id.frame_product_detail_masking_share).findViewById(R.id.dialog_share_weixin).performClick();
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());
        // The link is taken from the latest message logged under the ShareAction tag.
        String link = sharedLink();
        // The link has to start with the server_url string resource and the share page path
        // carrying pageFlag shareProductDetail and type pt, with the encoded product as the last
        // parameter.
        assertTrue(link, link.startsWith(RuntimeEnvironment.getApplication().getString(R.string.server_url) + "page/share?from=app&pageFlag=shareProductDetail&type=pt&mainListBeanStr="));
        // Decoding the product from the link has to give back the name the page shows.
        assertEquals(text(page, R.id.frame_product_detail_info_name), bean(link).getProductName());

        // The overlay opened by the first share is still up, so email passes only the share
        // button. An address without an @ has to bring up the error text and leave the outbox
        // empty.
        email(page, R.id.frame_product_detail_masking_share, "no-address");
        assertTrue(dialogTexts().contains("错误的邮箱地址"));
        assertTrue(Backend.OUTBOX.isEmpty());

        email(page, R.id.frame_product_detail_masking_share, "buyer@example.com");
        waitFor(() -> dialogTexts().contains("发送成功"));
        // Only the valid address is sent, so it is the first entry in the outbox.
        assertEquals("buyer@example.com", Backend.OUTBOX.get(0).get("to"));
    }

    @Test
    public void inspirationPictureOpensTheInspirationPage() throws Exception {
        MainActivity main = home();
        View page = detail(main);
        View inspiration = inspiration(main, page);
        assertTrue(shown(main, "inspirationDetailFragment"));
        // The inspiration page's first picture is named after the product the detail page showed.
        assertEquals(text(page, R.id.frame_product_detail_info_name), text(inspiration, R.id.frame_inspiration_detail_img1_name));
        assertTrue("matching products", text(inspiration, R.id.frame_inspiration_detail_img2_name).length() > 0);
    }

    @Test
    public void cloudImagesOfTheColourOpenTheFilteredGallery() throws Exception {
        MainActivity main = home();
        View page = detail(main);
        TextView toggle = page.findViewById(R.id.frame_product_detail_images);
        // The toggle's label swaps on each tap, and the cloud list only shows after the first tap.
        assertEquals("云图", toggle.getText().toString());
        toggle.performClick();
        assertEquals("灵感", toggle.getText().toString());
        RecyclerView clouds = page.findViewById(R.id.frame_product_detail_yt_list);
        assertTrue(clouds.isShown());
        page.findViewById(R.id.frame_product_detail_left_top_img).performClick();
        // With the cloud list showing, tapping the upper inspiration picture must not open the
        // inspiration page.
        assertFalse("inspiration pictures act only while shown", shown(main, "inspirationDetailFragment"));
        shadowOf(getMainLooper()).idle();
        // The first cloud image opens the gallery fragment.
        clouds.getChildAt(0).findViewById(R.id.item_image).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(main, "imagesFragment"));
        // The gallery's floating open button has to use the huaban1 drawable, which the assertion
        // message reads as the colour being on the drawing board.
        assertEquals("the colour is on the drawing board", R.mipmap.huaban1,
                shadowOf(((ImageView) main.findViewById(R.id.frame_images_suspended_btn_open)).getDrawable()).getCreatedFromResId());
        RecyclerView gallery = main.findViewById(R.id.frame_images_list);
        // The gallery fills later, so the test ends by waiting for its first item.
        waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getItemCount() > 0);
    }

    @Test
    public void matchStartsMatchingWithTheColour() throws Exception {
        MainActivity main = home();
        View page = detail(main);
        // split takes a regex, so the dot is escaped. An unescaped dot would match every character
        // and give an empty array.
        String[] lch = text(page, R.id.frame_product_detail_info_code).split("\\.");
        page.findViewById(R.id.frame_product_detail_match).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(main, "matchNewFragment"));
        assertEquals(lch[0], text(main, R.id.frame_match_left_content1));
        assertEquals(lch[1], text(main, R.id.frame_match_left_content2));
        assertEquals(lch[2], text(main, R.id.frame_match_left_content3));
    }

    @Test
    public void swipingBrowsesTheInspirationSeries() throws Exception {
        MainActivity main = home();
        View inspiration = inspiration(main, detail(main));
        String first = text(inspiration, R.id.frame_inspiration_detail_img1_name);
        View pictures = inspiration.findViewById(R.id.frame_inspiration_detail_img);
        // A rightward swipe (positive dx) on the first picture has to leave the series where it
        // is.
        swipe(pictures, 100);
        assertEquals("nothing before the first", first, text(inspiration, R.id.frame_inspiration_detail_img1_name));
        // A leftward swipe moves to the next picture, which loads later, so the test waits for the
        // name to change.
        swipe(pictures, -100);
        waitFor(() -> !first.equals(text(inspiration, R.id.frame_inspiration_detail_img1_name)));
        // Swiping back right returns to the first picture.
        swipe(pictures, 100);
        waitFor(() -> first.equals(text(inspiration, R.id.frame_inspiration_detail_img1_name)));
    }

    @Test
    public void aTapAfterASwipeStaysAndAddsTheShownItem() throws Exception {
        MainActivity main = home();
        View inspiration = inspiration(main, detail(main));
        String first = text(inspiration, R.id.frame_inspiration_detail_img1_name);
        View pictures = inspiration.findViewById(R.id.frame_inspiration_detail_img);
        swipe(pictures, -100);
        waitFor(() -> !first.equals(text(inspiration, R.id.frame_inspiration_detail_img1_name)));
        String second = text(inspiration, R.id.frame_inspiration_detail_img1_name);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart and with no move between them, make a
        // tap rather than a swipe.
        pictures.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 100, 0));
        pictures.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 200, 100, 0));
        // Ten rounds of a real 100 ms sleep and 100 ms of looper time give about a second for
        // anything the tap might start to arrive before the name is checked.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("a tap loads nothing", second, text(inspiration, R.id.frame_inspiration_detail_img1_name));
        inspiration.findViewById(R.id.frame_inspiration_detail_img1_add).performClick();
        // The palette stored under "1" has the added product as its newest entry.
        List<MainListBean> palette = SQLiteUtils.getInstance().selectAllContacts("1");
        assertEquals(second, palette.get(palette.size() - 1).getProductName());
    }

    @Test
    public void draggingTheBarToItsEndShowsTheLastOfTheSeries() throws Exception {
        MainActivity main = home();
        View inspiration = inspiration(main, detail(main));
        String first = text(inspiration, R.id.frame_inspiration_detail_img1_name);
        View bar = inspiration.findViewById(R.id.frame_inspiration_detail_layout);
        long now = SystemClock.uptimeMillis();
        // The drag runs from the bar's middle to 50 px past its right edge, which is its far end.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, bar.getWidth() + 50, bar.getHeight() / 2f, 0));
        // Drawing the bar into an off-screen bitmap between the move and the up lets anything done
        // while drawing happen as it would on screen.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, bar.getWidth() + 50, bar.getHeight() / 2f, 0));
        waitFor(() -> !first.equals(text(inspiration, R.id.frame_inspiration_detail_img1_name)));
        String last = text(inspiration, R.id.frame_inspiration_detail_img1_name);
        // Swiping forward from the last picture has to leave it in place.
        swipe(inspiration.findViewById(R.id.frame_inspiration_detail_img), -100);
        assertEquals("nothing after the last", last, text(inspiration, R.id.frame_inspiration_detail_img1_name));
    }

    @Test
    public void inspirationPictureIsSaved() throws Exception {
        MainActivity main = home();
        View inspiration = inspiration(main, detail(main));
        inspiration.findViewById(R.id.frame_inspiration_detail_download_left).performClick();
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inspirationPictureIsSharedByWeChatAndByEmail() throws Exception {
        MainActivity main = home();
        View inspiration = inspiration(main, detail(main));
        // The inspiration page's share button has no overlay in front of it, so no overlay id is
        // passed.
        share(inspiration, View.NO_ID, R.id.frame_inspiration_detail_share_left).findViewById(R.id.dialog_share_weixin).performClick();
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());
        String link = sharedLink();
        MainListBean shared = bean(link);
        assertEquals(text(inspiration, R.id.frame_inspiration_detail_img1_name), shared.getProductName());
        // The link has to carry pageFlag shareInspirationDetail and type pt, and end with
        // rangeAll=false and mId set to the shared product's pure id.
        assertTrue(link, link.contains("pageFlag=shareInspirationDetail&type=pt&") && link.endsWith("&rangeAll=false&mId=" + shared.getPureId()));

        // The right share button mails the right-hand picture, and its image URL has to point
        // under img/cloud.
        email(inspiration, R.id.frame_inspiration_detail_share_right, "friend@example.com");
        waitFor(() -> dialogTexts().contains("发送成功"));
        assertTrue("the right picture is mailed", Backend.OUTBOX.get(0).get("imageUrl").contains("img/cloud"));
    }

    /** Taps the first home swatch and its enlarged item; answers the product page. */
    private static View open(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.frame_main_list);
        // Idling first lets the grid lay out, so getChildAt(0) is a real cell.
        shadowOf(getMainLooper()).idle();
        grid.getChildAt(0).performClick();
        // A second of looper time lets the enlarged item appear before it is tapped.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.item_act_main_large_content).performClick();
        // The page is returned straight away. Its data may still be loading.
        return main.getSupportFragmentManager().findFragmentByTag("productDetailFragment").getView();
    }

    /** The product page of the first home swatch once its cloud list is in. */
    private static View detail(MainActivity main) throws Exception {
        View page = open(main);
        RecyclerView clouds = page.findViewById(R.id.frame_product_detail_yt_list);
        // The cloud list is the last part this helper waits for. The idle that follows runs
        // whatever was posted once it filled.
        waitFor(() -> clouds.getAdapter() != null && clouds.getAdapter().getItemCount() > 0);
        shadowOf(getMainLooper()).idle();
        return page;
    }

    /** Taps the product page's upper inspiration picture; answers the inspiration page once loaded. */
    private static View inspiration(MainActivity main, View page) throws Exception {
        page.findViewById(R.id.frame_product_detail_left_top_img).performClick();
        View inspiration = main.getSupportFragmentManager().findFragmentByTag("inspirationDetailFragment").getView();
        // The inspiration page loads later, so the helper waits until its first name is no longer
        // empty.
        waitFor(() -> text(inspiration, R.id.frame_inspiration_detail_img1_name).length() > 0);
        shadowOf(getMainLooper()).idle();
        return inspiration;
    }

    /** Opens the share dialog (after the overlay button, if any) and answers it. */
    private static Dialog share(View page, int overlay, int button) {
        // View.NO_ID means no overlay button has to be pressed first.
        if (overlay != View.NO_ID) {
            page.findViewById(overlay).performClick();
        }
        page.findViewById(button).performClick();
        // The dialog just opened by the button is the newest one ShadowDialog knows about.
        return ShadowDialog.getLatestDialog();
    }

    /** Shares by e-mail to the given address. */
    private static void email(View page, int button, String address) {
        share(page, View.NO_ID, button).findViewById(R.id.dialog_share_email).performClick();
        // Tapping email in the share dialog opens a second dialog for the address, which is now
        // the newest.
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(R.id.dialog_email_text)).setText(address);
        email.findViewById(R.id.dialog_email_confirm).performClick();
    }

    private static void swipe(View view, int dx) {
        // Down at (200, 100), then a move and an up at 200 + dx, each 50 ms apart. A negative dx
        // swipes left. The final idle runs whatever the swipe posted.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 200 + dx, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 200 + dx, 100, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** The link the last WeChat share carried (the share stand-in logs it). */
    private static String sharedLink() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareAction");
        String line = logs.get(logs.size() - 1).msg;
        // The link lies between " link=", whose six characters the +6 skips, and " description=".
        // Both markers must be in the log line in that order, or substring throws.
        return line.substring(line.indexOf(" link=") + 6, line.indexOf(" description="));
    }

    private static MainListBean bean(String link) {
        // The regex keeps what follows mainListBeanStr= up to the next & or the end of the link.
        // That text is decoded as URL-safe Base64 and parsed as JSON by Gson.
        String payload = link.replaceAll(".*mainListBeanStr=([^&]*).*", "$1");
        return new Gson().fromJson(new String(Base64.decode(payload, Base64.URL_SAFE)), MainListBean.class);
    }

    private static boolean shown(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        // isVisible is true only while the fragment is added, not hidden, and its view is attached
        // to a window and visible.
        return fragment.isVisible();
    }

}
