/*
 * Runs the scan-results screen. On create it opens a non-cancelable search dialog, waits 2.5 s,
 * and starts PhotoScanTask with an UpdateHandler. The task and RestoreCopyTask post coded messages
 * back to that handler: 1000 carries the found list for the grid, 2000 clears the grid and hides
 * progress, and 3000 carries a count for the status text. The fields statusText, progressBar and
 * restContainer point into whichever dialog bound them last, so handler updates land in that
 * dialog. Ads run beside this: a banner loaded when results arrive, two interstitials that share
 * one dismiss callback, and a native ad in each dialog.
 */
package mivinix.recovery.photorstore;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.util.ArrayList;

import mivinix.restore.deleted.photos.image.pictures.R;

/**
 * Implements MediaContent, so getAspectRatio, getVideoController and isVideoEnabled below are this
 * activity's own fixed-value methods.
 */
public class MainActivity extends AppCompatActivity implements MediaContent {

/**
 * Used as the log tag when the size of the selection is logged.
 */
private String tag = this.getClass().getName();

/**
 * Receives the messages from the scan and restore tasks; it is created in onCreate before either
 * task starts.
 */
private UpdateHandler handler;
/**
 * Bound only by showSearchDialog; code 3000 writes the running count here and addFoundItems hides
 * it.
 */
TextView statusText;
/**
 * Rebound by showSearchDialog and again by showRecoveredDialog, so the latest dialog's spinner is
 * the one the handler hides.
 */
ProgressBar progressBar;
/**
 * Rebound together with progressBar; the handler shows it once work ends so the dialog's buttons
 * appear.
 */
LinearLayout restContainer;
private Button repairButton;

private PhotoGridAdapter photoAdapter;
private GridView photoGrid;
File photoDir;
Dialog searchDialog;

/**
 * Created first in onCreate, so it is not null in onActivityResult or onDestroy after a normal
 * create.
 */
private ActivityResultHandler resultListener;

/**
 * Converts the screen width from pixels to dp for the adaptive banner, truncating: 1080 px at
 * density 2.75 gives 392.7, cast to 392 dp.
 */
private AdSize getAdSize()
{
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
    resultListener = new ActivityResultHandler();
    // Keeps the screen on while this activity is shown, so a long scan is not cut off by the
    // screen timing out.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    setContentView(R.layout.activity_main);
    Toolbar toolbar = findViewById(R.id.detail_toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        String title = getResources().getString(R.string.photos_scan_rslt);
        actionBar.setTitle(title);
    }

    // Built before any ad load, because every load call in this class passes adRequest.
    adRequest = StartActivity.buildAdRequest(this);

    // One callback serves both interstitials: dismissing either clears both references and reloads
    // both, so neither stale ad is shown again.
    fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            interstitialAd = null;
            confirmInterstitialAd = null;
            loadInterstitial();
            loadConfirmInterstitial();
        }
    };

    loadInterstitial();

    loadConfirmInterstitial();

    adContainer = findViewById(R.id.ad_view_container);

    // The banner is added now but gets its size and first load only in refreshBannerAd, when code
    // 1000 arrives; the listener reveals it once loaded.
    bannerAd = new AdView(this);
    String bannerId = getResources().getString(R.string.banner);
    bannerAd.setAdUnitId(bannerId);
    adContainer.addView(bannerAd);

    // Must run before the scan starts, because code 3000 writes to statusText, which this dialog
    // binds.
    showSearchDialog();

    bannerAd.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();

            bannerAd.setVisibility(View.VISIBLE);
        }
    });

    // On Android 10 and later the folder comes from StoragePaths.getRestoreDir; before that a
    // fixed path is used.
    photoDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? StoragePaths.getRestoreDir(this) : new File(StoragePaths.restoreDirPath);

    // mkdir creates only the last folder level, and its result is ignored.
    if (!photoDir.exists())
        photoDir.mkdir();

    handler = new UpdateHandler();
    photoGrid = findViewById(R.id.grid_view);
    // foundItems is the list that addFoundItems later fills before it notifies this adapter.
    photoAdapter = new PhotoGridAdapter(this, foundItems);

    photoGrid.setAdapter(photoAdapter);

    repairButton = findViewById(R.id.btn_repair);

    // Waits 2500 ms before the scan starts. The no-argument Handler posts to the main looper,
    // since onCreate runs on the main thread.
    new Handler().postDelayed(() -> startScan(), 2500);

    repairButton.setOnClickListener(v -> onRepairClicked(v));
}

/**
 * Forwards only request 1001 with RESULT_OK; every other result is dropped.
 */
