/*
 * Tests the first editor screen on a blank 40x40 cut-out placed in ImageHolder.bitmap. Choosing a
 * background must show its drawable and move the highlight. The flip button toggles the cut-out's
 * horizontal scale, and a drag moves it by the finger's distance. Done must render the frame into
 * EditingActivity.canvasBitmap and open EditingActivity1.
 */
package elvavex.video.guitarphotoeditor.activity;

import static org.junit.Assert.*;
import static elvavex.video.guitarphotoeditor.TestSupport.views;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elvavex.video.guitarphotoeditor.ImageHolder;
import elvavex.video.guitarphotoeditor.R;
import elvavex.video.guitarphotoeditor.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class EditingActivityTest {

    /** Background, flip, drag and done on the cut-out from the crop screen. */
    @Test
    public void backgroundFlipMoveDone() {
        // Both static fields must be set before the activity is built; selectedPosition is reset
        // because other tests change it.
        ImageHolder.bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        EditingActivity.selectedPosition = 0;
        EditingActivity activity = Robolectric.buildActivity(EditingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        views(window, R.id.iv_bgitem).get(3).performClick();
        assertEquals(3, EditingActivity.selectedPosition);
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_background)).getDrawable()).getBitmap();
        // The shown drawable is decoded separately from g4, so sameAs compares pixels, not
        // identity.
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.g4)));
        List<View> items = views(window, R.id.ll_itembg);
        assertEquals(Color.WHITE, ((ColorDrawable) items.get(3).getBackground()).getColor());
        assertNotEquals(Color.WHITE, ((ColorDrawable) items.get(0).getBackground()).getColor());

        View cutOut = activity.findViewById(R.id.iv_cropedImage);
        activity.findViewById(R.id.ll_flip).performClick();
        // Each flip negates scaleX, so two flips bring it back to 1.
        assertEquals(-1, cutOut.getScaleX(), 0);
        activity.findViewById(R.id.ll_flip).performClick();
        assertEquals(1, cutOut.getScaleX(), 0);
        TestSupport.touch(cutOut, MotionEvent.ACTION_DOWN, 10, 10);
        // The finger moves from x 10 to x 30, so translationX must be 20. The 5 px in y is not
        // checked.
        TestSupport.touch(cutOut, MotionEvent.ACTION_MOVE, 30, 15);
        assertEquals(20, cutOut.getTranslationX(), 0);

        View frame = activity.findViewById(R.id.mainframe);
        activity.findViewById(R.id.ll_done).performClick();
        // Done replaces canvasBitmap with a bitmap the size of the frame, which the next screen
        // reads.
        assertEquals(frame.getWidth(), EditingActivity.canvasBitmap.getWidth());
        assertEquals(frame.getHeight(), EditingActivity.canvasBitmap.getHeight());
        assertEquals(EditingActivity1.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
