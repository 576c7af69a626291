/*
 * Displays sticker drawables from a list of resource ids and, on a tap, hands the listener the
 * chosen id rather than its position.
 */
package elvavex.video.guitarphotoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import elvavex.video.guitarphotoeditor.R;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    Context context;
    OnStickerSelectedListener listener;
    ArrayList<Integer> stickerIds;

    public StickerAdapter(Context context, OnStickerSelectedListener listener, ArrayList<Integer> stickerIds) {
        this.context = context;
        this.listener = listener;
        this.stickerIds = stickerIds;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false);
        return new StickerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, final int position) {

        // Each entry is a drawable resource id set directly on the image view.
        holder.imageView.setImageResource(stickerIds.get(position));
        // The handler reads stickerIds again at tap time using the bind-time position, so it
        // reports whatever id the list holds at that index when tapped.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //notify parent activity
                listener.onStickerSelected(stickerIds.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickerIds.size();
    }

    public interface OnStickerSelectedListener {
        /**
         * Receives the drawable resource id itself, so the owner does not need its own copy of the
         * list.
         */
        void onStickerSelected(int stickerId);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            // Looks up iv_bgitem, so the sticker_item layout has to declare an ImageView with that
            // id.
            imageView = (ImageView) itemView.findViewById(R.id.iv_bgitem);
        }
    }
}
