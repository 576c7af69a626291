/*
 * Builds the main composition screen: the cut-out image from ImageHolder.bitmap is shown over a
 * background picked from a horizontal list, and it can be dragged, mirrored or sent to
 * EraseActivity for retouching. Static fields carry bitmaps between screens: croppedBitmap is read
 * and replaced by EraseActivity, and canvasBitmap holds the flattened frame when moving on to
 * EditingActivity1. Two interstitial ad objects are created and loaded in onCreate and shown at
 * set points. A successful return from the next screen is passed up the chain by finishing this
 * one with RESULT_OK.
 */
package elvavex.video.guitarphotoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import elvavex.video.guitarphotoeditor.ImageHolder;
import elvavex.video.guitarphotoeditor.R;
import elvavex.video.guitarphotoeditor.adapter.BackgroundAdapter;
import elvavex.video.guitarphotoeditor.model.ValueHolder;

public class EditingActivity extends AppCompatActivity implements BackgroundAdapter.OnBackgroundSelectedListener {

    /**
     * Snapshot of mainFrame taken when Done is tapped, filled just before EditingActivity1 is
     * started.
     */
    public static Bitmap canvasBitmap;
    ImageView croppedImageView;
    ImageView backgroundView;

    LinearLayout eraserButton, flipButton, bgButton, doneButton;
    RecyclerView bgRecycler;
    /**
     * Static, but rebuilt by initBackgrounds on every onCreate, so its contents never pile up
     * across instances.
     */
    static ArrayList<ValueHolder> bgList;
    BackgroundAdapter bgAdapter;
    FrameLayout mainFrame;

    /**
     * Starts as ImageHolder.bitmap in onCreate; EraseActivity overwrites it on save, and
     * onActivityResult then redisplays it.
     */
    public static Bitmap croppedBitmap;
    /**
     * Static, so the highlighted background index survives into the next instance of this screen
     * and is handed to the adapter as its initial selection.
     */
    public static int selectedPosition;
    /**
     * isFlipped starts true, so the first Flip tap mirrors the image (scaleX -1) and the second
     * restores it (scaleX 1).
     */
    Boolean isFlipped = true, isReady = true;
    private InterstitialAd adMobInterstitial;
    private com.facebook.ads.InterstitialAd fbInterstitial;

    /**
     * Adapter callback: records the index, redraws the whole list so the highlight moves, then
     * shows the chosen drawable behind the cut-out.
     */
    @Override
    public void onBackgroundSelected(int resDrawable, int position) {
        selectedPosition = position;
        bgAdapter.notifyDataSetChanged();
        backgroundView.setImageResource(resDrawable);
    }

    /**
     * Fills the list with 23 background drawables in the order the picker shows them; the adapter
     * positions index into this order.
     */
    public static void initBackgrounds() {
        bgList = new ArrayList<>();
        bgList.add(new ValueHolder(R.drawable.g1));
        bgList.add(new ValueHolder(R.drawable.g2));
        bgList.add(new ValueHolder(R.drawable.g3));
        bgList.add(new ValueHolder(R.drawable.g4));
        bgList.add(new ValueHolder(R.drawable.g5));
        bgList.add(new ValueHolder(R.drawable.g6));
        bgList.add(new ValueHolder(R.drawable.g7));
        bgList.add(new ValueHolder(R.drawable.g8));
        bgList.add(new ValueHolder(R.drawable.g9));
        bgList.add(new ValueHolder(R.drawable.g11));
        bgList.add(new ValueHolder(R.drawable.g12));
        bgList.add(new ValueHolder(R.drawable.g13));
        bgList.add(new ValueHolder(R.drawable.g14));
        bgList.add(new ValueHolder(R.drawable.g15));
        bgList.add(new ValueHolder(R.drawable.g16));
        bgList.add(new ValueHolder(R.drawable.g17));
        bgList.add(new ValueHolder(R.drawable.g18));
        bgList.add(new ValueHolder(R.drawable.g19));
        bgList.add(new ValueHolder(R.drawable.g20));
        bgList.add(new ValueHolder(R.drawable.g21));
        bgList.add(new ValueHolder(R.drawable.g22));
        bgList.add(new ValueHolder(R.drawable.g23));
        bgList.add(new ValueHolder(R.drawable.g24));
    }

