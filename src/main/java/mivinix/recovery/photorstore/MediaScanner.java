package mivinix.recovery.photorstore;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Each instance scans one file and then disconnects. Constructing it starts the work, so callers
 * need not keep a reference.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection connection;
    private File file;

    public MediaScanner(Context context, File file) {
        this.file = file;
        // connect() is asynchronous and scanFile needs a live connection, so the scan is issued
        // from onMediaScannerConnected rather than here.
        connection = new MediaScannerConnection(context, this);
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // This is invoked once the connection is established. We take the
        // opportunity to trigger the media scan as early as possible.
        connection.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The scan we requested has completed.
        // Disconnect MediaScanner from MediaScannerService.
        connection.disconnect();
    }
}
