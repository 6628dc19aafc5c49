/*
 * Shows each Shop_category in the caller's list as a single text tag inflated from
 * item_category_tag, holding its fishName. There is no image and no click handling here. Binding
 * only sets the text of the view that the holder found once.
 */
package LorsaTo;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtebex.valtebex.R;

import get_set.Shop_category;

import java.util.Collections;
import java.util.List;

/**
 * Binds the horizontal strip of child-category tags, showing each name. Taps are handled by the
 * callers (Shop_category_Fragment, Sub_item_Fragment), which reload with the tag's menu_item_id.
 */
public class Adapter_shop_category_tag extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's own list, so the strip shows whatever that list currently holds.
     */
    List<Shop_category> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public Adapter_shop_category_tag(FragmentActivity activity, List<Shop_category> data) {
        this.context = activity;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_category_tag, parent, false);
        return new MyHolder(view);
    }

    /**
     * The cast always succeeds, because onCreateViewHolder creates only MyHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).txt_tag_name.setText(data.get(position).fishName);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Its one TextView is found once, when the tag view is created.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView txt_tag_name;

        public MyHolder(View itemView) {
            super(itemView);
            txt_tag_name = (TextView) itemView.findViewById(R.id.txt_tag_name);
        }
    }
}