@Override
protected void onActivityResult(int requestCode,
                                int resultCode, Intent imageReturnedIntent) {

    if (resultListener == null)
        return;

    if (requestCode == 1001 && resultCode == RESULT_OK)
        resultListener.handleActivityResult(requestCode, resultCode, imageReturnedIntent);
}

/**
 * The home arrow opens the exit confirmation instead of leaving; the result of super is still
 * returned.
 */
@Override
public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == android.R.id.home) {
        showBackConfirmDialog();
    }
    return super.onOptionsItemSelected(item);
}

/**
 * Back never closes the screen directly; only the confirmation dialog's delete button calls
 * finish.
 */
@Override
public void onBackPressed() {
    showBackConfirmDialog();
}

/**
 * searchDialog is always set, because onCreate calls showSearchDialog, so the dismiss here has a
 * dialog to act on.
 */
@Override
public void onDestroy() {

    if (resultListener != null)
        resultListener.resetResult();

    bannerAd.destroy();
    searchDialog.dismiss();
    super.onDestroy();
}

/**
 * Runs on the main thread, so it can touch views directly when the background tasks post to it.
 */
public class UpdateHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Code 1000 means the scan is done: it shows an interstitial if one is loaded, loads the
        // banner, empties the grid's list, and adds the new items 1.5 s later.
        if (msg.what == 1000) {

            if (interstitialAd != null) {
                interstitialAd.show(MainActivity.this);
            }

            refreshBannerAd();

            foundItems.clear();

            // A raw ArrayList: its elements are added to foundItems unchecked, so the sender must
            // put PhotoItem objects in it.
            final ArrayList data = (ArrayList) msg.obj;

            new Handler().postDelayed(() -> addFoundItems(data), 1500);

        } else if (msg.what == 2000) {
            // Code 2000 empties the adapter and hides progress 1.6 s later, in whichever dialog
            // progressBar points to.
            photoAdapter.clearItems();
            photoAdapter.notifyDataSetChanged();
            new Handler().postDelayed(() -> hideProgress(), 1600);
        } else if (msg.what == 3000) {
            // Code 3000 shows the count carried in msg.obj followed by the localized "found" text.
            statusText.setText(msg.obj
                    .toString() + " " + getResources().getString(R.string.rest_found));
        }
    }

    /**
     * Fills the grid and switches the dialog from progress to results. Any exception, such as a
     * null list failing in addAll, is swallowed and leaves the views as they were.
     */
    private void addFoundItems(ArrayList list) {
        try {
            foundItems.addAll(list);
            photoAdapter.notifyDataSetChanged();
            statusText.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);
            progressBar.setVisibility(View.GONE);
            repairButton.setVisibility(View.VISIBLE);
            restContainer.setVisibility(View.VISIBLE);
        } catch (Exception ex) {

        }
    }

    /**
     * Exceptions are swallowed, so if the views are not bound the spinner simply stays.
     */
    private void hideProgress() {

        try {
            progressBar.setIndeterminate(false);
            progressBar.setVisibility(View.GONE);
            restContainer.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
        }
    }
}

/**
 * The scan reports only through handler messages. Errors while creating or starting the task are
 * swallowed, leaving the search dialog spinning.
 */
private void startScan() {
    try {

        PhotoScanTask scanner = new PhotoScanTask(MainActivity.this, handler);
        scanner.execute();

    } catch (Exception ex) {

    }
}

/**
 * Initialized when the object is constructed, so it exists before onCreate hands it to the
 * adapter.
 */
private ArrayList<PhotoItem> foundItems = new ArrayList<>();

/**
 * With 0 selected, or more than 10000, it shows a toast; with, say, 25 selected, it starts the
 * restore and opens the progress dialog.
 */
private void onRepairClicked(View v) {

    if (photoAdapter == null)
        return;

    ArrayList<PhotoItem> data = photoAdapter.getSelectedItems();

    DebugLog.debug(tag, "data size = " + data.size());

    int count = data.size();

    if (count == 0 || count > 10000) {
        Toast.makeText(MainActivity.this, getResources().getString(R.string.please_seleted_photo), Toast.LENGTH_SHORT).show();
    } else {
        // getSelectedItems is called again here, and the restore task gets the list from this
        // second call.
        startRecovery(photoAdapter.getSelectedItems());
        showRecoveredDialog();
    }

}

public void startRecovery(ArrayList<PhotoItem> data) {

    // The task posts its progress to the same handler as the scan.
    RestoreCopyTask restoreTask = new RestoreCopyTask(MainActivity.this, data, handler);
    restoreTask.execute();

}

/**
 * Null until a load succeeds and again after any interstitial is dismissed; every show site checks
 * for null.
 */
InterstitialAd interstitialAd;

/**
 * A failed load leaves the field as it was, and nothing retries until a dismissal triggers a
 * reload.
 */
