/*
 * Shows the cart lines and lets the user change or remove them. Each button starts a
 * Change_api_call carrying the target quantity, with 0 meaning remove. The task posts it through
 * Dynamic_Home_Fragment.postCartLine and, on a "true" success, updates the line or drops it from
 * the shared list. It then stores the server's CartCount for the badge and calls updateCart, which
 * recomputes Cart_Fragment's subtotal and refreshes the list. Any failure leaves the data as it
 * was and shows a toast.
 */
package LorsaTo;

import Fragments.Cart_Fragment;
import Fragments.Dynamic_Home_Fragment;
import Healper.ApplicationPreferences;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.R;

import get_set.my_cart;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Binds the cart lines (image, name, unit price, quantity) with minus, plus and remove buttons.
 * Each posts the line's new quantity (0 removes it) to the server by its order_id, then changes
 * the list on screen, Cart_Fragment's statics (subtotal, its label and the empty or filled
 * layout) and the cart badge, which takes the server's CartCount.
 */
public class Adapter_my_cart extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the caller's list in the constructor. Removals in onPostExecute change that same
     * list, so its owner sees them too.
     */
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
        // Declared final so the three click listeners can use the line. Each tap rereads its
        // quantity, so a value saved by an earlier call is used.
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
                    new Change_api_call(current, qty - 1).execute();
                }
            }
        });
        myHolder.txt_cart_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper limit here. A line showing "3" posts 4, and the server's reply
                // decides whether it is accepted.
                new Change_api_call(current, toInt(current.get_qty()) + 1).execute();
            }
        });
        myHolder.txt_cart_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity 0 tells the server to delete the line, and onPostExecute then drops it
                // from data.
                new Change_api_call(current, 0).execute();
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
        // Prices and quantities are strings, parsed per line. For example, lines "50.00"×"2" and
        // "20"×"1" give 120.0, shown as "Subtotal: Rs. 120.00".
        float subtotal = 0;
        for (my_cart line : data) {
            subtotal = subtotal + (Float.parseFloat(line.get_ProductPrice()) * Float.parseFloat(line.get_qty()));
        }
        Cart_Fragment.subtotal = subtotal;
        Cart_Fragment.txt_cart_subtotal_value.setText("Subtotal: Rs. " + String.format("%.2f", subtotal));
        // Only the switch to the empty layout happens here. Showing the filled layout again is
        // left to Cart_Fragment.
        if (data.isEmpty()) {
            Cart_Fragment.rel_no_item.setVisibility(View.VISIBLE);
            Cart_Fragment.rel_yes_item.setVisibility(View.GONE);
        }
        // A full refresh covers both an edited line and a removed one, whose positions shift.
        notifyDataSetChanged();
    }

    /** Posts a line's new quantity with Dynamic_Home_Fragment's cart call; on success shows it. */
    private class Change_api_call extends AsyncTask<Void, Void, Void> {
        /**
         * The target line and quantity are fixed when the task is made. result holds the raw
         * reply, or stays null if the post threw.
         */
        my_cart line;
        int qty;
        String result;
        ProgressDialog pDialog;

        Change_api_call(my_cart line, int qty) {
            this.line = line;
            this.qty = qty;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getString(R.string.plzwait));
            // The dialog cannot be dismissed by the user, which blocks further taps until the call
            // returns.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                result = Dynamic_Home_Fragment.postCartLine(context, line.get_order_id(), line.get_ProductId(), String.valueOf(qty), line.get_ProductPrice());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pDialog.dismiss();
            try {
                // A null result or a reply that is not JSON throws here, so it falls through to
                // the failure toast.
                JSONObject obj = new JSONObject(result);
                if (obj.getString("success").equalsIgnoreCase("true")) {
                    if (qty == 0) {
                        // List.remove(Object) drops the first element equal to line, which is the
                        // element bound to the tapped row.
                        data.remove(line);
                    } else {
                        line.set_qty(String.valueOf(qty));
                    }
                    // The badge takes the server's count rather than one computed from the list,
                    // so it matches the server.
                    ApplicationPreferences.setValue("cartcount", obj.getString("CartCount"), context);
                    MainActivity_shopping.notif_count.setText(ApplicationPreferences.getValue("cartcount", context));
                    // Called after the list change above, so the subtotal and empty check see the
                    // new state.
                    updateCart();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(context, "Could not update the cart", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Truncates decimal strings: "2.0" gives 2 and "2.7" gives 2. A null or unparsable value gives
     * 1, so plus then posts 2 and minus does nothing.
     */
    private static int toInt(String qty) {
        try {
            return (int) Float.parseFloat(qty.trim());
        } catch (Exception e) {
            return 1;
        }
    }


    /**
     * Looks up the image, text and three button views once per inflated item_my_cart row.
     */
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
