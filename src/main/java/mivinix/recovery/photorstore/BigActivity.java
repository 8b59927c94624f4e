/*
 * Shows recovered images one per page in a swipeable pager. It takes the list from the "data"
 * extra and the starting index from "pos", and each page is an ImageFragment that loads the
 * model's getUri value with Glide. A banner sized to the screen width sits in the ad container. An
 * interstitial is kept loaded and is shown after a delete, then reloaded once dismissed. The share
 * and delete menu actions both use imagePath, which page changes keep current. Back and Up both
 * finish and open MainRecovered.
 */
package mivinix.recovery.photorstore;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;
import java.util.ArrayList;

import mivinix.restore.deleted.photos.image.pictures.R;

public class BigActivity extends AppCompatActivity {
    /**
     * Replaced in onCreate by the intent's list, and the pager adapter is given that same list
     * object.
     */
    public ArrayList<ImageModel> images = new ArrayList<ImageModel>();
    private ViewPager viewPager;
    Toolbar toolbar;
    private ImagePagerAdapter pagerAdapter;
    /**
     * Stays null until the first page change, so share and delete fall back to the image at
     * position.
     */
    String imagePath;
    /**
     * Starting page index from "pos" (default 0); it is not updated on swipes, and only imagePath
     * tracks the page on screen.
     */
    int position;
    AdRequest adRequest;
    private FrameLayout adContainer;
    AdView adView;
    /**
     * Holds a loaded interstitial or null; onAdLoaded sets it and dismissal clears it before
     * reloading.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    FullScreenContentCallback fullScreenContentCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // Built before loadInterstitialAd and loadBannerAd, both of which send this request.
        adRequest = StartActivity.buildAdRequest(this);
        // After onAdDismissedFullScreenContent runs, the used interstitial is dropped and another
        // is loaded, so deleteImage can show one next time.
        fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        loadInterstitialAd();
                    }
                };

        loadInterstitialAd();

        toolbar = findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        images = getIntent().getParcelableArrayListExtra("data");
        position = getIntent().getIntExtra("pos", 0);
        // images.get(position) needs the "data" extra present and "pos" inside its range, or
        // onCreate throws.
        setTitle(images.get(position).getPath());
        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(BigActivity.this);
        // The ad unit id is set before loadBannerAd, which adds the size and then loads.
        adView.setAdUnitId(getResources().getString(R.string.banner));
        adContainer.addView(adView);
        loadBannerAd();

        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), images);
        viewPager = findViewById(R.id.container);
        // The true argument draws pages in reverse order, which matters when ImagePageTransformer
        // overlaps them.
        viewPager.setPageTransformer(true, new ImagePageTransformer());
        viewPager.setAdapter(pagerAdapter);
        // The initial page is set before the listener is added, so it does not fire onPageSelected
        // and imagePath stays null until a swipe.
        viewPager.setCurrentItem(position);
        // onPageSelected(i) sets the title and imagePath from page i, so share and delete act on
        // the page on screen.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                setTitle(images.get(i).getPath());
                imagePath = images.get(i).getUri();
            }
        });
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp for the adaptive AdSize. For example, 1080 px at density 2.625
        // gives 411 dp after truncation.
        int adWidth = (int) (widthPixels / density);
        // Returns a banner size whose width equals the screen width in dp and whose height the SDK
        // picks for the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBannerAd() {
        com.google.android.gms.ads.AdSize adSize = getAdSize();
        // The size must be set before loadAd; the AdView does not load without it.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    public void loadInterstitialAd() {
        // Each successful load replaces interstitialAd and attaches fullScreenContentCallback, so
        // every shown interstitial triggers its own reload on dismissal.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getResources().getString(R.string.inter),
                adRequest,
                new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {}

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                    }
                });
    }

    /**
     * One pager page. newInstance packs the values into a Bundle for setArguments, and the
     * override of setArguments reads imageUrl back from it.
     */
    public static class ImageFragment extends Fragment {
        /**
         * Filled from the "image_url" argument in setArguments and passed to Glide in
         * onCreateView.
         */
        String imageUrl;

