/*
 * Robolectric tests of the path from consent to the home screen, of the home screen's buttons, and
 * of MainActivity's result bookkeeping. The first test agrees in PrivacyActivity, checks the flag
 * saved in shared preferences and follows the started screens to SplashActivity and then
 * StartActivity, measuring the splash delay. The second test walks through the scan's permission
 * prompt and presses each home button. The third calls MainActivity.onActivityResult directly and
 * reads its handler by reflection. Each next screen is built from the last started intent through
 * LaunchTest.follow.
 */
package mivinix.recovery.photorstore;

import static mivinix.recovery.photorstore.LaunchTest.follow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import mivinix.restore.deleted.photos.image.pictures.R;

/**
 * Kept apart from LaunchTest: the app it starts keeps the one-per-process ProcessLifecycleOwner
 * in the foreground, and surefire runs each class in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void agreeingIsStoredAndTheSplashThenOpensHome() throws Exception {
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.btn_agree).performClick();
        assertTrue(privacy.getSharedPreferences("managerating", Context.MODE_PRIVATE)
                .getBoolean("privacy_policy", false));

        Activity splash = follow(privacy);
        assertEquals(SplashActivity.class, splash.getClass());
        // After 1900 ms of looper time nothing has been started yet, and 100 ms more starts the
        // next screen. So the splash delay is above 1900 ms and at most 2000 ms.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(StartActivity.class, follow(splash).getClass());
    }

    @Test
    public void homeOpensTheScanOnceReadingIsAllowedAndTheOtherScreens() throws Exception {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        home.findViewById(R.id.btn_scan).performClick();
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS. This proves that the request went out and that MainActivity
        // did not open.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Only READ_MEDIA_IMAGES is requested, so this test relies on the runner's SDK being
        // Android 13 or later.
        assertArrayEquals(new String[] {Manifest.permission.READ_MEDIA_IMAGES}, request.requestedPermissions);

        // Granting the permission first makes the later checkSelfPermission pass, so the next scan
        // click opens MainActivity without asking again.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The answer is delivered by calling the callback directly with the recorded request code
        // and permissions.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class, follow(home).getClass());
        home.findViewById(R.id.btn_scan).performClick();
        assertEquals(MainActivity.class, follow(home).getClass());
        home.findViewById(R.id.btn_recovered).performClick();
        assertEquals(MainRecovered.class, follow(home).getClass());
        home.findViewById(R.id.btn_folder).performClick();
        assertEquals(FilesPath.class, follow(home).getClass());
    }

    @Test
    public void onlyAnOkResultForRequest1001IsKeptUntilDestroy() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The field is reached by reflection under the name resultListener, so renaming it breaks
        // this test; its result field holds the kept Intent.
        ActivityResultHandler handler = ReflectionHelpers.getField(activity, "resultListener");
        Intent data = new Intent("picked");

        // Request code 1002 and a cancelled 1001 are both ignored, so result stays null until an
        // OK answer to 1001 arrives.
        activity.onActivityResult(1002, Activity.RESULT_OK, data);
        activity.onActivityResult(1001, Activity.RESULT_CANCELED, data);
        assertNull(handler.result);
        activity.onActivityResult(1001, Activity.RESULT_OK, data);
        assertSame(data, handler.result);

        // The assertions after this show that destroying the activity clears the kept Intent.
        controller.destroy();
        assertNull(handler.result);
    }
}
