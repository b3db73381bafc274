package com.example.aituzhuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.aituzhuang.activity.GuideActivity;
import com.example.aituzhuang.activity.MainActivity;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.ImageCloudListBean;
import com.example.aituzhuang.utils.BluetoothUtils.ble.BluetoothManager;
import com.example.aituzhuang.utils.HttpClient;
import com.example.aituzhuang.utils.SPUtils;
import com.example.aituzhuang.utils.SQLiteUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Base of the app's tests: the backend stand-in runs on this machine at R.string.server_url for
 * each test, and the app is driven as a person would drive it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Each test is a new start of the app, as a new process is on a phone: the app's singletons
     * that an earlier test's application made are dropped.
     */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        for (Class<?> type : new Class<?>[]{SQLiteUtils.class, SPUtils.class, HttpClient.class, BluetoothManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        BaseApplication.spUtils = SPUtils.getInstance();
    }

    @Before
    public void startBackend() throws IOException {
        Backend.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /** Starts the activity an intent names, as the system would, and brings it to the front. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one asked for last. */
    protected static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Runs the main thread until the condition holds, while the backend answers on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The home screen as the guide's home tile opens it, with its colour grid loaded. */
    protected static MainActivity home() throws Exception {
        Activity guide = start(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        guide.findViewById(R.id.act_guide_home).performClick();
        MainActivity main = next(guide);
        RecyclerView grid = main.findViewById(R.id.frame_main_list);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return main;
    }

    /**
     * Asserts that the gallery grid shows, in order, the first images that the backend stand-in
     * ranks for the query (e.g. "l=50&c=30&h=120", "paramColor=L,C,H-L,C,H", "" for the plain list).
     * A reply to an earlier query may still land first, so the grid is read again for up to 10 s.
     */
    protected static void assertRanked(String message, String query, RecyclerView grid) throws Exception {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url) + "api/getImageCloudList?pageSize=100&" + query);
        List<String> ranked = new ArrayList<>();
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            for (ImageCloudListBean.ListBean image : new Gson().fromJson(in, ImageCloudListBean.class).getList()) ranked.add(image.getImageUrl());
        }
        for (long end = System.currentTimeMillis() + 10_000; ; ) {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < grid.getChildCount(); i++) {
                Request request = new DrawableImageViewTarget(grid.getChildAt(i).findViewById(R.id.item_image)).getRequest();
                Field model = request.getClass().getDeclaredField("model");
                model.setAccessible(true);
                shown.add((String) model.get(request));
            }
            try {
                assertTrue(message + ": the grid shows images", shown.size() > 1);
                assertEquals(message, ranked.subList(0, shown.size()), shown);
                return;
            } catch (AssertionError e) {
                if (System.currentTimeMillis() > end) throw e;
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
        }
    }

    /** The text of the TextView with the id under root, "" while there is none. */
    protected static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts shown in the dialog that opened last. */
    protected static String dialogTexts() {
        return visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Prints the texts a person sees on the screen and writes its picture to target/screens/NAME.png. */
    protected static void show(String name, View root) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[" + name + "]" + visibleTexts(root));
    }

    /** The texts of the shown TextViews under root, in tree order, each after " | ". */
    protected static String visibleTexts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
