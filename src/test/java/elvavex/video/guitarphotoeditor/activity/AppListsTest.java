/*
 * Drives the launcher, home and exit screens under Robolectric against a local PromoService, and
 * checks the names each one shows and where its controls lead. Before each test the service's URL
 * goes into AppConfig.baseUrl, the three static app lists in AppConfig are emptied and the
 * connectivity broadcast is sent, so every activity built afterwards starts online with nothing
 * loaded. Each test then builds one activity and waits until its list holds the expected number of
 * names. Offline cases remove the active network, so names must come from stored JSON or from a
 * list an earlier activity cached. Clicks are checked through the shadow's next started intent,
 * and nothing is actually launched.
 */
package elvavex.video.guitarphotoeditor.activity;

import static elvavex.video.guitarphotoeditor.TestSupport.texts;
import static elvavex.video.guitarphotoeditor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import elvavex.video.guitarphotoeditor.R;
import elvavex.video.guitarphotoeditor.util.AppConfig;
import elvavex.video.guitarphotoeditor.util.PreferenceHelper;
import promoservice.PromoService;

/** The three promo lists (launcher, home layer, exit), the launcher's and home's controls, and exit. */
@RunWith(RobolectricTestRunner.class)
public class AppListsTest {
    /**
     * A new service is started for each test and stopped in tearDown, so no test reads another
     * one's server.
     */
    private PromoService service;
    /**
     * The application context is shared by the broadcast, the preference store and the
     * connectivity shadow.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        service = new PromoService();
        // This must be set before any activity is built, because the activities read it when they
        // fetch their lists.
        AppConfig.baseUrl = service.baseUrl();
        // These lists are static fields that outlive a single test; clearing them forces each
        // activity to load its list again instead of reusing one from an earlier test.
        AppConfig.splashApps.clear();
        AppConfig.exitApps.clear();
        AppConfig.photoApps.clear();
        // A sticky broadcast is kept and handed to any receiver registered later, so the
        // activities still see it even though they are built after it is sent.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void tearDown() {
        service.stop();
    }

    private static List<String> shownNames(Activity activity, int count) {
        View window = activity.getWindow().getDecorView();
        // The result of waitFor is ignored. On a timeout the list is read anyway, so a wrong count
        // fails in the caller's assertEquals and not here.
        waitFor(() -> texts(window, R.id.txtName).size() == count);
        return texts(window, R.id.txtName);
    }

    private void goOffline() {
        // With a null active network the ConnectivityManager reports no connection, so the
        // activities cannot reach the service.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void launcherShowsServiceListAndStartOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The three names come from the service, in the order it sends them.
        assertEquals(Arrays.asList("Photo Frames", "Neon Text", "Collage Maker"), shownNames(splash, 3));

        // findViewById returns the first card in layout order, so this taps the first app, and its
        // store link is checked below.
        splash.findViewById(R.id.card_view).performClick();
        Intent card = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, card.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=example.photo.frames", card.getDataString());

        splash.findViewById(R.id.btnStart).performClick();
        // The Start button only starts the home screen; the test does not follow it there.
        assertEquals(Splash2Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // A failed refresh reports null, which leaves the list shown.
        splash.onSplashAppsLoaded(null);
        assertEquals(3, texts(splash.getWindow().getDecorView(), R.id.txtName).size());
    }

    @Test
    public void launcherOfflineShowsCachedListAndBackLeavesThroughExit() {
        // The cached JSON is stored before going offline and before the activity exists, so the
        // launcher can only show "Cached App" by reading this key.
        PreferenceHelper.getInstance(app).putString("splash1_json", "{\"ac_link\": \"https://example.com/ac\", \"data\": ["
                + "{\"application_name\": \"Cached App\", \"application_link\": \"x\", \"icon_link\": \"y\"}]}");
        goOffline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Arrays.asList("Cached App"), shownNames(splash, 1));
        // The ac_link from the cached JSON is copied into the static AppConfig.acLink.
        assertEquals("https://example.com/ac", AppConfig.acLink);

        splash.onBackPressed();
        Intent exit = shadowOf(splash).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // Back opens the exit screen for a result. Returning RESULT_OK to the launcher is what
        // makes it finish.
        shadowOf(splash).receiveResult(exit, Activity.RESULT_OK, null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeLayerTogglesPhotoAppsAndHintHides() {
        Splash2Activity home = Robolectric.buildActivity(Splash2Activity.class).setup().get();
        ImageView arrow = home.findViewById(R.id.morevideoapp);
        View layer = home.findViewById(R.id.slidingLayer);
        // The layer starts hidden. The arrow shows it and hides it again, and the arrow's image
        // switches between left and right to match.
        assertNotEquals(View.VISIBLE, layer.getVisibility());
        arrow.performClick();
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(R.drawable.left, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        // The home layer's names differ from the launcher's list, so this checks that it has its
        // own list.
        assertEquals(Arrays.asList("Blur Background", "Mirror Photo", "Photo Stickers"), shownNames(home, 3));
        arrow.performClick();
        assertNotEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(R.drawable.right, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        // Tapping the hint panel hides it completely (GONE), not merely makes it invisible.
        home.findViewById(R.id.ll_hint).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.ll_hint).getVisibility());
    }

    @Test
    public void homeRateShareAndMoreOpenTheirTargets() {
        // This is set before the activity is built, so the More button, checked last, opens
        // exactly this link.
        AppConfig.acLink = "https://play.google.com/store/apps/developer?id=Photo+Apps";
        Splash2Activity home = Robolectric.buildActivity(Splash2Activity.class).setup().get();
        home.findViewById(R.id.rate).performClick();
        // Rate opens the market: scheme with the app's own package.
        assertEquals("market://details?id=elvavex.video.guitarphotoeditor", shadowOf(home).getNextStartedActivity().getDataString());

        home.findViewById(R.id.share).performClick();
        // Share starts a chooser, and the ACTION_SEND intent it wraps is read from EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=elvavex.video.guitarphotoeditor"));
        Uri banner = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a file that must exist and be non-empty.
        assertTrue(new File(banner.getPath()).length() > 0);

        home.findViewById(R.id.more).performClick();
        assertEquals(AppConfig.acLink, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void homeListIsCachedApartFromExitList() {
        // These two online runs exist only to fill the caches. Their names are not asserted here.
        shownNames(Robolectric.buildActivity(ExitActivity.class).setup().get(), 2);
        shownNames(Robolectric.buildActivity(Splash2Activity.class).setup().get(), 3);
        goOffline();
        // Now offline, each screen must show exactly the list it cached earlier. Home gets three
        // names and exit gets two, so the two caches are kept apart.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(Arrays.asList("Beauty Camera", "Sketch Art"), shownNames(exit, 2));
        Splash2Activity home = Robolectric.buildActivity(Splash2Activity.class).setup().get();
        assertEquals(Arrays.asList("Blur Background", "Mirror Photo", "Photo Stickers"), shownNames(home, 3));
    }

    @Test
    public void exitListThenYesLeavesAndNoStays() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(Arrays.asList("Beauty Camera", "Sketch Art"), shownNames(exit, 2));
        LinearLayout panel = exit.findViewById(R.id.llConfirmExit1);
        // The confirm panel starts with a non-zero bottom margin. Back sets the margin to 0, which
        // brings the panel into place.
        assertNotEquals(0, ((LinearLayout.LayoutParams) panel.getLayoutParams()).bottomMargin);
        exit.onBackPressed();
        assertEquals(0, ((LinearLayout.LayoutParams) panel.getLayoutParams()).bottomMargin);

        exit.findViewById(R.id.btnYes).performClick();
        // Yes returns RESULT_OK and finishes, which is the result the launcher's back test depends
        // on, and it also opens AppConfig.acLink.
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());
        assertEquals(AppConfig.acLink, shadowOf(exit).getNextStartedActivity().getDataString());

        ExitActivity stay = Robolectric.buildActivity(ExitActivity.class).setup().get();
        stay.findViewById(R.id.btnNo).performClick();
        assertTrue(stay.isFinishing());
        // No also finishes, but without RESULT_OK and without starting anything.
        assertNotEquals(Activity.RESULT_OK, shadowOf(stay).getResultCode());
        assertNull(shadowOf(stay).getNextStartedActivity());
    }
}
