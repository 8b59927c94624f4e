/*
 * Shows how many entries the restore folder holds, its path and a fixed folder label, with an
 * adaptive banner below. onCreate sets up the banner first, then the toolbar, then reads the
 * folder. If the folder exists, its entry count and path go into the text views; if not, a toast
 * says there is nothing to show. Any exception in the folder step is swallowed and the views keep
 * their layout defaults. Up simply finishes the screen.
 */
package mivinix.recovery.photorstore;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

import mivinix.restore.deleted.photos.image.pictures.R;

public class FilesPath extends AppCompatActivity {
    File[] files;
    TextView filesCountView, pathView, folderNameView;
    File folder;
    AdRequest adRequest;
    private FrameLayout adContainer;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files_path);

        // Built before loadBannerAd, which sends it.
        adRequest = StartActivity.buildAdRequest(this);

        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(FilesPath.this);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        adContainer.addView(adView);
        loadBannerAd();

        setSupportActionBar(findViewById(R.id.detail_toolbar));
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.folder_name));
        try {
            // On API 29 and above the folder comes from getRestoreDir. Below that, the fixed
            // restoreDirPath is used. pathView shows the folder that is counted.
            folder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ? StoragePaths.getRestoreDir(this) : new File(
                    StoragePaths.restoreDirPath);
            if (folder.exists()) {
                // listFiles counts every entry, subfolders included. If it returns null,
                // files.length throws, and the catch below leaves the views unset.
                files = folder.listFiles();
                filesCountView = findViewById(R.id.files_cnt);
                pathView = findViewById(R.id.files_path);
                folderNameView = findViewById(R.id.folder_name);

                // Appending "" makes a String; passing the bare int to setText would be read as a
                // string resource id.
                filesCountView.setText(files.length + "");
                pathView.setText(folder.getPath());
                // The label is a fixed text, not folder.getName(), so it shows the same name on
                // either API branch.
                folderNameView.setText("RestoredPicsSslb");
            } else {
                Toast.makeText(FilesPath.this, "nothing to show here",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception ignored) {

        }
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Pixels to dp, as in the banner sizing elsewhere; e.g. 1440 px at density 3.5 gives 411
        // dp after truncation.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBannerAd() {
        com.google.android.gms.ads.AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Up just finishes, going back to whatever activity is below on the back stack.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner's resources before the activity goes away.
        adView.destroy();
        super.onDestroy();
    }

}
