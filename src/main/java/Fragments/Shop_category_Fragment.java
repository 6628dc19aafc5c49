/*
 * Loads one shop category from the API and shows its products in a two-column grid, with a
 * horizontal strip of child categories above it. bindid reads the fragment arguments, sets up the
 * views and the header back button, then starts the first fetch. shop_cat_product_api_call parses
 * the response into fresh lists and sets flag in the background; onPostExecute then binds adapters
 * and wires up the price filter and sort controls. Tapping a child category rebuilds url with that
 * category's id and fetches again, while tapping a product opens either a layout page or
 * Product_Details_Fragment. onDestroy cancels any unfinished fetch and restores the shared header.
 */
package Fragments;

import LorsaTo.Adapter_shop_cat_product_gms;
import LorsaTo.Adapter_shop_category_tag;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.R;
import com.valtebex.valtebex.Sub_Splash_Screen;

import customeView.RecyclerItemClickListener;
import customeView.WrappableGridLayoutManager;

import get_set.DesignLayoutIdCall;
import get_set.Shop_category;
import get_set.shop_cat_product_gs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

/**
 * Fields are shared between the UI thread and the background task: the task writes url, flag and
 * the lists, and the listeners read them after onPostExecute has bound the adapters.
 */
public class Shop_category_Fragment extends Fragment_Base_Fragment implements View.OnClickListener {

    RecyclerView recycler_shop_cat_product, recycler_shop_category_tag;
    ProgressDialog pDialog;
    private Adapter_shop_category_tag mAdapter_shop_tag;
    private Adapter_shop_cat_product_gms mAdaptergrid;
    ServiceHandler sh;
    ImageView imageView_sorting;

    View view;
    String CatId;
    int flagChildCat = 1;
    List<Shop_category> data_shop_tag = new ArrayList<Shop_category>();
    String content_type_id, content_type_value;
    /**
     * Result marker for the last fetch: 1 after a parse whose success field is "true", 0 after a
     * null response, any other success value or a JSONException; onPostExecute binds new data only
     * when it is 1.
     */
    int flag = 0;

    String url;
    String jsonresponse;
    ArrayList<HashMap<String, String>> IMAGES_shop_cat_pro;
    EditText edt_filterGM_min, edt_filterGM_max;

    /**
     * Bounds passed to the grid adapter's filter as strings; an empty min field falls back to "0"
     * and an empty max field to "20000".
     */
    String strMinVal = "0", strMaxVal = "20000";

    List<shop_cat_product_gs> shop_cat_pro_data = new ArrayList<shop_cat_product_gs>();
    shop_cat_product_gs current;
    Shop_category current2;
    /**
     * Holds the most recent fetch so onDestroy can cancel it if it has not finished.
     */
    AsyncTask<Void, Void, Void> task;
    /**
     * Sort direction passed to sortData, flipped between 0 and 1 on each tap of the sort icon.
     */
    int rev = 0;

    private LinearLayout lin_sorting;

    String catid;


