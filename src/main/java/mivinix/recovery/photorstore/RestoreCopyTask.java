/*
 * Writes the selected photos into a restore folder in the background while a non-cancelable
 * progress dialog is shown. On Android 10 and later each URI is decoded with ImageDecoder and
 * re-encoded as PNG in the app's external files directory; earlier versions copy the original file
 * bytes into the public restore folder and ask the media scanner to index the copy. When all items
 * are done the Handler gets a what 2000 message.
 */
package mivinix.recovery.photorstore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import mivinix.restore.deleted.photos.image.pictures.R;

public class RestoreCopyTask extends AsyncTask<String, String, String /* The type of result passed to onPostExecute.*/> {

    private Context context;

    private ProgressDialog progressDialog;

    private ArrayList<PhotoItem> images;

    private Handler handler;

    public RestoreCopyTask(Context context, ArrayList<PhotoItem> images, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.images = images;
    }

    /**
     * A decode or write failure is logged and that item skipped; the loop goes on with the next
     * one. PNG is lossless, so the quality argument of 100 has no effect.
     */
    public void saveBitmapFromUri(Uri uri, String fileName){

        try {
            Bitmap bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(context.getContentResolver(), uri));

            String folderToSave = StoragePaths.getRestoreDir(context) + "/" + fileName;

            FileOutputStream fileOutputStream = new FileOutputStream(folderToSave);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream );
            fileOutputStream.close();
        } catch (Exception e) {
            Log.e("SavePhotoUri", e.toString());
        }
    }

    /**
     * Both streams close through try-with-resources; transferTo is called once for the whole size
     * from offset 0.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        try (FileInputStream source = new FileInputStream(sourceFile);
             FileOutputStream destination = new FileOutputStream(destFile)) {
            FileChannel sourceChannel = source.getChannel();
            FileChannel destinationChannel = destination.getChannel();
            sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel);
        }
    }

    @Override
    protected String doInBackground(String... params) {

        for (int i = 0; i < images.size(); i++) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveBitmapFromUri(images.get(i).getUri(), buildFileName(i));
            } else {
                File fileSource = new File(images.get(i).getPath());
                File file = new File(StoragePaths.restoreDirPath);
                File destinationFile = new File(StoragePaths.restoreDirPath + File.separator + buildFileName(i));

                try {
                    // mkdirs creates the restore folder and any missing parents, and returns false
                    // without error when the folder already exists.
                    if ( !destinationFile.exists() ) {
                        file.mkdirs();
                    }

                    copyFile(fileSource, destinationFile);
                    // The broadcast and the MediaScanner instance each request indexing of the new
                    // copy.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent intent =
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(destinationFile));
                        this.context.sendBroadcast(intent);
                    }

                    new MediaScanner(this.context, destinationFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The result is always null, so the what 2000 message carries no object.
        return null;
    }

    /**
     * Joins a second-resolution timestamp and the index: at 14:05:09, position 3 yields the date
     * digits then _14_05_093.png, so the index keeps names apart within one second.
     */
    public String buildFileName(int position) {
        Date now = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.KOREA);
        return simpleDateFormat.format(now) + position + ".png";
    }

    @Override
    protected void onPostExecute(String result) {
        if ( progressDialog != null ) {
            progressDialog.cancel();
            progressDialog = null;

        }
        if ( handler != null ) {
            Message message = Message.obtain();
            message.what = 2000;
            message.obj = result;
            handler.sendMessage(message);
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown on the UI thread before doInBackground runs and cancelled in onPostExecute.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getResources().getString(R.string.photo_restoring));
        progressDialog.show();
    }

}
