package elvavex.video.guitarphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import elvavex.video.guitarphotoeditor.activity.SplashActivity;
import elvavex.video.guitarphotoeditor.util.AppConfig;
import promoservice.PromoService;

/**
 * The start, not a test: Robolectric is the host here, so this does the host's part. It starts the
 * promo-service stand-in and points AppConfig.baseUrl at it, sends the sticky connectivity broadcast
 * a device holds, launches SplashActivity, waits for its list, draws the window to
 * target/screens/splash.png and prints the app names shown. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        PromoService service = new PromoService();
        AppConfig.baseUrl = service.baseUrl();
        // Sticky, and sent before the activity is built, so the app finds a connectivity state
        // when it starts.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        // waitFor gives up after 10 s without failing, and the run then goes on with whatever is
        // shown.
        TestSupport.waitFor(() -> !TestSupport.texts(window, R.id.txtName).isEmpty());
        long iconsTime = System.currentTimeMillis() + 2000;
        // A fixed 2 s of looper and thread time, since nothing signals that the icons are done.
        TestSupport.waitFor(() -> System.currentTimeMillis() > iconsTime); // the icons load meanwhile
        // Needs the decor view laid out, because createBitmap throws for a zero width or height.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File png = new File("target/screens/splash.png");
        // Creates the folder so the first run can write the file.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Splash apps: " + TestSupport.texts(window, R.id.txtName));
        System.out.println("Screen: " + png.getAbsolutePath());
        service.stop();
    }
}