    /**
     * bindid does the view setup and starts the first fetch before the two touch listeners are
     * registered, so the fetch may already be running when they are added.
     */
    public View onCreateView(final LayoutInflater inflater_main, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater_main.inflate(R.layout.shop_category_fragment, null);
        bindid(view);

        recycler_shop_cat_product.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                current = shop_cat_pro_data.get(position);
                // Products whose design_layout_id is "24" go to
                // DesignLayoutIdCall.PageCall_Shopping with their ids and name; every other
                // product opens the details fragment.
                if (current.design_layout_id.equals("24")) {
                    DesignLayoutIdCall.PageCall_Shopping(getActivity(),
                            current.design_layout_id, current.content_type_id, current.content_type_value,
                            current.post_id, current.product_Name, false);
                } else {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Product_Details_Fragment fr = new Product_Details_Fragment();
                    // add rather than replace keeps this fragment underneath, and addToBackStack
                    // lets the back action pop the details screen and return here.
                    ft.add(R.id.main_fragment, fr);


                    // The details screen receives the tapped product's content_type_id and
                    // content_type_value, plus a "back" entry of "home".
                    Bundle bundle = new Bundle();
                    bundle.putString("back", "home");
                    bundle.putString("content_type_id", current.content_type_id);
                    bundle.putString("content_type_value", current.content_type_value);
                    fr.setArguments(bundle);

                    ft.addToBackStack(null);
                    ft.commit();
                }
            }

        }));


        recycler_shop_category_tag.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The child category's menu_item_id becomes the new content_type_value while
                // content_type_id is kept, so the URL changes only in that segment; the field
                // stays changed for later reads.
                content_type_value = data_shop_tag.get(position).menu_item_id;
                if (isNetworkAvailable()) {
                    // The header title switches to the tapped child category's name before the
                    // refetch.
                    MainActivity_shopping.txt_app_name_s.setText(data_shop_tag.get(position).fishName);
                    // URL shape: API base + app_method + content_type_id + "/" +
                    // content_type_value + "/" + db_name + "/" + User_id, the same as the first
                    // fetch in bindid.
                    url = Utility.getAPI(1,getActivity()) + Sub_Splash_Screen.app_method + content_type_id + "/" + content_type_value + "/" + ApplicationPreferences.getValue("db_name",getActivity()) + "/" + ApplicationPreferences.getValue("User_id",getActivity());
                    // Each tap starts a new task and overwrites the task field, so onDestroy can
                    // cancel only the latest one.
                    task = new shop_cat_product_api_call().execute();
                } else {
                    toast(getString(R.string.nointernet));
                }
            }
        }));
        return view;
    }

    private void bindid(View view) {

        // Arguments are optional; when a key is absent getString returns "", and the "back" entry
        // is shown as the header title.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            CatId = bundle.getString("CatId", "");
            content_type_id = bundle.getString("content_type_id", "");
            content_type_value = bundle.getString("content_type_value", "");

            MainActivity_shopping.txt_app_name_s.setText(bundle.getString("back", ""));
        }

        IMAGES_shop_cat_pro = new ArrayList<>();
        sh = new ServiceHandler();
        // shop_category tag recyclerview

        LinearLayoutManager layoutManagers = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_shop_category_tag = (RecyclerView) view.findViewById(R.id.recycler_shop_category_tag);
        recycler_shop_category_tag.setLayoutManager(layoutManagers);

        // shop category product recyclerview
        recycler_shop_cat_product = (RecyclerView) view.findViewById(R.id.recycler_shop_cat_product);
        // Products are laid out two per row; with nested scrolling disabled, the grid scrolls
        // along with its parent rather than on its own.
        RecyclerView.LayoutManager lm = new WrappableGridLayoutManager(getActivity(), 2);
        recycler_shop_cat_product.setLayoutManager(lm);
        recycler_shop_cat_product.setNestedScrollingEnabled(false);


        edt_filterGM_min = (EditText) view.findViewById(R.id.edt_filter_gm_min);
        edt_filterGM_max = (EditText) view.findViewById(R.id.edt_filter_gm_max);
        imageView_sorting = (ImageView) view.findViewById(R.id.imageView_sorting);
        lin_sorting = (LinearLayout) view.findViewById(R.id.lin_sort);

        // The sort bar and the tag strip both start hidden; onPostExecute shows them according to
        // what the fetch returns.
        lin_sorting.setVisibility(View.GONE);

        recycler_shop_category_tag.setVisibility(View.GONE);

        // From API 21, getDrawable is called with the theme overload; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 21) {
            MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
        } else {
            MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
        }
        // While this fragment is shown, the header menu icon is a back arrow. Tapping it pops the
        // back stack and restores the app title and the list-menu icon.
        MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity_shopping.ManageBackstack();

                MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
                if (Build.VERSION.SDK_INT >= 21) {
                    MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
                } else {
                    MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
                }
            }
        });


        // The first fetch uses content_type_id and content_type_value from the arguments.
        if (isNetworkAvailable()) {
            url = Utility.getAPI(1,getActivity()) + Sub_Splash_Screen.app_method + content_type_id + "/" + content_type_value + "/" + ApplicationPreferences.getValue("db_name",getActivity()) + "/" + ApplicationPreferences.getValue("User_id",getActivity());
            task = new shop_cat_product_api_call().execute();
        } else {
            toast(getString(R.string.nointernet));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask does not run onPostExecute, so views that are being torn down are
        // not touched by a late response.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        // Dismissing here stops a progress dialog from an unfinished fetch from staying attached
        // to the activity.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        // These steps undo the header changes made in bindid: the app title, the list-menu icon,
        // and a click handler that toggles the left drawer again.
        MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);

        if (Build.VERSION.SDK_INT >= 21) {
            MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
        } else {
            MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
        }

        MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity_shopping.slide_me_s.toggleLeftDrawer();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    // json api response via asynctask.
    private class shop_cat_product_api_call extends AsyncTask<Void, Void, Void> {

        /**
         * The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();

        }

        protected Void doInBackground(Void... arg0) {
            // Only spaces are encoded, as %20; all other characters in the URL pass through
            // unchanged.
            url = url.replaceAll(" ", "%20");
            jsonresponse = sh.makeServiceCall(url, 1);
            if (jsonresponse != null) {
                // A response fills three new lists, so the adapters on screen keep theirs while
                // this thread parses; onPostExecute binds the new ones.
                shop_cat_pro_data = new ArrayList<shop_cat_product_gs>();
                data_shop_tag = new ArrayList<Shop_category>();
                IMAGES_shop_cat_pro = new ArrayList<>();
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    // A missing success key throws JSONException, which ends parsing with flag 0.
                    String success = jobj.getString("success");
                    if (success.equalsIgnoreCase("true")) {
                        JSONObject jobj_data = jobj.getJSONObject("data");
                        // Every entry in data.Category adds its children to the tag list and its
                        // posts to the product list, so two categories with 2 and 3 posts give a
                        // grid of 5 products.
                        JSONArray jArray_post = jobj_data.getJSONArray("Category");
                        for (int j = 0; j < jArray_post.length(); j++) {
                            JSONObject json_data = jArray_post.getJSONObject(j);
                            // getJSONArray throws when Child_Cat or Post is missing, which aborts
                            // the whole parse with flag 0 and leaves the new lists only partly
                            // filled.
                            JSONArray jArray_cat_child = json_data.getJSONArray("Child_Cat");
                            if (jArray_cat_child.length() != 0) {
                                for (int k = 0; k < jArray_cat_child.length(); k++) {
                                    JSONObject json_post_child = jArray_cat_child.getJSONObject(k);
                                    Shop_category Shop_category_data = new Shop_category();
                                    Shop_category_data.menu_item_id = json_post_child.getString("post_cat_id");
                                    Shop_category_data.fishName = json_post_child.getString("post_cat_nm");
                                    data_shop_tag.add(Shop_category_data);
                                }
                                flag = 1;
                            }
                            JSONArray jArray_cat = json_data.getJSONArray("Post");
                            if (jArray_cat.length() != 0) {
                                for (int i = 0; i < jArray_cat.length(); i++) {
                                    JSONObject json_post = jArray_cat.getJSONObject(i);
                                    shop_cat_product_gs shop_produ = new shop_cat_product_gs();
                                    shop_produ.product_Name = json_post.getString("post_title");
                                    shop_produ.post_excerpt = json_post.getString("post_excerpt");
                                    shop_produ.post_content = json_post.getString("post_content");
                                    shop_produ.content_type_id = json_post.getString("content_type_id");
                                    shop_produ.content_type_value = json_post.getString("content_type_value");
                                    shop_produ.design_layout_id = json_post.getString("design_layout_id");
                                    shop_produ.post_id = json_post.getString("post_id");
                                    shop_produ.post_title = json_post.getString("post_title");
                                    shop_produ.item_price = json_post.getString("item_price");
                                    shop_produ.item_mrp = json_post.getString("item_mrp");
                                    // Only the first image's url is kept, as product_Image; an
                                    // empty Image array leaves it unset.
                                    JSONArray jArray_all_pro = json_post.getJSONArray("Image");
                                    for (int s = 0; s < jArray_all_pro.length(); s++) {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        JSONObject jobj_all_pro = jArray_all_pro.getJSONObject(s);
                                        map.put("pro_d_images", jobj_all_pro.getString("image_url"));
                                        if (s == 0) {
                                            shop_produ.product_Image = jobj_all_pro.getString("image_url");
                                        }
                                    }
                                    shop_cat_pro_data.add(shop_produ);
                                }
                                flag  = 1;
                            }
                        }
                       // The flag is set to 1 whenever success is "true", even when no categories
                       // or posts were returned, so an empty result still binds and shows an empty
                       // grid.
                       flag=1;
                    } else {
                        flag = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    flag = 0;
                }
            } else {
                flag = 0;
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground, reading the flag and the lists that it
         * replaced.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            pDialog.dismiss();

            if (flag == 1) { // successfully fetch data
                if (data_shop_tag.size() == 0) {
                    // hide shop_tag
                    recycler_shop_category_tag.setVisibility(View.GONE);
                } else {
                    // show shop_tag
                    recycler_shop_category_tag.setVisibility(View.VISIBLE);
                }

                if(shop_cat_pro_data.size() > 1){
                    // show the sorting bar only when there is more than one product
                    lin_sorting.setVisibility(View.VISIBLE);
                }else{
                    lin_sorting.setVisibility(View.GONE);
                }


                // New adapters are built on each successful load, bound to the lists that
                // doInBackground has just created.
                mAdapter_shop_tag = new Adapter_shop_category_tag(getActivity(), data_shop_tag);
                recycler_shop_category_tag.setAdapter(mAdapter_shop_tag);

                mAdaptergrid = new Adapter_shop_cat_product_gms(getActivity(), shop_cat_pro_data);
                recycler_shop_cat_product.setAdapter(mAdaptergrid);


                // Each watcher reads mAdaptergrid when it fires, so it filters the adapter from
                // the latest load. Watchers are added again on every successful load.
                edt_filterGM_min.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Clearing the min field resets the bound to "0". For example, min "500"
                        // with an empty max field calls filter("500", "20000", "").
                        if (s.toString().equals("")) {
                            strMinVal = "0";
                        } else {
                            strMinVal = s.toString();
                        }
                        mAdaptergrid.filter(strMinVal, strMaxVal, "");
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                imageView_sorting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // sortData gets rev before it is flipped: the first tap passes 0, sets rev
                        // to 1 and shows the down arrow, and the next tap passes 1 and shows the
                        // up arrow.
                        mAdaptergrid.sortData(rev);
                        if (rev == 0) {
                            rev = 1;
                            imageView_sorting.setImageResource(R.drawable.down_arrow);
                        }else{
                            rev = 0;
                            imageView_sorting.setImageResource(R.drawable.up_arrow);
                        }
                    }
                });
                edt_filterGM_max.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Clearing the max field resets the bound to "20000", and the current min
                        // value is reused in the filter call.
                        if (s.toString().equals("")) {
                            strMaxVal = "20000";
                        } else {
                            strMaxVal = s.toString();
                        }
                        mAdaptergrid.filter(strMinVal, strMaxVal, "");
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
    }
}
