package LorsaTo;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtebex.valtebex.R;

import get_set.shop_cat_product_gs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Binds a shop category's products (price and struck-through mrp in gm) into a two-column grid of
 * square images, with a price range filter and a price sort.
 */
public class Adapter_shop_cat_product_gms extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced in the constructor. The empty default only guards a read before construction.
     */
    List<shop_cat_product_gs> Gridview_typedataa = Collections.emptyList();
    ArrayList<shop_cat_product_gs> arraylist;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Shop_category_Fragment's click handler indexes its own list, so filter and sortData rebuild
     * that same list in place. arraylist is the snapshot of every item they start from.
     */
    public Adapter_shop_cat_product_gms(FragmentActivity activity, List<shop_cat_product_gs> Gridview_typedata) {
        this.context = activity;
        inflater = LayoutInflater.from(context);
        this.Gridview_typedataa = Gridview_typedata;
        // This copy is taken once. Items added to the caller's list later are not in it, so the
        // next filter drops them.
        arraylist = new ArrayList<shop_cat_product_gs>(Gridview_typedata);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.grid_layout_shopping, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;

        shop_cat_product_gs current = Gridview_typedataa.get(position);

        myHolder.textFishName.setText(current.product_Name);
        // The text "null" marks a missing price or mrp and hides its label.
        if ("null".equals(current.item_price)) {
            myHolder.txt_price_grid.setVisibility(View.GONE);
        } else {
            myHolder.txt_price_grid.setVisibility(View.VISIBLE);
            myHolder.txt_price_grid.setText(current.item_price + " gm");
        }
        if ("null".equals(current.item_mrp)) {
            myHolder.txt_discunt_grid.setVisibility(View.GONE);
        } else {
            myHolder.txt_discunt_grid.setVisibility(View.VISIBLE);
            myHolder.txt_discunt_grid.setText(current.item_mrp + " gm");
        }
        // The flag is ORed in on every bind, even while the label is hidden. It is idempotent, so
        // recycled rows never lose or double it.
        myHolder.txt_discunt_grid.setPaintFlags(myHolder.txt_discunt_grid.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        Glide.with(context).load(current.product_Image).into(myHolder.ivFish);
    }

    @Override
    public int getItemCount() {
        return Gridview_typedataa.size();
    }

    /**
     * Keeps the items whose item_price lies in [min, max]. An empty or non-numeric bound counts as
     * the fragment's default (0 or 20000); items without a numeric price are left out.
     */
    public void filter(String min, String max, String unused) {
        // For example, min "" and max "500" give [0, 500], and min "abc" also falls back to 0.
        float low = toFloat(min, 0), high = toFloat(max, 20000);
        // This empties the caller's own list, which then holds only the matches.
        Gridview_typedataa.clear();
        for (shop_cat_product_gs wp : arraylist) {
            // NaN (no numeric price) fails both comparisons.
            float price = toFloat(wp.item_price, Float.NaN);
            if (price >= low && price <= high) {
                Gridview_typedataa.add(wp);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sorts by item_price: rev 0 ascending, rev 1 descending. The snapshot is sorted too, so a
     * later filter keeps the order.
     */
    public void sortData(final int rev) {
        Comparator<shop_cat_product_gs> byPrice = new Comparator<shop_cat_product_gs>() {
            @Override
            public int compare(shop_cat_product_gs a, shop_cat_product_gs b) {
                // A missing or non-numeric price sorts as 0, so those items come first in
                // ascending order and last in descending.
                int c = Float.compare(toFloat(a.item_price, 0), toFloat(b.item_price, 0));
                return rev == 0 ? c : -c;
            }
        };
        // The snapshot is sorted first, so a filter run after this rebuilds the list in the same
        // order.
        Collections.sort(arraylist, byPrice);
        Collections.sort(Gridview_typedataa, byPrice);
        notifyDataSetChanged();
    }

    private static float toFloat(String value, float def) {
        try {
            // trim lets padded text parse. A null value throws inside the try and yields def, the
            // same as non-numeric text.
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return def;
        }
    }


    class MyHolder extends RecyclerView.ViewHolder {
        TextView textFishName,txt_price_grid,txt_discunt_grid;
        ImageView ivFish;

        public MyHolder(View itemView) {
            super(itemView);
            // The screen width is read again for every holder created.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // For example, 1080 px wide with _3sdp at 6 px gives 1074 here and a 531 px square
            // cell below.
            int width = metrics.widthPixels - (int) context.getResources().getDimension(R.dimen._3sdp);

            textFishName = (TextView) itemView.findViewById(R.id.textFishName);
            txt_price_grid = (TextView) itemView.findViewById(R.id.txt_price_grid);
            txt_discunt_grid = (TextView) itemView.findViewById(R.id.txt_discunt_grid);

            ivFish = (ImageView) itemView.findViewById(R.id.ivFish);
            // square image sized to half the screen width
            ivFish.getLayoutParams().height = (width / 2) - (int) context.getResources().getDimension(R.dimen._3sdp);
            ivFish.getLayoutParams().width = (width / 2) - (int) context.getResources().getDimension(R.dimen._3sdp);
        }
    }
}
