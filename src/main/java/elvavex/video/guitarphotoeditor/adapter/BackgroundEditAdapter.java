/*
 * Lists background images for the edit screen as thumbnails, framing the selected one in white and
 * the rest in near-opaque black. Which row counts as selected comes from the static
 * EditingActivity1.selectedPosition, read on each bind, so selection state lives in that activity.
 * A tap sends the image resource id and position to OnBackgroundEditListener and whitens the
 * tapped frame immediately. Other rows keep their old frame until they are rebound.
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
import elvavex.video.guitarphotoeditor.activity.EditingActivity1;
import elvavex.video.guitarphotoeditor.model.ValueHolder;

public class BackgroundEditAdapter extends RecyclerView.Adapter<BackgroundEditAdapter.BackgroundEditViewHolder> {
    Context context;
    ArrayList<ValueHolder> items;
    BackgroundEditAdapter.OnBackgroundEditListener listener;
    int selectedIndex;
    /**
     * Parsed with Color.parseColor in #RRGGBB or #AARRGGBB form; the dim value is black with alpha
     * 0xEF.
     */
    String highlightColor = "#FFFFFF";
    String dimColor = "#ef000000";

    public BackgroundEditAdapter(Context context, BackgroundEditAdapter.OnBackgroundEditListener listener, ArrayList<ValueHolder> items, int selectedIndex) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public BackgroundEditAdapter.BackgroundEditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bg_items, parent, false);
        return new BackgroundEditAdapter.BackgroundEditViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final BackgroundEditAdapter.BackgroundEditViewHolder holder, final int position) {

        // getValue supplies a drawable resource id, used here for the thumbnail and later as the
        // imageId passed to the listener.
        holder.imageView.setImageResource(items.get(position).getValue());
        // For example, if EditingActivity1.selectedPosition is 0, only the first row gets the
        // white frame. Since the check runs only on bind, the activity's field has to change and
        // rows have to be rebound for the highlight to move.
        if (position == EditingActivity1.selectedPosition) {
            //selected item
            holder.container.setBackgroundColor(Color.parseColor(highlightColor));
        } else {
            //normal item
            holder.container.setBackgroundColor(Color.parseColor(dimColor));
        }

        // Captures the bind-time position, so the callback reports where this view sat when it was
        // last bound.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //notify parent activity
                listener.onBackgroundEditSelected(items.get(position).getValue(), position);
                //switch ui elements
                holder.container.setBackgroundColor(Color.parseColor(highlightColor));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The owning screen receives both the drawable id and the row index of the tapped thumbnail.
     */
    public interface OnBackgroundEditListener {
        void onBackgroundEditSelected(int imageId, int position);
    }

    public class BackgroundEditViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        LinearLayout container;

        public BackgroundEditViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_bgitem);
            container = (LinearLayout) itemView.findViewById(R.id.ll_itembg);
        }
    }
}
