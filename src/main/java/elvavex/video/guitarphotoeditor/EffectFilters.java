/*
 * Maps an effect number to a 4x5 colour matrix and sets it as an ImageView's colour filter. Effect
 * 0 clears the filter. All matrices are built once, when the class loads: some by the gray, shift
 * and saturation helpers, others written out in full. Each applyEffectN method fixes one number
 * and passes it to applyEffect.
 */
package elvavex.video.guitarphotoeditor;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour filters for the effect list, numbered as EffectAdapter and R.array.effect_names number
 * them; effect 0 is the original picture.
 */
public class EffectFilters {

    /**
     * Each matrix is read row by row, and each row gives one output channel from (R, G, B, A, 1),
     * so the fifth column is an offset in 0–255 units. In entry 3, red becomes -R + 255, so 200
     * turns into 55. Entry 18 rotates the channels: R' = B, G' = R, B' = G. There are 23 entries,
     * numbered 0 to 22.
     */
    private static final float[][] MATRICES = {
            null,
            gray(1, 1, 1),
            gray(1.07f, 0.74f, 0.43f),
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0},
            shift(1, 1, 1, 50),
            shift(0.6f, 0.6f, 0.6f, 0),
            shift(1.5f, 1.5f, 1.5f, -64),
            shift(0.7f, 0.7f, 0.7f, 70),
            saturation(2),
            shift(1.3f, 0.7f, 0.7f, 0),
            shift(0.7f, 1.3f, 0.7f, 0),
            shift(0.7f, 0.7f, 1.3f, 0),
            shift(1.2f, 1.05f, 0.8f, 0),
            shift(0.8f, 1.05f, 1.2f, 0),
            shift(1.1f, 0.6f, 1.2f, 0),
            shift(1.2f, 1.2f, 0.5f, 0),
            shift(0.5f, 1.1f, 1.2f, 0),
            shift(1.2f, 0.5f, 1.1f, 0),
            {0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0},
            shift(0.4f, 0.5f, 0.9f, 0),
            {1.44f, -0.12f, -0.12f, 0, 10, -0.2f, 1.1f, -0.12f, 0, 10, -0.12f, -0.12f, 1.2f, 0, 0, 0, 0, 0, 1, 0},
            gray(0.9f, 0.75f, 0.55f, 40),
            gray(1.2f, 0.1f, 0.1f),
    };

    /** A grey-level picture tinted by r, g, b, then lifted by add. */
    private static float[] gray(float r, float g, float b, float... add) {
        // The varargs let callers leave the lift out. With none given it is 0, and only the first
        // value is read.
        float lift = add.length > 0 ? add[0] : 0;
        // Every channel takes the same weighted grey, 0.3R + 0.59G + 0.11B, times its own tint.
        // With gray(1, 1, 1), the pixel (100, 200, 50) gives 30 + 118 + 5.5 = 153.5 on all three
        // channels.
        return new float[]{0.3f * r, 0.59f * r, 0.11f * r, 0, lift, 0.3f * g, 0.59f * g, 0.11f * g, 0, lift,
                0.3f * b, 0.59f * b, 0.11f * b, 0, lift, 0, 0, 0, 1, 0};
    }

    /** Each channel scaled, then shifted by add. */
    private static float[] shift(float r, float g, float b, float add) {
        // A diagonal matrix with a shared offset. With shift(1.5, 1.5, 1.5, -64), a channel at 100
        // becomes 150 - 64 = 86.
        return new float[]{r, 0, 0, 0, add, 0, g, 0, 0, add, 0, 0, b, 0, add, 0, 0, 0, 1, 0};
    }

    /**
     * Uses the platform's saturation matrix: 1 leaves colours as they are, 0 gives grey, and 2 as
     * used above strengthens them.
     */
    private static float[] saturation(float value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(value);
        return matrix.getArray();
    }

    public static void applyEffect(ImageView view, int effect) {
        // A null entry removes any earlier filter rather than stacking a new one on it. A number
        // outside 0 to 22 throws ArrayIndexOutOfBoundsException.
        view.setColorFilter(MATRICES[effect] == null ? null : new ColorMatrixColorFilter(MATRICES[effect]));
    }

    /**
     * Each wrapper is applyEffect with its number fixed.
     */
    public static void applyEffect0(ImageView view) { applyEffect(view, 0); }
    public static void applyEffect1(ImageView view) { applyEffect(view, 1); }
    public static void applyEffect2(ImageView view) { applyEffect(view, 2); }
    public static void applyEffect3(ImageView view) { applyEffect(view, 3); }
    public static void applyEffect4(ImageView view) { applyEffect(view, 4); }
    public static void applyEffect5(ImageView view) { applyEffect(view, 5); }
    public static void applyEffect6(ImageView view) { applyEffect(view, 6); }
    public static void applyEffect7(ImageView view) { applyEffect(view, 7); }
    public static void applyEffect8(ImageView view) { applyEffect(view, 8); }
    public static void applyEffect9(ImageView view) { applyEffect(view, 9); }
    public static void applyEffect10(ImageView view) { applyEffect(view, 10); }
    public static void applyEffect11(ImageView view) { applyEffect(view, 11); }
    public static void applyEffect12(ImageView view) { applyEffect(view, 12); }
    public static void applyEffect13(ImageView view) { applyEffect(view, 13); }
    public static void applyEffect14(ImageView view) { applyEffect(view, 14); }
    public static void applyEffect15(ImageView view) { applyEffect(view, 15); }
    public static void applyEffect16(ImageView view) { applyEffect(view, 16); }
    public static void applyEffect17(ImageView view) { applyEffect(view, 17); }
    public static void applyEffect18(ImageView view) { applyEffect(view, 18); }
    public static void applyEffect19(ImageView view) { applyEffect(view, 19); }
    public static void applyEffect20(ImageView view) { applyEffect(view, 20); }
    public static void applyEffect21(ImageView view) { applyEffect(view, 21); }
    public static void applyEffect22(ImageView view) { applyEffect(view, 22); }
}
