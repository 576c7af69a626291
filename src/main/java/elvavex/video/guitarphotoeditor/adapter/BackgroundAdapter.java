/*
 * Lists background images as tappable thumbnails and frames the selected one in white while the
 * others get a dark frame. The selection is read from the static EditingActivity.selectedPosition
 * on every bind, so the activity owns that state and the adapter only reflects it. A tap reports
 * the image resource id and position to the listener and whitens the tapped frame at once. Other
 * frames change only when they are bound again.
 */
package elvavex.video.guitarphotoeditor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import elvavex.video.guitarphotoeditor.R;
import elvavex.video.guitarphotoeditor.activity.EditingActivity;
import elvavex.video.guitarphotoeditor.model.ValueHolder;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {
    Context context;
    ArrayList<ValueHolder> items;
    BackgroundAdapter.OnBackgroundSelectedListener listener;
    int selectedIndex;
    /**
     * Both strings go through Color.parseColor, which takes #RRGGBB or #AARRGGBB; dimColor is
     * black with alpha 0xEF (239 of 255), so nearly opaque.
     */
    String highlightColor = "#FFFFFF";
    String dimColor = "#ef000000";

    public BackgroundAdapter(Context context, BackgroundAdapter.OnBackgroundSelectedListener listener, ArrayList<ValueHolder> items, int selectedIndex) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public BackgroundAdapter.BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bg_items, parent, false);
        return new BackgroundAdapter.BackgroundViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final BackgroundAdapter.BackgroundViewHolder holder, final int position) {

        // getValue is treated as a drawable resource id, both here and in the click callback.
        holder.imageView.setImageResource(items.get(position).getValue());


        // Compared against the activity's static field rather than selectedIndex; for example,
        // with selectedPosition 3, row 3 is white and every other row dark. A previously selected
        // row dims only after the adapter rebinds it.
        if (position == EditingActivity.selectedPosition) {
            //selected item
            holder.container.setBackgroundColor(Color.parseColor(highlightColor));
        } else {
            //normal item
            holder.container.setBackgroundColor(Color.parseColor(dimColor));
        }

        // A new listener is made on each bind and captures that bind's position, so the index
        // reported is the one from the last time this view was bound.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //notify parent activity
                listener.onBackgroundSelected(items.get(position).getValue(), position);
                //switch ui elements
                holder.container.setBackgroundColor(Color.parseColor(highlightColor));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnBackgroundSelectedListener {
        void onBackgroundSelected(int imageId, int position);
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        LinearLayout container;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_bgitem);
            container = (LinearLayout) itemView.findViewById(R.id.ll_itembg);
        }
    }
}
