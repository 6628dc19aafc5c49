/*
 * Binds DataOffers items into container_offers cells showing the name, a price and a
 * struck-through mrp prefixed with "Rs. ", and an image loaded through Glide. On each bind the
 * cell's views are filled, any price or mrp equal to the text "null" is hidden, and an animation
 * from R.anim.anim is attached to the item view. The bound item is stored in the holder's feed
 * field. The item list lives in a static field shared across instances.
 */
package LorsaTo;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtebex.valtebex.R;

import get_set.DataOffers;

import java.util.Collections;
import java.util.List;

public class Adapter_Offers extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is static, so it is shared by every Adapter_Offers instance and by any code reading
     * Adapter_Offers.data; each construction replaces it for all of them.
     */
    public static List<DataOffers> data = Collections.emptyList();
    DataOffers current;
    int currentPos = 0;
    private LayoutInflater inflater;
    private Context context;

    public Adapter_Offers(FragmentActivity activity, List<DataOffers> data) {
        this.context = activity;
        inflater = LayoutInflater.from(context);
        Adapter_Offers.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_offers, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;

        DataOffers current = data.get(position);

        myHolder.txt_prod_name_offer.setText(current.fishName);

        // The text "null" marks a missing price. Visibility is set in both branches so that a
        // recycled holder does not keep the previous item's state.
        if(current.price.equals("null"))
        {
            myHolder.textFishName.setVisibility(View.GONE);
        }
        else {
            myHolder.textFishName.setVisibility(View.VISIBLE);
            myHolder.textFishName.setText("Rs. " + current.price);
        }

        if(current.mrp.equals("null"))
        {
            myHolder.textdiscound.setVisibility(View.GONE);
        }
        else {
            myHolder.textdiscound.setVisibility(View.VISIBLE);
            myHolder.textdiscound.setText("Rs. " + current.mrp);
        }
        // OR-ing the strike-through flag is idempotent, so rebinding the same holder does not
        // stack effects.
        myHolder.textdiscound.setPaintFlags(myHolder.textdiscound.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        Glide.with(context).load(current.fishImage).into(myHolder.ivFish);

        // A fresh animation is loaded and attached on every bind, so a cell animates again each
        // time it is rebound, for example when it scrolls back into view.
        Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(context, R.anim.anim);

        holder.itemView.setAnimation(animAnticipateOvershoot);

        // feed records the item this holder currently shows and is overwritten on each bind.
        myHolder.feed = current;

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {
        TextView textFishName, txt_prod_name_offer, textdiscound;
        ImageView ivFish;

        public DataOffers feed;

        public MyHolder(View itemView) {
            super(itemView);
            textFishName = (TextView) itemView.findViewById(R.id.textFishName);
            txt_prod_name_offer = (TextView) itemView.findViewById(R.id.txt_prod_name_offer);
            textdiscound = (TextView) itemView.findViewById(R.id.textdiscound);
            ivFish = (ImageView) itemView.findViewById(R.id.ivFish);

        }
    }


}
