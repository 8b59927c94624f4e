/*
 * Starts the app the way a launcher would and holds the helpers that the other test classes
 * import. launch reads the launcher intent from the package manager, follow opens whatever
 * activity a screen started last, and waitFor pumps the main looper while background work
 * finishes. The single test checks that a first launch goes from SplashActivity to PrivacyActivity
 * and stores the user_status preference.
 */
package mivinix.recovery.photorstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Starts the launcher activity that the manifest names, as Android would. */
    static Activity launch() throws Exception {
        // Robolectric does not start content providers from the manifest, so the provider that
        // sets up ProcessLifecycleOwner is created by hand before any activity.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the launcher intent's component, so a change of launcher
        // activity in the manifest reaches the tests without editing them.
        Class<? extends Activity> splash =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(splash, launcher).setup().get();
    }

    /** Opens the screen that the activity started last. */
    static Activity follow(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call to follow opens the
        // next recorded start. When nothing is left it returns null, and the next line then throws
        // a NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> screen =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Lets the app's background tasks and delayed steps run, for up to a minute of its time. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 600 rounds of 100 ms of looper time make up the minute. The 20 ms of real sleep lets
        // work on other threads move on between rounds.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The test fails if the condition is still false after the last round.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void firstLaunchAsksConsentAndReachesPrivacy() throws Exception {
        Activity splash = launch();
        // Runs only the tasks that are already due; the looper clock is not moved forward.
        shadowOf(splash.getMainLooper()).idle();
        Activity screen = follow(splash);
        System.out.println("The app started and reached " + screen.getClass().getSimpleName());

        assertEquals(SplashActivity.class, splash.getClass());
        assertEquals(PrivacyActivity.class, screen.getClass());
        // The consent stand-in fails and the location is unknown, which is stored as true.
        assertEquals(true, PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("user_status", false));
    }
}
