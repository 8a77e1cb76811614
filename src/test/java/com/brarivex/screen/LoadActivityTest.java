/*
 * Checks LoadActivity's two start paths under Robolectric. Without the X5 core, it shows
 * initialisation progress, then restarts itself and kills the process. With the core present, it
 * shows a four-page guide on the first start. On a later start it shows a single image instead and
 * opens MainActivity after a delay.
 */
package com.brarivex.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brarivex.screen.ui.LoadActivity;
import com.brarivex.screen.ui.MainActivity;
import com.tencent.smtt.sdk.QbSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

    /**
     * Both tests share the application and the main looper's shadow, whose clock moves only when
     * the test advances it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @Test
    public void withoutCoreInstallsShowsProgressAndRestarts() {
        // Only create is run, so the work onCreate posts stays queued for the loop below.
        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).create().get();
        TextView message = activity.findViewById(R.id.tv_message);
        List<String> shown = new ArrayList<String>();
        // Running tasks one at a time and reading the text after each one records intermediate
        // progress that idle would skip over.
        while (!looper.isIdle()) {
            looper.runOneTask();
            shown.add(message.getText().toString());
        }
        assertTrue(shown.toString(), shown.contains("初始化... 50%") && shown.contains("初始化... 99%"));
        assertEquals("加载完成", message.getText().toString());
        assertTrue(QbSdk.canLoadX5(app));

        // 1.5 simulated seconds are enough to run the delayed restart, which starts a new
        // LoadActivity and kills the current process.
        looper.idleFor(Duration.ofMillis(1500));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void withCoreShowsGuideOnFirstStartThenLoadPage() {
        // Sets up the X5 environment before launch, so LoadActivity takes the path where the core
        // is present.
        QbSdk.initX5Environment(app, null);

        LoadActivity first = Robolectric.buildActivity(LoadActivity.class).setup().get();
        looper.idle();
        ViewPager pager = first.findViewById(R.id.view_pager);
        assertEquals(View.VISIBLE, first.findViewById(R.id.circlePageIndicator).getVisibility());
        assertEquals(4, pager.getAdapter().getCount());
        // Moves to the last of the four pages so that its view exists before it is clicked.
        pager.setCurrentItem(3);
        looper.idle();
        // The last child is expected to be the last page's view, whose click opens MainActivity.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Stored app data persists within one test, so this second launch sees the state left by
        // the first and skips the guide.
        LoadActivity later = Robolectric.buildActivity(LoadActivity.class).setup().get();
        looper.idle();
        assertEquals(View.GONE, later.findViewById(R.id.view_pager).getVisibility());
        assertEquals(View.VISIBLE, later.findViewById(R.id.image_page).getVisibility());
        // Nothing has started yet; the switch to MainActivity only happens after two simulated
        // seconds.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        looper.idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }
}
