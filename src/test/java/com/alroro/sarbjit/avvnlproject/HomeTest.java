/*
 * Checks how the app starts under Robolectric: the splash opening Home with its news list, the
 * splash moving on after a refused permission, and Home with no network. Each test builds its
 * activity with Robolectric and advances the main looper by hand, so delayed and posted work runs
 * before the assertions.
 */
package com.alroro.sarbjit.avvnlproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.mActivity.HomeActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

public class HomeTest extends AppTest {

    /**
     * The h1000dp qualifier gives a tall screen, so both news rows are laid out as children that
     * getChildAt can reach.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void splashOpensHomeWithTheNews() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HomeActivity home = next(splash, HomeActivity.class);

        RecyclerView news = home.findViewById(R.id.newsRecyclerVw);
        // Waits on both the adapter count and the child count, because rows exist as views only
        // after layout.
        waitFor(() -> news.getAdapter().getItemCount() == 2 && news.getChildCount() == 2);
        assertEquals("New bill payment counters opened",
                ((TextView) news.getChildAt(0).findViewById(R.id.titleTxtVw)).getText().toString());
        assertEquals("Planned shutdown on Sunday",
                ((TextView) news.getChildAt(1).findViewById(R.id.titleTxtVw)).getText().toString());
        assertEquals("Get the latest news and updates", ((TextView) home.findViewById(R.id.newsTxtVw)).getText().toString());
    }

    @Test
    public void splashGoesOnWhenThePermissionsAreRefusedForGood() {
        // Camera is denied up front, so the splash asks for permissions and the test can feed back
        // the result itself.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        // Every other entry stays 0, which is PERMISSION_GRANTED. Index 3 assumes the camera is
        // the fourth requested permission.
        results[3] = PackageManager.PERMISSION_DENIED; // the camera, refused with "don't ask again"
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        next(splash, HomeActivity.class);
    }

    @Test
    public void homeWithoutNetworkShowsNoNews() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("No Internet Connection", ((TextView) home.findViewById(R.id.newsTxtVw)).getText().toString());
        // Offline, the news list has an adapter but it holds no items.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.newsRecyclerVw)).getAdapter().getItemCount());
    }
}
