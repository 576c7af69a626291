/*
 * Drives the whole crop flow under Robolectric. A click on the home screen's create_video view
 * starts a pick, and the faked pick result stores a bitmap in the static ImageHolder.bitmap and
 * starts FreeCropActivity. That screen answers Done with a toast and no new screen until a shape
 * is traced; after tracing, Done cuts the shape into ImageHolder.bitmap and starts
 * EditingActivity. Screens share state only through that static field and the started intents, so
 * the steps must run in this order.
 */
package elvavex.video.guitarphotoeditor.activity;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import elvavex.video.guitarphotoeditor.ImageHolder;
import elvavex.video.guitarphotoeditor.R;
import elvavex.video.guitarphotoeditor.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class FreeCropActivityTest {

    /** Pick an image on home, trace it on the crop screen, cut it out, reach the editor and return OK. */
    @Test
    public void pickTraceCutOpensEditor() {
        Splash2Activity home = Robolectric.buildActivity(Splash2Activity.class).setup().get();
        home.findViewById(R.id.create_video).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        // Cleared so that the next line but one fails with a null bitmap if handling the pick
        // stores nothing.
        ImageHolder.bitmap = null;
        shadowOf(home).receiveResult(pick, RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/pick.png")));
        // Robolectric's MediaStore gives a blank 100x100 bitmap for any URI (it decodes no file).
        ImageHolder.bitmap.eraseColor(Color.RED);
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(FreeCropActivity.class.getName(), crop.getComponent().getClassName());

        FreeCropActivity activity = Robolectric.buildActivity(FreeCropActivity.class, crop).setup().get();
        // Drains work posted to the main looper during setup before Done is first pressed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_done).performClick();
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A triangle round the view's centre, 100 px wide, over the fitted image.
        View view = activity.findViewById(R.id.cropView);
        // The 100x100 bitmap is fitted to the view's shorter side, so scale is screen px per image
        // px. For example, a 480x800 view gives x=240, y=400 and scale=240/50=4.8.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, scale = Math.min(x, y) / 50;
        TestSupport.touch(view, MotionEvent.ACTION_DOWN, x - 50, y + 40);
        TestSupport.touch(view, MotionEvent.ACTION_MOVE, x, y - 40);
        // The base runs from x-50 to x+50 at y+40 and the apex is at (x, y-40), so the triangle
        // points up.
        TestSupport.touch(view, MotionEvent.ACTION_UP, x + 50, y + 40);
        activity.findViewById(R.id.tv_done).performClick();
        Bitmap cut = ImageHolder.bitmap;
        // The 100 screen px base becomes 100/scale image px, for example about 20.8 at scale 4.8,
        // within 2 px.
        assertEquals(100 / scale, cut.getWidth(), 2);
        // Near the top-left corner and outside the triangle, so the cut must be transparent there.
        assertEquals(0, Color.alpha(cut.getPixel(1, 1)));
        // Middle column, three quarters down, lies inside the triangle and keeps the red of the
        // picked image.
        assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 2, cut.getHeight() * 3 / 4));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditingActivity.class.getName(), editor.getComponent().getClassName());
        // An OK result from the editor makes the crop screen finish and pass OK back.
        shadowOf(activity).receiveResult(editor, RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
    }
}
