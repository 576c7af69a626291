/*
 * Starts a connectivity receiver in onResume and stops it in onPause. refreshAds then fills the
 * promo grid: online it asks AppDataLoader and shows any list already stored in
 * AppConfig.splashApps; offline it rebuilds the list from the cached JSON in preferences. Lists
 * that come back through onSplashAppsLoaded are stored in AppConfig and shown. Start opens
 * Splash2Activity. Back opens ExitActivity, and the screen closes only if that returns RESULT_OK.
 */
package elvavex.video.guitarphotoeditor.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import elvavex.video.guitarphotoeditor.R;
import elvavex.video.guitarphotoeditor.adapter.AppListAdapter;
import elvavex.video.guitarphotoeditor.model.AppItem;
import elvavex.video.guitarphotoeditor.network.AppDataLoader;
import elvavex.video.guitarphotoeditor.util.AppConfig;
import elvavex.video.guitarphotoeditor.util.CloseActivityReceiver;
import elvavex.video.guitarphotoeditor.util.PreferenceHelper;

/**
 * Launcher: shows the splash promo apps (online from the service, offline from the cached JSON) and
 * a start control that opens the home screen; back asks through ExitActivity.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener, AppDataLoader.AppsListener {

    /**
     * Tells onActivityResult that a result came from the exit screen.
     */
    private static final int EXIT_REQUEST = 102;

    /**
     * A new receiver is made on each resume. onPause must unregister that same instance.
     */
    BroadcastReceiver connectivityReceiver;
    AppDataLoader appLoader;
    PreferenceHelper configStore;

    RecyclerView appRecycler;
    TextView startButton;

    /**
     * A new adapter replaces the grid's list on each call.
     */
    private void showAppList(ArrayList<AppItem> apps) {
        appRecycler.setVisibility(View.VISIBLE);
        appRecycler.setAdapter(new AppListAdapter(this, apps, 0));
    }

    /**
     * Offline fallback: the links and the list from the JSON that loadSplashApps cached; an empty
     * or bad cache leaves the screen as it is.
     */
    private void loadCachedApps() {
        // TextUtils.isEmpty treats a missing key (null) the same as an empty string.
        String jsonData = configStore.getString("splash1_json");
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject object = new JSONObject(jsonData);
                // optString gives an empty string for a missing key, so links missing from the
                // cache leave the current AppConfig values in place.
                if (!TextUtils.isEmpty(object.optString("ac_link")))
                    AppConfig.acLink = object.optString("ac_link");
                if (!TextUtils.isEmpty(object.optString("privacy_link")))
                    AppConfig.privacyLink = object.optString("privacy_link");
                // getJSONArray throws if "data" is missing. The exception is caught below, and any
                // links already applied above stay applied.
                JSONArray jsonArray = object.getJSONArray("data");
                // An empty array leaves the grid as it was.
                if (jsonArray.length() != 0) {
                    showAppList(appLoader.parseApps(jsonArray));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by CloseActivityReceiver on every connectivity change.
     */
    public void refreshAds() {
        if (AppConfig.isNetworkAvailable(this)) {
            appLoader.loadSplashApps(this, AppConfig.splashLinkPath);
            // Shows a list kept from an earlier load without waiting for the callback.
            if (AppConfig.splashApps.size() > 0)
                showAppList(AppConfig.splashApps);
        } else {
            loadCachedApps();
        }
    }

    @Override
    public void onSplashAppsLoaded(ArrayList<AppItem> apps) {
        // A null or empty result keeps the earlier list, both on screen and in AppConfig.
        if (apps != null && apps.size() > 0) {
            AppConfig.splashApps = apps;
            showAppList(apps);
        }
    }

    /**
     * The exit and photo lists are not used on this screen.
     */
    @Override
    public void onExitAppsLoaded(ArrayList<AppItem> apps) {
    }

    @Override
    public void onPhotoAppsLoaded(ArrayList<AppItem> apps) {
    }

    @Override
    public void onClick(View v) {
        // The start button is the only view given this listener.
        if (v.getId() == R.id.btnStart) {
            startActivity(new Intent(this, Splash2Activity.class));
        }
    }

    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(this, ExitActivity.class), EXIT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, keeps the splash screen open.
        if (requestCode == EXIT_REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        appLoader = new AppDataLoader();
        configStore = PreferenceHelper.getInstance(this);
        appRecycler = (RecyclerView) findViewById(R.id.rvSplashApps);
        // Three apps per row.
        appRecycler.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        startButton = (TextView) findViewById(R.id.btnStart);
        startButton.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current state at
        // once. That delivery gives the screen its first list, since onCreate loads none.
        connectivityReceiver = new CloseActivityReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