        public static ImageFragment newInstance(int sectionNumber, String title, String imgUrl) {
            ImageFragment fragment = new ImageFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            args.putString("image_title", title);
            args.putString("image_url", imgUrl);

            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void setArguments(Bundle args) {
            super.setArguments(args);
            args.getInt("section_number");
            args.getString("image_title");
            imageUrl = args.getString("image_url");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                       Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_detail, container, false);
            ImageView imageView = rootView
                    .findViewById(R.id.detail_image);
            // thumbnail(0.1f) first shows a copy at one tenth of full size while the full image
            // loads.
            com.bumptech.glide.Glide.with(requireContext()).load(imageUrl).thumbnail(0.1f)
                    .into(imageView);
            return rootView;
        }
    }

    public class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<ImageModel> imageModels = new ArrayList<ImageModel>();

        public ImagePagerAdapter(androidx.fragment.app.FragmentManager fm, ArrayList<ImageModel> models) {
            // With this behavior, only the page on screen reaches RESUMED and the neighbouring
            // pages stop at STARTED; pages far from the current one are destroyed with their state
            // saved.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            imageModels = models;

        }

        @Override
        public int getCount() {
            return imageModels.size();
        }

        @Override
        public Fragment getItem(int position) {

            // Creates a new fragment for each page the pager requests; the page index becomes the
            // section number, getPath the title and getUri the image to load.
            return ImageFragment.newInstance(position, imageModels.get(position).getPath(),
                    imageModels.get(position).getUri());
        }
    }

    @Override
    public void onBackPressed() {
        // Starts MainRecovered as a new activity instead of popping back to the previous screen.
        finish();
        Intent intent = new Intent(this, MainRecovered.class);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                Intent intent = new Intent(this, MainRecovered.class);
                startActivity(intent);
                return true;

            case R.id.action_delete:
                showDeleteDialog();
                // break leads to the super call below, which handles the item after the dialog
                // opens.
                break;

            case R.id.action_share:

                // Falls back to the starting image when no swipe has happened yet.
                if (imagePath == null) {
                    imagePath = images.get(position).getUri();
                }

                // First shares through a FileProvider URI under "<package>.provider". If any
                // exception is thrown here, it falls back to a file URI sent through a chooser,
                // before N only: from N on a file URI may not leave the app. A missing share
                // target is caught on its own and does not trigger the fallback.
                try {
                    File f = new File(imagePath);
                    Uri uri = FileProvider.getUriForFile(BigActivity.this,
                            getApplicationContext().getPackageName() + ".provider", f);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setDataAndType(uri, "image/*");
                    try {
                        startActivity(shareIntent);
                    } catch (ActivityNotFoundException ex) {
                    }
                } catch (Exception e) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // From N on there is no fallback: the switch is left and the share
                        // silently does nothing.
                        break;
                    }
                    Intent fileShareIntent = new Intent(Intent.ACTION_SEND,
                            Uri.parse(imagePath));
                    File f = new File(imagePath);
                    fileShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    fileShareIntent.setDataAndType(Uri.fromFile(f), "image/*");
                    fileShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                    startActivity(Intent.createChooser(fileShareIntent, "Share Image using"));
                }

        }
        // Delete and share both end here after their break or after the switch; only Up returns
        // true directly.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner's resources before the activity goes away.
        adView.destroy();
        super.onDestroy();
    }

    public void showDeleteDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.confirm_delete);
        dialog.setTitle(getResources().getString(R.string.txt_dl_single));

        final Button deleteButton = dialog.findViewById(R.id.btn_delete);
        Button cancelButton = dialog.findViewById(R.id.btn_cancel);

        // The dialog is passed along so deleteImage can dismiss it after acting.
        deleteButton.setOnClickListener(view -> deleteImage(dialog, view));

        cancelButton.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    private void deleteImage(Dialog dialog, View view) {
        // Same fallback as share, so with no swipe the delete targets the image the screen opened
        // on.
        if (imagePath == null) {
            imagePath = images.get(position).getUri();
        }

        File file = new File(imagePath);

        // If the file exists, it is deleted and this screen is replaced by MainRecovered, whatever
        // delete() returns. If it does not exist, nothing is removed and the screen stays open.
        if (file.exists()) {
            file.delete();
            finish();
            startActivity(new Intent(BigActivity.this,
                    MainRecovered.class));
        }

        // Shown whenever an interstitial has loaded, whether or not a file was deleted.
        if (interstitialAd != null) {
            interstitialAd.show(BigActivity.this);
        }

        dialog.dismiss();
    }
}
