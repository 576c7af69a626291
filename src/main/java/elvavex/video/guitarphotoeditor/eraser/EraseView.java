package elvavex.video.guitarphotoeditor.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Fills its parent and draws the picture centred at 1:1. With erasing on, a touch works on the
 * picture at the brush point, the finger point moved up by the offset: manual clears, restore paints
 * the original back, auto clears the matching area. Each stroke or auto fill is one undo step.
 */
public class EraseView extends ImageView {
    private Bitmap bitmap;
    private Canvas canvas;
    private final Path path = new Path();
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Bitmap> undoList = new ArrayList<Bitmap>();
    private final ArrayList<Bitmap> redoList = new ArrayList<Bitmap>();
    private boolean eraseEnabled;
    private boolean touching;
    private int mode;
    private int radius = 28;
    private int offset;
    private int threshold = 30;
    /** The brush point in picture coordinates. */
    private float brushX, brushY;

    public EraseView(Context context) {
        super(context);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // Copied after style, cap and join are set and before either xfermode, so both brushes
        // share the stroke shape but not the blend mode.
        restorePaint.set(erasePaint);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2);
        circlePaint.setColor(Color.RED);
    }

    /** Works on a mutable ARGB copy of the bitmap; the bitmap itself stays in the restore shader. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        // The shader has no matrix, so a restore stroke at picture point (x, y) paints the
        // unedited pixel at (x, y). CLAMP repeats the edge pixels beyond it.
        restorePaint.setShader(new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        setBitmap(bm.copy(Bitmap.Config.ARGB_8888, true));
        // A new picture starts a fresh history, so no snapshot of an earlier picture can be undone
        // into it.
        undoList.clear();
        redoList.clear();
    }

    private void setBitmap(Bitmap bm) {
        bitmap = bm;
        canvas = new Canvas(bm);
        invalidate();
    }

    /** Turns touch work on or off; while off, touches go on to the parent (zoom). */
    public void setEraseEnabled(boolean enabled) {
        eraseEnabled = enabled;
    }

    /** 0 no tool, 1 manual erase, 2 auto erase, 4 restore, 5 preview (draws only). */
    public void setMODE(int mode) {
        this.mode = mode;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    /** The largest difference per channel (alpha, red, green, blue) auto erase still clears. */
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /** Goes back to the picture before the last step; nothing to undo leaves it as it is. */
    public void undo() {
        move(undoList, redoList);
    }

    /** Applies the last undone step again. */
    public void redo() {
        move(redoList, undoList);
    }

    private void move(ArrayList<Bitmap> from, ArrayList<Bitmap> to) {
        if (from.isEmpty()) {
            return;
        }
        // The current picture goes onto the other list before the saved one replaces it, so undo
        // then redo gives back the same bitmap object.
        to.add(bitmap);
        setBitmap(from.remove(from.size() - 1));
    }

    /** The picture as erased. */
    public Bitmap getFinalBitmap() {
        return bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full size the parent allows; an UNSPECIFIED spec gives 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    /**
     * Integer centring, negative when the picture is wider than the view. Example: view 1080 and
     * picture 320 give 380.
     */
    private int left() {
        return (getWidth() - bitmap.getWidth()) / 2;
    }

    private int top() {
        return (getHeight() - bitmap.getHeight()) / 2;
    }

    @Override
    protected void onDraw(Canvas c) {
        // The preview view is never given a picture.
        if (bitmap == null) {
            return;
        }
        c.drawBitmap(bitmap, left(), top(), null);
        if (touching) {
            c.drawCircle(left() + brushX, top() + brushY, radius, circlePaint);
        }
    }

    /** Returns false when there is no tool, so the parent's touch listener gets the gesture. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!eraseEnabled || mode == 0 || mode == 5) {
            return false;
        }
        // Picture coordinates of the brush, offset px above the finger. Example: finger y 500,
        // offset 100 and top 200 give brushY 200.
        brushX = event.getX() - left();
        brushY = event.getY() - offset - top();
        // Every mode but 4 uses the clearing paint; mode 2 never draws the path.
        Paint paint = mode == 4 ? restorePaint : erasePaint;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // The snapshot comes before any drawing, so one undo removes the whole stroke or
                // fill, and a new step drops the redo history. An auto touch outside the picture
                // still adds a step that changes nothing.
                undoList.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                redoList.clear();
                if (mode == 2) {
                    autoErase((int) brushX, (int) brushY);
                    break;
                }
                // Using moveTo and lineTo on the same point makes a tap with no move leave a round
                // dot.
                path.reset();
                path.moveTo(brushX, brushY);
                path.lineTo(brushX, brushY);
                // The width is the diameter, so the stroke reaches radius px either side of the
                // path.
                paint.setStrokeWidth(radius * 2);
                canvas.drawPath(path, paint);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode != 2) {
                    path.lineTo(brushX, brushY);
                    // The whole path is drawn again on each move. CLEAR and SRC give the same
                    // result when repeated, so overlapping segments don't build up.
                    canvas.drawPath(path, paint);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        // Also runs on UP and CANCEL, so the brush circle goes away.
        invalidate();
        return true;
    }

    /**
     * Clears the 4-connected area around (x, y) whose pixels differ from the colour there by at most
     * the threshold in each channel. Iterative, with a stack of pixel indices.
     */
    private void autoErase(int x, int y) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A brush point outside the picture clears nothing.
        if (x < 0 || y < 0 || x >= w || y >= h) {
            return;
        }
        // Three arrays of w*h entries; a 1000x1000 picture needs about 9 MB.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int seed = pixels[y * w + x];
        boolean[] seen = new boolean[w * h];
        // A pixel is marked seen when pushed and never pushed again, so w*h entries always
        // suffice.
        int[] stack = new int[w * h];
        int n = 0;
        stack[n++] = y * w + x;
        seen[y * w + x] = true;
        while (n > 0) {
            int i = stack[--n];
            // Only seen pixels are cleared, and seen is tested before near, so a cleared pixel is
            // never compared. Each comparison is with the seed colour, not with the neighbour.
            pixels[i] = Color.TRANSPARENT;
            // Left and right become -1 at row edges, so the fill never wraps to the next row. Up
            // and down out of range are dropped by the bounds check.
            int[] next = {i % w > 0 ? i - 1 : -1, i % w < w - 1 ? i + 1 : -1, i - w, i + w};
            for (int j : next) {
                if (j >= 0 && j < w * h && !seen[j] && near(pixels[j], seed)) {
                    seen[j] = true;
                    stack[n++] = j;
                }
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private boolean near(int c, int seed) {
        for (int shift = 0; shift < 32; shift += 8) {
            // Shifts 0, 8, 16 and 24 pick blue, green, red and alpha. Example: red 255 against a
            // seed red of 235 differs by 20, within the default 30.
            if (Math.abs((c >>> shift & 0xff) - (seed >>> shift & 0xff)) > threshold) {
                return false;
            }
        }
        return true;
    }
}
