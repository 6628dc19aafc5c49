/*
 * Builds a shopping home screen from a single menu request. The request URL is assembled from the
 * stored API base, database name and user id, and a background task fetches it. The response is
 * split by each section's menu_id into lists that feed the product grid, the offers, top-selling,
 * shop-category and bottom strips, a banner slider, a text ticker and the activity's side drawer.
 * While the request runs, a loader animates, the scroll content is hidden and the activity's cart,
 * search and menu controls are disabled; onPostExecute turns these back on whether or not parsing
 * succeeded. Tapping a strip row looks up that row in the strip's list and passes its layout and
 * content ids to DesignLayoutIdCall.PageCall_Shopping.
 */
package Fragments;

import LorsaTo.AdapterGridviewType_shopping;
import LorsaTo.Adapter_Offers;
import LorsaTo.Adapter_Top_selling;
import LorsaTo.Adapter_last_bottam;
import LorsaTo.Adapter_shop_category;
import LorsaTo.AdapterlistviewType_shopping;
import LorsaTo.Product_Adapter_shopping;
import LorsaTo.SlidingImage_Adapter_shopping;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.hamza.slidingsquaresloaderview.SlidingSquareLoaderView;
import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.R;
import com.viewpagerindicator.CirclePageIndicator;

import customeView.RecyclerItemClickListener;
import customeView.WrappableGridLayoutManager;

import get_set.DataOffers;
import get_set.Data_bottam;
import get_set.Datatop_selling;
import get_set.DesignLayoutIdCall;
import get_set.Gridview_type_shopping;
import get_set.Shop_category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

/**
 * Registered as the click listener only for the product banner, which switches the all-product
 * list between a two-column grid and a one-column list.
 */
public class Home_Fragment_shopping extends Fragment_Base_Fragment implements View.OnClickListener {


    private SlidingSquareLoaderView slidingview2;
    private AdapterlistviewType_shopping mAdaptergridlist;
    private AdapterGridviewType_shopping mAdaptergrid;
    private WebView tickerWebView;
    private boolean doubleBackToExitPressedOnce;
    private Handler mHandler = new Handler();
    private final Runnable mRunnable = new Runnable() {
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    };

    /**
     * Set true only when the bottom section's Item array has entries; onPostExecute uses it to
     * show or hide the bottom strip.
     */
    Boolean bottam = false;
    RecyclerView recycler;
    ViewPager mPager;
    ArrayList<HashMap<String, String>> arraylist;
    ArrayList<HashMap<String, String>> IMAGES;
    ArrayList<HashMap<String, String>> IMAGES_pro_detail_offer_zone;
    ArrayList<HashMap<String, String>> IMAGES_pro_detail_all_prod;
    ArrayList<HashMap<String, String>> IMAGES_pro_detail_top_selling;


    /**
     * Each list is filled on the background thread and then given to its adapter in onPostExecute.
     * The click listeners index the same lists, so an adapter position maps straight to the row
     * that was tapped.
     */
    List<Data_bottam> data_bottam = new ArrayList<>();
    List<Gridview_type_shopping> Gridview_typedata = new ArrayList<>();
    List<DataOffers> data = new ArrayList<>();
    List<Datatop_selling> data_top_selling = new ArrayList<>();
    List<Shop_category> data_shop_category = new ArrayList<>();
    /**
     * Public and static so other classes can reach it. Parent menu entries and their children are
     * stored in one flat list, with each child right after its parent.
     */
    public static List<Product_Adapter_shopping.PeopleListItem_shopping> items_s;


    /**
     * Holds the number of bottom items and becomes the span count of the bottom grid, so all
     * bottom items share one row; for example, 4 items gives 4 columns.
     */
    public static int column_bottam;
    ServiceHandler sh;
    private Adapter_last_bottam mAdapter_bottam;
    String jsonresponse;

    RecyclerView recycler_bottam_shopping, recycler_all_product, recycler_offers, recycler_top_selling, recycler_Shop_category;
    private Adapter_Offers mAdapter;
    DataOffers current_offer;
    boolean grid = false;
    private Adapter_Top_selling mAdapter_top;
    Datatop_selling current_top_selling;
    Data_bottam current_a_bottom;
    Gridview_type_shopping current;
    Shop_category current_shop;


