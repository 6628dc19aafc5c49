/*
 * Binds Gridview_search results into grid_layout_shopping cells that show a product name, the
 * product_price value followed by " gm", and an image loaded through Glide. onCreateViewHolder
 * builds a MyHolder that sizes the image as a square of roughly half the screen width.
 * onBindViewHolder fills one position from the list given to the constructor, and getItemCount
 * reports that list's size.
 */
package LorsaTo;

import android.content.Context;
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

import get_set.Gridview_search;
import get_set.Gridview_type;

import java.util.Collections;
import java.util.List;

public class AdapterGridviewType_search extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Gridview_type current;
    List<Gridview_search> Gridview_typedataa = Collections.emptyList();
    int currentPos = 0;
    private LayoutInflater inflater;
    private Context context;

    public AdapterGridviewType_search(FragmentActivity activity, List<Gridview_search> Gridview_typedata) {
        this.context = activity;
        inflater = LayoutInflater.from(context);
        this.Gridview_typedataa = Gridview_typedata;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated layout must contain textFishName, txt_price_grid and ivFish, because
        // MyHolder looks up all three and binding uses each of them.
        View view = inflater.inflate(R.layout.grid_layout_shopping, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;

        Gridview_search current = Gridview_typedataa.get(position);

        myHolder.textFishName.setText(current.product_Name);
        // The price field is shown with a " gm" suffix and no currency prefix.
        myHolder.txt_price_grid.setText(current.product_price+" gm");


        Glide.with(context).load(current.product_Image).into(myHolder.ivFish);

    }

    @Override
    public int getItemCount() {
        return Gridview_typedataa.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {
        TextView textFishName,txt_price_grid;
        ImageView ivFish;

        public MyHolder(View itemView) {
            super(itemView);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int width = metrics.widthPixels;
            // The full width loses _3sdp once here, before it is halved below.
            width = width - (int) context.getResources().getDimension(R.dimen._3sdp);


            textFishName = (TextView) itemView.findViewById(R.id.textFishName);
            txt_price_grid = (TextView) itemView.findViewById(R.id.txt_price_grid);

            ivFish = (ImageView) itemView.findViewById(R.id.ivFish);
            // square image sized to half the screen width
            ivFish.getLayoutParams().height = (width / 2) - (int) context.getResources().getDimension(R.dimen._5sdp);
            // The per-side margin here is _5sdp, while the full width lost _3sdp above. With
            // widthPixels 1080, _3sdp at 8 px and _5sdp at 13 px, width is 1072, half is 536, and
            // each side is 523 px.
            ivFish.getLayoutParams().width = (width / 2) - (int) context.getResources().getDimension(R.dimen._5sdp);

        }
    }


}
