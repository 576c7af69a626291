/*
 * Tests the second editor screen, built on a solid 40x40 picture placed in
 * EditingActivity.canvasBitmap. It covers background choice, colour effects, stickers, text items,
 * and saving and sharing. Each test gets a freshly built activity and idles the main looper so
 * that work the activity posts during setup is done first. Panel items repeat the same ids, so the
 * helpers pick the n-th view with an id in layout order and compare drawables by constant state.
 */
package elvavex.video.guitarphotoeditor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import elvavex.video.guitarphotoeditor.R;
import elvavex.video.guitarphotoeditor.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class EditingActivity1Test {
    EditingActivity1 a;
    FrameLayout frame;

    @Before
    public void open() {
        // A colour with high red, low green and low blue lets the saved file be checked by its
        // middle pixel later.
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 50, 30));
        // The static picture must be set before the activity is built, which is when it is read.
        EditingActivity.canvasBitmap = picture;
        // selectedPosition is static and is moved by the background test, so it is reset for every
        // test.
        EditingActivity1.selectedPosition = 0;
        a = Robolectric.buildActivity(EditingActivity1.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        frame = a.findViewById(R.id.mainframe);
    }

    /** The n-th view with this id in the window, in layout order. */
    View nth(int id, int n) {
        return TestSupport.views(a.getWindow().getDecorView(), id).get(n);
    }

    /**
     * performClick returns true only when a click listener is attached, so the assert also fails
     * on an item that does nothing.
     */
    void click(int id, int n) {
        assertTrue(nth(id, n).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean shows(ImageView v, int res) {
        // Drawables loaded from the same resource share one ConstantState, so this compares the
        // resource and not the object.
        return v.getDrawable().getConstantState() == a.getDrawable(res).getConstantState();
    }

    /** Drags the view 30 px right, returns how far it moved. */
    float drag(View v) {
        // The touch moves from x 5 to x 35, which is 30 px. No ACTION_UP is sent, so only the
        // translation during the move is measured.
        TestSupport.touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        TestSupport.touch(v, MotionEvent.ACTION_MOVE, 35, 5);
        return v.getTranslationX();
    }

    int centre(View v) {
        // The view is drawn into a new bitmap so that its colour filter is applied; the filter
        // itself does not show in the pixels of its drawable.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    @Test
    public void backgroundTapShowsItAndMovesHighlight() {
        // Item 2 is the third in layout order. It must show g3 and move the white highlight off
        // item 0.
        click(R.id.iv_bgitem, 2);
        assertEquals(2, EditingActivity1.selectedPosition);
        assertTrue(shows((ImageView) a.findViewById(R.id.iv_background), R.drawable.g3));
        assertEquals(Color.WHITE, ((ColorDrawable) nth(R.id.ll_itembg, 2).getBackground()).getColor());
        assertNotEquals(Color.WHITE, ((ColorDrawable) nth(R.id.ll_itembg, 0).getBackground()).getColor());
    }

    @Test
    public void effectTapFiltersPicture() {
        ImageView pic = a.findViewById(R.id.iv_editimage);
        int plain = centre(pic);
        click(R.id.ll_effect, 0);
        // The effect panel must be opened first. Effect 1 turns the picture grey, checked as red
        // equal to blue.
        click(R.id.iv_effectitem, 1);
        assertNotNull(pic.getColorFilter());
        int gray = centre(pic);
        assertEquals(Color.red(gray), Color.blue(gray));
        click(R.id.iv_effectitem, 3);
        int inverted = centre(pic);
        // The three colours are compared in pairs, so each effect changes the picture in its own
        // way.
        assertNotEquals(plain, gray);
        assertNotEquals(gray, inverted);
        assertNotEquals(plain, inverted);
    }

    @Test
    public void stickerTapAddsDraggableSticker() {
        int n = frame.getChildCount();
        click(R.id.ll_sticker, 0);
        // The new sticker is added after the frame's existing children, so it sits at index n.
        click(R.id.iv_bgitem, 1);
        assertEquals(n + 1, frame.getChildCount());
        assertTrue(shows((ImageView) frame.getChildAt(n), R.drawable.sticker2));
        assertEquals(30, drag(frame.getChildAt(n)), 0.01);
    }

    @Test
    public void textAddedWithColourAndFontEmptyRefused() {
        click(R.id.ll_text, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_textpanel).getVisibility());
        int n = frame.getChildCount();
        // With the field empty, Add creates no child and shows a toast asking for text.
        click(R.id.ll_addtext, 0);
        assertEquals(n, frame.getChildCount());
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_text)).setText("Rock");
        click(R.id.ll_addtext, 0);
        TextView t = (TextView) frame.getChildAt(n);
        assertEquals("Rock", t.getText().toString());
        // Colour and font items act on the text just added. Item 2 gives #F44336 and a bold
        // typeface.
        click(R.id.iv_textcolortitem, 2);
        assertEquals(Color.parseColor("#F44336"), t.getCurrentTextColor());
        click(R.id.tv_textfontitem, 2);
        assertTrue(t.getTypeface().isBold());
        assertEquals(30, drag(t), 0.01);
    }

    @Test
    public void saveWritesFileSharesItAndReturnsOk() throws Exception {
        click(R.id.ll_save, 0);
        // savedImagePath is static and set by the save; the file must lie in the creations folder.
        File file = new File(EditingActivity1.savedImagePath);
        assertEquals(EditingActivity1.getCreationsDir(), file.getParentFile());
        // decodeFile needs java.io opened to Robolectric on Java 17 (not in the pom's argLine)
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(file));
        // The saved image is as wide as the frame. Its middle still holds the red picture (200,
        // 50, 30), so red above 150 and green below 100 hold.
        assertEquals(frame.getWidth(), saved.getWidth());
        int mid = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertTrue(Color.red(mid) > 150 && Color.green(mid) < 100);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());

        ShareActivity s = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        // Three seconds of looper time let the delayed work run before the path row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView path = s.findViewById(R.id.tv_path);
        assertEquals(View.VISIBLE, path.getVisibility());
        assertEquals(file.getPath(), path.getText().toString());
        int[] rows = {R.id.ll_fb, R.id.ll_whats, R.id.ll_insta, R.id.ll_more};
        // The first three rows target fixed app packages. The last one (null) goes through a
        // chooser, whose wrapped intent is checked the same way.
        String[] apps = {"com.facebook.katana", "com.whatsapp", "com.instagram.android", null};
        for (int i = 0; i < 4; i++) {
            s.findViewById(rows[i]).performClick();
            Intent send = shadowOf(s).getNextStartedActivity();
            if (apps[i] == null) {
                assertEquals(Intent.ACTION_CHOOSER, send.getAction());
                send = send.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(apps[i], send.getPackage());
            // Every row shares the saved file as a file Uri.
            assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        s.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
        // Back gives RESULT_OK; handing that result to the editor makes it finish with OK as well.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
