package LorsaTo;

import Fragments.Cart_Fragment;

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
 * Binds the cart lines (image, name, unit price, quantity) with minus, plus and remove buttons.
 * These change only the list on screen and Cart_Fragment's statics (subtotal, its label and the
 * empty or filled layout): the server offers no call to change or delete a cart line, so the
 * next load of the cart shows the server's lines again.
 */
public class Adapter_my_cart extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<my_cart> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public Adapter_my_cart(FragmentActivity activity, List<my_cart> data) {
        this.context = activity;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_my_cart, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        final my_cart current = data.get(position);

        myHolder.txt_cart_name.setText(current.fishName());
        myHolder.txt_cart_price.setText("Rs. " + current.get_ProductPrice());
        myHolder.txt_cart_qty.setText(current.get_qty());
        Glide.with(context).load(current.product_Image).into(myHolder.img_cart_product);

        myHolder.txt_cart_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity does not go below 1; remove takes the line out.
                int qty = toInt(current.get_qty());
                if (qty > 1) {
                    current.set_qty(String.valueOf(qty - 1));
                    updateCart();
                }
            }
        });
        myHolder.txt_cart_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current.set_qty(String.valueOf(toInt(current.get_qty()) + 1));
                updateCart();
            }
        });
        myHolder.txt_cart_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.remove(current);
                updateCart();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Recomputes Cart_Fragment.subtotal as the sum of price times quantity, the way Cart_Fragment
     * does on load, and switches to the empty layout when no line is left.
     */
    void updateCart() {
        float subtotal = 0;
        for (my_cart line : data) {
            subtotal = subtotal + (Float.parseFloat(line.get_ProductPrice()) * Float.parseFloat(line.get_qty()));
        }
        Cart_Fragment.subtotal = subtotal;
        Cart_Fragment.txt_cart_subtotal_value.setText("Subtotal: Rs. " + String.format("%.2f", subtotal));
        if (data.isEmpty()) {
            Cart_Fragment.rel_no_item.setVisibility(View.VISIBLE);
            Cart_Fragment.rel_yes_item.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    private static int toInt(String qty) {
        try {
            return (int) Float.parseFloat(qty.trim());
        } catch (Exception e) {
            return 1;
        }
    }


    class MyHolder extends RecyclerView.ViewHolder {
        TextView txt_cart_name, txt_cart_price, txt_cart_qty, txt_cart_minus, txt_cart_plus, txt_cart_remove;
        ImageView img_cart_product;

        public MyHolder(View itemView) {
            super(itemView);
            img_cart_product = (ImageView) itemView.findViewById(R.id.img_cart_product);
            txt_cart_name = (TextView) itemView.findViewById(R.id.txt_cart_name);
            txt_cart_price = (TextView) itemView.findViewById(R.id.txt_cart_price);
            txt_cart_qty = (TextView) itemView.findViewById(R.id.txt_cart_qty);
            txt_cart_minus = (TextView) itemView.findViewById(R.id.txt_cart_minus);
            txt_cart_plus = (TextView) itemView.findViewById(R.id.txt_cart_plus);
            txt_cart_remove = (TextView) itemView.findViewById(R.id.txt_cart_remove);
        }
    }
}
