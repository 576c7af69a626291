/*
 * Shows a list of AppItem entries as cards, each with a name and an icon, and opens the item's
 * link when its card is tapped. The constructor fixes the context, the list and one layout choice
 * for the whole adapter. onCreateViewHolder inflates that layout, each holder wires its card click
 * once, and onBindViewHolder fills in the text and image for each position. The click handler
 * reads the list again when the card is tapped, so the list reference passed to the constructor
 * serves both binding and launching.
 */
package elvavex.video.guitarphotoeditor.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import elvavex.video.guitarphotoeditor.R;
import elvavex.video.guitarphotoeditor.model.AppItem;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    Context context;
    /**
     * Layout selector fixed at construction: 0 picks the splash list layout, and both 1 and 2 pick
     * the ad-view list item layout.
     */
    int viewType;
    ArrayList<AppItem> apps = new ArrayList<>();
    LayoutInflater inflater;
    /**
     * Holds the most recently inflated item view; onCreateViewHolder writes it and hands it
     * straight to the new holder.
     */
    View currentView;

    public AppListAdapter(Context context, ArrayList<AppItem> apps, int viewType) {
        this.context = context;
        this.apps = apps;
        inflater = LayoutInflater.from(context);
        this.viewType = viewType;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Branches on the field set in the constructor, not on the viewType argument RecyclerView
        // passes in, so every row of one adapter uses the same layout.
        if (this.viewType == 0) {
            currentView = inflater.inflate(R.layout.list_apps_splash, parent, false);
        } else if (this.viewType == 1) {
            currentView = inflater.inflate(R.layout.adview_listitem, parent, false);
        } else if (this.viewType == 2) {
            currentView = inflater.inflate(R.layout.adview_listitem, parent, false);
        }
        return new AppViewHolder(currentView);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int pos) {
        // Name and icon come from the item at the bound position, while the link is looked up
        // separately when the card is tapped.
        holder.nameView.setText(apps.get(pos).getName());
        // Loads the icon into logoView through Picasso, showing R.mipmap.ic_launcher until it loads.
        Picasso.with(context)
                .load(apps.get(pos).getIcon())
                .fit()
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.logoView);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView logoView;
        CardView cardView;
        /**
         * Looks up the three child views once per holder, so the layout chosen in
         * onCreateViewHolder has to contain txtName, imgLogo and card_view for the click wiring
         * below to work.
         */
        public AppViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.txtName);
            logoView = (ImageView) itemView.findViewById(R.id.imgLogo);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Uses getAdapterPosition at tap time rather than a position captured at
                        // bind time, so the link matches the row's current place in the list; the
                        // link string is parsed into a Uri and handed to whichever activity
                        // handles ACTION_VIEW.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(AppViewHolder.this.getAdapterPosition()).getLink())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
    }
}
