/*
 * Checks the saved-pictures screen against real files in EditingActivity1.getCreationsDir(). save
 * writes a small one-colour PNG with a chosen modified time, and color reads the first pixel an
 * ImageView shows, so each listed item is identified by its colour. The test lists two pictures
 * newest first while a text file in the folder is not shown. It then previews, shares and deletes
 * through views found by id, and finally relaunches to see the empty message. Each step depends on
 * the ones before, because deletions change the list.
 */
package elvavex.video.guitarphotoeditor.activity;

import static org.junit.Assert.*;
import static elvavex.video.guitarphotoeditor.TestSupport.views;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elvavex.video.guitarphotoeditor.R;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    /**
     * Writes an 8x8 PNG of one colour and sets its modified time, which fixes the order the list
     * is checked in. The folder must already exist.
     */
    static File save(String name, int color, long time) throws Exception {
        File file = new File(EditingActivity1.getCreationsDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(time);
        return file;
    }

    /**
     * Throws ClassCastException unless the view is an ImageView holding a BitmapDrawable. A
     * one-colour picture has the same colour at (0,0) as everywhere else.
     */
    static int color(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** Two saved pictures listed newest first; preview, share and delete them; a folder with no pictures. */
    @Test
    public void listPreviewShareDelete() throws Exception {
        EditingActivity1.getCreationsDir().mkdirs();
        // Times are in ms: last.png at 2000000 is newer than old.png at 1000000, so blue must be
        // listed first.
        File old = save("old.png", Color.RED, 1000000);
        File last = save("last.png", Color.BLUE, 2000000);
        new File(EditingActivity1.getCreationsDir(), "notes.txt").createNewFile();
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        View preview = activity.findViewById(R.id.iv_preview);
        assertEquals(2, views(window, R.id.iv_creationimage).size());
        assertEquals(Color.BLUE, color(views(window, R.id.iv_creationimage).get(0)));
        assertEquals(Color.RED, color(views(window, R.id.iv_creationimage).get(1)));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());

        // The second item is the older, red picture, so the preview must show red.
        views(window, R.id.iv_creationimage).get(1).performClick();
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(Color.RED, color(preview));
        // With the preview open, back only closes the preview and keeps the activity running.
        activity.onBackPressed();
        assertEquals(View.GONE, preview.getVisibility());
        assertFalse(activity.isFinishing());

        // The first share button belongs to the newest item, so the sent stream is last.png's file
        // URI wrapped in a chooser.
        views(window, R.id.ll_share).get(0).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(last), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Deleting the first item removes last.png from disk and from the list, leaving only the
        // red one.
        views(window, R.id.ll_delete).get(0).performClick();
        assertFalse(last.exists());
        assertEquals(1, views(window, R.id.iv_creationimage).size());
        assertEquals(Color.RED, color(views(window, R.id.iv_creationimage).get(0)));
        // Deleting the remaining item empties the list, which then shows tv_empty.
        views(window, R.id.ll_delete).get(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
        // With no preview open, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A fresh launch reads the folder, now holding only notes.txt, and shows tv_empty again.
        activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }
}
