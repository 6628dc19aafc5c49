/*
 * Shows each Gridview_type_shopping item as a row inflated from list_layout_shopping, holding the
 * name, price, mrp and image. MyHolder finds the four views once, and onBindViewHolder fills them
 * for each position. The price and mrp labels are hidden or shown on every bind, and the mrp
 * always gets a strike-through. The adapter reads the caller's list directly, so it shows the
 * current contents of that list.
 */
package LorsaTo;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtebex.valtebex.R;

import get_set.Gridview_type_shopping;

import java.util.Collections;
import java.util.List;

/**
 * The list-row form of AdapterGridviewType_shopping over the same items: image, name, price and a
 * struck-through mrp. Home_Fragment_shopping switches between the two and handles taps.
 */
public class AdapterlistviewType_shopping extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor swaps in the caller's list; it is not copied.
     */
    List<Gridview_type_shopping> Gridview_typedataa = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public AdapterlistviewType_shopping(FragmentActivity activity, List<Gridview_type_shopping> Gridview_typedata) {
        this.context = activity;
        inflater = LayoutInflater.from(context);
        this.Gridview_typedataa = Gridview_typedata;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_layout_shopping, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        Gridview_type_shopping current = Gridview_typedataa.get(position);

        myHolder.textFishName.setText(current.product_Name);
        // The text "null" marks a missing price or mrp and hides its label.
        if ("null".equals(current.price)) {
            // Hiding with GONE also removes the label's space from the row.
            myHolder.txt_price_grid.setVisibility(View.GONE);
        } else {
            // VISIBLE is set again on every bind because holders are recycled. A row that earlier
            // hid its price would otherwise stay hidden.
            myHolder.txt_price_grid.setVisibility(View.VISIBLE);
            // Example: a price of "250" is shown as "250 gm".
            myHolder.txt_price_grid.setText(current.price + " gm");
        }
        if ("null".equals(current.mrp)) {
            myHolder.txt_discunt_grid.setVisibility(View.GONE);
        } else {
            // Visibility is reset here for the same recycling reason as the price label.
            myHolder.txt_discunt_grid.setVisibility(View.VISIBLE);
            myHolder.txt_discunt_grid.setText(current.mrp + " gm");
        }
        // OR-ing in the flag leaves it unchanged on later binds, so a reused row keeps a single
        // strike-through. The flag is set even when the label is hidden.
        myHolder.txt_discunt_grid.setPaintFlags(myHolder.txt_discunt_grid.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Glide loads the image asynchronously into the recycled view.
        Glide.with(context).load(current.product_Image).into(myHolder.ivFish);
    }

    @Override
    public int getItemCount() {
        return Gridview_typedataa.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {
        TextView textFishName,txt_price_grid,txt_discunt_grid;
        ImageView ivFish;

        /**
         * The four views are found once per row view rather than on each bind.
         */
        public MyHolder(View itemView) {
            super(itemView);
            textFishName = (TextView) itemView.findViewById(R.id.textFishName);
            txt_price_grid = (TextView) itemView.findViewById(R.id.txt_price_grid);
            txt_discunt_grid = (TextView) itemView.findViewById(R.id.txt_discunt_grid);
            ivFish = (ImageView) itemView.findViewById(R.id.ivFish);
        }
    }
}
