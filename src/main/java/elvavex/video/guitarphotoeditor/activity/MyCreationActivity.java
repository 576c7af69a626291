package elvavex.video.guitarphotoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import elvavex.video.guitarphotoeditor.R;
import elvavex.video.guitarphotoeditor.adapter.CreationAdapter;

/**
 * My creation screen: the saved pictures, newest first, each to preview, share or delete.
 */
public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.OnCreationActionListener {

    RecyclerView creationRecycler;
    TextView emptyText;
    ImageView previewImage;
    ArrayList<String> creationPaths;
    CreationAdapter creationAdapter;

    /**
     * The absolute paths of the image files in the creations folder, newest first.
     */
    private ArrayList<String> loadCreations() {
        ArrayList<String> paths = new ArrayList<>();
        // listFiles gives null while nothing has been saved and the folder does not exist yet.
        File[] files = EditingActivity1.getCreationsDir().listFiles();
        if (files != null) {
            // Sorting by last-modified time, larger first, puts the newest files first.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                // The name is lower-cased so that ".JPG" and ".PNG" match as well.
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /**
     * The empty line shows only while the list is empty.
     */
    private void showEmptyText() {
        emptyText.setVisibility(creationPaths.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPreview(int position) {
        // A bare path, as the grid shows it, is read straight from the file.
        previewImage.setImageURI(Uri.parse(creationPaths.get(position)));
        previewImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShare(int position) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(creationPaths.get(position))));
        startActivity(Intent.createChooser(share, "Share Image using"));
    }

    @Override
    public void onDelete(int position) {
        // The entry leaves the list whatever delete returns.
        new File(creationPaths.get(position)).delete();
        creationPaths.remove(position);
        creationAdapter.notifyDataSetChanged();
        showEmptyText();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open preview; with none open it leaves the screen.
        if (previewImage.getVisibility() == View.VISIBLE) {
            // Hiding the preview leaves the grid behind it as it was.
            previewImage.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        creationRecycler = (RecyclerView) findViewById(R.id.rv_creation);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        previewImage = (ImageView) findViewById(R.id.iv_preview);
        creationPaths = loadCreations();
        // This shows two columns, scrolling vertically.
        creationRecycler.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        creationAdapter = new CreationAdapter(this, this, creationPaths);
        creationRecycler.setAdapter(creationAdapter);
        showEmptyText();
    }
}
