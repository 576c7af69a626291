package elvavex.video.guitarphotoeditor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import elvavex.video.guitarphotoeditor.ImageHolder;
import elvavex.video.guitarphotoeditor.R;

/**
 * Crop screen: the user traces round the subject of the picked image, and done cuts the image to
 * the traced outline and opens the editor with the cut-out.
 */
public class FreeCropActivity extends AppCompatActivity {

    CropView cropView;
    TextView doneButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101: returned from the editor; the caller gets RESULT_OK in turn.
        if (resultCode == RESULT_OK && requestCode == 101) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);
        cropView = (CropView) findViewById(R.id.cropView);
        // The bitmap must be set before the view is measured or drawn, because onSizeChanged and
        // onDraw use it without a null check.
        cropView.bitmap = ImageHolder.bitmap;
        doneButton = (TextView) findViewById(R.id.tv_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fewer than three points enclose nothing, so the user is asked to trace first.
                if (cropView.pointCount < 3) {
                    Toast.makeText(FreeCropActivity.this, "Trace round the subject first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The holder now carries the cut-out. The view here keeps the original, so tracing
                // again after coming back cuts from the original.
                ImageHolder.bitmap = cropView.cutOut();
                // 101 must match the check in onActivityResult.
                startActivityForResult(new Intent(FreeCropActivity.this, EditingActivity.class), 101);
            }
        });
    }

    /**
     * Draws the bitmap fitted and centred in the view, and the path the finger traces over it.
     */
    public static class CropView extends View {
        Bitmap bitmap;
        Path path = new Path();
        /**
         * This counts the down event and every later event, up included, so a plain tap already
         * counts 2.
         */
        int pointCount;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Fit of the bitmap in the view: view = bitmap * scale + offset.
        float scale, offsetX, offsetY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.YELLOW);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The fit scales to whichever side is tighter. Example: a 1000x500 bitmap in a 500x500
            // view gives scale 0.5, a 500x250 picture, offsetX 0 and offsetY 125.
            scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            offsetX = (w - bitmap.getWidth() * scale) / 2;
            offsetY = (h - bitmap.getHeight() * scale) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, new RectF(offsetX, offsetY,
                    offsetX + bitmap.getWidth() * scale, offsetY + bitmap.getHeight() * scale), null);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A new touch starts a new trace; each move adds a point to it.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The previous trace is discarded.
                path.reset();
                path.moveTo(event.getX(), event.getY());
                pointCount = 1;
            } else {
                // Every event after the down adds a point, up included.
                path.lineTo(event.getX(), event.getY());
                pointCount++;
            }
            invalidate();
            return true;
        }

        /**
         * The bitmap cut to the closed trace, trimmed to its bounds; the trace is mapped back
         * through the fit into the bitmap's pixels, and everything outside it is transparent.
         */
        Bitmap cutOut() {
            // This undoes the fit: subtract the offset, then divide by the scale. With the 0.5 /
            // offsetY 125 example, view point (250, 250) maps to bitmap pixel (500, 250).
            Matrix matrix = new Matrix();
            matrix.setTranslate(-offsetX, -offsetY);
            matrix.postScale(1 / scale, 1 / scale);
            Path outline = new Path();
            path.transform(matrix, outline);
            // The last point is joined back to the first, so an open trace still encloses an area.
            outline.close();
            RectF bounds = new RectF();
            outline.computeBounds(bounds, true);
            Rect rect = new Rect();
            // Rounding outward keeps the pixels that the outline only partly covers.
            bounds.roundOut(rect);
            // A trace along one line has no area; the cut-out keeps at least one pixel.
            Bitmap cut = Bitmap.createBitmap(Math.max(1, rect.width()), Math.max(1, rect.height()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cut);
            // The bounds' top-left lands at 0,0 in the cut-out.
            canvas.translate(-rect.left, -rect.top);
            canvas.clipPath(outline);
            // Parts of the bounds that lie past the bitmap's edges stay transparent.
            canvas.drawBitmap(bitmap, 0, 0, null);
            return cut;
        }
    }
}
