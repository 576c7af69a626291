/*
 * Shows one color swatch per color string and, on a tap, reports the swatch's index, leaving the
 * owner to look the color up in its own array.
 */
package elvavex.video.guitarphotoeditor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import elvavex.video.guitarphotoeditor.R;

public class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.TextColorViewHolder> {
    Context context;
    OnTextColorSelectedListener listener;
    String[] colors;

    public TextColorAdapter(Context context, OnTextColorSelectedListener listener, String[] colors) {
        this.context = context;
        this.listener = listener;
        this.colors = colors;
    }

    @Override
    public TextColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.textcolors_items, parent, false);
        return new TextColorViewHolder(itemView);
    }

    /**
     * Color.parseColor accepts #RRGGBB, #AARRGGBB or a known color name and throws
     * IllegalArgumentException otherwise, so every entry in colors must use one of those forms;
     * for example "#FF0000" fills the swatch red.
     */
    @Override
    public void onBindViewHolder(TextColorViewHolder holder, final int position) {

        //setup color thumb
        holder.colorView.setBackgroundColor(Color.parseColor(colors[position]));

        // Captures the bind-time position, so the index reported refers to the colors array as
        // this view was last bound.
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //notify parent activity
                listener.onColorSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One swatch per array entry; an empty array shows nothing.
        return colors.length;
    }

    public interface OnTextColorSelectedListener {
        /**
         * Receives the index into the same colors array the adapter was built with.
         */
        void onColorSelected(int index);
    }

    public class TextColorViewHolder extends RecyclerView.ViewHolder {
        ImageView colorView;

        public TextColorViewHolder(View itemView) {
            super(itemView);
            colorView = (ImageView) itemView.findViewById(R.id.iv_textcolortitem);
        }
    }
}
