/*
 * Builds the launcher activity under Robolectric, advances the main looper by the splash delay so
 * that it starts its next screen, then builds that screen from the captured intent. It runs
 * another second of looper time, prints the screen's class name and every visible non-empty text,
 * and renders its decor view into a 1080 by 1920 PNG under target.
 */
package com.elviVel.provider;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elviVel.provider.Activities.LaunchActivity;
import com.elviVel.provider.Helpers.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The start: does the host's part and no more. It starts the backend stand-in, launches the app's launcher
 * activity, lets the splash pass, opens the screen it starts, prints that screen's name and visible texts,
 * and saves a picture of it as target/start.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws IOException {
        // setup() takes the activity through create, start and resume, so the splash has posted
        // its delayed start by the next line.
        Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Idling by exactly the splash delay runs the tasks posted up to that delay, including the
        // one that starts the next activity.
        ShadowLooper.idleMainLooper(Utils.SPLASH_DISPLAY_LENGTH, TimeUnit.MILLISECONDS);
        // The shadow records started intents instead of launching them; null here means nothing
        // was started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash started no screen", next);
        // Passing the intent hands its extras to the new screen as the real launch would.
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // Fifty steps of 20 ms give one second of looper time for posted work and animations to
        // settle.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        // A view tree built this way has no real size; without measure and layout, draw would
        // paint nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    /**
     * The cast is unchecked, so a component that is not an Activity fails only when it is built;
     * an intent without a component throws a NullPointerException.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks the tree depth-first in child order; a view that is not VISIBLE is skipped together
     * with its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
