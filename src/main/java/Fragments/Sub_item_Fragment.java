/*
 * Shows a category screen that loads its content from a web service and lets the user drill down
 * from it. On creation, bindid reads the content type id and value from the arguments, builds a
 * service URL and runs product_perticulor_api_call. That task fetches JSON off the main thread and
 * refills the shared tag, grid and image lists, and its onPostExecute binds fresh adapters.
 * Tapping a tag reruns the same task with the tag's id, while tapping a grid item hands it to
 * DesignLayoutIdCall and, for some layout ids, also starts a call, video, viewer, audio or browser
 * intent. When the response has a bottom_menu_id meta entry, a second task loads the bottom menu
 * grid. The host header is swapped to a back arrow in bindid and restored in onDestroy or by the
 * shopping-text click; the host is picked by the From_Shopping argument or the HomePageDesign
 * preference.
 */
package Fragments;

import LorsaTo.Adapter_last_bottam;
import LorsaTo.Adapter_shop_category_tag;
import LorsaTo.AdapterlistviewType;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtebex.valtebex.MainActivity;
import com.valtebex.valtebex.MainActivity_Dynamic_Home;
import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.R;
import com.valtebex.valtebex.Sub_Splash_Screen;
import com.valtebex.valtebex.YouTubePlayerFragmentActivity;

import customeView.RecyclerItemClickListener;
import customeView.WrappableGridLayoutManager;

import get_set.Data_bottam;
import get_set.DesignLayoutIdCall;
import get_set.Gridview_type_perticulor;
import get_set.Shop_category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

/**
 * The fields below are shared between the UI thread and the background tasks: doInBackground
 * clears and refills the lists and sets the flags, and onPostExecute reads them on the UI thread
 * once that task has finished.
 */
public class Sub_item_Fragment extends Fragment_Base_Fragment implements View.OnClickListener {

    /**
     * Set on every query change or submit from the search box; because it is public static, the
     * last query outlives this fragment instance.
     */
    public static String search_product_text;
    SearchView search_productFragment;
    View view;
    private Adapter_shop_category_tag mAdapter_shop_tag;
    private AdapterlistviewType mAdaptergrid_perti;
    /**
     * From top to bottom: the product grid, the horizontal strip of category tags, and the bottom
     * menu grid; bindid assigns all three before any listener or adapter touches them.
     */
    RecyclerView recycler_perticut_product, recycler_product_shopCat_tag, product_recycler_bottam_menu;
    /**
     * Collects the image_url of every image of every post in the last load, as single-entry maps
     * under the key pro_d_images.
     */
    ArrayList<HashMap<String, String>> IMAGES_pro_perticulor;
    /**
     * Created once in bindid and shared by all tasks; a null result from makeServiceCall is
     * treated as a failed load.
     */
    ServiceHandler sh;
    /**
     * Shared by the tasks that show a dialog; each onPreExecute replaces it, so onPostExecute
     * dismisses whichever dialog was created last.
     */
    ProgressDialog pDialog;
    /**
     * url is rebuilt before each main request, url2 is set while parsing when a bottom_menu_id
     * entry is found, and url3 and url4 are read by the two single-post tasks; each task replaces
     * spaces with %20 before the call.
     */
    String url, CALL, youtube, url2, jsonresponse, jsonresponse_call, jsonresponse_youtbu, url3, url4;
    private Adapter_last_bottam mAdapter_bottam;
    String P_Id;
    String page = null;
    /**
     * Backs the tag strip adapter; tag taps index into it by position.
     */
    List<Shop_category> data_shop_tag = new ArrayList<Shop_category>();
    TextView txt_shopping_product;
    RelativeLayout rel_main_prodct;
    /**
     * 1 when the last parse produced items and 0 otherwise; each task writes it in doInBackground
     * and reads it in its own onPostExecute.
     */
    int flag = 0;
    /**
     * Like flag, these describe only the last category in the Category array. For example, a
     * second category with an empty Child_Cat resets flagCat to 0 even if the first one had tags.
     */
    int flagCat = 0, bottom_menu_flag = 0;
    String content_type_id, content_type_value;
    /**
     * 1 when the From_Shopping argument is "1"; it selects the shopping host's header views in
     * bindid, onClick and onDestroy.
     */
    int from_shopping = 0;
    /**
     * Holds the most recently started task so that onDestroy can cancel it.
     */
    AsyncTask<Void, Void, Void> task;
    /**
     * Backs the grid adapter and the search filter; it is cleared and refilled in place by every
     * main load.
     */
    List<Gridview_type_perticulor> Gridview_typedata_pertic = new ArrayList<Gridview_type_perticulor>();
    List<Data_bottam> data_bottam = new ArrayList<Data_bottam>();
    /**
     * Item count of the last non-empty Item array in the bottom menu, used as that grid's column
     * count.
     */
    private int column_bottam;
    /**
     * The grid item last tapped; the click handler reads its layout id and post_content.
     */
    Gridview_type_perticulor current;

