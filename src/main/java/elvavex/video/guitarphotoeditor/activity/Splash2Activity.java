/*
 * Runs a start screen from which the user picks a gallery image to crop, opens rate, share and
 * more-apps links, toggles a sliding grid of promoted apps, and sees interstitial ads. onCreate
 * builds both ad objects and starts their loads, creates the app loader and preference store, then
 * wires every view to the shared onClick dispatcher. A picked image is decoded into the static
 * ImageHolder.bitmap and FreeCropActivity is started with code 101; when that returns OK this
 * activity also finishes with OK. Promoted apps reach the four-column grid through showAppList,
 * either from onPhotoAppsLoaded or from JSON cached under "photo_json".
 */
package elvavex.video.guitarphotoeditor.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wunderlist.slidinglayer.SlidingLayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import elvavex.video.guitarphotoeditor.R;
import elvavex.video.guitarphotoeditor.ImageHolder;
import elvavex.video.guitarphotoeditor.adapter.AppListAdapter;
import elvavex.video.guitarphotoeditor.network.AppDataLoader;
import elvavex.video.guitarphotoeditor.model.AppItem;
import elvavex.video.guitarphotoeditor.util.AppConfig;
import elvavex.video.guitarphotoeditor.util.CloseActivityReceiver;
import elvavex.video.guitarphotoeditor.util.PreferenceHelper;

/**
 * Of the three AppsListener callbacks, only onPhotoAppsLoaded has a body, so the splash and exit
 * results never change the grid.
 */
public class Splash2Activity extends AppCompatActivity implements View.OnClickListener, AppDataLoader.AppsListener {

    //Slider components
    ImageView moreAppsButton;
    RecyclerView appRecyclerView;
    SlidingLayer slidingLayer;
    LinearLayout hintLayout;

    //Creation buttons
    ImageView myCreationButton, createButton;

    //Rate, share and more buttons
    ImageView moreButton, shareButton, rateButton;

    //Admob Interstitial ad
    private InterstitialAd adMobInterstitial;

    //Image pick request code
    private int pickRequestCode = 1;

    //Menu app layouts and adapters
    AppListAdapter appAdapter;
    AppDataLoader appLoader;

    private ArrayList<String> imagePaths = new ArrayList<>();

    //Connectivity change broadcast receiver
    BroadcastReceiver connectivityReceiver;

    //Facebook interstitial ad
    private com.facebook.ads.InterstitialAd fbInterstitialAd;

    //Preferences
    PreferenceHelper configStore;

    @Override
    public void onSplashAppsLoaded(ArrayList<AppItem> arrayListPromoApps) {

    }

    private void showAppList(ArrayList<AppItem> appItems) {
        appRecyclerView.setVisibility(View.VISIBLE);
        // Each call builds a new adapter, so a later list fully replaces the one shown before.
        appAdapter = new AppListAdapter(Splash2Activity.this, appItems, 2);
        appRecyclerView.setAdapter(appAdapter);
    }

    private void initViews() {
        moreAppsButton = (ImageView) findViewById(R.id.morevideoapp);
        createButton = (ImageView) findViewById(R.id.create_video);
        myCreationButton = (ImageView) findViewById(R.id.my_creation);
        slidingLayer = (SlidingLayer) findViewById(R.id.slidingLayer);
        appRecyclerView = (RecyclerView) findViewById(R.id.rvMorevideoapp);
        hintLayout = (LinearLayout) findViewById(R.id.ll_hint);
        // The hint starts visible and stays until the user taps it, which hides it in onClick.
        hintLayout.setVisibility(View.VISIBLE);
        moreButton = (ImageView) findViewById(R.id.more);
        rateButton = (ImageView) findViewById(R.id.rate);
        shareButton = (ImageView) findViewById(R.id.share);
        moreButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        hintLayout.setOnClickListener(this);
        moreAppsButton.setOnClickListener(this);
        createButton.setOnClickListener(this);
        myCreationButton.setOnClickListener(this);
        // Must run after the RecyclerView is looked up above, since it sets that view's layout
        // manager.
        setupRecyclerView();
    }

    /**
     * Set layout manager
     */
    private void setupRecyclerView() {
        appRecyclerView.setHasFixedSize(true);
        // Four columns filled row by row: for example, 10 apps take three rows of 4, 4 and 2.
        GridLayoutManager glm = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        appRecyclerView.setLayoutManager(glm);
    }

