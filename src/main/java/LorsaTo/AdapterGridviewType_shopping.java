/*
 * Binds Gridview_type_shopping items into two-per-row grid cells with a product name, a price and
 * a struck-through mrp, each figure followed by " gm", plus an image loaded through Glide.
 * MyHolder's constructor looks up the views and sizes the image as a square from half the screen
 * width. onBindViewHolder hides the price or mrp view when its value is the text "null", and shows
 * and fills it otherwise. The data list is the one passed to the constructor.
 */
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

import get_set.Gridview_type;
import get_set.Gridview_type_shopping;

import java.util.Collections;
import java.util.List;

public class AdapterGridviewType_shopping extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Gridview_type current;
    List<Gridview_type_shopping> Gridview_typedataa = Collections.emptyList();
    int currentPos = 0;
    private LayoutInflater inflater;
    private Context context;

    public AdapterGridviewType_shopping(FragmentActivity activity, List<Gridview_type_shopping> Gridview_typedata) {
        this.context = activity;
        inflater = LayoutInflater.from(context);
        this.Gridview_typedataa = Gridview_typedata;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.grid_layout_shopping, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;

        Gridview_type_shopping current = Gridview_typedataa.get(position);

        myHolder.textFishName.setText(current.product_Name);
        // A price equal to the text "null" hides the field; the check needs price itself to be
        // non-null, because equals is called on it. Visibility is set in both branches so that a
        // recycled holder does not keep GONE from an earlier item.
        if(current.price.equals("null"))
        {
            myHolder.txt_price_grid.setVisibility(View.GONE);
        }
        else {
            myHolder.txt_price_grid.setVisibility(View.VISIBLE);
            myHolder.txt_price_grid.setText(current.price+" gm");
        }

        if(current.mrp.equals("null"))
        {
            myHolder.txt_discunt_grid.setVisibility(View.GONE);
        }
        else {
            myHolder.txt_discunt_grid.setVisibility(View.VISIBLE);
            myHolder.txt_discunt_grid.setText(current.mrp+" gm");
        }
        // The strike-through flag is OR-ed into the existing paint flags on every bind. Repeating
        // it has no further effect, and it is set even while the view is hidden.
        myHolder.txt_discunt_grid.setPaintFlags(myHolder.txt_discunt_grid.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        Glide.with(context).load(current.product_Image).into(myHolder.ivFish);

    }

    @Override
    public int getItemCount() {
        return Gridview_typedataa.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {
        TextView textFishName,txt_price_grid,txt_discunt_grid;
        ImageView ivFish;

        public MyHolder(View itemView) {
            super(itemView);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int width = metrics.widthPixels;
            width = width - (int) context.getResources().getDimension(R.dimen._3sdp);


            textFishName = (TextView) itemView.findViewById(R.id.textFishName);
            txt_price_grid = (TextView) itemView.findViewById(R.id.txt_price_grid);
            // txt_discunt_grid must exist in grid_layout_shopping for this adapter, while the
            // other adapters that inflate the same layout never look it up.
            txt_discunt_grid = (TextView) itemView.findViewById(R.id.txt_discunt_grid);

            ivFish = (ImageView) itemView.findViewById(R.id.ivFish);
            // square image sized to half the screen width
            ivFish.getLayoutParams().height = (width / 2) - (int) context.getResources().getDimension(R.dimen._3sdp);
            // With widthPixels 1080 and _3sdp at 8 px, width is 1072, and each side is 536 - 8 =
            // 528 px.
            ivFish.getLayoutParams().width = (width / 2) - (int) context.getResources().getDimension(R.dimen._3sdp);

        }
    }


}
