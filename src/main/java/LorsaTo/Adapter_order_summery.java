/*
 * Shows each my_cart entry of the caller's list as one read-only row inflated from
 * item_order_summery. onCreateViewHolder builds a MyHolder that finds the row's five views once,
 * and onBindViewHolder fills them from the entry at that position. getItemCount and the bind both
 * read the same list, which is the caller's own list rather than a copy.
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

import get_set.my_cart;

import java.util.Collections;
import java.util.List;

/**
 * Binds the read-only order summary rows of checkout: image, name, unit price, quantity and the
 * line total.
 */
public class Adapter_order_summery extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty default with the caller's list, so later edits the
     * caller makes to that list are what the rows show.
     */
    List<my_cart> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    /**
     * The activity serves as the context both for the inflater and for Glide's image loads.
     */
    public Adapter_order_summery(FragmentActivity activity, List<my_cart> data) {
        this.context = activity;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_order_summery, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        my_cart current = data.get(position);

        myHolder.txt_order_name.setText(current.fishName());
        // The price string is shown as it is, so "120.5" appears as "Rs. 120.5".
        myHolder.txt_order_price.setText("Rs. " + current.get_ProductPrice());
        myHolder.txt_order_qty.setText("Qty: " + current.get_qty());
        // The fragment has already parsed both numbers for its subtotal, so they are numeric.
        float total = Float.parseFloat(current.get_ProductPrice()) * Float.parseFloat(current.get_qty());
        // Example: price "120.5" and qty "3" give 361.5, which is shown as "Rs. 361.50". The
        // decimal separator comes from String.format's default locale.
        myHolder.txt_order_total.setText("Rs. " + String.format("%.2f", total));
        // Glide loads the image asynchronously into the recycled image view.
        Glide.with(context).load(current.product_Image).into(myHolder.img_order_product);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * The views are looked up once per holder, so rebinding a recycled row only sets text and
     * images.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView txt_order_name, txt_order_price, txt_order_qty, txt_order_total;
        ImageView img_order_product;

        public MyHolder(View itemView) {
            super(itemView);
            img_order_product = (ImageView) itemView.findViewById(R.id.img_order_product);
            txt_order_name = (TextView) itemView.findViewById(R.id.txt_order_name);
            txt_order_price = (TextView) itemView.findViewById(R.id.txt_order_price);
            txt_order_qty = (TextView) itemView.findViewById(R.id.txt_order_qty);
            txt_order_total = (TextView) itemView.findViewById(R.id.txt_order_total);
        }
    }
}
