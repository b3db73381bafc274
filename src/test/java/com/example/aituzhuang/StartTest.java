package com.example.aituzhuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

/**
 * The start: the app is launched through its launcher intent and taken through a first start as a
 * person would do it: agree to the privacy dialog, tick the agreement and continue, pick the
 * guide's home tile, until the home colour grid has loaded from the backend stand-in. Each
 * screen's visible texts are printed, and its picture is written to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp")
public class StartTest extends AppTest {

    @Test
    public void launcherReachesTheLoadedHomeGrid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        show("1-splash", splash.getWindow().getDecorView());

        Dialog privacy = ShadowDialog.getLatestDialog();
        show("2-privacy", privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.tv_agree).performClick();
        ((CheckBox) splash.findViewById(R.id.act_splash_checkbox)).setChecked(true);
        splash.findViewById(R.id.act_splash_commit).performClick();

        Activity guide = next(splash);
        show("3-guide", guide.getWindow().getDecorView());
        guide.findViewById(R.id.act_guide_home).performClick();

        Activity main = next(guide);
        RecyclerView grid = main.findViewById(R.id.frame_main_list);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        show("4-home", main.getWindow().getDecorView());
        assertTrue(grid.isShown());
        assertEquals("the grid shows the stand-in's plain colours", Backend.pureCount(), grid.getAdapter().getItemCount());
    }
}