    AsyncTask<Void, Void, Void> task;
    /**
     * Each flag turns true only when its section's Item array is non-empty; a false flag hides
     * that section's header image and list.
     */
    boolean bennar_ch = false, offerzone_ch = false, top_seli_ch = false,shop_category =false;
    /**
     * Both counters are static and so shared by every instance of this fragment; NUM_PAGES is set
     * to the banner count in init.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    /**
     * Filled from each section's MenuImage, or from the last ticker or logo item. A field stays
     * null when its section is absent, and onPostExecute loads only the non-null URLs.
     */
    String topselling_url,offerzone_url,Logo,product_url,shop_category_url,marquee_price;
    ImageView img_top_selling,img_offer_banner,img_Shop_category,img_product_banner;
    View view;
    /**
     * url1 is assembled in bindid; doInBackground replaces its spaces with %20 before sending it.
     */
    String url,url1;
     public static String home;

    NestedScrollView main_scroll;
    RelativeLayout rel_bennar;
    String ValidDate;
    /**
     * Becomes 1 only when a response arrived, its success field reads "true" and the whole menu
     * parsed without a JSONException; any other outcome leaves it at 0.
     */
    int flag =0;
    private Adapter_shop_category mAdapter_shop_category;
    /**
     * Holds the raw Item array of the shop-category section, alongside the parsed Shop_category
     * rows.
     */
    public static JSONArray jArray_shop_category;

    /**
     * Receives a copy of the banner maps in init and is the list handed to the pager adapter.
     */
    ArrayList<HashMap<String,String>> ImagesArray = new ArrayList<>();
    /**
     * Kept as a field so onDestroy can cancel the auto-advance timer.
     */
    Timer swipeTimer;


    public static JSONObject job_cat ;

    public static ArrayList<HashMap<String, String>> IMAGES_genaral;


