/*
 * Defines the two restore locations: a public folder under the external storage root used before
 * Android 10, and an app-specific external files directory used from Android 10.
 */
package mivinix.recovery.photorstore;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StoragePaths {
    public static final String restoreDirPath = Environment.getExternalStorageDirectory() + File.separator + "RestoredPicsSslb";

    public static String packagePrefix = "mivinix.restore.deleted";
    public static String packageSuffix = ".photos.image.pictures";

    public static File getRestoreDir( Context context ) {
        return context.getExternalFilesDir( "RestoredPicsSslb" );
    }
}
