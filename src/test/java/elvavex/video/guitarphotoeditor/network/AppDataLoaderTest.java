/*
 * Tests the promo-list loader without the real service. It covers parseApps on JSON input,
 * loadSplashApps against a local PromoService whose address goes into the static
 * AppConfig.baseUrl, and AppConfig.isNetworkAvailable under Robolectric's connectivity shadow.
 * Recorder is both the context and the listener handed to the loader. It counts onSplashAppsLoaded
 * calls and keeps the last list, so a test can wait on the count and then read what was reported.
 */
package elvavex.video.guitarphotoeditor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import elvavex.video.guitarphotoeditor.TestSupport;
import elvavex.video.guitarphotoeditor.model.AppItem;
import elvavex.video.guitarphotoeditor.util.AppConfig;
import elvavex.video.guitarphotoeditor.util.PreferenceHelper;
import promoservice.PromoService;

/** The rules the promo lists rest on: parsing, failure reports, connectivity. */
@RunWith(RobolectricTestRunner.class)
public class AppDataLoaderTest {

    /** A context that records what the loader reports, as the screens receive it. */
    static class Recorder extends ContextWrapper implements AppDataLoader.AppsListener {
        int calls;
        ArrayList<AppItem> apps;

        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        public void onSplashAppsLoaded(ArrayList<AppItem> apps) {
            calls++;
            this.apps = apps;
        }

        public void onExitAppsLoaded(ArrayList<AppItem> apps) {
        }

        public void onPhotoAppsLoaded(ArrayList<AppItem> apps) {
        }
    }

    @Test
    public void parseAppsGivesNullWhenAnEntryLacksAKey() throws Exception {
        // The second entry has only application_name, so the whole parse gives null rather than a
        // shorter list.
        assertNull(new AppDataLoader().parseApps(new JSONArray(
                "[{\"application_name\": \"a\", \"application_link\": \"b\", \"icon_link\": \"c\"}, {\"application_name\": \"d\"}]")));
    }

    @Test
    public void serviceErrorAndReplyWithoutDataReportNull() throws Exception {
        PromoService service = new PromoService();
        AppConfig.baseUrl = service.baseUrl();
        // The first path is expected to make the service fail, and the second to return a reply
        // without data. The loader adds the version number the service pattern needs.
        for (String linkPath : new String[]{"app_link/missing/", "app_link/no_data/"}) {
            Recorder recorder = new Recorder();
            // Set to a non-null list first, so the null checked below must come from the callback.
            recorder.apps = new ArrayList<>();
            new AppDataLoader().loadSplashApps(recorder, linkPath);
            // The report arrives later rather than inside the call, so the test polls until the
            // first callback.
            TestSupport.waitFor(() -> recorder.calls > 0);
            // Each load must report exactly once; the message names the path being checked.
            assertEquals(linkPath, 1, recorder.calls);
            assertNull(linkPath, recorder.apps);
        }
        // The reply without data is still cached, and its links applied.
        Context app = RuntimeEnvironment.getApplication();
        // acLink and the cached splash1_json come from the no_data reply, the last one the loop
        // requested.
        assertEquals("https://example.com/ac-no-data", AppConfig.acLink);
        assertEquals(true, PreferenceHelper.getInstance(app).getString("splash1_json").contains("ac-no-data"));
        service.stop();
    }

    @Test
    public void networkIsUnavailableWithNoActiveNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network info, the check must return false rather than fail.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(AppConfig.isNetworkAvailable(app));
    }
}
