/*
 * Drives the app's start and its share links end to end under Robolectric. Consent tests start
 * from the launcher intent and click the splash's dialog, checkbox and commit button. Link tests
 * build a custom-scheme VIEW intent, resolve it through the package manager, start the activity it
 * matches, and inspect the screen that follows the splash. Both paths idle the main looper past
 * the splash delay before the next started activity is read. Several tests fetch pages or JSON
 * over the network from the app's configured server, so their expected names and counts depend on
 * what that server returns.
 */
package com.example.aituzhuang;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.SingleRequest;
import com.example.aituzhuang.activity.ColorFindActivity;
import com.example.aituzhuang.activity.ContactActivity;
import com.example.aituzhuang.activity.GuideActivity;
import com.example.aituzhuang.base.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Jobs of the start (consent, agreement, guide, legal pages) and the five share links into the
 * app, beyond the launcher path of StartTest.
 */
public class StartJobsTest extends AppTest {

    /**
     * Each test appends its pageFlag value and that flag's own parameters to this prefix.
     */
    private static final String SHARE = "aituzhuang://share?from=app&pageFlag=";

    @Test
    public void refusedConsentStaysRefusedAndTheGateOpensOnlyWithTheTick() throws Exception {
        Activity splash = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.tv_cancel).performClick();
        assertFalse(privacy.isShowing());
        // Cancelling must leave the stored "isAgree" flag false.
        assertFalse("analytics stay off", BaseApplication.spUtils.getBoolean("isAgree"));