public void loadInterstitial() {
    InterstitialAd.load(this, getResources().getString(R.string.inter), adRequest,
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    interstitialAd.setFullScreenContentCallback(fullScreenCallback);
                }
            });
}

/**
 * Starts MainRecovered first, then shows the interstitial, if loaded, on top of it before closing
 * the dialog.
 */
private void openRecoveredScreen(Dialog dialog, View view) {
    startActivity(new Intent(this, MainRecovered.class));

    if (interstitialAd != null) {
        interstitialAd.show(MainActivity.this);
    }

    dialog.dismiss();
}

AdRequest adRequest;

AdView bannerAd;

InterstitialAd confirmInterstitialAd;

FullScreenContentCallback fullScreenCallback;

private FrameLayout adContainer;

/**
 * The size is set right before each load; this runs on every code 1000 message.
 */
private void refreshBannerAd() {
    AdSize adSize = getAdSize();
    bannerAd.setAdSize(adSize);
    bannerAd.loadAd(adRequest);
}

/**
 * Every asset view is registered with the NativeAdView before it is filled. setNativeAd is called
 * after all are set, so the SDK tracks them.
 */
private void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {

    MediaView mediaView = adView.findViewById(R.id.ad_media);
    adView.setMediaView(mediaView);

    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
    adView.setBodyView(adView.findViewById(R.id.ad_body));
    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
    adView.setPriceView(adView.findViewById(R.id.ad_price));
    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
    adView.setStoreView(adView.findViewById(R.id.ad_store));
    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
    adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

    // A missing body is hidden with INVISIBLE, so the layout keeps its space. The same rule covers
    // call-to-action, price, store, rating and advertiser.
    if (nativeAd.getBody() == null) {
        adView.getBodyView().setVisibility(View.INVISIBLE);
    } else {
        adView.getBodyView().setVisibility(View.VISIBLE);
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
    }

    if (nativeAd.getCallToAction() == null) {
        adView.getCallToActionView().setVisibility(View.INVISIBLE);
    } else {
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
    }

    // A missing icon uses GONE instead, collapsing its space.
    if (nativeAd.getIcon() == null) {
        adView.getIconView().setVisibility(View.GONE);
    } else {
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        adView.getIconView().setVisibility(View.VISIBLE);
    }

    if (nativeAd.getPrice() == null) {
        adView.getPriceView().setVisibility(View.INVISIBLE);
    } else {
        adView.getPriceView().setVisibility(View.VISIBLE);
        ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
    }

    if (nativeAd.getStore() == null) {
        adView.getStoreView().setVisibility(View.INVISIBLE);
    } else {
        adView.getStoreView().setVisibility(View.VISIBLE);
        ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
    }

    if (nativeAd.getStarRating() == null) {
        adView.getStarRatingView().setVisibility(View.INVISIBLE);
    } else {
        ((RatingBar) adView.getStarRatingView())
                .setRating(nativeAd.getStarRating().floatValue());
        adView.getStarRatingView().setVisibility(View.VISIBLE);
    }

    if (nativeAd.getAdvertiser() == null) {
        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
    } else {
        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        adView.getAdvertiserView().setVisibility(View.VISIBLE);
    }

    adView.setNativeAd(nativeAd);

    if (isVideoEnabled()) {
        getAspectRatio();
        VideoController vc = getVideoController();

        vc
                .setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
    }
}

public float getAspectRatio() {
    return 0f;
}

public VideoController getVideoController() {
    return null;
}

public boolean isVideoEnabled() {
    return false;
}

/**
 * Rebinds progressBar and restContainer to this dialog, so the handler's code 2000 hides this
 * spinner and reveals its buttons.
 */
public void showRecoveredDialog() {
    Dialog dialog = new Dialog(this);
    dialog.setContentView(R.layout.recovred_dialog);
    progressBar = dialog.findViewById(R.id.progress);
    Button btnDelete = dialog.findViewById(R.id.btn_delete);
    Button btnCancel = dialog.findViewById(R.id.btn_cancel);
    restContainer = dialog.findViewById(R.id.lay_open_rest_cnt);

    VideoOptions mVideoOptions = new VideoOptions.Builder().setStartMuted(false).build();

    NativeAdOptions mNativeAdOptions = new NativeAdOptions.Builder()
            .setVideoOptions(mVideoOptions)
            .build();

    AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_adv_recov));
    builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
            // The ad can arrive at any time after loadAd; it is placed into this dialog's
            // placeholder even if the dialog is already gone.
            FrameLayout frameLayout = dialog.findViewById(R.id.fl_adplaceholder);
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
            populateNativeAd(unifiedNativeAd, adView);
            // Clearing the placeholder first makes a loaded ad replace any existing content
            // instead of stacking on it.
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        }
    });

    AdLoader adLoader = builder.withAdListener(new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
        }
    }).withNativeAdOptions(mNativeAdOptions).build();

    adLoader.loadAd(adRequest);

    btnDelete.setOnClickListener(v -> openRecoveredScreen(dialog, v));
    btnCancel.setOnClickListener(v -> dialog.dismiss());
    // Neither back nor an outside touch closes it, so the user must choose one of its two buttons.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    dialog.show();

    // Makes the dialog full width with height wrapping its content; the default dialog width would
    // be narrower.
    Window window = dialog.getWindow();

    if (window != null) {
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }
}

