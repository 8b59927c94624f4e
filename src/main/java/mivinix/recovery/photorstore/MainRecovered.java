/*
 * Lists every file in the restore folder as a three-column grid of ImageModel entries. Tapping one
 * closes this screen and opens BigActivity with the whole list and the tapped position. It also
 * shows a banner, shows an interstitial on every third or later tap once one is loaded, and asks
 * the Play review API for a review each time the screen is created.
 */
package mivinix.recovery.photorstore;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.io.File;
import java.util.ArrayList;

import mivinix.restore.deleted.photos.image.pictures.R;

public class MainRecovered extends AppCompatActivity {
ImageAdapter adapter;

/**
 * filePaths[i] is the absolute path of files[i]; the two arrays run in parallel.
 */
String[] filePaths;
File[] files;
File photoDir;

RecyclerView recyclerView;

ArrayList<ImageModel> images = new ArrayList<>();

/**
 * Same pixel-to-dp width math as in the scan screen: 1080 px at density 2.75 gives a 392 dp
 * banner.
 */
private AdSize createAdSize() {
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    float widthPixels = outMetrics.widthPixels;
    float density = outMetrics.density;

    int adWidth = (int) (widthPixels / density);

    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
}

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_main_recovered);

    adRequest = StartActivity.buildAdRequest(this);
    // After a dismissal the reference is cleared and a fresh interstitial loaded, so the next
    // third tap has one ready.
    adCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            interstitialAd = null;
            loadInterstitial();
        }
    };
    loadInterstitial();

    adContainer = findViewById(R.id.ad_view_container);

    bannerAd = new AdView(this);
    bannerAd.setAdUnitId(getResources().getString(R.string.banner));
    adContainer.addView(bannerAd);

    loadBannerAd();

    bannerAd.loadAd(adRequest);

    bannerAd.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            bannerAd.setVisibility(View.VISIBLE);
        }
    });

    // Must be set before requestReview, which uses reviewManager at once.
    reviewManager = ReviewManagerFactory.create(this);

    requestReview();

    photoDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? StoragePaths.getRestoreDir(this) : new File(StoragePaths.restoreDirPath);

    // listFiles returns null if the folder is missing or unreadable. files.length then throws, the
    // catch swallows it, and the grid stays empty.
    try {
        files = photoDir.listFiles();
        filePaths = new String[files.length];

        for (int i = 0; i < filePaths.length; i++) {
            filePaths[i] = files[i].getAbsolutePath();
        }

        for (int i = 0; i < filePaths.length; i++) {
            ImageModel model = new ImageModel();
            // Titles follow the listFiles index, for example "Image 0", "Image 1"; that order is
            // not guaranteed to be sorted.
            model.setTitle("Image " + i);
            model.setPath(filePaths[i]);
            images.add(model);
        }
    } catch (Exception ex) {
    }

    Toolbar toolbar = findViewById(R.id.detail_toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setTitle(getResources().getString(R.string.recovred_photo));

    int columns = 3;

    recyclerView = findViewById(R.id.list);
    recyclerView.setLayoutManager(new GridLayoutManager(this, columns));
    recyclerView.setHasFixedSize(true);
    adapter = new ImageAdapter(this, images);
    recyclerView.setAdapter(adapter);

    recyclerView.addOnItemTouchListener(
            new ItemTouchListener(this, this::openBigImage));
}

/**
 * Finishes this screen first, so going back from BigActivity skips the grid.
 */
private void openBigImage(View v, int position) {
    finish();

    Intent intent = new Intent(MainRecovered.this, BigActivity.class);
    // Passes the full list plus the tapped index, so BigActivity can page through all images.
    intent.putParcelableArrayListExtra("data", images);
    intent.putExtra("pos", position);
    startActivity(intent);

    clickCount++;

    // from the third opened image on, the interstitial shows once one is loaded
    if (clickCount >= 3) {
        if (interstitialAd != null) {
            interstitialAd.show(MainRecovered.this);
            clickCount = 0;
        }
    }
}

/**
 * The home arrow just closes this screen and reports the event as handled.
 */
@Override
public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == android.R.id.home) {
        finish();

        return true;
    }

    return super.onOptionsItemSelected(item);
}

@Override
protected void onDestroy() {
    bannerAd.destroy();
    super.onDestroy();
}

/**
 * Static, so the tap count survives finishing this activity and reopening it within the same
 * process.
 */
public static byte clickCount;

InterstitialAd interstitialAd;

public void loadInterstitial() {
    InterstitialAd.load(this, getResources().getString(R.string.inter), adRequest,
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    interstitialAd.setFullScreenContentCallback(adCallback);
                }
            });
}

AdRequest adRequest;

FullScreenContentCallback adCallback;

AdView bannerAd;

private FrameLayout adContainer;

private void loadBannerAd() {
    AdSize adSize = createAdSize();
    bannerAd.setAdSize(adSize);
    bannerAd.loadAd(adRequest);
}

private ReviewManager reviewManager;

/**
 * The result arrives later in handleReviewInfo; a failed request is ignored.
 */
public void requestReview() {
    Task<ReviewInfo> request = reviewManager.requestReviewFlow();
    request.addOnCompleteListener(task -> handleReviewInfo(task));
}

/**
 * Launches the review flow only when the request succeeded; the flow's outcome is ignored.
 */
private void handleReviewInfo(Task<ReviewInfo> task) {
    if (task.isSuccessful()) {
        ReviewInfo reviewInfo = task.getResult();
        Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
        flow.addOnCompleteListener(complete -> {
        });
    }
}

}
