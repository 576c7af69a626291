/*
 * Runs the background-eraser screen for EditingActivity.croppedBitmap. Once the container has been
 * laid out, the bitmap is fitted to it and wrapped in an EraseView, with a second EraseView added
 * beneath it in mode 5 and kept hidden. Tool buttons switch the EraseView mode, highlight the
 * chosen tool, reveal the matching seek bar and slide the bottom panel up. Seek bars feed offset,
 * radius and threshold into the EraseView, and undo and redo run through short progress dialogs.
 * Save writes the final bitmap back to EditingActivity.croppedBitmap and returns RESULT_OK; Back
 * returns without a result.
 */
package elvavex.video.guitarphotoeditor.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import elvavex.video.guitarphotoeditor.R;
import elvavex.video.guitarphotoeditor.eraser.BitmapUtils;
import elvavex.video.guitarphotoeditor.eraser.EraseView;

public class EraseActivity extends AppCompatActivity implements View.OnClickListener {
    private SeekBar autoSeekBar;
    private FrameLayout bottomLayer;
    private SeekBar offsetSeekBar;
    private SeekBar radiusSeekBar;
    /**
     * The view the user edits; it is null until the posted setupEraseView runs, and the seek bar
     * listeners write into it.
     */
    private EraseView eraseView;
    /**
     * Second EraseView placed beneath eraseView in mode 5; every handler here keeps it GONE.
     */
    private EraseView previewView;
    private RelativeLayout mainRelative;

    private ImageView backIcon;
    private ImageView saveIcon;
    private ImageView manualIcon;
    private ImageView autoIcon;
    private ImageView restoreIcon;
    private ImageView zoomIcon;
    private LinearLayout offsetSeekLayout;
    private LinearLayout thresholdSeekLayout;
    private ImageView undoIcon;
    private ImageView redoIcon;

    private SeekBar thresholdSeekBar;
    private TextView manualLabel;
    private TextView restoreLabel;
    private TextView autoLabel;
    private TextView zoomLabel;
    public LinearLayout autoButton;
    public LinearLayout zoomButton;
    public LinearLayout restoreButton;
    public LinearLayout manualButton;


