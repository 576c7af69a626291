/*
 * Shows the image saved by EditingActivity1, fills a progress bar over about two seconds, then
 * reveals the saved path and wires four share buttons. onCreate loads the static bitmap and path
 * from EditingActivity1 and posts progressRunnable on the main-thread handler. The runnable
 * reposts itself every 20 ms until its counter passes 100, and only then calls setupShareButtons,
 * so the buttons do nothing before the fill completes. Three buttons target specific apps through
 * one shared send intent carrying the image file URI and a text line, and the fourth opens a
 * system chooser.
 */
package elvavex.video.guitarphotoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import elvavex.video.guitarphotoeditor.R;
import elvavex.video.guitarphotoeditor.util.AppConfig;

public class ShareActivity extends AppCompatActivity {
    Intent shareIntent;
    ImageView finalImage;
    TextView savedText, pathText;
    Handler handler = new Handler();
    ProgressBar progressBar;

    LinearLayout facebookLayout;
    LinearLayout whatsAppLayout;
    LinearLayout instagramLayout;
    LinearLayout moreLayout;

    /**
     * Starts at 1 and each tick raises it by one, so ticks 1 to 99 draw 2 through 100 and tick 100
     * reaches 101 and ends the fill, roughly 100 × 20 ms = 2 s after onCreate.
     */
    int progressCounter = 1;

    // Steps the progress bar up to 100, then reveals the saved path and enables sharing
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            progressCounter++;
            // Past 100 the counter is reset to 1 and no further tick is posted, which ends the
            // loop.
            if (progressCounter > 100) {
                progressCounter = 1;
                handler.removeCallbacks(progressRunnable);
                pathText.setVisibility(View.VISIBLE);
                savedText.setVisibility(View.VISIBLE);
                setupShareButtons();
            } else {
                progressBar.setProgress(progressCounter);
                handler.postDelayed(progressRunnable, 20);
            }
        }
    };

    /**
     * Runs once, from the final progress tick, so the share layouts get their listeners only after
     * the fill ends.
     */
    public void setupShareButtons() {
        facebookLayout = (LinearLayout) findViewById(R.id.ll_fb);
        whatsAppLayout = (LinearLayout) findViewById(R.id.ll_whats);
        instagramLayout = (LinearLayout) findViewById(R.id.ll_insta);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more);

        // The three app buttons reuse this intent, and each sets its own target package just
        // before starting it, so a package from an earlier tap is overwritten rather than carried
        // over.
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.appName + " Created By : " + AppConfig.storeUrl + getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(EditingActivity1.savedImagePath)));
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    shareIntent.setPackage("com.facebook.katana");
                    // When no installed app matches the package, startActivity throws
                    // ActivityNotFoundException, which the catch turns into a toast.
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Facebook doesn't installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        whatsAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Instagram doesn't installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh intent with no package, wrapped in a chooser, lets the user pick any app
                // that accepts the image.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, AppConfig.appName + " Create By : " + AppConfig.storeUrl + getPackageName());
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(EditingActivity1.savedImagePath)));
                startActivity(Intent.createChooser(intent, "Share Image using"));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The caller always receives RESULT_OK, whether or not anything was shared.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);
        finalImage = (ImageView) findViewById(R.id.iv_finalimage);
        finalImage.setImageBitmap(EditingActivity1.savedBitmap);
        pathText = (TextView) findViewById(R.id.tv_path);
        savedText = (TextView) findViewById(R.id.tv_saved);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        pathText.setText(EditingActivity1.savedImagePath);
        // Ticks start only when the bar reports progress 1, the same value the counter starts
        // from.
        if (progressBar.getProgress() == 1) {
            handler.postDelayed(progressRunnable, 20);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left before the fill ends stops its progress ticks.
        handler.removeCallbacks(progressRunnable);
    }
}
