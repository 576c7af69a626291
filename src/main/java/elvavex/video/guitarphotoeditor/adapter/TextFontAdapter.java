/*
 * Previews each font from a list of asset paths by rendering a text view in that typeface, and
 * reports the tapped row's index to the listener. The fonts are loaded from the app's assets
 * through the stored context each time a row is bound.
 */
package elvavex.video.guitarphotoeditor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import elvavex.video.guitarphotoeditor.R;

public class TextFontAdapter extends RecyclerView.Adapter<TextFontAdapter.TextFontViewHolder> {
    Context context;
    OnTextFontSelectedListener listener;
    /**
     * Each entry is a path relative to the app's assets folder, used both to build the preview
     * typeface and, by index, to identify the chosen font.
     */
    String[] fontPaths;

    public TextFontAdapter(Context context, OnTextFontSelectedListener listener, String[] fontPaths) {
        this.context = context;
        this.listener = listener;
        this.fontPaths = fontPaths;
    }

    @Override
    public TextFontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.textfont_items, parent, false);
        return new TextFontViewHolder(itemView);
    }

    /**
     * Typeface.createFromAsset reads the font from assets on every bind, so scrolling back to a
     * row loads its typeface again, and each path has to name a font file that exists in assets.
     */
    @Override
    public void onBindViewHolder(TextFontViewHolder holder, final int position) {

        //setup font preview
        holder.fontView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths[position]));

        // Only the position goes to the listener, which resolves it against its own copy of the
        // font paths.
        holder.fontView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //notify parent activity
                listener.onFontSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontPaths.length;
    }

    public interface OnTextFontSelectedListener {
        void onFontSelected(int index);
    }

    public class TextFontViewHolder extends RecyclerView.ViewHolder {
        TextView fontView;

        public TextFontViewHolder(View itemView) {
            super(itemView);
            // The preview text itself comes from the textfont_items layout; only the typeface
            // changes per row.
            fontView = (TextView) itemView.findViewById(R.id.tv_textfontitem);
        }
    }
}
