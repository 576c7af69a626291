/*
 * Tests the eraser screen on a 40x20 picture that the activity shows 8 times larger (320 wide), so
 * every point used below is in scaled picture coordinates. After scaling, red covers x 0 to 79,
 * near red x 80 to 159 and blue the rest. The helpers convert picture points to finger points
 * using the EraseView's centring and its offset. The tests cover manual erase, undo, redo and
 * restore, auto erase, the back and save results returned to the editor, and zoom.
 */
package elvavex.video.guitarphotoeditor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import elvavex.video.guitarphotoeditor.ImageHolder;
import elvavex.video.guitarphotoeditor.R;
import elvavex.video.guitarphotoeditor.TestSupport;
import elvavex.video.guitarphotoeditor.eraser.EraseView;

@RunWith(RobolectricTestRunner.class)
public class EraseActivityTest {
    EraseActivity activity;
    EraseView view;

    /** A 40x20 picture: left quarter red, second quarter near red, right half blue. */
    static Bitmap picture() {
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLUE);
        // Each clip narrows the one before it, so the second fill covers x 0 to 19 and the third x
        // 0 to 9.
        c.clipRect(0, 0, 20, 20);
        c.drawColor(Color.rgb(235, 0, 0));
        c.clipRect(0, 0, 10, 20);
        c.drawColor(Color.RED);
        return b;
    }

    void open(Intent intent) {
        activity = Robolectric.buildActivity(EraseActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The EraseView is the second child of main_rel.
        view = (EraseView) ((ViewGroup) activity.findViewById(R.id.main_rel)).getChildAt(1);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Touches so that the brush lands on picture point (x, y). */
    void touch(int action, float x, float y) {
        Bitmap b = view.getFinalBitmap();
        // EraseView sets brushY to fingerY minus offset minus top. Adding top and offset here
        // therefore makes the brush land exactly on (x, y). The same integer division is used as
        // in left() and top().
        TestSupport.touch(view, action, x + (view.getWidth() - b.getWidth()) / 2,
                y + (view.getHeight() - b.getHeight()) / 2 + view.getOffset());
    }

    void stroke(float x1, float x2, float y) {
        touch(MotionEvent.ACTION_DOWN, x1, y);
        touch(MotionEvent.ACTION_MOVE, x2, y);
        touch(MotionEvent.ACTION_UP, x2, y);
    }

    int alpha(int x, int y) {
        return Color.alpha(view.getFinalBitmap().getPixel(x, y));
    }

    @Test
    public void manualRestoreUndoRedo() {
        EditingActivity.croppedBitmap = picture();
        open(null);
        // 40 wide became 320, a factor of 8.
        assertEquals(320, view.getFinalBitmap().getWidth());
        click(R.id.iv_Manual);
        // The stroke runs along y 80 from x 40 to x 100. Points 20 px from the line are cleared,
        // while points 40 px away and points past the end are not.
        stroke(40, 100, 80);
        assertEquals(0, alpha(40, 80));
        assertEquals(0, alpha(70, 100));
        assertEquals(255, alpha(70, 40));
        assertEquals(255, alpha(200, 80));
        click(R.id.iv_Undo);
        // Undo and redo are checked through waitFor, so the pixel may change some looper time
        // after the click.
        assertTrue(TestSupport.waitFor(() -> alpha(70, 80) == 255));
        click(R.id.iv_Redo);
        assertTrue(TestSupport.waitFor(() -> alpha(70, 80) == 0));
        // The latest dialog must be closed before the next tool is picked.
        assertTrue(TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        click(R.id.iv_Restore);
        stroke(70, 70, 80);
        // Restore paints a single dot from the picture the view was given, so (70, 80) gets pure
        // red back. (40, 80), 30 px away, stays cleared.
        assertEquals(Color.RED, view.getFinalBitmap().getPixel(70, 80));
        assertEquals(0, alpha(40, 80));
    }

    @Test
    public void autoClearsAreaWithinThreshold() {
        EditingActivity.croppedBitmap = picture();
        open(null);
        click(R.id.iv_Auto);
        // The seed at (20, 80) is red. The near red differs only in the red channel, by 255 - 235
        // = 20, which is within the threshold, so it is cleared too. Blue differs by 255 in two
        // channels and stays.
        touch(MotionEvent.ACTION_DOWN, 20, 80);
        touch(MotionEvent.ACTION_UP, 20, 80);
        assertEquals(0, alpha(2, 2));
        assertEquals(0, alpha(120, 150));
        assertEquals(Color.BLUE, view.getFinalBitmap().getPixel(200, 80));
    }

    @Test
    public void backKeepsAndSaveReturnsErasedPictureToEditor() {
        ImageHolder.bitmap = picture();
        EditingActivity editing = Robolectric.buildActivity(EditingActivity.class).setup().get();
        // The loop runs twice on the same editor. The first pass ends with Back, the second with
        // Save, so activity holds the save run after the loop.
        for (int id : new int[] {R.id.iv_Back, R.id.iv_save}) {
            editing.findViewById(R.id.ll_eraser).performClick();
            Intent intent = shadowOf(editing).getNextStartedActivity();
            assertEquals(EraseActivity.class.getName(), intent.getComponent().getClassName());
            open(intent);
            click(R.id.iv_Manual);
            stroke(70, 70, 80);
            click(id);
            assertTrue(activity.isFinishing());
            if (id == R.id.iv_Back) {
                assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
                // Back returns RESULT_CANCELED and leaves croppedBitmap as the very same object as
                // ImageHolder.bitmap. (8, 10) is in the unscaled 40x20 picture, so it is still
                // red.
                assertSame(ImageHolder.bitmap, EditingActivity.croppedBitmap);
                assertEquals(Color.RED, ImageHolder.bitmap.getPixel(8, 10));
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = EditingActivity.croppedBitmap;
        // The saved bitmap is at the scaled size, so (70, 80) is the erased dot.
        assertEquals(0, Color.alpha(saved.getPixel(70, 80)));
        shadowOf(editing).receiveResult(new Intent(editing, EraseActivity.class), Activity.RESULT_OK, null);
        ImageView shown = (ImageView) editing.findViewById(R.id.iv_cropedImage);
        // After the OK result, the editor shows that exact bitmap.
        assertSame(saved, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void zoomPinchScalesContainer() {
        EditingActivity.croppedBitmap = picture();
        open(null);
        click(R.id.iv_Zoom);
        View main = activity.findViewById(R.id.main_rel);
        // The fingers start 40 px apart (100 and 140) and move to 80 px apart (80 and 160), so the
        // pinch doubles the scale. The untouched alpha then shows that zoom touches did not erase.
        main.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100));
        main.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 140));
        main.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 80, 160));
        assertEquals(2f, main.getScaleX(), 0.01f);
        assertEquals(2f, main.getScaleY(), 0.01f);
        assertEquals(255, alpha(100, 100));
    }

    static MotionEvent fingers(int action, float... xs) {
        // Each pointer's id is its index, and every finger is at y 100; only x differs.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        // The pointer count is the number of x values, and the times are 0, since only the pinch
        // distance matters.
        return MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
