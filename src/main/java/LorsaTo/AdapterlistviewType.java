package LorsaTo;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtebex.valtebex.R;

import get_set.Gridview_type_perticulor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Binds Sub_item_Fragment's posts as list rows (image, title and excerpt), with a search filter.
 */
public class AdapterlistviewType extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Gridview_type_perticulor> Gridview_typedataa = Collections.emptyList();
    ArrayList<Gridview_type_perticulor> arraylist;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Sub_item_Fragment's click handler indexes its own list, so filter rebuilds that same list in
     * place, as Search_Adapter does. arraylist is the snapshot of every item it starts from.
     */
    public AdapterlistviewType(FragmentActivity activity, List<Gridview_type_perticulor> Gridview_typedata) {
        this.context = activity;
        inflater = LayoutInflater.from(context);
        this.Gridview_typedataa = Gridview_typedata;
        // This copy is taken once. Items added to the caller's list later are lost on the next
        // filter.
        arraylist = new ArrayList<Gridview_type_perticulor>(Gridview_typedata);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_layout, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        Gridview_type_perticulor current = Gridview_typedataa.get(position);

        myHolder.textFishName.setText(current.product_Name);
        // The excerpt is HTML, as on the post screen; a missing one hides the label.
        if (current.post_excerpt == null || current.post_excerpt.equals("null")) {
            // Visibility is set on both branches because holders are recycled. A row reused after
            // a missing excerpt would otherwise stay hidden.
            myHolder.txt_excerpt.setVisibility(View.GONE);
        } else {
            myHolder.txt_excerpt.setVisibility(View.VISIBLE);
            // Html.fromHtml renders the tags and entities rather than showing them as text.
            myHolder.txt_excerpt.setText(Html.fromHtml(current.post_excerpt));
        }
        Glide.with(context).load(current.product_Image).into(myHolder.ivFish);
    }

    @Override
    public int getItemCount() {
        return Gridview_typedataa.size();
    }

    /**
     * Keeps the items whose name contains text, ignoring case; "" restores every item. The other
     * two arguments are unused (always "").
     */
    public void filter(String text, String cat_text, String city_text) {
        // Lower-cased in the default locale, the same as the names below, so the two sides compare
        // alike.
        String charText = text.toLowerCase(Locale.getDefault());
        // This empties the caller's own list, which then holds only the matches.
        Gridview_typedataa.clear();
        for (Gridview_type_perticulor wp : arraylist) {
            // An item with a null name is kept only when text is empty.
            if (charText.equals("") || (wp.product_Name != null
                    && wp.product_Name.toLowerCase(Locale.getDefault()).contains(charText))) {
                Gridview_typedataa.add(wp);
            }
        }
        notifyDataSetChanged();
    }


    class MyHolder extends RecyclerView.ViewHolder {
        TextView textFishName, txt_excerpt;
        ImageView ivFish;

        public MyHolder(View itemView) {
            super(itemView);
            textFishName = (TextView) itemView.findViewById(R.id.textFishName);
            txt_excerpt = (TextView) itemView.findViewById(R.id.txt_excerpt);
            ivFish = (ImageView) itemView.findViewById(R.id.ivFish);
        }
    }
}
