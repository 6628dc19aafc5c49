/*
 * Backs a list of search results, with one text row per Gridview_search item showing its product
 * name. The constructor keeps the caller's list as the shown list and copies it into arraylist as
 * the full set. filter rebuilds the shown list from that copy by a case-insensitive substring
 * match on the product name. Tapping a row calls onItemClick, which records the name in
 * Search_Fragment.search_txt and adds a Product_Details_Fragment over main_fragment.
 */
package LorsaTo;

import Fragments.Product_Details_Fragment;
import Fragments.Search_Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtebex.valtebex.R;

import get_set.Gridview_search;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Search_Adapter extends BaseAdapter {

    private TextView mtxt_post_name;
    /**
     * Shown rows. This is the caller's own list object, so filter changes the list the caller
     * passed in.
     */
    List<Gridview_search> mSearchData;
    private LayoutInflater inflater;
    /**
     * Full set copied at construction. filter rebuilds the shown rows only from this copy.
     */
    ArrayList<Gridview_search> arraylist;
    Context ctx;
    View view;
    public Search_Adapter(List<Gridview_search> cancel_type,Context context) {
        mSearchData = cancel_type;
        arraylist = new ArrayList<Gridview_search>();
        arraylist.addAll(mSearchData);
        ctx=context;
    }

    @Override
    public int getCount() {
        return mSearchData.size();
    }
    @Override
    public Object getItem(int position) {
        return mSearchData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The inflater is fetched once from the parent's context and then reused.
        if (inflater == null)
            inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and convertView is not reused.
        view = inflater.inflate(R.layout.row_item, parent,false);


         mtxt_post_name = view.findViewById(R.id.stringName);
        mtxt_post_name.setText(mSearchData.get(position).getProduct_Name());

        mtxt_post_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final argument of this getView call, so each row's listener
                // keeps its own index.
                onItemClick(position);
            }
        });
        return view;

    }

    /**
     * Opens the tapped row. PrivateMenu_Adapter overrides this to route its menu items instead.
     */
    protected void onItemClick(int position) {
                // Stored in a static field of Search_Fragment before the details screen opens.
                Search_Fragment.search_txt=mSearchData.get(position).getProduct_Name();
                Bundle  bundle=new Bundle();
                // ctx must be a FragmentActivity, or this cast throws ClassCastException.
                FragmentManager fm = ((FragmentActivity)ctx).getSupportFragmentManager();
                FragmentTransaction ft16 = fm.beginTransaction();
                Product_Details_Fragment fragment16 = new Product_Details_Fragment();
                // The details fragment receives the content type id, and the product id under the
                // key content_type_value.
                bundle.putString("content_type_id",mSearchData.get(position).getContent_type_id());
                bundle.putString("content_type_value",mSearchData.get(position).getProductId());
                // add keeps the current fragment beneath the new one, and addToBackStack lets Back
                // remove the details screen.
                ft16.add(R.id.main_fragment,fragment16);
                fragment16.setArguments(bundle);
                ft16.addToBackStack(null);
                ft16.commit();
    }
    /**
     * cat_text and city_text are not read. Only the product name is matched.
     */
    public void filter(String text, String cat_text, String city_text) {
        String charText = text.toLowerCase(Locale.getDefault());
        // An empty query restores every row from the copy. Example: the query "Shoe" becomes
        // "shoe", which keeps "Running Shoes" and drops "Sandal".
        if (charText.equals("")) {


            mSearchData.clear();
            mSearchData.addAll(arraylist);
            notifyDataSetChanged();

        } else {
            mSearchData.clear();

            for (Gridview_search wp : arraylist) {
                // Items with a null name are left out whenever the query is not empty.
                if (wp.getProduct_Name()!=null) {
                    if (wp.getProduct_Name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        mSearchData.add(wp);
                    }
                    notifyDataSetChanged();

                }
            }

        }
    }
}