    /**
     * Inflates with a null parent, so layout params from the container are not applied. bindid
     * must run before the touch listeners are added, because it assigns the RecyclerView fields
     * they attach to.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.product_fragment, null);

        bindid(view);

        // A tag tap keeps content_type_id from the arguments and replaces only content_type_value
        // with the tapped tag's id, then reruns the same request, which clears and refills every
        // list.
        recycler_product_shopCat_tag.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                content_type_value = data_shop_tag.get(position).menu_item_id;
                if (isNetworkAvailable()) {
                    // The URL has the same form bindid builds: base API, app method, then
                    // content_type_id/content_type_value/db_name/User_id. For example, type 5 and
                    // tag 42 give .../5/42/ followed by the db name and the user id.
                    url = Utility.getAPI(1, getActivity()) + Sub_Splash_Screen.app_method + content_type_id + "/" + content_type_value + "/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());
                    task = new product_perticulor_api_call().execute();
                } else {
                    toast(getString(R.string.nointernet));
                }
            }
        }));

        recycler_perticut_product.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // position indexes Gridview_typedata_pertic, the list the grid adapter was built
                // on in onPostExecute.
                current = Gridview_typedata_pertic.get(position);
                boolean isToggleLeftDrawer = false;
                // The From_Shopping preference, not the from_shopping field, chooses the
                // navigation helper; any value other than "1", including the default "0", takes
                // PageCall. This navigation runs for every tap before the layout-specific branches
                // below.
                if (!ApplicationPreferences.getValue("From_Shopping", "0", getActivity()).equals("1")) {
                    DesignLayoutIdCall.PageCall(getActivity(), current.design_layout_id, current.content_type_id,  current.content_type_value, "",  current.product_Name, isToggleLeftDrawer, "");
                }else {
                    DesignLayoutIdCall.PageCall_Shopping(getActivity(), current.design_layout_id, current.content_type_id,  current.content_type_value, "",  current.product_Name, isToggleLeftDrawer);
                }
                // After navigation, layout ids 12, 15, 14, 16 and 17 also launch an intent built
                // from post_content; other ids get navigation only. Each branch checks the network
                // first and shows the no-internet toast otherwise.
                if (current.design_layout_id.equalsIgnoreCase("12")) {
                    if (isNetworkAvailable()) {
                        // ACTION_CALL places the call directly with post_content as the number,
                        // with no dialer confirmation; Android allows it only with the CALL_PHONE
                        // permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + current.post_content));
                        startActivity(intent);
                    } else {
                        toast(getString(R.string.nointernet));
                    }

                } else if (current.design_layout_id.equalsIgnoreCase("15")) {
                    if (isNetworkAvailable()) {
                        Intent login = new Intent(getActivity(), YouTubePlayerFragmentActivity.class);
                        // post_content is passed to the player activity unchanged as the "id"
                        // extra.
                        login.putExtra("id", current.post_content);
                        startActivity(login);
                    } else {
                        toast(getString(R.string.nointernet));
                    }

                } else if (current.design_layout_id.equalsIgnoreCase("14")) {//14 pdf//16sound//17website//
                    if (isNetworkAvailable()) {
                        try {
                            // startActivity throws when no app can handle the URI. The catch then
                            // shows a toast and opens a store listing for a PDF viewer instead.
                            Intent targetpdf = new Intent("android.intent.action.VIEW", Uri.parse(current.post_content));
                            startActivity(targetpdf);
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "No Application available to view PDF", Toast.LENGTH_SHORT).show();

                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            marketIntent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                            startActivity(marketIntent);
                        }
                    } else {
                        toast(getString(R.string.nointernet));
                    }

                } else if (current.design_layout_id.equalsIgnoreCase("16")) {
                    if (isNetworkAvailable()) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            // The MIME type is fixed to audio/mp3 whatever the URL points to, so
                            // only apps that accept that type are offered; if none is found, the
                            // exception is printed and the tap does nothing more.
                            intent.setDataAndType(Uri.parse(current.post_content), "audio/mp3");
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        toast(getString(R.string.nointernet));
                    }
                } else if (current.design_layout_id.equalsIgnoreCase("17")) {
                    if (isNetworkAvailable()) {
                        String bro = current.post_content;

                        if (!bro.startsWith("http://") && !bro.startsWith("https://"))
                            bro = "http://" + bro;

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bro));
                        startActivity(browserIntent);
                    } else {
                        toast(getString(R.string.nointernet));
                    }

                }

            }
        }));

        return view;
    }

    /**
     * Reads the arguments, turns the host header button into a back arrow, wires the views and the
     * search box, then starts the first load. It needs the inflated view, because every
     * findViewById runs on it.
     */
    private void bindid(View view) {

        sh = new ServiceHandler();
        Bundle bundle = getArguments();
        // With no arguments, content_type_id and content_type_value stay null, and string
        // concatenation writes "null" for them in the URL.
        if (bundle != null) {
            P_Id = bundle.getString("P_Id", "");
            page = bundle.getString("back", "");
            // Integer.parseInt throws NumberFormatException if From_Shopping is present but not a
            // number; the default "0" keeps a missing key at 0.
            from_shopping = Integer.parseInt(bundle.getString("From_Shopping", "0"));
            content_type_id = bundle.getString("content_type_id", "");
            content_type_value = bundle.getString("content_type_value", "");

        }
        // The host is picked in this order: the shopping host when from_shopping is 1, else the
        // dynamic home when HomePageDesign is "3", else MainActivity. onClick and onDestroy use
        // the same order, so they restore the header this method changed.
        if (from_shopping == 1) {
            // The getDrawable overload that takes a theme exists from API 21, so older devices use
            // the deprecated single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MainActivity_shopping.ManageBackstack();
                }
            });
            // Of the three branches, only the shopping one calls setEnabled(true) on the button.
            MainActivity_shopping.img_menu_s.setEnabled(true);
        }else if (ApplicationPreferences.getValue("HomePageDesign", "", getActivity()).equalsIgnoreCase("3")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            MainActivity_Dynamic_Home.img_menu_home.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    MainActivity_Dynamic_Home.ManageBackstack();
                }
            });
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            MainActivity.img_menu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    MainActivity.ManageBackstack();
                }
            });
        }
        // Horizontal, so the category tags scroll sideways as a single strip.
        LinearLayoutManager layoutManagers = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        txt_shopping_product = (TextView) view.findViewById(R.id.txt_shopping_product);
        rel_main_prodct = (RelativeLayout) view.findViewById(R.id.rel_main_prodct);
        IMAGES_pro_perticulor = new ArrayList<HashMap<String, String>>();
        recycler_perticut_product = (RecyclerView) view.findViewById(R.id.recycler_perticut_product);
        recycler_product_shopCat_tag = (RecyclerView) view.findViewById(R.id.product_shop_cat_tag);
        search_productFragment = (SearchView) view.findViewById(R.id.product_fragment_search);
        product_recycler_bottam_menu = (RecyclerView) view.findViewById(R.id.product_recycler_bottam_menu);
        // onActionViewExpanded and setIconified(false) keep the box open. The clearFocus call
        // after them stops it taking focus, and so raising the keyboard, when the screen opens.
        search_productFragment.setActivated(true);
        search_productFragment.setQueryHint("Search");
        search_productFragment.onActionViewExpanded();
        search_productFragment.setIconified(false);
        search_productFragment.clearFocus();

        search_productFragment.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                search_product_text = query;
                // Returning false leaves the submit to SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Filters on every keystroke. The empty catch swallows any exception, such as
                    // the adapter still being null before the first load has bound it.
                    search_product_text = newText;
                    mAdaptergrid_perti.filter(search_product_text, "", "");
                } catch (Exception e) {
                }
                return false;
            }
        });

        recycler_product_shopCat_tag.setLayoutManager(layoutManagers);

        // A one-column grid lays the items out as a list; with nested scrolling off, the grid does
        // not take part in nested scrolling with its parent.
        RecyclerView.LayoutManager lm = new WrappableGridLayoutManager(getActivity(), 1);
        recycler_perticut_product.setLayoutManager(lm);
        recycler_perticut_product.setNestedScrollingEnabled(false);
        //set onClick
        txt_shopping_product.setOnClickListener(this);
        //API Call For Product Perticulor
        if (isNetworkAvailable()) {
            // The first load uses the content type id and value from the arguments; later tag taps
            // rebuild url the same way.
            url = Utility.getAPI(1, getActivity()) + Sub_Splash_Screen.app_method + content_type_id + "/" + content_type_value + "/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());
            task = new product_perticulor_api_call().execute();
        } else {
            toast(getString(R.string.nointernet));
        }
        // Consumes clicks so they don't reach views underneath
        rel_main_prodct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the shopping text is handled. It pops the back stack through MainActivity whatever
        // the host, then restores the title and menu icon of the host picked in the same order as
        // bindid.
        switch (v.getId()) {
            case R.id.txt_shopping_product:
                MainActivity.ManageBackstack();

                if (from_shopping == 1) {
                    MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
                    } else {
                        MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
                    }
                } else if (ApplicationPreferences.getValue("HomePageDesign", "", getActivity()).equalsIgnoreCase("3")) {
                    MainActivity_Dynamic_Home.txt_app_name_home.setText(MainActivity_Dynamic_Home.APPName_home);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
                    } else {
                        MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));

                    }
                } else {
                    MainActivity.txt_app_name.setText(MainActivity.APPName);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
                    } else {
                        MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
                    }
                }
                break;
            default:
                break;
        }
    }

    //Api Call For Product Perticulor
    private class product_perticulor_api_call extends AsyncTask<Void, Void, Void> {

        /**
         * The dialog cannot be cancelled, so it blocks input until onPostExecute dismisses it.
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
            // Encodes spaces only, since the URL is built from raw argument, tag and preference
            // values; other characters are passed through unchanged.
            url = url.replaceAll(" ", "%20");
            jsonresponse = sh.makeServiceCall(url, 1);
            // The three lists are cleared before parsing, so each response replaces the previous
            // one. They are cleared even when the request returns null, and the grid then ends up
            // hidden.
            Gridview_typedata_pertic.clear();
            data_shop_tag.clear();
            IMAGES_pro_perticulor.clear();

            if (jsonresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    // A success value other than "true" (case-insensitive) leaves the lists empty
                    // and flag 0. A missing key throws JSONException, caught below, which keeps
                    // whatever was parsed up to that point.
                    if (jobj.getString("success").equalsIgnoreCase("true")) {

                        JSONObject jobj_data = jobj.getJSONObject("data");


                        // Every category adds to the same lists. With two categories, the grid
                        // shows the posts of both in order, while the flags keep the state of the
                        // last one.
                        JSONArray jArray_post = jobj_data.getJSONArray("Category");
                        for (int j = 0; j < jArray_post.length(); j++) {
                            JSONObject json_data = jArray_post.getJSONObject(j);

                            JSONArray jArray_cat_child = json_data.getJSONArray("Child_Cat");
                            if (jArray_cat_child.length() != 0) {
                                for (int k = 0; k < jArray_cat_child.length(); k++) {
                                    JSONObject json_post_child = jArray_cat_child.getJSONObject(k);
                                    Shop_category Shop_category_data = new Shop_category();
                                    // The post_cat_id becomes the tag id that a tap sends as
                                    // content_type_value, and post_cat_nm is stored in fishName.
                                    Shop_category_data.menu_item_id = json_post_child.getString("post_cat_id");
                                    Shop_category_data.fishName = json_post_child.getString("post_cat_nm");
                                    data_shop_tag.add(Shop_category_data);
                                    flagCat = 1;
                                }

                            } else {
                                flagCat = 0;
                            }

                            JSONArray jArray_cat = json_data.getJSONArray("Post");
                            if (jArray_cat.length() != 0) {


                                for (int i = 0; i < jArray_cat.length(); i++) {
                                    JSONObject json_post = jArray_cat.getJSONObject(i);
                                    Gridview_type_perticulor gridtype = new Gridview_type_perticulor();
                                    gridtype.product_Name = json_post.getString("post_title");
                                    gridtype.post_excerpt = json_post.getString("post_excerpt");
                                    gridtype.post_content = json_post.getString("post_content");
                                    gridtype.content_type_id = json_post.getString("content_type_id");
                                    gridtype.content_type_value = json_post.getString("content_type_value");
                                    gridtype.design_layout_id = json_post.getString("design_layout_id");
                                    // Every image of every post goes into IMAGES_pro_perticulor,
                                    // while the post itself keeps only its first image_url as
                                    // product_Image; a post with no images leaves product_Image
                                    // unset.
                                    JSONArray jArray_all_pro = json_post.getJSONArray("Image");
                                    for (int s = 0; s < jArray_all_pro.length(); s++) {
                                        HashMap<String, String> map1 = new HashMap<String, String>();
                                        JSONObject jobj_all_pro = jArray_all_pro.getJSONObject(s);
                                        map1.put("pro_d_images", jobj_all_pro.getString("image_url"));
                                        IMAGES_pro_perticulor.add(map1);
                                        if (s == 0) {
                                            gridtype.product_Image = jobj_all_pro.getString("image_url");
                                        }
                                    }

                                    Gridview_typedata_pertic.add(gridtype);
                                }
                                // Only the last category counts here. If a category with posts is
                                // followed by one without, flag ends at 0 and the grid is hidden
                                // even though items were collected.
                                flag = 1;
                            } else {
                                flag = 0;
                            }
                            // A meta entry with key bottom_menu_id builds url2 from its
                            // meta_value, and if several match, the last one wins.
                            // bottom_menu_flag is 1 whenever the array is non-empty, even without
                            // a matching key, which is why onPostExecute also checks url2 for
                            // null.
                            JSONArray jArray_layoyt_meta = json_data.getJSONArray("design_layout_meta");
                            if (jArray_layoyt_meta.length() != 0) {
                                for (int k = 0; k < jArray_layoyt_meta.length(); k++) {
                                    JSONObject jobj_meta = jArray_layoyt_meta.getJSONObject(k);
                                    if (jobj_meta.getString("meta_key").equals("bottom_menu_id")) {
                                        String meta_value = jobj_meta.getString("meta_value");
                                        if (isNetworkAvailable()) {
                                            // The bottom menu URL uses the fixed GetPostList/10/
                                            // path followed by the meta value, db_name and
                                            // User_id.
                                            url2 = Utility.getAPI(1, getActivity()) + "AppsaraPost.svc/GetPostList/10/" + meta_value + "/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());

                                        } else {
                                            toast(getString(R.string.nointernet));
                                        }

                                    }
                                }

                                bottom_menu_flag = 1;
                            } else {
                                bottom_menu_flag = 0;
                            }

                        }
                    } else {
                        flag = 0;

                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else {
                flag = 0;
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            // The bottom menu request starts only after this call finishes, because url2 is built
            // during parsing, and only if a bottom_menu_id entry built it. It reuses the task
            // field, so onDestroy can cancel only the most recent of the two tasks.
            if (bottom_menu_flag == 1 && url2 != null) {
                task = new api_bottom_menu().execute();
            }
            // The tag strip shows the tags of this response only, and is hidden when it has none.
            if (data_shop_tag.size() == 0) {
                recycler_product_shopCat_tag.setVisibility(View.GONE);
            } else {
                recycler_product_shopCat_tag.setVisibility(View.VISIBLE);

            }

            // A new tag adapter is bound on every load, even an empty one, so tag taps always
            // index the list just filled.
            mAdapter_shop_tag = new Adapter_shop_category_tag(getActivity(), data_shop_tag);
            recycler_product_shopCat_tag.setAdapter(mAdapter_shop_tag);

            // With flag 1, the grid gets a fresh adapter over the refilled list and the search
            // filter now targets it. rel_main_prodct is hidden in both branches.
            if (flag == 1) {
                mAdaptergrid_perti = new AdapterlistviewType(getActivity(), Gridview_typedata_pertic);
                recycler_perticut_product.setAdapter( mAdaptergrid_perti);
                rel_main_prodct.setVisibility(View.GONE);
                recycler_perticut_product.setVisibility(View.VISIBLE);
            } else {

                recycler_perticut_product.setVisibility(View.GONE);
                rel_main_prodct.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the background thread if it is running; a task that has already
        // finished is left alone. Only the task held in the field is affected.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED)
            task.cancel(true);

        // Restores the host's title and list-menu icon and points the button back at the drawer
        // toggle, undoing the back arrow set in bindid; the host is picked in the same order as
        // there.
        if (from_shopping == 1) {
            MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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

        } else if (ApplicationPreferences.getValue("HomePageDesign", "", getActivity()).equalsIgnoreCase("3")) {
            MainActivity_Dynamic_Home.txt_app_name_home.setText(MainActivity_Dynamic_Home.APPName_home);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
            }

            MainActivity_Dynamic_Home.img_menu_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_Dynamic_Home.slide_me_home.toggleLeftDrawer();

                }
            });

        } else {

            MainActivity.txt_app_name.setText(MainActivity.APPName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
            }

            MainActivity.img_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.slide_me.toggleLeftDrawer();

                }
            });
        }
    }

    /**
     * Fetches url4 and keeps the post_content of the last post in the Post array as a video id.
     * onPostExecute opens the player only when flag is 1, so a null response, a JSON error or an
     * empty array opens nothing.
     */
    private class product_perticulor_api_youtube extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected Void doInBackground(Void... arg0) {
            url4 = url4.replaceAll(" ", "%20");
            jsonresponse_youtbu = sh.makeServiceCall(url4, 1);

            if (jsonresponse_youtbu != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse_youtbu);
                    if (jobj.getString("success").equalsIgnoreCase("true")) {

                        JSONObject jobj_data = jobj.getJSONObject("data");
                        JSONArray jArray_cat = jobj_data.getJSONArray("Post");
                        if (jArray_cat.length() != 0) {
                            for (int i = 0; i < jArray_cat.length(); i++) {
                                JSONObject json_post = jArray_cat.getJSONObject(i);

                                // Each pass overwrites youtube, so with three posts the third
                                // post's content is used.
                                youtube = json_post.getString("post_content");
                            }
                            flag = 1;

                        } else {
                            flag = 0;
                        }
                    } else {
                        flag = 0;

                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    flag = 0;
                }
            } else {
                flag = 0;
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            if (flag == 1) {
                Intent login = new Intent(getActivity(), YouTubePlayerFragmentActivity.class);
                login.putExtra("id", youtube);
                startActivity(login);
            }

        }
    }

    /**
     * Same pattern as the video task, but on url3: the last post's post_content becomes CALL, and
     * when flag is 1, onPostExecute places an ACTION_CALL to it.
     */
    private class product_perticulor_api_callasas extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected Void doInBackground(Void... arg0) {
            url3 = url3.replaceAll(" ", "%20");
            jsonresponse_call = sh.makeServiceCall(url3, 1);

            if (jsonresponse_call != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse_call);
                    if (jobj.getString("success").equalsIgnoreCase("true")) {

                        JSONObject jobj_data = jobj.getJSONObject("data");
                        JSONArray jArray_cat = jobj_data.getJSONArray("Post");
                        if (jArray_cat.length() != 0) {
                            for (int i = 0; i < jArray_cat.length(); i++) {
                                JSONObject json_post = jArray_cat.getJSONObject(i);

                                CALL = json_post.getString("post_content");
                            }
                            flag = 1;

                        } else {
                            flag = 0;
                        }
                    } else {
                        flag = 0;

                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    flag = 0;
                }
            } else {
                flag = 0;
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            if (flag == 1) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + CALL));
                startActivity(intent);
            }

        }
    }

    /**
     * Runs after the main load, with no progress dialog. It parses Menu[].Item[] into data_bottam
     * and lays the items out as a grid with one column per item of the last menu.
     */
    private class api_bottom_menu extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... arg0) {
            url2 = url2.replaceAll(" ", "%20");
            // Each load fills a new list, so a reload does not add the same items again.
            data_bottam = new ArrayList<Data_bottam>();
            // Reuses jsonresponse, overwriting the main response text, which the main task has
            // already parsed because this task starts from its onPostExecute.
            jsonresponse = sh.makeServiceCall(url2, 1);

            if (jsonresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    // Menu is read from the top level of the response, not from a data object as
                    // in the main request.
                    if (jobj.getString("success").equalsIgnoreCase("true")) {

                        //menu
                        JSONArray jArray_menu = jobj.getJSONArray("Menu");
                        if (jArray_menu.length() != 0) {


                            //item
                            for (int j = 0; j < jArray_menu.length(); j++) {


                                JSONArray jArray_item = jArray_menu.getJSONObject(j).getJSONArray("Item");

                                if (jArray_item.length() > 0) {
                                    // The column count comes from the last non-empty Item array,
                                    // while data_bottam collects the items of every menu. For
                                    // example, menus of 4 and 3 items give 7 items in 3 columns,
                                    // so 3 rows.
                                    column_bottam = jArray_item.length();

                                    for (int i1 = 0; i1 < jArray_item.length(); i1++) {
                                        Data_bottam bottam_Data = new Data_bottam();
                                        JSONObject jobjt = jArray_item.getJSONObject(i1);
                                        bottam_Data.menu_item_title = jobjt.getString("menu_item_title");

                                        bottam_Data.content_type_id = jobjt.getString("content_type_id");
                                        bottam_Data.content_type_value = jobjt.getString("content_type_value");
                                        bottam_Data.image_url = jobjt.getString("image_url");
                                        data_bottam.add(bottam_Data);
                                    }
                                    // As in the main task, flag reflects the last menu, so a final
                                    // menu with no items sets it to 0 and hides the bottom grid.
                                    flag = 1;
                                } else {
                                    flag = 0;
                                }
                            }


                        } else {
                            flag = 0;
                        }

                    } else {

                        flag = 0;
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    flag = 0;
                }
            } else {
                flag = 0;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // On success, a new grid manager and adapter are created for each load with
            // column_bottam columns; on failure, the bottom menu view is set to GONE.
            if (flag == 1) {
                RecyclerView.LayoutManager lm = new WrappableGridLayoutManager(getActivity(), column_bottam);
                product_recycler_bottam_menu.setLayoutManager(lm);
                mAdapter_bottam = new Adapter_last_bottam(getActivity(), data_bottam);
                product_recycler_bottam_menu.setAdapter(mAdapter_bottam);
            } else {
                product_recycler_bottam_menu.setVisibility(View.GONE);
            }
        }
    }
}
