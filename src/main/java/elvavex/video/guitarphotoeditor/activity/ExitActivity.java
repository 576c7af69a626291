/*
 * Runs the exit-confirmation screen: a Yes/No panel above a four-column grid of promoted apps. The
 * grid is filled from AppConfig.exitApps, from a network load through AppDataLoader (which calls
 * back onExitAppsLoaded), or from JSON cached in preferences under "exit_json". While the screen
 * is resumed a CloseActivityReceiver is registered for connectivity changes. Yes finishes with
 * RESULT_OK and then opens AppConfig.acLink when online; No finishes without a result.
 */
package elvavex.video.guitarphotoeditor.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import elvavex.video.guitarphotoeditor.R;
import elvavex.video.guitarphotoeditor.adapter.AppListAdapter;
import elvavex.video.guitarphotoeditor.network.AppDataLoader;
import elvavex.video.guitarphotoeditor.model.AppItem;
import elvavex.video.guitarphotoeditor.util.AppConfig;
import elvavex.video.guitarphotoeditor.util.CloseActivityReceiver;
import elvavex.video.guitarphotoeditor.util.PreferenceHelper;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener, AppDataLoader.AppsListener {

    BroadcastReceiver connectivityReceiver;
    AppDataLoader appLoader;
    PreferenceHelper configStore;
    /**
     * Local copy of the last list shown; the adapter itself is built on the list passed to
     * showAppList.
     */
    ArrayList<AppItem> appList;

    Animation slideAnimation;
    private LinearLayout.LayoutParams layoutParams;

    LinearLayout confirmLayout;
    TextView yesButton, noButton;
    RecyclerView appRecycler;
    AppListAdapter appAdapter;

    /**
     * Replaces appList's contents with apps, shows the grid and attaches a new adapter each time;
     * an empty list just shows an empty grid.
     */
    private void showAppList(ArrayList<AppItem> apps) {
        this.appList.clear();
        for (int i = 0; i < apps.size(); i++) {
            this.appList.add(apps.get(i));
            Log.d("size", "setRecyclerView: " + this.appList.size());
        }
        appRecycler.setVisibility(View.VISIBLE);
        appAdapter = new AppListAdapter(this, apps, 1);
        appRecycler.setAdapter(appAdapter);
    }

    private void initViews() {
        appList = new ArrayList<>();
        confirmLayout = (LinearLayout) findViewById(R.id.llConfirmExit1);
        yesButton = (TextView) findViewById(R.id.btnYes);
        noButton = (TextView) findViewById(R.id.btnNo);
        appRecycler = (RecyclerView) findViewById(R.id.rvApplist);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        setupGrid();
        slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_transition);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();
            }
        });
        // Holds the panel's own LayoutParams, so onBackPressed changes the margins in place before
        // reapplying them.
        layoutParams = (LinearLayout.LayoutParams) confirmLayout.getLayoutParams();
    }

    private void setupGrid() {
        appRecycler.setHasFixedSize(true);
        // A vertical grid with 4 columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        appRecycler.setLayoutManager(layoutManager);
    }

    private void openPlayStore() {
        Uri uri = Uri.parse(AppConfig.acLink);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    private void fetchAppList() {
        appLoader.loadExitApps(this, AppConfig.exitLinkPath);

    }


    /**
     * Offline fallback: reads the stored JSON, takes its "data" array and shows the parsed apps. A
     * missing or empty string, an empty array or malformed JSON leaves the grid untouched.
     */
    private void loadCachedAppList() {
        String jsonData = configStore.getString("exit_json");
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONArray jsonArray = new JSONObject(jsonData).getJSONArray("data");
                if (jsonArray.length() != 0) {
                    showAppList(appLoader.parseApps(jsonArray));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onSplashAppsLoaded(ArrayList<AppItem> apps) {

    }

    @Override
    public void onExitAppsLoaded(ArrayList<AppItem> apps) {
        // Only a non-empty result replaces the shared AppConfig.exitApps and is shown; null or
        // empty results are ignored.
        if (apps != null && apps.size() > 0) {
            AppConfig.exitApps = apps;
            showAppList(apps);
        }

    }

    @Override
    public void onPhotoAppsLoaded(ArrayList<AppItem> apps) {

    }

    /**
     * Online, a load is always started, and an already non-empty AppConfig.exitApps is shown right
     * away; offline, the cached JSON is used instead.
     */
    public void loadApps() {
        if (AppConfig.isNetworkAvailable(this)) {
            fetchAppList();
            if (AppConfig.exitApps.size() > 0) {
                showAppList(AppConfig.exitApps);
                return;
            } else {
                fetchAppList();
                return;
            }
        }
        loadCachedAppList();
    }

    @Override
    public void onBackPressed() {
        // Back only resets the panel's margins to zero and replays the slide animation, and only
        // when the bottom margin is non-zero; super.onBackPressed is not called, so only Yes or No
        // close this screen.
        if (layoutParams.bottomMargin != 0) {
            layoutParams.setMargins(0, 0, 0, 0);
            confirmLayout.setLayoutParams(layoutParams);
            confirmLayout.startAnimation(slideAnimation);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNo:
                confirmLayout.clearAnimation();
                finish();
                overridePendingTransition(R.anim.enter_transition, 0);
                return;
            case R.id.btnYes:
                confirmLayout.clearAnimation();
                // The result is set before finish so the caller receives RESULT_OK; the store link
                // is opened afterwards, as the activity is finishing.
                setResult(RESULT_OK);
                finish();
                // A null acLink is treated like being offline, so the URI is never parsed from
                // null.
                if (!AppConfig.isNetworkAvailable(this) || AppConfig.acLink == null) {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    openPlayStore();
                    return;
                }
            default:
                return;
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        appLoader = new AppDataLoader();
        configStore = PreferenceHelper.getInstance(this);
        initViews();
    }

    protected void onPause() {
        super.onPause();
        // Pairs with onResume: each receiver is registered once and unregistered once.
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(connectivityReceiver);
    }

    protected void onResume() {
        super.onResume();
        // A new receiver is created on every resume, so the one unregistered in onPause is always
        // the one registered here.
        connectivityReceiver = new CloseActivityReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