/**
 * The confirm path behind both back and home; it is the only place here that finishes the
 * activity.
 */
private void dismissAndExit(Dialog dialog, View v) {
    dialog.dismiss();
    finish();
}

public void showBackConfirmDialog() {
    Dialog dialog = new Dialog(this);
    dialog.setContentView(R.layout.confirm_back);
    Button btnDelete = dialog.findViewById(R.id.btn_delete);
    Button btnCancel = dialog.findViewById(R.id.btn_cancel);
    // A local spinner that shadows the field, so this dialog never disturbs the scan dialog's
    // bound views.
    ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
    LinearLayout contentLayout = dialog.findViewById(R.id.lay_open);

    // Shows the spinner for 1.5 s, then swaps it for the dialog's content.
    new Handler().postDelayed(() -> {
        progressBar.clearAnimation();
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }, 1500);

    VideoOptions mVideoOptions = new VideoOptions.Builder().setStartMuted(false).build();

    NativeAdOptions mNativeAdOptions = new NativeAdOptions.Builder()
            .setVideoOptions(mVideoOptions)
            .build();

    AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_adv_detail));
    builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
            FrameLayout frameLayout = dialog.findViewById(R.id.fl_adplaceholder);
            NativeAdView adViews = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
            populateNativeAd(unifiedNativeAd, adViews);
            frameLayout.removeAllViews();
            frameLayout.addView(adViews);
        }
    });

    AdLoader adLoader = builder.withAdListener(new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
        }
    }).withNativeAdOptions(mNativeAdOptions).build();

    adLoader.loadAd(adRequest);

    btnDelete.setOnClickListener(v -> dismissAndExit(dialog, v));

    btnCancel.setOnClickListener(v -> dialog.dismiss());

    dialog.show();

    // setCancelable(false) also blocks cancel by an outside touch, so only the two buttons close
    // it.
    dialog.setCancelable(false);

    Window window = dialog.getWindow();
    if (window != null) {
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }
}

private void dismissSearchDialog(View v) {
    searchDialog.dismiss();
}

/**
 * Loads into confirmInterstitialAd with the shared dismiss callback; failures are ignored.
 */
public void loadConfirmInterstitial() {
    InterstitialAd.load(this, getResources().getString(R.string.inter_confirm), adRequest,
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    confirmInterstitialAd = ad;
                    confirmInterstitialAd.setFullScreenContentCallback(fullScreenCallback);
                }
            });
}

/**
 * Binds progressBar, restContainer and statusText to this dialog before the scan begins.
 */
public void showSearchDialog() {
    searchDialog = new Dialog(this);
    searchDialog.setContentView(R.layout.main_search_dialog);
    progressBar = searchDialog.findViewById(R.id.progress);
    Button btnOk = searchDialog.findViewById(R.id.btn_ok);
    restContainer = searchDialog.findViewById(R.id.lay_open_rest_cnt);
    statusText = searchDialog.findViewById(R.id.txt_actv_main);

    VideoOptions mVideoOptions = new VideoOptions.Builder().setStartMuted(false).build();

    NativeAdOptions mNativeAdOptions = new NativeAdOptions.Builder()
            .setVideoOptions(mVideoOptions)
            .build();

    AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_adv_main));
    builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
            FrameLayout frameLayout = searchDialog.findViewById(R.id.fl_adplaceholder);
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
            populateNativeAd(unifiedNativeAd, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        }
    });

    AdLoader adLoader = builder.withAdListener(new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
        }
    }).withNativeAdOptions(mNativeAdOptions).build();

    adLoader.loadAd(adRequest);

    btnOk.setOnClickListener(v -> dismissSearchDialog(v));
    // Back cannot close it; only OK dismisses it, while the scan continues behind it.
    searchDialog.setCancelable(false);
    searchDialog.show();

    Window window = searchDialog.getWindow();
    if (window != null) {
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

}

/**
 * A count of 0 clears the button text; 7 shows "7".
 */
public void updateFoundCount(int count) {

    if (count == 0) {
        repairButton.setText("");
    } else {
        repairButton.setText("" + count);
    }
}
}
