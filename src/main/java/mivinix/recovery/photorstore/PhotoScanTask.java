/*
 * Finds images on shared storage in the background and reports progress and results to a Handler.
 * On Android 10 and later it queries the MediaStore files collection and keeps rows whose MIME
 * type contains "image"; earlier versions walk the external storage tree recursively and keep
 * files whose headers BitmapFactory can read. Each visited row or file bumps progressCount, which
 * onProgressUpdate sends as what 3000, and onPostExecute sends the collected list as what 1000.
 */
package mivinix.recovery.photorstore;

import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class PhotoScanTask extends AsyncTask<String, Integer, ArrayList<PhotoItem> /* The type of result passed to onPostExecute.*/> {

    private final String tag = PhotoScanTask.class.getName();

    private Context context;

    private ProgressDialog progressDialog;

    int progressCount = 0;

    private ArrayList<PhotoItem> images;

    private Handler handler;

    public PhotoScanTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.images = new ArrayList<PhotoItem>();
    }

    /**
     * Depth-first walk: directories recurse into their listing, other files are tested as images.
     * Any exception, including one from a null listing, ends the loop at that level silently and
     * keeps items already added.
     */
    public void scanFiles(File[] arr) {
        try {
            for (int i = 0; i < arr.length; i++) {
                // Counts directories as well as files, so the value is the number of entries
                // visited so far.
                publishProgress( progressCount++ );
                if (arr[i].isDirectory()) {
                    File[] subfiles = listFiles(arr[i].getPath());
                    scanFiles(subfiles);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Reads only the header, so no pixel memory is allocated; outWidth and
                    // outHeight stay -1 when the file is not a decodable image.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(arr[i].getPath(), options);
                    if (options.outWidth != -1 && options.outHeight != -1) {
                        images.add(new PhotoItem(arr[i].getPath(), false));
                    }
                }
            }
        } catch (Exception e) { }
    }

    @Override
    protected ArrayList<PhotoItem> doInBackground(String... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri collection =
                    MediaStore.Files.getContentUri("external");

            String[] projection = new String[] {
                    MediaStore.Files.FileColumns._ID
            };

            Cursor cursor = context.getContentResolver().query(
                    collection,
                    projection,
                    null,
                    null,
                    null
            );

            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                while (cursor.moveToNext()) {
                    publishProgress( progressCount++ );
                    long id = cursor.getLong(columnIndex);
                    Uri uri = ContentUris.withAppendedId(collection, id);
                    String contentType = context.getContentResolver().getType(uri);
                    // For example image/jpeg passes, while video/mp4 or a row with a null type is
                    // skipped.
                    if (contentType != null && contentType.contains("image")) {
                        images.add(new PhotoItem(uri, false, null));
                    }
                }
                cursor.close();
            }
        } else {
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            DebugLog.debug(tag, "root = " + root);
            File[] files = listFiles(root);
            scanFiles(files);
        }

        return images;
    }

    public File[] listFiles(String path) {
        File directory = new File(path);

        // Get all files from a directory.
        if ( !directory.isDirectory() ) {
            // A null result makes the caller's loop throw, which scanFiles catches.
            return null;
        } else {
            return directory.listFiles();
        }
    }

    @Override
    protected void onPostExecute(ArrayList<PhotoItem> result) {
        if ( progressDialog != null ) {
            progressDialog.cancel();
            progressDialog = null;

        }
        // Runs on the UI thread; the Handler receives the same list instance that doInBackground
        // returned.
        if ( handler != null ) {
            Message message = Message.obtain();
            message.what = 1000;
            message.obj = result;
            handler.sendMessage(message);
        }
       super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate( Integer... values ) {
        if ( handler != null ) {
            Message message = Message.obtain();
            message.what = 3000;
            message.obj = values[ 0 ];
            handler.sendMessage(message);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
