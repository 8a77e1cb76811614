/*
 * A single test drives the app under Robolectric. It launches one activity, follows each activity
 * that activity starts, and stops after ten hops or when nothing new starts. It then reports on
 * the last activity it built and renders it. NATIVE graphics mode lets draw produce real pixels
 * for the PNG.
 */
package com.brarivex.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * 启动应用：Android 系统这一部分由 Robolectric 担当。
 * 启动清单里的启动页（或 -Dactivity=类名 指定的页面），跟着它打开的页面走，让主线程运行到停下，
 * 打印显示的页面和文字，并把画面存成 target/screen.png。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Pass -Dactivity with a fully qualified class name; without it, the manifest's launch
        // intent is used.
        String name = System.getProperty("activity");
        Intent intent = name == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        Activity activity = null;
        // Ten hops bounds a chain of activities that keep starting one another.
        for (int i = 0; intent != null && i < 10; i++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("启动 " + type.getSimpleName());
            // setup runs create, start, post-create, resume and visible, so the view tree is laid
            // out before it is measured and drawn.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Advances the simulated clock by ten seconds, which runs delayed tasks such as a
            // timed jump from a splash page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // Takes the next intent the application recorded as started; null ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("显示 " + activity.getClass().getName() + (activity.isFinishing() ? "（已关闭）" : ""));
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size, and the target directory must already
        // exist for the file to open.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("画面 target/screen.png");
    }

    private static void printTexts(View view) {
        // isShown also checks ancestors, so text inside hidden containers is skipped. Buttons and
        // EditTexts are TextViews, so their text prints too.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
