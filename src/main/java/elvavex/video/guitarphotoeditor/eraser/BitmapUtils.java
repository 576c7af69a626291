package elvavex.video.guitarphotoeditor.eraser;

import android.graphics.Bitmap;

public class BitmapUtils {

    /**
     * Scales the bitmap to the largest size that fits inside width x height, keeping its aspect
     * ratio.
     */
    public static Bitmap fitToSize(Bitmap bitmap, int width, int height) {
        // The tighter side sets the scale. Example: 400x200 into 100x100 gives scale 0.25 and a
        // 100x50 result. The minimum of 1 keeps a very thin bitmap from rounding to a zero width
        // or height.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
