/*
 * Runs the splash screen through setup, moves the main looper past its timed hand-off, and waits
 * for the home screen to finish loading. It then walks the window's view tree depth-first and
 * prints the screen's class name and each non-empty text among the shown views.
 */
package com.alroro.sarbjit.avvnlproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alroro.sarbjit.avvnlproject.mActivity.HomeActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Starts the app as a device would (README: the start command): SplashActivity through its lifecycle, its 2 s
 * delay, then the screen it opens, whose name and visible texts are printed.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main looper is paused, so time must be advanced by hand; otherwise the splash
        // screen's delayed task would never start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HomeActivity home = next(splash, HomeActivity.class);
        // The home screen has finished loading once its progress view is no longer visible. The
        // extra half second lets any posted work settle before the texts are read.
        waitFor(() -> home.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        print(home);
    }

    private static void print(Activity screen) {
        System.out.println("=== Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown is false if this view or any ancestor is not visible, so a whole hidden subtree
        // is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
