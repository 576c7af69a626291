package elvavex.video.guitarphotoeditor;

import android.graphics.Bitmap;

/**
 * Hands the picked image, and then the cut-out, from one screen to the next.
 */
public class ImageHolder {
    /**
     * Null until a screen sets it. Each screen overwrites it before starting the next one, which
     * reads it.
     */
    public static Bitmap bitmap;
}