    /**
     * onInterstitialDismissed calls loadFbAd, so each closed ad starts another load; the remaining
     * callbacks are left empty.
     */
    public void initFbAd() {
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.inter_fb));
        fbInterstitial.setAdListener(
                new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        loadFbAd();
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {

                    }
                }
        );
    }

    /**
     * Requires initFbAd to have run first, since it dereferences fbInterstitial.
     */
    public void loadFbAd() {
        fbInterstitial.loadAd();
    }

    /**
     * Shows the interstitial only when it exists and isAdLoaded reports true, so calling it before
     * loading has finished does nothing.
     */
    public void showFbAdIfReady() {
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        }
    }

    /**
     * onAdClosed requests a fresh ad, so the next one is loaded as soon as the current ad is
     * finished with.
     */
    public void initAdMobAd() {
        adMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdUnitId(getString(R.string.inter_admob));
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdMobRequest();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Each call builds a fresh request; the listener's onAdClosed calls it again so a new ad is
     * ready for the next showing.
     */
    public void loadAdMobRequest() {
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 105: returned from the eraser screen
        if (resultCode == RESULT_OK && requestCode == 105) {
            // The eraser screen stored its result in the static croppedBitmap before finishing, so
            // the view is refreshed from that field.
            croppedImageView.setImageBitmap(croppedBitmap);
            showFbAdIfReady();
        }
        // 101: returned from the next editing screen
        if (resultCode == RESULT_OK && requestCode == 101) {
            // Passing RESULT_OK upward lets whichever screen started this one close as well.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_editing);

        // Each init must precede its load, because the load methods use the ad objects the init
        // methods create.
        initAdMobAd();
        loadAdMobRequest();
        initFbAd();
        loadFbAd();

        backgroundView = (ImageView) findViewById(R.id.iv_background);
        croppedImageView = (ImageView) findViewById(R.id.iv_cropedImage);
        // The cut-out bitmap is handed over through ImageHolder's static field rather than through
        // the Intent.
        croppedBitmap = ImageHolder.bitmap;
        croppedImageView.setImageBitmap(croppedBitmap);
        // MoveTouchListener lets the user drag the cut-out over the background.
        croppedImageView.setOnTouchListener(new elvavex.video.guitarphotoeditor.MyTouch.MoveTouchListener());

        // Must run before the adapter is built, since the adapter receives the bgList reference.
        initBackgrounds();
        bgRecycler = (RecyclerView) findViewById(R.id.rv_bg);
        bgRecycler.setHasFixedSize(true);
        bgRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The activity is passed as the selection listener, so taps in the list arrive at
        // onBackgroundSelected.
        bgAdapter = new BackgroundAdapter(this, this, bgList, selectedPosition);
        bgRecycler.setAdapter(bgAdapter);

        eraserButton = (LinearLayout) findViewById(R.id.ll_eraser);
        flipButton = (LinearLayout) findViewById(R.id.ll_flip);
        bgButton = (LinearLayout) findViewById(R.id.ll_bg);
        doneButton = (LinearLayout) findViewById(R.id.ll_done);
        mainFrame = (FrameLayout) findViewById(R.id.mainframe);

        eraserButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening another tool hides the background picker first; Flip and Done do
                        // the same.
                        bgRecycler.setVisibility(View.GONE);
                        startActivityForResult(new Intent(EditingActivity.this, EraseActivity.class), 105);
                    }
                }
        );

        flipButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bgRecycler.setVisibility(View.GONE);
                        if (isFlipped) {
                            croppedImageView.setScaleX(-1);
                            isFlipped = false;
                        } else {
                            croppedImageView.setScaleX(1);
                            isFlipped = true;
                        }
                    }
                }
        );

        bgButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Bg toggles the picker: GONE becomes VISIBLE and anything else becomes
                        // GONE.
                        if (bgRecycler.getVisibility() == View.GONE) {
                            bgRecycler.setVisibility(View.VISIBLE);
                        } else {
                            bgRecycler.setVisibility(View.GONE);
                        }
                    }
                }
        );

        doneButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bgRecycler.setVisibility(View.GONE);
                        // The drawing cache is enabled only long enough to copy it; createBitmap
                        // makes an independent copy, so the snapshot stays valid after the cache
                        // is disabled on the next line.
                        mainFrame.setDrawingCacheEnabled(true);
                        canvasBitmap = Bitmap.createBitmap(mainFrame.getDrawingCache());
                        mainFrame.setDrawingCacheEnabled(false);
                        startActivityForResult(new Intent(EditingActivity.this, EditingActivity1.class), 101);
                        // The ad is offered after the next screen has been started, and nothing is
                        // shown if it has not finished loading.
                        showAdMobIfReady();
                    }
                }
        );
    }


    /**
     * Shows the AdMob interstitial only when it exists and isLoaded reports true.
     */
    public void showAdMobIfReady() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }
}
