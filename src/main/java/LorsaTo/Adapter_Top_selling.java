/*
 * Binds Datatop_selling items into container_offers cells with the name, a price and a
 * struck-through mrp prefixed with "Rs. ", and an image loaded through Glide. A value equal to the
 * text "null" hides its view, an animation from R.anim.anim is attached on each bind, and the
 * holder's feed field keeps the bound item. The list sits in a static field, so every instance
 * reads the list given to the most recent constructor. theMonth is a standalone static helper that
 * maps a month number to its name.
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

import get_set.Datatop_selling;

import java.util.Collections;
import java.util.List;

public class Adapter_Top_selling extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static and therefore shared: constructing any Adapter_Top_selling replaces the list seen by
     * all instances and by outside code reading Adapter_Top_selling.data.
     */
    public static List<Datatop_selling> data = Collections.emptyList();
    Datatop_selling current;
    int currentPos = 0;
    private LayoutInflater inflater;
    private Context context;

    public Adapter_Top_selling(FragmentActivity activity, List<Datatop_selling> data) {
        this.context = activity;
        inflater = LayoutInflater.from(context);
        Adapter_Top_selling.data = data;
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

        Datatop_selling current = data.get(position);


        myHolder.txt_prod_name_offer.setText(current.fishName);
        // price must be non-null for equals to run; the text "null" hides the view, and visibility
        // is set in both branches because holders are recycled.
        if(current.price.equals("null"))
        {
            myHolder.textFishName.setVisibility(View.GONE);
        }
        else {
            myHolder.textFishName.setVisibility(View.VISIBLE);
            myHolder.textFishName.setText("Rs. " + current.price);
        }

        // After this branch the strike-through flag is OR-ed onto the mrp view whether or not it
        // is visible.
        if(current.mrp.equals("null"))
        {
            myHolder.textdiscound.setVisibility(View.GONE);
        }
        else {
            myHolder.textdiscound.setVisibility(View.VISIBLE);
            myHolder.textdiscound.setText("Rs. " + current.mrp);
        }        myHolder.textdiscound.setPaintFlags(myHolder.textdiscound.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        Glide.with(context).load(current.fishImage).into(myHolder.ivFish);

        // The animation is reloaded and reattached on every bind, so the cell animates each time
        // it is bound.
        Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(context, R.anim.anim);

        holder.itemView.setAnimation(animAnticipateOvershoot);

        // feed keeps the Datatop_selling shown by this holder and is overwritten on each bind.
        myHolder.feed = current;

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {
        TextView textFishName, txt_prod_name_offer, textdiscound;
        ImageView ivFish;

        public Datatop_selling feed;

        public MyHolder(View itemView) {
            super(itemView);
            textFishName = (TextView) itemView.findViewById(R.id.textFishName);
            txt_prod_name_offer = (TextView) itemView.findViewById(R.id.txt_prod_name_offer);
            textdiscound = (TextView) itemView.findViewById(R.id.textdiscound);
            ivFish = (ImageView) itemView.findViewById(R.id.ivFish);

        }
    }


    /**
     * Maps a month number from 1 to 12 to its English name. Index 0 holds a single space, so
     * theMonth(3) returns "March" and theMonth(0) returns " ". Values below 0 or above 12 throw
     * ArrayIndexOutOfBoundsException. It reads no adapter state.
     */
    public static String theMonth(int month) {
        String[] monthNames = {" ", "January", "February", "March", "April", "May",
                "June", "July", "August", "September", "October", "November", "December"};
        return monthNames[month];
    }

}
