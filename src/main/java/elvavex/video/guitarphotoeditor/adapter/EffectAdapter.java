/*
 * Builds a row of effect previews: every item starts from the same thumbnail drawable and then has
 * one of the numbered EffectFilters effects applied, chosen by its position. The item count comes
 * from effectNames, but the names appear only in log output, so the effect shown depends on the
 * index alone. A tap reports that index to the listener.
 */
package elvavex.video.guitarphotoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import elvavex.video.guitarphotoeditor.EffectFilters;
import elvavex.video.guitarphotoeditor.R;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {
    Context context;
    OnEffectSelectedListener listener;
    /**
     * Only its length and its entries' log text are used, so the order of names has to match the
     * order of the applyEffectN branches below.
     */
    String[] effectNames;

    public EffectAdapter(Context context, OnEffectSelectedListener listener, String[] effectNames) {
        this.context = context;
        this.listener = listener;
        this.effectNames = effectNames;
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_items, parent, false);
        return new EffectViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(EffectViewHolder holder, final int position) {

        //setup effect thumbnail
        holder.thumbView.setImageResource(R.drawable.effectthumb);
        // Position 0 is tested in its own if, and the else-if chain starts again at 1. Because the
        // positions are distinct, each position from 0 to 22 still gets exactly one filter, and
        // any position above 22 keeps the plain thumbnail.
        if (position == 0) {
            // Item 0 logs its numeric position, while the other branches log the effect name.
            Log.e("event", position + "");
            EffectFilters.applyEffect0(holder.thumbView);

        }if (position == 1) {
            // For example, position 1 logs effectNames[1] and applies applyEffect1; the index is
            // always below effectNames.length because getItemCount uses that length.
            Log.e("log", effectNames[position] + "");
            EffectFilters.applyEffect1(holder.thumbView);

        }
       else if (position == 2) {
            Log.e("log", effectNames[position] + "");
            EffectFilters.applyEffect2(holder.thumbView);

        }
       else  if (position == 3) {
            Log.e("log", effectNames[position] + "");
            EffectFilters.applyEffect3(holder.thumbView);

        }
        else  if (position == 4) {
                Log.e("log", effectNames[position] + "");
                EffectFilters.applyEffect4(holder.thumbView);

            }
        else  if (position == 5) {
                Log.e("log", effectNames[position] + "");
                EffectFilters.applyEffect5(holder.thumbView);

            }
        else  if (position == 6) {
                Log.e("log", effectNames[position] + "");
                EffectFilters.applyEffect6(holder.thumbView);

            }
        else  if (position == 7) {
                Log.e("log", effectNames[position] + "");
                EffectFilters.applyEffect7(holder.thumbView);

            }
        else  if (position == 8) {
                Log.e("log", effectNames[position] + "");
                EffectFilters.applyEffect8(holder.thumbView);

            }
        else  if (position == 9) {
                Log.e("log", effectNames[position] + "");
                EffectFilters.applyEffect9(holder.thumbView);

            }
        else  if (position == 10) {
                Log.e("log", effectNames[position] + "");
                EffectFilters.applyEffect10(holder.thumbView);

            }
        else  if (position == 11) {
                Log.e("log", effectNames[position] + "");
                EffectFilters.applyEffect11(holder.thumbView);

            }
        else  if (position == 12) {
                Log.e("log", effectNames[position] + "");
                EffectFilters.applyEffect12(holder.thumbView);

            }
        else  if (position == 13) {
                Log.e("log", effectNames[position] + "");
                EffectFilters.applyEffect13(holder.thumbView);

            }
        else  if (position == 14) {
                Log.e("log", effectNames[position] + "");
                EffectFilters.applyEffect14(holder.thumbView);

            }
        else  if (position == 15) {
                Log.e("log", effectNames[position] + "");
                EffectFilters.applyEffect15(holder.thumbView);

            }
        else  if (position == 16) {
                Log.e("log", effectNames[position] + "");
                EffectFilters.applyEffect16(holder.thumbView);

            }
        else  if (position == 17) {
                Log.e("log", effectNames[position] + "");
                EffectFilters.applyEffect17(holder.thumbView);

            }
        else  if (position == 18) {
                Log.e("log", effectNames[position] + "");
                EffectFilters.applyEffect18(holder.thumbView);

            }
        else  if (position == 19) {
                Log.e("log", effectNames[position] + "");
                EffectFilters.applyEffect19(holder.thumbView);

            }
        else  if (position == 20) {
                Log.e("log", effectNames[position] + "");
            EffectFilters.applyEffect20(holder.thumbView);

            }
        else  if (position == 21) {
                Log.e("log", effectNames[position] + "");
                EffectFilters.applyEffect21(holder.thumbView);

            }
        else  if (position == 22) {
                Log.e("log", effectNames[position] + "");
                EffectFilters.applyEffect22(holder.thumbView);

            }

        // Only the index is reported; the listener has to map it back to the matching effect.
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //notify parent activity
                listener.onEffectSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One item per name, so 23 names give positions 0 to 22, each of which has a filter branch
        // above.
        return effectNames.length;
    }

    public interface OnEffectSelectedListener {
        void onEffectSelected(int index);
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;

        public EffectViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.iv_effectitem);
        }
    }
}