    private void initViews() {
        backIcon = (ImageView) findViewById(R.id.iv_Back);
        backIcon.setOnClickListener(this);
        saveIcon = (ImageView) findViewById(R.id.iv_save);
        saveIcon.setOnClickListener(this);
        zoomButton = (LinearLayout) findViewById(R.id.iv_Zoom);
        zoomButton.setOnClickListener(this);
        restoreButton = (LinearLayout) findViewById(R.id.iv_Restore);
        restoreButton.setOnClickListener(this);
        autoButton = (LinearLayout) findViewById(R.id.iv_Auto);
        autoButton.setOnClickListener(this);
        manualButton = (LinearLayout) findViewById(R.id.iv_Manual);
        manualButton.setOnClickListener(this);
        redoIcon = (ImageView) findViewById(R.id.iv_Redo);
        redoIcon.setOnClickListener(this);
        undoIcon = (ImageView) findViewById(R.id.iv_Undo);
        undoIcon.setOnClickListener(this);
        offsetSeekLayout = (LinearLayout) findViewById(R.id.lay_offset_seek);
        radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
        offsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar);
        thresholdSeekLayout = (LinearLayout) findViewById(R.id.lay_threshold_seek);
        thresholdSeekBar = (SeekBar) findViewById(R.id.threshold_seekbar);
        autoSeekBar = (SeekBar) findViewById(R.id.offset_seekbar1);
        // offset seek bars are centred at 300
        SeekBar.OnSeekBarChangeListener offsetListener = new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The listener is shared by offsetSeekBar and autoSeekBar: progress 300 gives offset
            // 0, and progress 500 gives offset 200.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                eraseView.setOffset(progress - 300);
                eraseView.invalidate();
            }
        };
        this.autoSeekBar.setOnSeekBarChangeListener(offsetListener);
        this.offsetSeekBar.setOnSeekBarChangeListener(offsetListener);
        this.mainRelative = (RelativeLayout) findViewById(R.id.main_rel);
        // Posting delays setup until mainRelative has a laid-out width and height, which fitToSize
        // needs to scale the bitmap.
        this.mainRelative.post(new Runnable() {
            public void run() {
                EraseActivity.this.setupEraseView(EditingActivity.croppedBitmap);
            }
        });
        this.radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The brush radius is never below 10: progress 18 gives radius 28.
                EraseActivity.this.eraseView.setRadius(progress + 10);
                EraseActivity.this.eraseView.invalidate();
            }
        });
        this.thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Threshold is progress plus 10, so the initial progress of 20 gives 30. Unlike
                // the other listeners, this one does not invalidate the view.
                EraseActivity.this.eraseView.setThreshold(thresholdSeekBar.getProgress() + 10);
            }
        });

        restoreIcon = (ImageView) findViewById(R.id.image_restore);
        restoreLabel = (TextView) findViewById(R.id.ttrestore);
        zoomIcon = (ImageView) findViewById(R.id.image_zoom);
        zoomLabel = (TextView) findViewById(R.id.ttzoom);
        autoIcon = (ImageView) findViewById(R.id.image_auto);
        autoLabel = (TextView) findViewById(R.id.ttauto);
        manualIcon = (ImageView) findViewById(R.id.image_manual);
        manualLabel = (TextView) findViewById(R.id.tt_manual);

        bottomLayer = (FrameLayout) findViewById(R.id.bootmlayer);

        // Every tool starts out unhighlighted.
        resetIconColors();
    }

    /**
     * Called by every button so that only the chosen tool's seek bar is visible afterwards.
     */
    private void hideSeekLayouts() {
        offsetSeekLayout.setVisibility(View.GONE);
        thresholdSeekLayout.setVisibility(View.GONE);
    }

    /**
     * Sets all four tool icons and labels back to white; tool handlers call this before tinting
     * their own pair with bgselect.
     */
    private void resetIconColors() {
        manualIcon.setColorFilter(getResources().getColor(R.color.white));
        manualLabel.setTextColor(getResources().getColor(R.color.white));
        autoIcon.setColorFilter(getResources().getColor(R.color.white));
        autoLabel.setTextColor(getResources().getColor(R.color.white));
        restoreIcon.setColorFilter(getResources().getColor(R.color.white));
        restoreLabel.setTextColor(getResources().getColor(R.color.white));
        zoomIcon.setColorFilter(getResources().getColor(R.color.white));
        zoomLabel.setTextColor(getResources().getColor(R.color.white));
    }


    /**
     * Creates both views before setting the seek bars, so the progress listeners that fire from
     * setProgress already have eraseView to write to.
     */
    private void setupEraseView(Bitmap bitmap) {
        this.eraseView = new EraseView(this);
        this.previewView = new EraseView(this);
        this.eraseView.setImageBitmap(BitmapUtils.fitToSize(bitmap, this.mainRelative.getWidth(), this.mainRelative.getHeight()));
        this.eraseView.setEraseEnabled(false);
        this.eraseView.setMODE(0);
        this.eraseView.invalidate();
        // Through the shared listener, progress 500 sets an initial offset of 500 - 300 = 200.
        this.offsetSeekBar.setProgress(500);
        this.radiusSeekBar.setProgress(18);
        this.thresholdSeekBar.setProgress(20);

        RelativeLayout parent = (RelativeLayout) findViewById(R.id.main_rel_parent);
        // The parent is centred at its measured size.
        FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(parent.getWidth(), parent.getHeight(), Gravity.CENTER);
        // Clears the container and any scaling left on it before adding the new views.
        this.mainRelative.removeAllViews();
        this.mainRelative.setScaleX(1.0f);
        this.mainRelative.setScaleY(1.0f);
        // Order of addition sets stacking: previewView first, so eraseView is drawn above it and
        // receives touches.
        this.mainRelative.addView(this.previewView);
        this.mainRelative.addView(this.eraseView);
        parent.setLayoutParams(parentParams);
        this.previewView.setMODE(5);
        this.previewView.setEraseEnabled(false);
        this.eraseView.invalidate();
        this.previewView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {

        // Built on every click: it slides the bottom panel from 200 px below its place back to its
        // place. Only the manual, auto and restore cases start it.
        TranslateAnimation right = new TranslateAnimation(0, 0, 200, 0);

        switch (view.getId()) {

            // Finishes without setResult, so EditingActivity gets RESULT_CANCELED and skips its
            // eraser branch.
            case R.id.iv_Back:
                resetIconColors();
                hideSeekLayouts();
                previewView.setVisibility(View.GONE);
                finish();
                break;

            case R.id.iv_Manual:
                resetIconColors();
                hideSeekLayouts();
                manualIcon.setColorFilter(getResources().getColor(R.color.bgselect));
                manualLabel.setTextColor(getResources().getColor(R.color.bgselect));
                previewView.setVisibility(View.GONE);
                // Syncs the bar to the current offset (offset 200 gives progress 500); the
                // listener then writes the same offset back, so switching tools keeps it
                // unchanged.
                this.offsetSeekBar.setProgress(eraseView.getOffset() + 300);
                eraseView.setEraseEnabled(true);
                // Removing the container's touch listener lets touches reach eraseView; Zoom is
                // the only case that installs one.
                this.mainRelative.setOnTouchListener(null);
                // Manual is mode 1, auto 2, restore 4, and zoom 0, which is also the initial mode.
                eraseView.setMODE(1);
                eraseView.invalidate();
                offsetSeekLayout.setVisibility(View.VISIBLE);

                /*start animation*/
                right.setDuration(500);
                right.setFillAfter(true);
                bottomLayer.startAnimation(right);
                break;

            case R.id.iv_Auto:
                resetIconColors();
                hideSeekLayouts();
                autoIcon.setColorFilter(getResources().getColor(R.color.bgselect));
                autoLabel.setTextColor(getResources().getColor(R.color.bgselect));
                previewView.setVisibility(View.GONE);
                // Auto shows the threshold panel, but its offset is still synced through
                // autoSeekBar, which shares the offset listener.
                this.autoSeekBar.setProgress(eraseView.getOffset() + 300);
                thresholdSeekLayout.setVisibility(View.VISIBLE);

                /*start animation*/
                right.setDuration(500);
                right.setFillAfter(true);
                bottomLayer.startAnimation(right);

                eraseView.setEraseEnabled(true);
                this.mainRelative.setOnTouchListener(null);
                eraseView.setMODE(2);
                eraseView.invalidate();
                break;

            case R.id.iv_Restore:
                resetIconColors();
                hideSeekLayouts();
                restoreIcon.setColorFilter(getResources().getColor(R.color.bgselect));
                restoreLabel.setTextColor(getResources().getColor(R.color.bgselect));
                previewView.setVisibility(View.GONE);
                this.offsetSeekBar.setProgress(eraseView.getOffset() + 300);
                offsetSeekLayout.setVisibility(View.VISIBLE);

                /*start animation*/
                right.setDuration(500);
                right.setFillAfter(true);
                bottomLayer.startAnimation(right);

                eraseView.setEraseEnabled(true);
                this.mainRelative.setOnTouchListener(null);
                eraseView.setMODE(4);
                eraseView.invalidate();
                break;

            case R.id.iv_Zoom:
                resetIconColors();
                hideSeekLayouts();
                zoomIcon.setColorFilter(getResources().getColor(R.color.bgselect));
                zoomLabel.setTextColor(getResources().getColor(R.color.bgselect));

                previewView.setVisibility(View.GONE);
                // Erasing is turned off so that ZoomTouchListener on the container handles
                // gestures instead.
                eraseView.setEraseEnabled(false);
                this.mainRelative.setOnTouchListener(new elvavex.video.guitarphotoeditor.MyTouch.ZoomTouchListener());
                eraseView.setMODE(0);
                eraseView.invalidate();
                break;

            case R.id.iv_save:
                resetIconColors();
                hideSeekLayouts();
                // The edited result is handed back through EditingActivity's static field, and
                // RESULT_OK makes EditingActivity redisplay it.
                EditingActivity.croppedBitmap = this.eraseView.getFinalBitmap();
                previewView.setVisibility(View.GONE);
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.iv_Undo:
                // The dialog is non-cancelable and is dismissed by the worker thread after its
                // pause.
                final ProgressDialog undoProgressDialog = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                undoProgressDialog.setCancelable(false);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // undo itself runs on the UI thread; the worker thread only posts it
                            // and then waits.
                            EraseActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    EraseActivity.this.eraseView.undo();
                                }
                            });
                            // Keeps the dialog up for about half a second; if the sleep is
                            // interrupted the trace is printed and the dialog is still dismissed.
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        undoProgressDialog.dismiss();
                    }
                }).start();
                break;

            case R.id.iv_Redo:
                final ProgressDialog redoProgressDialog = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                redoProgressDialog.setCancelable(false);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            EraseActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    // Same flow as undo: redo is posted to the UI thread, the
                                    // worker waits 500 ms, then dismisses the dialog.
                                    EraseActivity.this.eraseView.redo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        redoProgressDialog.dismiss();
                    }
                }).start();
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_erase1);
        initViews();
    }
}
