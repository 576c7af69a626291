package elvavex.video.guitarphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers shared by the tests and the start. */
public final class TestSupport {

    /** Runs the paused main looper, and lets background threads work, until done or 10 s have passed. */
    public static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // idleFor moves the paused looper's clock on by 50 ms and runs what falls due; the
            // real sleep gives other threads time. The 10 s limit is wall-clock time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            SystemClock.sleep(10);
        }
        return true;
    }

    /** The views below root with the given id, in layout order. */
    public static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            // Depth-first with the parent before its children, which is layout order.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** The texts of the TextViews below root with the given id, in layout order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View view : views(root, id)) {
            // Throws ClassCastException if a view with that id is not a TextView.
            out.add(((TextView) view).getText().toString());
        }
        return out;
    }

    /** Sends a one-finger touch event to the view. */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and meta state is 0; x and y are in the view's own
        // coordinates.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycled after dispatch, so the view must not keep the event.
        event.recycle();
    }
}