    /**
     * open more apps
     */
    private void openMoreApps() {
        // acLink can be replaced by the "ac_link" value from the cached JSON in loadCachedApps.
        Uri uri = Uri.parse(AppConfig.acLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * share app function
     */
    private void shareApp() {
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.banner);
        // A fixed file name, so each share overwrites the image written by the previous one.
        File file = new File(getExternalCacheDir() + "/image.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 does not change the output.
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            // Any write failure is rethrown unchecked, so the share chooser below is not reached.
            throw new RuntimeException(e);
        }
        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=" + getPackageName());
        // The chooser gets both the store link as text and the banner image as a file Uri.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(share, "Share Image using"));
    }

    /**
     * load list of more apps
     */
    private void loadAppList() {
        // Passes this activity, which implements AppDataLoader.AppsListener, with the configured
        // photo path.
        appLoader.loadPhotoApps(Splash2Activity.this, AppConfig.photoLinkPath);
    }

    /**
     * load cache list of more apps
     * runs when no internet connection
     */
    private void loadCachedApps() {
        // The cached data is the JSON stored under "photo_json". An empty or missing value leaves
        // the list and links as they are.
        String jsonData = configStore.getString("photo_json");
        if (!TextUtils.isEmpty(jsonData))
            try {
                JSONObject object = new JSONObject(jsonData);
                // optString returns an empty string for a missing key, so the emptiness test is
                // what keeps the existing link in place.
                if (object.optString("ac_link") != null && !TextUtils.isEmpty(object.optString("ac_link")))
                    AppConfig.acLink = object.optString("ac_link");
                if (object.optString("privacy_link") != null && !TextUtils.isEmpty(object.optString("privacy_link")))
                    AppConfig.privacyLink = object.optString("privacy_link");
                // getJSONArray throws if "data" is missing or not an array; the catch below then
                // skips the list, but any links set above stay changed.
                JSONArray jsonArray = object.getJSONArray("data");
                // An empty array leaves the grid as it was.
                if (jsonArray.length() != 0) {
                    showAppList(appLoader.parseApps(jsonArray));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onPhotoAppsLoaded(ArrayList<AppItem> arrayListPromoApps) {
        // A null or empty result is ignored, so the grid keeps its earlier content; a non-empty
        // one is also kept in the shared AppConfig.photoApps.
        if(arrayListPromoApps != null && arrayListPromoApps.size() > 0) {
            // refreshApps shows this stored list straight away when it holds any items.
            AppConfig.photoApps = arrayListPromoApps;
            showAppList(arrayListPromoApps);
        }
    }

    @Override
    public void onExitAppsLoaded(ArrayList<AppItem> arrayListPromoApps) {
    }

    public void openRateApp() {
        // The market: scheme targets the Play Store app; with no handler installed the toast below
        // is shown.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    public void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 lets onActivityResult tell this pick apart from the crop result, code
        // 101.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickRequestCode);
    }

    public void refreshApps() {
        // With a network, a fresh load is requested; without one, the grid comes from the JSON
        // cached in preferences.
        if (AppConfig.isNetworkAvailable(this)) {
            loadAppList();
            if(AppConfig.photoApps.size() > 0)
                showAppList(AppConfig.photoApps);
            else
                loadAppList();
        } else {
            loadCachedApps();
        }
    }

    public void initAdMobInterstitial() {
        adMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdUnitId(getString(R.string.inter_admob));
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Loads a new ad after each close, so the next showAdMobInterstitial call has one
                // ready.
                requestAdMobAd();
            }
        });
    }

    public void requestAdMobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobInterstitial.loadAd(adRequest);
    }

    public void showAdMobInterstitial() {
        // If no ad has finished loading, nothing is shown and the caller carries on.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass; a cancelled pick returns without OK or without data and is
        // ignored.
        if(requestCode == pickRequestCode && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                // The decoded image is put in the static ImageHolder.bitmap rather than into the
                // Intent.
                ImageHolder.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                Intent intent = new Intent(Splash2Activity.this, FreeCropActivity.class);
                // Code 101 is matched below to finish this screen after the crop.
                startActivityForResult(intent, 101);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "This image can't be opened", Toast.LENGTH_LONG).show();
            }
            // This runs whether or not the bitmap decoded. An IOException skips the crop screen
            // and tells the user.
            showFacebookAd();
        }
        // Chain example: pick returns with code 1, crop starts with 101, and crop's RESULT_OK
        // makes this activity return RESULT_OK and close.
        if(resultCode == RESULT_OK && requestCode == 101) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_video:
                pickImage();
                // The chooser is started first; the ad appears only if one is already loaded.
                showAdMobInterstitial();
                break;
            case R.id.my_creation:
                startActivity(new Intent(this, MyCreationActivity.class));
                break;
            case R.id.rate:
                openRateApp();
                break;
            case R.id.share:
                shareApp();
                break;
            case R.id.more:
                openMoreApps();
                break;
            case R.id.morevideoapp:
                // Flips the sliding layer and swaps the arrow icon so it points the way the next
                // tap will move.
                if (slidingLayer.isOpened()) {
                    slidingLayer.closeLayer(true);
                    moreAppsButton.setImageResource(R.drawable.right);
                } else {
                    slidingLayer.openLayer(true);
                    moreAppsButton.setImageResource(R.drawable.left);
                }
                break;
            case R.id.ll_hint:
                hintLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);
        // Both ad objects are created before their load calls, since requestAdMobAd and
        // loadFacebookAd use the fields without a null check.
        initAdMobInterstitial();
        requestAdMobAd();
        initFacebookAd();
        loadFacebookAd();
        // appLoader and configStore are set before initViews so later list loading finds them
        // ready.
        appLoader = new AppDataLoader();
        configStore = PreferenceHelper.getInstance(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; each resume registers a new receiver and each
        // pause removes it.
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CloseActivityReceiver gets this activity and listens for connectivity changes while it
        // is in the foreground.
        connectivityReceiver = new CloseActivityReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void initFacebookAd() {
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, this.getResources().getString(R.string.inter_fb));
        fbInterstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // Loads another ad after each dismissal, matching the AdMob reload in onAdClosed.
                loadFacebookAd();
            }
        });
    }

    public void loadFacebookAd() {
        fbInterstitialAd.loadAd();
    }

    public void showFacebookAd() {
        // Shown only once an ad has loaded; otherwise the call does nothing.
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        }
    }
}
