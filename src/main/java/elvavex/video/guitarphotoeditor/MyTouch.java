package elvavex.video.guitarphotoeditor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listeners that move a view with one finger and, for zoom, scale it with two. Moves use
 * screen (raw) coordinates, so moving the view does not change the measured gesture.
 */
public class MyTouch {

    public static class MoveTouchListener implements View.OnTouchListener {
        /**
         * The raw position of the last event. Every event updates it, so each move adds only the
         * change since the previous event.
         */
        float lastX, lastY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Down and up only record the position, so a tap never moves the view.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
            }
            // This is recorded after the move, so the next move is measured from this event.
            lastX = event.getRawX();
            lastY = event.getRawY();
            return true;
        }
    }

    /**
     * A second finger starts a pinch. While two or more fingers are down, the view is scaled and
     * not moved.
     */
    public static class ZoomTouchListener extends MoveTouchListener {
        float startDistance, startScale;
        boolean pinching;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    pinching = true;
                    // The start distance and scale are kept so the scale is relative to the pinch
                    // start and does not compound on each event.
                    startDistance = distance(view, event);
                    startScale = view.getScaleX();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() > 1) {
                        // Two fingers at the same spot give a distance of 0. The check keeps the
                        // scale from dividing by zero.
                        if (startDistance > 0) {
                            view.setScaleX(startScale * distance(view, event) / startDistance);
                            // Y follows X, so the view keeps its aspect ratio.
                            view.setScaleY(view.getScaleX());
                        }
                        return true;
                    }
                    if (pinching) {
                        // The finger left on the screen after a pinch starts a new move.
                        pinching = false;
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        return true;
                    }
                    break;
            }
            return super.onTouch(view, event);
        }

        /** The fingers' distance on the screen: the view's own coordinates shrink as it is scaled up. */
        private float distance(View view, MotionEvent event) {
            return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * view.getScaleX();
        }
    }
}
