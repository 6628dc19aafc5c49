/*
 * Binds Data_related items into container_offers cells showing the product name, a price and a
 * struck-through discount figure, both prefixed with "Rs .", and an image loaded through Glide.
 * Each bind also attaches the R.anim.anim animation to the cell and records the item in the
 * holder's feed field. The list comes from the constructor and is kept per instance, not in a
 * static field.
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
import get_set.Data_related;

import java.util.Collections;
import java.util.List;

public class Adapter_Related_product extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    DataOffers current;
    List<Data_related> data_re = Collections.emptyList();
    int currentPos = 0;
    private LayoutInflater inflater;
    private Context context;

    public Adapter_Related_product(FragmentActivity activity, List<Data_related> data) {
        this.context = activity;
        inflater = LayoutInflater.from(context);
        // The caller's list is stored by reference, so getItemCount reflects its current size.
        this.data_re = data;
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

        Data_related current = data_re.get(position);

        myHolder.txt_prod_name_offer.setText(current.product_Name);
        // Unlike the offers and top-selling adapters, no "null" check is made: price and
        // P_Discount are always shown, and visibility is never changed.
        myHolder.textFishName.setText("Rs ." + current.product_price);
        myHolder.textdiscound.setText("Rs ." + current.P_Discount);
        // The flag is OR-ed in, so repeated binds of the same holder leave the strike-through as
        // it is.
        myHolder.textdiscound.setPaintFlags(myHolder.textdiscound.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        Glide.with(context).load(current.product_Image).into(myHolder.ivFish);

        // The animation is reloaded and attached on every bind, so the cell animates each time it
        // is bound.
        Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(context, R.anim.anim);

        holder.itemView.setAnimation(animAnticipateOvershoot);

        // feed is typed to Data_related to match this adapter's list, and holds the item last
        // bound to this holder.
        myHolder.feed = current;

    }

    @Override
    public int getItemCount() {
        return data_re.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {
        TextView textFishName, txt_prod_name_offer, textdiscound;
        ImageView ivFish;

        public Data_related feed;

        public MyHolder(View itemView) {
            super(itemView);
            textFishName = (TextView) itemView.findViewById(R.id.textFishName);
            txt_prod_name_offer = (TextView) itemView.findViewById(R.id.txt_prod_name_offer);
            textdiscound = (TextView) itemView.findViewById(R.id.textdiscound);
            ivFish = (ImageView) itemView.findViewById(R.id.ivFish);

        }
    }


}