        splash = launch();
        // The second launch must not show the consent dialog again, so the count of shown dialogs
        // is still the one from the first launch.
        assertEquals("the consent dialog is not asked again", 1, ShadowDialog.getShownDialogs().size());
        splash.findViewById(R.id.act_splash_commit).performClick();
        assertEquals("请您仔细阅读《用户服务协议》及《隐私政策》全部条款，同意全部条款后，可继续体验", ShadowToast.getTextOfLatestToast());
        // Without the tick, commit shows the toast and starts nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        ((CheckBox) splash.findViewById(R.id.act_splash_checkbox)).setChecked(true);
        splash.findViewById(R.id.act_splash_commit).performClick();
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        splash = launch();
        // Once consent is given, the third launch hides the commit button and moves on by itself.
        assertFalse(splash.findViewById(R.id.act_splash_commit).isShown());
        assertEquals("later starts go straight to the guide", GuideActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactTileOpensContactOnTopOfHome() throws Exception {
        Activity guide = start(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        RecyclerView tiles = guide.findViewById(R.id.act_guide_list);
        // Position 7 may be off screen. Scrolling and then idling the looper lays it out, because
        // findViewHolderForAdapterPosition returns null for a position that has no bound holder.
        tiles.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        tiles.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.item_guide_view).performClick();
        next(guide);
        assertTrue(opened(ContactActivity.class).findViewById(R.id.act_contact_back).isShown());
    }

    @Test
    public void consentLinksOpenTheLegalPagesFromTheServer() throws Exception {
        Activity splash = launch();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_1);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The consent message is expected to carry exactly two links, one per legal page.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(message);
            Activity page = next(splash);
            String words = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            // The page title must equal the link's text without its 《》 brackets.
            assertEquals(words, "《" + ((TextView) page.findViewById(R.id.header_back_btn_title)).getText() + "》");
            WebView web = page.findViewById(R.id.act_webview);
            // A link whose text contains 隐私 must load privacyPolicyUrl; the other must load
            // serviceAgreementUrl.
            assertEquals(words.contains("隐私") ? BaseApplication.privacyPolicyUrl : BaseApplication.serviceAgreementUrl, shadowOf(web).getLastLoadedUrl());
            assertTrue(get(shadowOf(web).getLastLoadedUrl()).contains("<html"));
            List<Boolean> allowed = new ArrayList<>();
            Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
            for (String origin : new String[]{url.getScheme() + "://" + url.getAuthority(), "http://localhost:" + url.getPort()}) {
                shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(origin, (o, allow, retain) -> allowed.add(allow));
            }
            assertEquals("location only for the page's own origin", List.of(true, false), allowed);
        }
    }

    @Test
    public void sharedProductOpensItsDetail() throws Exception {
        // The bean is URL-safe Base64 JSON, and TypeId 0 with PureId 205 picks the product whose
        // name is checked below.
        Activity main = open(SHARE + "shareProductDetail&type=pt&mainListBeanStr=" + b64("{\"PureId\":205,\"TypeId\":0}"));
        waitFor(() -> text(main, R.id.frame_product_detail_info_name).length() > 0);
        assertEquals("雾霾灰", text(main, R.id.frame_product_detail_info_name));
        assertTrue(main.findViewById(R.id.frame_product_detail_info_name).isShown());
    }

    @Test
    public void sharedInspirationOpensTheLinkedId() throws Exception {
        // The bean names texture 101, but mId 104 is also passed, and the expected name belongs to
        // 104.
        Activity main = open(SHARE + "shareInspirationDetail&type=zg&mainListBeanStr=" + b64("{\"TextureId\":101}") + "&rangeAll=true&mId=104");
        waitFor(() -> text(main, R.id.frame_inspiration_detail_img1_name).length() > 0);
        assertEquals("the link's mId wins over its bean", "橡木", text(main, R.id.frame_inspiration_detail_img1_name));
        assertTrue(main.findViewById(R.id.frame_inspiration_detail_img1_name).isShown());
        assertTrue("colours that go with it", text(main, R.id.frame_inspiration_detail_img2_name).length() > 0);
    }

    @Test
    public void sharedRoomSchemeShowsTheSendersPictureAndCards() throws Exception {
        String cards = b64("[{\"PureId\":205,\"Rgb\":\"170,172,170\",\"ProductName\":\"雾霾灰\",\"buttonName\":\"墙面\"}]");
        Activity main = open(SHARE + "shareChangeColor&type=pt&roomId=2&point=21,205,0&typeId=1&currentImgPosition=1&colorCardList=" + cards);
        // The picture address is built only from the link's roomId, point and typeId.
        // currentImgPosition and colorCardList do not appear in it.
        waitFor(() -> picture(main.findViewById(R.id.frame_chang_color_img)).endsWith("color/picture?roomId=2&point=21,205,0&typeId=1"));
        RecyclerView left = main.findViewById(R.id.frame_chang_color_back_front_list).findViewById(R.id.back_front_card_list);
        assertTrue(left.isShown());
        // The one card in colorCardList must become the one row of the left card list.
        assertEquals(1, left.getAdapter().getItemCount());
    }

    @Test
    public void sharedCloudImageShowsItsColours() throws Exception {
        String server = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        // The first entry of a one-item page from the live image cloud becomes the shared bean, so
        // the expected counts and host come from whatever the server lists first.
        JsonObject cloud = JsonParser.parseString(get(server + "api/getImageCloudList?page=1&pageSize=1")).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject();
        Activity main = open(SHARE + "shareImageDetail&imageCloudBeanStr=" + b64(cloud.toString()));
        waitFor(() -> main.findViewById(R.id.frame_images_detail_left_list).isShown());
        RecyclerView left = main.findViewById(R.id.frame_images_detail_left_list);
        // The left list holds the background and foreground colours together, so with 3 background
        // and 2 foreground entries it must have 5 items.
        assertEquals(cloud.getAsJsonArray("Background").size() + cloud.getAsJsonArray("Foreground").size(), left.getAdapter().getItemCount());
        main.findViewById(R.id.frame_images_detail_resource).performClick();
        assertEquals("此图片来源于" + cloud.get("Host").getAsString() + "网站", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharedMeasurementComesThroughTheLandingPageIntoTheColourList() throws Exception {
        Gson gson = new Gson();
        // Each measurement is serialized to a JSON string first, and the list of those strings is
        // serialized again. The payload is therefore an array of JSON strings, not an array of
        // objects.
        String measured = gson.toJson(List.of(gson.toJson(Map.of("name", "客厅墙面", "R", 170, "G", 172, "B", 170, "H", 150))));
        String landing = get(BaseApplication.shareUrl + "&pageFlag=shareColorFind&musedata=" + b64(measured));
        // The landing page is HTML, and the first href with the app's scheme is the link a browser
        // would follow.
        Matcher link = Pattern.compile("href=\"(aituzhuang:[^\"]+)\"").matcher(landing);
        assertTrue(link.find());
        // Ampersands in an HTML attribute come escaped as &amp;, so they are restored before the
        // link is parsed as a URI.
        open(link.group(1).replace("&amp;", "&"));
        Activity find = opened(ColorFindActivity.class);
        RecyclerView list = find.findViewById(R.id.act_color_find_list);
        // The list binds its rows only after the looper runs, so idling comes before reading
        // position 0.
        shadowOf(Looper.getMainLooper()).idle();
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue("the new card shows the measured colour", visibleTexts(first).contains(" | R G B：170 172 170 | "));
    }

    /** The preferences as a fresh install has them. */
    /** Starts the app from its launcher icon and lets the splash's 1.5 s pass. */
    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return splash;
    }

    /** Opens a share link as the system does (through the manifest's filter) and starts the home screen it leads to. */
    private static Activity open(String link) throws Exception {
        // A browser link is only matched by filters that declare the BROWSABLE category, so the
        // intent carries it like a real link would.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        // Making the intent explicit with the resolved component means the activity that the
        // manifest filter picked is the one that gets started.
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        Activity splash = start(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return next(splash);
    }

    /** Waits until an activity of the given type is asked for, passing over others (permission prompts), and starts it. */
    private static Activity opened(Class<? extends Activity> type) throws Exception {
        // A one-element array gives the lambda a slot it can write, since a local variable used
        // inside a lambda must stay effectively final.
        Intent[] found = {null};
        waitFor(() -> {
            // Started intents are drained in order until one names the wanted class. Those drained
            // before it are consumed and lost, and intents without a component never match.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return start(found[0]);
    }

    /** The address of the picture an image view was last asked to show (its Glide request's model). */
    private static String picture(ImageView view) {
        // A null view, or a view with no Glide target tag, yields an empty string.
        Object request = view == null ? null : view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        try {
            // SingleRequest keeps its model in a private field, so reflection is the only way to
            // read the loaded address.
            Field model = SingleRequest.class.getDeclaredField("model");
            model.setAccessible(true);
            return request == null ? "" : String.valueOf(model.get(request));
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so it fails the test instead of
            // surfacing as a checked exception.
            throw new AssertionError(e);
        }
    }

    /** URL-safe Base64, as the app's share links carry their payloads. */
    private static String b64(String json) {
        // NO_WRAP keeps the text on one line, and URL_SAFE uses - and _ in place of + and /, so
        // the payload passes through a URI query unchanged.
        return Base64.encodeToString(json.getBytes(UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /**
     * Reads the whole response body of a URL as UTF-8 text, and try-with-resources closes the
     * stream even when reading fails.
     */
    private static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }
}
