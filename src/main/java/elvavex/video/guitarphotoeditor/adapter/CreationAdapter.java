/*
 * Shows saved creations, given as path strings, as image tiles, each with share and delete
 * controls. Every tap is forwarded to one OnCreationActionListener as a position into the same
 * list, so the caller maps it back to a path and does the preview, share or delete itself. The
 * adapter keeps the caller's list reference, and the positions it reports index that list as it
 * stood when each tile was last bound.
 */
package elvavex.video.guitarphotoeditor.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import elvavex.video.guitarphotoeditor.R;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.CreationViewHolder> {
    Context context;
    CreationAdapter.OnCreationActionListener listener;
    ArrayList<String> paths;

    // Constructor
    public CreationAdapter(Context context, CreationAdapter.OnCreationActionListener listener, ArrayList<String> paths) {

        this.context = context;
        this.listener = listener;
        this.paths = paths;
    }

    @Override
    public CreationAdapter.CreationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_items, parent, false);
        return new CreationAdapter.CreationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CreationAdapter.CreationViewHolder holder, final int position) {

        // Each path string is turned into a Uri with Uri.parse, and ImageView.setImageURI then
        // loads the image on the calling thread.
        holder.imageView.setImageURI(Uri.parse(paths.get(position)));
        // All three click handlers capture the bound position, so the listener receives an index
        // into paths rather than the path itself.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPreview(position);
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare(position);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Implemented by the owning screen; each callback gets the position of the tapped tile.
     */
    public interface OnCreationActionListener {
        void onPreview(int position);

        void onShare(int position);

        void onDelete(int position);
    }

    public class CreationViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        LinearLayout shareButton;
        LinearLayout deleteButton;

        /**
         * Share and delete are LinearLayout containers, so the whole area of each acts as its
         * button.
         */
        public CreationViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_creationimage);
            shareButton = (LinearLayout) itemView.findViewById(R.id.ll_share);
            deleteButton = (LinearLayout) itemView.findViewById(R.id.ll_delete);
        }
    }
}
