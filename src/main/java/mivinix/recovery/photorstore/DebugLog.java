/*
 * Forwards debug messages to Logcat while the static enabled flag is true.
 */
package mivinix.recovery.photorstore;

import android.util.Log;

public class DebugLog {
    private static boolean enabled = true;

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