    /**
     * Inflates the layout, resets the image lists and binds the views; binding also starts the
     * menu request. Tap listeners are attached afterwards, and each one reads its strip's list
     * only when a row is tapped.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home_shopping, container, false);


        // The image lists are recreated each time the view is created, so a new view starts
        // without banner images.
        IMAGES = new ArrayList<HashMap<String, String>>();

        ImagesArray = new ArrayList<HashMap<String, String>>();

        IMAGES_pro_detail_offer_zone = new ArrayList<HashMap<String, String>>();
        IMAGES_genaral = new ArrayList<HashMap<String, String>>();
        IMAGES_pro_detail_all_prod= new ArrayList<HashMap<String, String>>();
        IMAGES_pro_detail_top_selling = new ArrayList<HashMap<String, String>>();

        // Must run before the listeners below, because it assigns the RecyclerView fields they are
        // attached to.
        bindid(view);

        // Bottom rows pass menu_item_title as the page title. The other strips pass product_Name
        // or fishName, depending on their data class.
        recycler_bottam_shopping.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                current_a_bottom = data_bottam.get(position);

                // Every strip on this screen opens its target page with the drawer-toggle argument
                // set to false.
                boolean isToggleLeftDrawer = false;

                DesignLayoutIdCall.PageCall_Shopping(getActivity(), current_a_bottom.design_layout_id, current_a_bottom.content_type_id, current_a_bottom.content_type_value, current_a_bottom.menu_item_id, current_a_bottom.menu_item_title, isToggleLeftDrawer);

            }
        }));

        recycler_all_product.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                current = Gridview_typedata.get(position);

                boolean isToggleLeftDrawer = false;

                DesignLayoutIdCall.PageCall_Shopping(getActivity(), current.design_layout_id, current.content_type_id, current.content_type_value, current.menu_item_id, current.product_Name, isToggleLeftDrawer);

            }
        }));

        recycler_offers.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                current_offer = data.get(position);
                boolean isToggleLeftDrawer = false;
                DesignLayoutIdCall.PageCall_Shopping(getActivity(), current_offer.design_layout_id, current_offer.content_type_id, current_offer.content_type_value, current_offer.menu_item_id, current_offer.fishName, isToggleLeftDrawer);

            }
        }));

        recycler_top_selling.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                current_top_selling = data_top_selling.get(position);
                boolean isToggleLeftDrawer = false;
                DesignLayoutIdCall.PageCall_Shopping(getActivity(), current_top_selling.design_layout_id, current_top_selling.content_type_id, current_top_selling.content_type_value, current_top_selling.menu_item_id, current_top_selling.fishName, isToggleLeftDrawer);

            }
        }));

        recycler_Shop_category.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                current_shop = data_shop_category.get(position);

                boolean isToggleLeftDrawer = false;
                DesignLayoutIdCall.PageCall_Shopping(getActivity(), current_shop.design_layout_id, current_shop.content_type_id, current_shop.content_type_value, current_shop.menu_item_id, current_shop.fishName, isToggleLeftDrawer);

            }
        }));

        return view;
    }



    // Banner slider: fills the pager and auto-advances it every 4 seconds
    private void init() {


        // Copies each banner map into ImagesArray in order; with three banners, ImagesArray
        // receives three maps.
        for (int i = 0; i < IMAGES.size(); i++)
            ImagesArray.add(IMAGES.get(i));



        mPager = (ViewPager) view.findViewById(R.id.pager_home);
        mPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // A fresh slider adapter is built over ImagesArray each time init runs.
        mPager.setAdapter(new SlidingImage_Adapter_shopping(getActivity(), ImagesArray));

        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator_home);
        // The dot colour comes from the stored AppColor string; Color.parseColor throws
        // IllegalArgumentException if that string is not a colour it can parse.
        indicator.setPageColor(Color.parseColor(ApplicationPreferences.getValue("AppColor",getActivity())));

        indicator.setViewPager(mPager);

        final float density = getResources().getDisplayMetrics().density;
        // Converts a 5 dp radius to pixels; on a screen with density 2.0, the radius is 10 px.
        indicator.setRadius(5 * density);

        // NUM_PAGES is the wrap-around limit used by the auto-advance runnable.
        NUM_PAGES = IMAGES.size();

        final Handler handler = new Handler();
        // Moves the pager to currentPage and then increments it. When the counter has reached
        // NUM_PAGES, it is reset to 0 before the call; with three banners, a counter of 3 becomes
        // 0.
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        // TimerTask runs on the timer's own thread, so it posts Update to a Handler created on the
        // main thread, and the pager is only touched there. init is called from onPostExecute, so
        // that Handler is bound to the main looper.
        swipeTimer = new Timer();
        // The first tick fires after 4000 ms, and later ticks follow every 4000 ms until onDestroy
        // cancels the timer.
        swipeTimer.schedule(new TimerTask() {

            public void run() {
                handler.post(Update);
            }
        }, 4000, 4000);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Copies the selected page into the shared counter, so a manual swipe changes
                // where the auto-advance continues from.
                currentPage = pos;
            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });

    }



    /**
     * Wires the drawer button and disables the activity's top controls until data arrives. It then
     * starts the loader, hides the content and sets up the layout managers of the fixed-shape
     * lists. When a network is available, it builds the menu URL and starts the request; otherwise
     * it shows a toast.
     */
    private void bindid(View view) {

        // The menu button opens or closes the activity's left drawer; it stays disabled until
        // onPostExecute enables it.
        MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity_shopping.slide_me_s.toggleLeftDrawer();

            }
        });

        sh = new ServiceHandler();

        // These three controls are enabled again at the end of onPostExecute, whether or not
        // parsing succeeded.
        MainActivity_shopping.fr_cart.setEnabled(false);
        MainActivity_shopping.img_search.setEnabled(false);
        MainActivity_shopping.img_menu_s.setEnabled(false);

        arraylist = new ArrayList<HashMap<String, String>>();
        slidingview2 = (SlidingSquareLoaderView) view.findViewById(R.id.sliding_view2);
        // The loader keeps animating until onPostExecute stops and hides it.
        slidingview2.start();
        slidingview2.setDuration(150);
        slidingview2.setDelay(15);
        slidingview2.setColor(Color.parseColor(ApplicationPreferences.getValue("AppColor",getActivity())));
        rel_bennar = (RelativeLayout) view.findViewById(R.id.rel_bennar);

        tickerWebView = (WebView) view.findViewById(R.id.tickerWebView);

        img_top_selling = (ImageView) view.findViewById(R.id.img_top_selling);
        img_offer_banner = (ImageView) view.findViewById(R.id.img_offer_banner);

        main_scroll = (NestedScrollView) view.findViewById(R.id.main_scroll);
        // Kept hidden so the sections are not shown before their data and visibility have been
        // set.
        main_scroll.setVisibility(View.GONE);

        recycler_all_product = (RecyclerView) view.findViewById(R.id.recycler_all_product);
        // Starts as a two-column grid, which matches grid being false; onClick switches between
        // this layout and a single column.
        RecyclerView.LayoutManager lm = new WrappableGridLayoutManager(getActivity(), 2);
        recycler_all_product.setLayoutManager(lm);
        // Nested scrolling is turned off so this list scrolls together with the enclosing
        // NestedScrollView instead of on its own.
        recycler_all_product.setNestedScrollingEnabled(false);


        // Each RecyclerView gets its own LayoutManager instance, because one instance cannot be
        // attached to two RecyclerViews.
        LinearLayoutManager layoutManagers = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_top_selling = (RecyclerView) view.findViewById(R.id.recycler_top_selling);
        recycler_top_selling.setLayoutManager(layoutManagers);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_offers = (RecyclerView) view.findViewById(R.id.recycler_offers);
        recycler_offers.setLayoutManager(layoutManager);


        img_Shop_category = (ImageView) view.findViewById(R.id.img_Shop_category);
        img_product_banner = (ImageView) view.findViewById(R.id.img_product_banner);
        recycler_Shop_category = (RecyclerView) view.findViewById(R.id.recycler_Shop_category);
        RecyclerView.LayoutManager lms = new WrappableGridLayoutManager(getActivity(), 3);
        recycler_Shop_category.setLayoutManager(lms);
        recycler_Shop_category.setNestedScrollingEnabled(false);

        // This list gets no layout manager here; its span count depends on the number of bottom
        // items, so onPostExecute sets it.
        recycler_bottam_shopping = (RecyclerView) view.findViewById(R.id.recycler_bottam_shopping);

        if (isNetworkAvailable()) {

            // The drawer item list is replaced before each request, so it holds only this
            // response's entries.
            items_s = new ArrayList<>();


            // Built from the stored API base, the database name and the user id; any spaces are
            // encoded later in doInBackground.
            url1 = Utility.getAPI(1, getActivity()) + "AppsaraPost.svc/GetMenuList/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());

            // The running task is kept so onDestroy can cancel it if it has not finished.
            task = new Main_api_call().execute();
        } else {
            toast(getString(R.string.nointernet));
        }

        img_product_banner.setOnClickListener(this);

    } // Bind ID CLose

    /**
     * Handles only the product banner. grid being true means the one-column list is showing; each
     * tap builds the other layout and adapter and then flips the flag.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_product_banner:

                // Both branches give their adapter the same Gridview_typedata list; only the
                // layout and the row adapter change.
                if (grid == true) {
                    RecyclerView.LayoutManager lm = new WrappableGridLayoutManager(getActivity(), 2);
                    recycler_all_product.setLayoutManager(lm);
                    recycler_all_product.setNestedScrollingEnabled(false);

                    mAdaptergrid = new AdapterGridviewType_shopping(getActivity(), Gridview_typedata);
                    recycler_all_product.setAdapter(mAdaptergrid);
                    grid = false;
                }else{


                    RecyclerView.LayoutManager lm = new WrappableGridLayoutManager(getActivity(), 1);
                    recycler_all_product.setLayoutManager(lm);
                    recycler_all_product.setNestedScrollingEnabled(false);

                    mAdaptergridlist = new AdapterlistviewType_shopping(getActivity(), Gridview_typedata);
                    recycler_all_product.setAdapter(mAdaptergridlist);

                    grid = true;
                }



        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the background work. A cancelled AsyncTask does not run
        // onPostExecute, so no views are touched after the fragment is destroyed.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        // The banner timer would go on moving a pager that is gone.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        // Stops the loader animation, in case the request was still running when the fragment was
        // destroyed.
        slidingview2.stop();

    }

    // Async class code

    private class Main_api_call extends AsyncTask<Void, Void, Void> {

        /**
         * Taken from the banner section's design_layout_id. In onPostExecute, "1", "2" or "3"
         * chooses the banner height; any other value keeps the height set in the layout.
         */
        String banner_size;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs off the main thread, so it only fills fields and lists; every view change waits for
         * onPostExecute. Each Menu entry's menu_id is checked against every known id, and entries
         * with other ids are skipped.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // replaceAll takes a regex, but a single space matches literally; for example, "My
            // Shop" becomes "My%20Shop".
            url1 = url1.replaceAll(" ", "%20");
            jsonresponse = sh.makeServiceCall(url1, 1);
            // A null response means no data came back, and flag stays 0.
            if (jsonresponse != null) {

                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    // The success value must be the string "true" in any letter case. A missing
                    // key throws JSONException, which the catch below turns into flag 0.
                    if (jobj.getString("success").equalsIgnoreCase("true")) {

                        JSONArray jArray_cat = jobj.getJSONArray("Menu");
                        for (int j = 0; j < jArray_cat.length(); j++) {
                            JSONObject jobjts = jArray_cat.getJSONObject(j);

                            // Drawer entries: each parent item is built without a menu_item_id,
                            // while each child is built with one and is added right after its
                            // parent.
                            if (jobjts.getString("menu_id").equals("2")) {
                                JSONArray jArray_item = jobjts.getJSONArray("Item");
                                for (int i = 0; i < jArray_item.length(); i++) {
                                    JSONObject jobjt = jArray_item.getJSONObject(i);


                                    items_s.add(new Product_Adapter_shopping.PeopleListItem_shopping(jobjt.getString("menu_item_title"),jobjt.getString("image_url"),jobjt.getString("content_type_id"),jobjt.getString("content_type_value"),jobjt.getString("design_layout_id")));

                                    // Each parent must carry a Child array; if one is missing,
                                    // getJSONArray throws and the parse ends with flag 0.
                                    JSONArray jArray_sub_cat = jobjt.getJSONArray("Child");
                                    if (jArray_sub_cat.length() != 0) {
                                        for (int k = 0; k < jArray_sub_cat.length(); k++) {
                                            JSONObject jobjt_sub = jArray_sub_cat.getJSONObject(k);

                                            items_s.add(new Product_Adapter_shopping.PeopleListItem_shopping(jobjt_sub.getString("menu_item_title"),jobjt_sub.getString("menu_item_id"),jobjt_sub.getString("image_url"),jobjt_sub.getString("content_type_id"),jobjt_sub.getString("content_type_value"),jobjt_sub.getString("design_layout_id")));
                                        }
                                    }

                                }

                            }

                            // All-product section: its MenuImage becomes the banner above the
                            // grid. Unlike the other sections, it sets no flag, so the grid
                            // adapter is created even when there are no items.
                            if (jobjts.getString("menu_id").equals("4")) {

                                product_url = jobjts.getString("MenuImage");
                                JSONArray jArray_ca = jobjts.getJSONArray("Item");

                                for (int i = 0; i < jArray_ca.length(); i++) {
                                    JSONObject json_data = jArray_ca.getJSONObject(i);
                                    Gridview_type_shopping gridtype = new Gridview_type_shopping();
                                    gridtype.product_Name = json_data.getString("menu_item_title");
                                    gridtype.product_Image = json_data.getString("image_url");
                                    gridtype.content_type_id = json_data.getString("content_type_id");
                                    gridtype.content_type_value = json_data.getString("content_type_value");
                                    gridtype.menu_item_id = json_data.getString("menu_item_id");
                                    gridtype.design_layout_id = json_data.getString("design_layout_id");
                                    gridtype.price = json_data.getString("price");
                                    gridtype.mrp = json_data.getString("mrp");
                                    Gridview_typedata.add(gridtype);

                                }

                            }
                            // add Bennar banner images in array
                            if (jobjts.getString("menu_id").equals("3")) {
                                // Read before the emptiness check, so banner_size is set even when
                                // the banner section has no items.
                                banner_size = jobjts.getString("design_layout_id");
                                JSONArray jArray_banner = jobjts.getJSONArray("Item");
                                if (jArray_banner.length() != 0) {
                                    bennar_ch = true;
                                    for (int s = 0; s < jArray_banner.length(); s++) {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        JSONObject jobj_banner = jArray_banner.getJSONObject(s);
                                        // Each banner becomes a map with a single entry under the
                                        // key "images".
                                        map.put("images", jobj_banner.getString("image_url"));
                                        IMAGES.add(map);

                                    }
                                }
                            }
                            // add Top Selling items in array
                            if (jobjts.getString("menu_id").equals("7")) {

                                // Top-selling section: its MenuImage becomes the strip header, and
                                // its items fill data_top_selling with price and mrp.
                                topselling_url = jobjts.getString("MenuImage");

                                JSONArray jArray_top_sel = jobjts.getJSONArray("Item");

                                if (jArray_top_sel.length() != 0) {
                                    top_seli_ch = true;
                                    for (int i = 0; i < jArray_top_sel.length(); i++) {
                                        // get returns Object, so the element is cast to
                                        // JSONObject; a non-object element would throw
                                        // ClassCastException, which is not caught here.
                                        JSONObject Obj_top_sel = (JSONObject) jArray_top_sel.get(i);
                                        Datatop_selling top_sel_Data = new Datatop_selling();
                                        top_sel_Data.fishImage = Obj_top_sel.getString("image_url");
                                        top_sel_Data.fishName = Obj_top_sel.getString("menu_item_title");
                                        top_sel_Data.content_type_id = Obj_top_sel.getString("content_type_id");
                                        top_sel_Data.content_type_value = Obj_top_sel.getString("content_type_value");
                                        top_sel_Data.menu_item_id = Obj_top_sel.getString("menu_item_id");
                                        top_sel_Data.design_layout_id = Obj_top_sel.getString("design_layout_id");
                                        top_sel_Data.price = Obj_top_sel.getString("price");
                                        top_sel_Data.mrp = Obj_top_sel.getString("mrp");
                                        data_top_selling.add(top_sel_Data);
                                    }
                                }
                            }

                            // Offer section: parsed into the same field set as top selling, but
                            // stored in data.
                            if (jobjts.getString("menu_id").equals("6")) {

                                offerzone_url = jobjts.getString("MenuImage");

                                JSONArray jArray_top_sel = jobjts.getJSONArray("Item");

                                if (jArray_top_sel.length() != 0) {
                                    offerzone_ch = true;
                                    for (int i = 0; i < jArray_top_sel.length(); i++) {
                                        JSONObject Obj_top_sel = (JSONObject) jArray_top_sel.get(i);
                                        DataOffers offerData = new DataOffers();
                                        offerData.fishImage = Obj_top_sel.getString("image_url");
                                        offerData.fishName = Obj_top_sel.getString("menu_item_title");
                                        offerData.content_type_id = Obj_top_sel.getString("content_type_id");
                                        offerData.content_type_value = Obj_top_sel.getString("content_type_value");
                                        offerData.menu_item_id = Obj_top_sel.getString("menu_item_id");
                                        offerData.design_layout_id = Obj_top_sel.getString("design_layout_id");
                                        offerData.price = Obj_top_sel.getString("price");
                                        offerData.mrp = Obj_top_sel.getString("mrp");
                                        data.add(offerData);
                                    }
                                }
                            }


                            // Bottom section: besides filling the list, it records the item count
                            // as the bottom grid's span count.
                            if (jobjts.getString("menu_id").equals("5")) {
                                JSONArray jArray_bottam = jobjts.getJSONArray("Item");
                                if (jArray_bottam.length() != 0) {
                                    bottam = true;
                                    column_bottam = jArray_bottam.length();
                                    for (int s = 0; s < jArray_bottam.length(); s++) {

                                        Data_bottam bottam_Data = new Data_bottam();
                                        JSONObject Obj_bottam = (JSONObject) jArray_bottam.get(s);
                                        bottam_Data.menu_item_title = Obj_bottam.getString("menu_item_title");
                                        bottam_Data.content_type_id = Obj_bottam.getString("content_type_id");
                                        bottam_Data.content_type_nm = Obj_bottam.getString("content_type_nm");
                                        bottam_Data.content_type_value = Obj_bottam.getString("content_type_value");
                                        bottam_Data.design_layout_id = Obj_bottam.getString("design_layout_id");
                                        bottam_Data.design_id = Obj_bottam.getString("design_id");
                                        bottam_Data.design_type_id = Obj_bottam.getString("design_type_id");
                                        bottam_Data.image_url = Obj_bottam.getString("image_url");
                                        bottam_Data.menu_item_id = Obj_bottam.getString("menu_item_id");
                                        data_bottam.add(bottam_Data);
                                    }
                                }

                            }

                            // Shop-category section: the raw Item array is kept in the static
                            // field, and each item's image, title and routing ids are copied into
                            // a Shop_category row.
                            if (jobjts.getString("menu_id").equals("8")) {

                                shop_category_url = jobjts.getString("MenuImage");

                                jArray_shop_category = jobjts.getJSONArray("Item");

                                if (jArray_shop_category.length() != 0) {

                                    shop_category = true;

                                    for (int i = 0; i < jArray_shop_category.length(); i++) {
                                        JSONObject Obj_top_shop = (JSONObject) jArray_shop_category.get(i);
                                        Shop_category Shop_category_data = new Shop_category();
                                        Shop_category_data.fishImage = Obj_top_shop.getString("image_url");
                                        Shop_category_data.fishName = Obj_top_shop.getString("menu_item_title");
                                        Shop_category_data.content_type_id = Obj_top_shop.getString("content_type_id");
                                        Shop_category_data.content_type_value = Obj_top_shop.getString("content_type_value");
                                        Shop_category_data.menu_item_id = Obj_top_shop.getString("menu_item_id");
                                        Shop_category_data.design_layout_id = Obj_top_shop.getString("design_layout_id");
                                        data_shop_category.add(Shop_category_data);
                                    }
                                }
                            }


                            // Logo section: each item overwrites Logo, so only the last item's
                            // image_url is kept; with two items, the second one wins.
                            if (jobjts.getString("menu_id").equals("1")) {

                                JSONArray jArray_logo = jobjts.getJSONArray("Item");

                                if (jArray_logo.length() != 0) {

                                    for (int s = 0; s < jArray_logo.length(); s++) {
                                        JSONObject jobj_logo = jArray_logo.getJSONObject(s);
                                        Logo = jobj_logo.getString("image_url");

                                    }
                                }
                            }

                            // Ticker section: as with the logo, only the last item's
                            // menu_item_title is kept as the ticker text.
                            if (jobjts.getString("menu_id").equals("9")) {

                                JSONArray jArray_marquee = jobjts.getJSONArray("Item");

                                if (jArray_marquee.length() != 0) {

                                    for (int s = 0; s < jArray_marquee.length(); s++) {
                                        JSONObject jobj_marquee = jArray_marquee.getJSONObject(s);
                                        marquee_price = jobj_marquee.getString("menu_item_title");

                                    }
                                }
                            }
                        }
                        // Reached only after every Menu entry has been parsed.
                        flag = 1;
                    } // close success

                    else {
                        flag = 0;
                    }

                } // Try close

                catch (JSONException e) {
                    e.printStackTrace();
                    flag = 0;
                }


            } else {
                flag = 0;
            }
            return null;
        } // DoBackground Close

        /**
         * Runs on the main thread. Adapters, section visibility, images and the drawer are set up
         * only when flag is 1. The loader is hidden, the content shown and the top controls
         * enabled in every case.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if(flag == 1) {

                // The product list starts in grid mode, which matches the two-column layout
                // manager and grid being false.
                mAdaptergrid = new AdapterGridviewType_shopping(getActivity(), Gridview_typedata);
                recycler_all_product.setAdapter(mAdaptergrid);

                if (bottam) {

                    // Span count equals the item count; five bottom items lay out as five columns
                    // in one row.
                    RecyclerView.LayoutManager lm = new WrappableGridLayoutManager(getActivity(), column_bottam);
                    recycler_bottam_shopping.setLayoutManager(lm);
                    recycler_bottam_shopping.setVisibility(View.VISIBLE);
                    mAdapter_bottam = new Adapter_last_bottam(getActivity(), data_bottam);
                    recycler_bottam_shopping.setAdapter(mAdapter_bottam);
                } else {
                    recycler_bottam_shopping.setVisibility(View.GONE);
                }

                if (bennar_ch) {
                    rel_bennar.setVisibility(View.VISIBLE);


                    // "1" uses a fixed dimension resource for the height at full width. "2" makes
                    // a square, screen width by screen width. "3" makes the height one and a half
                    // times the width; on a 1080 px screen, that is 1080 + 540 = 1620 px.
                    if (banner_size.equalsIgnoreCase("1")) {
                        rel_bennar.getLayoutParams().height = (int) getResources().getDimension(R.dimen._136sdp);

                        rel_bennar.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;

                    } else if (banner_size.equalsIgnoreCase("2")) {


                        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                        Display display = wm.getDefaultDisplay();
                        DisplayMetrics metrics = new DisplayMetrics();
                        display.getMetrics(metrics);
                        int screenWidth = metrics.widthPixels;
                        rel_bennar.getLayoutParams().height = screenWidth;

                        rel_bennar.getLayoutParams().width = screenWidth;

                    } else if (banner_size.equalsIgnoreCase("3")) {

                        WindowManager wm1 = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                        Display display1 = wm1.getDefaultDisplay();
                        DisplayMetrics metrics1 = new DisplayMetrics();
                        display1.getMetrics(metrics1);
                        int screenWidth = metrics1.widthPixels;
                        int halfWidth = screenWidth / 2;
                        rel_bennar.getLayoutParams().height = screenWidth + halfWidth;

                        rel_bennar.getLayoutParams().width = screenWidth;


                    }

                    // Called only after the banner size is set and IMAGES has been filled by
                    // doInBackground.
                    init();
                } else {
                    rel_bennar.setVisibility(View.GONE);
                }


                if (offerzone_ch) {
                    img_offer_banner.setVisibility(View.VISIBLE);
                    recycler_offers.setVisibility(View.VISIBLE);
                    mAdapter = new Adapter_Offers(getActivity(), data);
                    recycler_offers.setAdapter(mAdapter);
                } else {
                    img_offer_banner.setVisibility(View.GONE);
                    recycler_offers.setVisibility(View.GONE);
                }

                if (top_seli_ch) {
                    img_top_selling.setVisibility(View.VISIBLE);
                    recycler_top_selling.setVisibility(View.VISIBLE);
                    mAdapter_top = new Adapter_Top_selling(getActivity(), data_top_selling);
                    recycler_top_selling.setAdapter(mAdapter_top);
                } else {
                    img_top_selling.setVisibility(View.GONE);
                    recycler_top_selling.setVisibility(View.GONE);
                }
                if (shop_category) {
                    img_Shop_category.setVisibility(View.VISIBLE);
                    recycler_Shop_category.setVisibility(View.VISIBLE);

                    mAdapter_shop_category = new Adapter_shop_category(getActivity(), data_shop_category);
                    recycler_Shop_category.setAdapter(mAdapter_shop_category);
                } else {
                    img_Shop_category.setVisibility(View.GONE);
                    recycler_Shop_category.setVisibility(View.GONE);
                }



                try {

                    // JSONObject.getString renders a JSON null as the text "null", and that text
                    // hides the ticker. If no ticker section arrived, marquee_price is null; the
                    // resulting NullPointerException is caught, and the ticker keeps the
                    // visibility set in the layout.
                    if (marquee_price.equals("null")) {

                        tickerWebView.setVisibility(View.GONE);

                    } else {

                        tickerWebView.setVisibility(View.VISIBLE);

                        // The colour and the text are HTML-escaped before being placed in the
                        // markup; for example, a "<" in the text becomes "&lt;".
                        String tickerString = "<html><body> <font color='"+TextUtils.htmlEncode(ApplicationPreferences.getValue("AppColor",getActivity()))+"'><marquee>" + TextUtils.htmlEncode(marquee_price) + "</marquee></body></html>";
                        tickerWebView.getSettings().setJavaScriptEnabled(true);
                        tickerWebView.loadDataWithBaseURL(null, tickerString, "text/html", "utf-8",  null);


                    }
                } catch (NullPointerException e) {
                }


                // Each header image is loaded only when its section supplied a URL, with
                // surrounding spaces trimmed.
                if (topselling_url != null) {

                    Glide.with(getActivity()).load(topselling_url.toString().trim()).into(img_top_selling);


                }
                if (offerzone_url != null) {

                    Glide.with(getActivity()).load(offerzone_url.toString().trim()).into(img_offer_banner);


                }

                if (Logo != null) {

                    // The logo is drawn into the activity's image view instead of one in this
                    // fragment.
                    Glide.with(getActivity()).load(Logo.toString().trim()).into(MainActivity_shopping.img_mevig_s);

                }

                if(shop_category_url != null){
                    Glide.with(getActivity()).load(shop_category_url.toString().trim()).into(img_Shop_category);
                }

                if(product_url != null){
                    Glide.with(getActivity()).load(product_url.toString().trim()).into(img_product_banner);
                }

                MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);



                // The drawer gets a new product adapter in mode 1, shown as a single column.
                MainActivity_shopping.adapter_product = new Product_Adapter_shopping(getContext());
                MainActivity_shopping.adapter_product.setMode(1);
                MainActivity_shopping.recycler_left_draw.setLayoutManager(new WrappableGridLayoutManager(getContext(), 1));
                MainActivity_shopping.recycler_left_draw.setAdapter(MainActivity_shopping.adapter_product);



            }

            // The loader is stopped and hidden, and the content shown, even when flag is 0; in
            // that case the sections keep their layout defaults.
            slidingview2.stop();
            slidingview2.setVisibility(View.GONE);

            main_scroll.setVisibility(View.VISIBLE);
            MainActivity_shopping.fr_cart.setEnabled(true);
            MainActivity_shopping.img_search.setEnabled(true);
            MainActivity_shopping.img_menu_s.setEnabled(true);

        }// POst Execute Close
    } // Main Api class Close

} // Main Class Close
