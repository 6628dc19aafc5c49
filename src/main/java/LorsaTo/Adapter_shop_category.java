/*
 * Shows each Shop_category in the caller's list as one tile inflated from container_shop_category,
 * with its fishName as text and its fishImage loaded by Glide. MyHolder finds the two views once
 * when the tile is created. Binding then only sets them for the position, and the count follows
 * the size of that same list.
 */
package LorsaTo;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtebex.valtebex.R;

import get_set.Shop_category;

import java.util.Collections;
import java.util.List;

/**
 * Binds the shopping home's "shop by category" tiles (image and name) into a three-column grid.
 * Taps are handled by Home_Fragment_shopping.
 */
public class Adapter_shop_category extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This holds the caller's list, not a copy.
     */
    List<Shop_category> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    /**
     * The activity is the context for both the inflater and Glide.
     */
    public Adapter_shop_category(FragmentActivity activity, List<Shop_category> data) {
        this.context = activity;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_shop_category, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        Shop_category current = data.get(position);

        myHolder.textFishName.setText(current.fishName);
        // The image arrives asynchronously; Glide targets the recycled view directly.
        Glide.with(context).load(current.fishImage).into(myHolder.ivFish);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * The views are looked up once here, so binding does no searching.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView textFishName;
        ImageView ivFish;

        public MyHolder(View itemView) {
            super(itemView);
            textFishName = (TextView) itemView.findViewById(R.id.textFishName);
            ivFish = (ImageView) itemView.findViewById(R.id.ivFish);
        }
    }
}
