/*
 * Renders the app's first screen on a fixed 1080 by 1920 pixel canvas, using Robolectric's native
 * graphics so real drawing takes place.
 */
package com.sytator.randomtools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start of the app here, with Robolectric as its host: the manifest's launcher, resolved as
 * the launcher intent resolves it, starts under MyApplication, and its first screen is saved to
 * target/start-screen.png. Not a test: the normal run leaves it out (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent names the manifest's launcher activity, so the class to build
        // follows the manifest rather than being written here.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        // Advances the main looper by one second so work that start-up posts with a delay runs
        // before the screen is drawn.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View decor = activity.getWindow().getDecorView();
        // The decor view is measured and laid out to the bitmap's exact size; without these steps
        // it has no size to draw into.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a missing target directory makes the
        // stream throw. PNG is lossless, so the quality value of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("started " + main.getName() + ", first screen in target/start-screen.png");
    }
}
