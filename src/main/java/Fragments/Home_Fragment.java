/*
 * Builds the home screen from one menu request: bindid starts Main_api_call, whose JSON response
 * fills the drawer item list, a banner pager, a product grid, a bottom bar and the toolbar logo,
 * each chosen by the menu entry's menu_id. Taps on the grid or bottom bar go to
 * DesignLayoutIdCall.PageCall and, for five design layout ids, also start a second request whose
 * post_content drives a phone call, a video player, a browser, a PDF viewer or an audio player. A
 * separate download task saves three images to external storage and shares them, and
 * onActivityResult deletes that folder afterwards. All tasks share the flag field for their
 * result, the pDialog progress dialog and the task field, which onDestroy cancels along with the
 * banner timer.
 */
package Fragments;

import LorsaTo.AdapterGridviewType;
import LorsaTo.Adapter_last_bottam;
import LorsaTo.Product_Adapter;
import LorsaTo.SlidingImage_Adapter;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valtebex.valtebex.MainActivity;
import com.valtebex.valtebex.R;
import com.valtebex.valtebex.Sub_Splash_Screen;
import com.valtebex.valtebex.YouTubePlayerFragmentActivity;
import com.viewpagerindicator.CirclePageIndicator;

import customeView.RecyclerItemClickListener;
import customeView.WrappableGridLayoutManager;

import get_set.Data_bottam;
import get_set.DesignLayoutIdCall;
import get_set.Gridview_type;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
 * Fields below are filled by the background tasks and read on the main thread in their
 * onPostExecute, so a task's results are only used after its doInBackground has returned.
 */
public class Home_Fragment extends Fragment_Base_Fragment implements View.OnClickListener {
    View view;
    ViewPager mPager;
    ArrayList<HashMap<String, String>> arraylist;
    String jsonresponse;
    /**
     * Static, so other classes can read them after the load. They are set from the last menu 2
     * item whose design_layout_id is "1" and stay "" when no item matches. Being static, they also
     * keep values left by an earlier instance.
     */
    public static String designLayoutId = "", contentTypeId = "", contentTypeValue = "";
    /**
     * Static, so the banner position and page count outlive this fragment instance; init resets
     * NUM_PAGES but never resets currentPage.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    RecyclerView recycler_all_product, recycler_bottam;
    /**
     * Set to true when menu 5 has at least one item; it decides whether the bottom bar is shown or
     * hidden.
     */
    Boolean bottam = false;
    /**
     * Public static list of drawer items. bindid replaces it with a new empty list before each
     * menu request, and Main_api_call appends to it.
     */
    public static List<Product_Adapter.PeopleListItem> items;
    String url, url1, url3, url4, url5, url6, url7;
    ServiceHandler sh;
    /**
     * Grid column counts: column becomes 2, 3 or 4 from the menu 4 layout id, and column_bottam
     * equals the number of menu 5 items.
     */
    public static int column, column_bottam;
    private Adapter_last_bottam mAdapter_bottam;
    String jsonresponse_call, jsonresponse_youtbu, jsonresponse_pdf, jsonresponse_browser, jsonresponse_adio;
    String logo_left = "";
    /**
     * Each holds the post_content of the last Post entry in its detail response and is read by the
     * matching onPostExecute.
     */
    String CALL, youtube, pdff, browser, audio;
    /**
     * Filled from the last item of menu 1; of these, only logo_left, the image URL, is read in
     * this class.
     */
    String logo_content_type_value = null, logo_content_type_id = null, logo_design_layout_id = null, logo_design_type_id = null, logo_menu_item_id = null;
    public static String home;
    /**
     * Backing lists for the bottom bar and grid adapters. Click positions index straight into
     * them, so their order must match the adapters' order.
     */
    List<Data_bottam> data_bottam = new ArrayList<Data_bottam>();
    List<Gridview_type> Gridview_typedata = new ArrayList<Gridview_type>();
    private AdapterGridviewType mAdaptergrid;
    RelativeLayout rel_bennar;
    /**
     * Set when menu 3 holds at least one banner item; it decides whether the banner block is
     * shown.
     */
    boolean bennar_ch = false;
    ProgressDialog pDialog;
    NestedScrollView main_scroll;
    /**
     * Result code shared by every task here: each doInBackground sets 1 on success or 0 on
     * failure, and its own onPostExecute reads it.
     */
    int flag = 0;
    /**
     * Holds only the most recently started task; onDestroy cancels that one.
     */
    AsyncTask<Void, Void, Void> task;
    /**
     * Created by init and cancelled in onDestroy.
     */
    Timer swipeTimer;
    /**
     * Item last tapped in the grid; current_a below is the same for the bottom bar.
     */
    Gridview_type current;
    Data_bottam current_a;
    /**
     * Banner entries parsed from menu 3. Each map holds the image URL under "images" plus the
     * item's content and layout ids; init copies them into ImagesArray for the pager.
     */
    ArrayList<HashMap<String, String>> IMAGES;
    ArrayList<HashMap<String, String>> ImagesArray = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> IMAGES_pro_detail_top_selling;
    ArrayList<HashMap<String, String>> IMAGES_pro_detail_all_prod;
    ArrayList<HashMap<String, String>> IMAGES_pro_detail_offer_zone;
    private boolean doubleBackToExitPressedOnce;
    private Handler mHandler = new Handler();
    /**
     * Running this clears doubleBackToExitPressedOnce.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The lists are created before bindid because bindid starts Main_api_call, and its
        // background work adds to IMAGES.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        IMAGES = new ArrayList<HashMap<String, String>>();
        ImagesArray = new ArrayList<HashMap<String, String>>();
        IMAGES_pro_detail_offer_zone = new ArrayList<HashMap<String, String>>();
        IMAGES_pro_detail_all_prod = new ArrayList<HashMap<String, String>>();
        IMAGES_pro_detail_top_selling = new ArrayList<HashMap<String, String>>();
        bindid(view);



        // position indexes Gridview_typedata, which is the list the grid adapter is built on in
        // Main_api_call.onPostExecute.
        recycler_all_product.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                boolean isToggleLeftDrawer;
                current = Gridview_typedata.get(position);

                isToggleLeftDrawer = false;
                // PageCall runs for every tap. The layout-id checks below add a second request
                // only for ids 12, 14, 15, 16 and 17; any other id does nothing more here.
                DesignLayoutIdCall.PageCall(getActivity(), current.design_layout_id, current.content_type_id, current.content_type_value, current.menu_item_id, current.product_Name, isToggleLeftDrawer, "");

                if (current.design_layout_id.equalsIgnoreCase("12")) {
                    if (isNetworkAvailable()) {
                        // The detail URL is the base API + app_method + content type id, content
                        // type value, db_name and User_id joined by "/". For ids "5" and "abc" it
                        // ends in .../5/abc/<db_name>/<User_id>. Spaces are encoded later in
                        // doInBackground.
                        url3 = Utility.getAPI(1, getActivity()) + Sub_Splash_Screen.app_method + current.content_type_id + "/" + current.content_type_value + "/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());
                        // Layout 12 leads to product_perticulor_api_call, which places a phone
                        // call to the number returned by the server.
                        task = new product_perticulor_api_call().execute();
                    } else {
                        toast(getString(R.string.nointernet));
                    }
                } else if (current.design_layout_id.equalsIgnoreCase("15")) {
                    if (isNetworkAvailable()) {
                        url4 = Utility.getAPI(1, getActivity()) + Sub_Splash_Screen.app_method + current.content_type_id + "/" + current.content_type_value + "/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());
                        // Layout 15 leads to the task that opens the video player activity.
                        task = new product_perticulor_api_youtube().execute();
                    } else {
                        toast(getString(R.string.nointernet));
                    }
                } else if (current.design_layout_id.equalsIgnoreCase("17")) {
                    if (isNetworkAvailable()) {
                        url5 = Utility.getAPI(1, getActivity()) + Sub_Splash_Screen.app_method + current.content_type_id + "/" + current.content_type_value + "/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());
                        // Layout 17 opens the returned address in a browser.
                        task = new product_perticulor_api_browser().execute();
                    } else {
                        toast(getString(R.string.nointernet));
                    }
                } else if (current.design_layout_id.equalsIgnoreCase("14")) {
                    if (isNetworkAvailable()) {
                        url6 = Utility.getAPI(1, getActivity()) + Sub_Splash_Screen.app_method + current.content_type_id + "/" + current.content_type_value + "/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());
                        // Layout 14 opens the returned document in a viewer app.
                        task = new product_perticulor_api_pdf().execute();
                    } else {
                        toast(getString(R.string.nointernet));
                    }
                } else if (current.design_layout_id.equalsIgnoreCase("16")) {
                    if (isNetworkAvailable()) {
                        url7 = Utility.getAPI(1, getActivity()) + Sub_Splash_Screen.app_method + current.content_type_id + "/" + current.content_type_value + "/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());
                        // Layout 16 hands the returned address to an audio player.
                        task = new product_perticulor_api_adio().execute();
                    } else {
                        toast(getString(R.string.nointernet));
                    }
                }
            }
        }));

        // Same dispatch as the grid, but it reads from data_bottam and passes menu_item_title as
        // the page title.
        recycler_bottam.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                boolean isToggleLeftDrawer;

                // position indexes data_bottam, the list the bottom bar adapter is built on.
                current_a = data_bottam.get(position);

                isToggleLeftDrawer = false;
                DesignLayoutIdCall.PageCall(getActivity(), current_a.design_layout_id, current_a.content_type_id, current_a.content_type_value, current_a.menu_item_id, current_a.menu_item_title, isToggleLeftDrawer, "");

                if (current_a.design_layout_id.equalsIgnoreCase("12")) {

                    if (isNetworkAvailable()) {
                        url3 = Utility.getAPI(1, getActivity()) + Sub_Splash_Screen.app_method + current_a.content_type_id + "/" + current_a.content_type_value + "/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());
                        task = new product_perticulor_api_call().execute();
                    } else {
                        toast(getString(R.string.nointernet));
                    }
                } else if (current_a.design_layout_id.equalsIgnoreCase("15")) {
                    if (isNetworkAvailable()) {
                        url4 = Utility.getAPI(1, getActivity()) + Sub_Splash_Screen.app_method + current_a.content_type_id + "/" + current_a.content_type_value + "/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());
                        task = new product_perticulor_api_youtube().execute();
                    } else {
                        toast(getString(R.string.nointernet));
                    }
                } else if (current_a.design_layout_id.equalsIgnoreCase("17")) {
                    if (isNetworkAvailable()) {

                        url5 = Utility.getAPI(1, getActivity()) + Sub_Splash_Screen.app_method + current_a.content_type_id + "/" + current_a.content_type_value + "/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());
                        task = new product_perticulor_api_browser().execute();
                    } else {
                        toast(getString(R.string.nointernet));
                    }
                } else if (current_a.design_layout_id.equalsIgnoreCase("14")) {
                    if (isNetworkAvailable()) {

                        url6 = Utility.getAPI(1, getActivity()) + Sub_Splash_Screen.app_method + current_a.content_type_id + "/" + current_a.content_type_value + "/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());
                        task = new product_perticulor_api_pdf().execute();
                    } else {
                        toast(getString(R.string.nointernet));
                    }
                } else if (current_a.design_layout_id.equalsIgnoreCase("16")) {
                    if (isNetworkAvailable()) {
                        url7 = Utility.getAPI(1, getActivity()) + Sub_Splash_Screen.app_method + current_a.content_type_id + "/" + current_a.content_type_value + "/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());
                        task = new product_perticulor_api_adio().execute();

                    } else {
                        toast(getString(R.string.nointernet));
                    }
                }


            }
        }));


        return view;

    }


    //banner
    private void init() {
        // Copies every parsed banner into ImagesArray, the list handed to the pager adapter.
        for (int i = 0; i < IMAGES.size(); i++)
            ImagesArray.add(IMAGES.get(i));


        mPager = (ViewPager) view.findViewById(R.id.pager_homedd);
        mPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vew) {
            }
        });
        mPager.setAdapter(new SlidingImage_Adapter(getActivity(), ImagesArray));


        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator_home);
        // The indicator's page color comes from the AppColor preference, parsed as a color string.
        indicator.setPageColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", getActivity())));
        indicator.setViewPager(mPager);
        final float density = getResources().getDisplayMetrics().density;
        // A radius of 5 dp converted to pixels, for example 10 px at a density of 2.0.
        indicator.setRadius(5 * density);

        // NUM_PAGES sets where the auto-advance below wraps back to the start.
        NUM_PAGES = IMAGES.size();

        // Auto start of viewpager
        final Handler handler = new Handler();
        // Update runs on the main thread because handler was created there, since init is called
        // from onPostExecute, and the timer only posts to it.
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps after the last page: with 3 banners the ticks select pages 0, 1, 2, 0 and
                // so on. The post-increment selects currentPage and then moves it on for the next
                // tick.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        // The timer first fires after 5 s and then every 5 s, until onDestroy cancels it.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run runs on the timer's own thread, so it only posts Update instead of
                // touching the pager itself.
                handler.post(Update);
            }
        }, 5000, 5000);


        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the auto-advance in step after a manual swipe. With 3 pages and a swipe to
                // page 2, the next tick selects page 2 again and sets currentPage to 3, and the
                // tick after that wraps to page 0.
                currentPage = position;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });
    }

    private void bindid(View view) {

        sh = new ServiceHandler();
        // The drawer menu button stays disabled until Main_api_call.onPostExecute enables it
        // again.
        MainActivity.img_menu.setEnabled(false);
        arraylist = new ArrayList<HashMap<String, String>>();
        rel_bennar = (RelativeLayout) view.findViewById(R.id.rel_bennar);
        main_scroll = (NestedScrollView) view.findViewById(R.id.main_scroll);
        // The scroll content stays hidden until the menu request finishes, whatever its result.
        main_scroll.setVisibility(view.GONE);
        recycler_all_product = (RecyclerView) view.findViewById(R.id.recycler_all_product);
        TextView txt_download = (TextView) view.findViewById(R.id.txt_download);
        txt_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Each tap creates a new GetDownLoadTask and stores it in task, so onDestroy
                    // can cancel it.
                    task = new GetDownLoadTask().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The empty check keeps Color.parseColor from getting a value it cannot parse. With no
        // stored value, the default #ffffff gives a white grid background.
        if (!ApplicationPreferences.getValue("background", "#ffffff", getActivity()).equals("")) {
            recycler_all_product.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("background", "#ffffff", getActivity())));
        }
        RecyclerView.LayoutManager mLayoutManager_grid = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        recycler_bottam = (RecyclerView) view.findViewById(R.id.recycler_bottam);
        RecyclerView.LayoutManager mLayoutManager_middle = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        if (isNetworkAvailable()) {
            // A fresh drawer list is created before the request, so items from an earlier load are
            // not kept.
            items = new ArrayList<Product_Adapter.PeopleListItem>();
            // The menu list URL is the base API + AppsaraPost.svc/GetMenuList/ + db_name + "/" +
            // User_id.
            url1 = Utility.getAPI(1, getActivity()) + "AppsaraPost.svc/GetMenuList/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());
            task = new Main_api_call().execute();
        } else {
            toast(getString(R.string.nointernet));
        }


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code and result code, not only for the share started with code 1
        // in GetDownLoadTask.
        super.onActivityResult(requestCode, resultCode, data);

        // Remove the images that were saved for sharing
        String mPath = Environment.getExternalStorageDirectory().toString() + File.separator + getString(R.string.app_name);
        File imageFile = new File(mPath);
        if (imageFile.exists()) {
            // len is read once. Each pass lists the folder again and deletes its first entry, so
            // with 3 files the loop makes three deletions. A delete that fails leaves that file
            // first in the next listing.
            int len = imageFile.getAbsoluteFile().listFiles().length;
            for (int i = 0; i < len; i++) {

                try {
                    imageFile.getAbsoluteFile().listFiles()[0].delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // File.delete removes a directory only when it is empty, so the folder stays if any
            // image is left in it.
            imageFile.delete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt doInBackground. A cancelled AsyncTask calls onCancelled
        // instead of onPostExecute, so its result is never applied. Only the task held in the task
        // field is cancelled.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        if (pDialog != null) {
            // pDialog holds only the dialog of the last task to reach onPreExecute.
            pDialog.dismiss();
        }
        // The banner timer would go on moving a pager that is gone.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }

    /**
     * Fetches the audio entry for the tapped item from url7 and opens the address in its
     * post_content with an audio player.
     */
    private class product_perticulor_api_adio extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // replaceAll takes a regex, here a single space, so "a b" becomes "a%20b". No other
            // characters are encoded.
            url7 = url7.replaceAll(" ", "%20");
            jsonresponse_adio = sh.makeServiceCall(url7, 1);
            // A null response from makeServiceCall counts as a failure.
            if (jsonresponse_adio != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse_adio);
                    // Success needs a "success" field equal to "true" in any letter case. A
                    // missing field throws JSONException, which also sets flag to 0.
                    if (jobj.getString("success").equalsIgnoreCase("true")) {
                        JSONArray jArray_cat = (jobj.getJSONObject("data")).getJSONArray("Post");
                        if (jArray_cat.length() != 0) {
                            // Each pass overwrites audio, so with several Post entries the last
                            // one's post_content wins. An empty Post array counts as a failure.
                            for (int i = 0; i < jArray_cat.length(); i++) {
                                JSONObject json_post = jArray_cat.getJSONObject(i);
                                audio = json_post.getString("post_content");
                            }
                            flag = 1;
                        } else {
                            flag = 0;
                        }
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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog blocks input while the request runs. It is kept in pDialog
            // so that onPostExecute and onDestroy can dismiss it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (flag == 1) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    // ACTION_VIEW with the MIME type audio/mp3 lets the system pick a player for
                    // the address.
                    intent.setDataAndType(Uri.parse(audio), "audio/mp3");
                    // Any failure to start the activity is swallowed, so nothing visible happens
                    // when no app handles the intent.
                    startActivity(intent);

                } catch (Exception e) {

                }
            } else {

            }
        }
    }

    /**
     * Same request shape as the audio task; it reads url6 and keeps the last post_content in pdff.
     */
    private class product_perticulor_api_pdf extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            url6 = url6.replaceAll(" ", "%20");
            jsonresponse_pdf = sh.makeServiceCall(url6, 1);
            if (jsonresponse_pdf != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse_pdf);
                    if (jobj.getString("success").equalsIgnoreCase("true")) {
                        JSONArray jArray_cat = (jobj.getJSONObject("data")).getJSONArray("Post");
                        if (jArray_cat.length() != 0) {
                            for (int i = 0; i < jArray_cat.length(); i++) {
                                JSONObject json_post = jArray_cat.getJSONObject(i);
                                pdff = json_post.getString("post_content");
                            }
                            flag = 1;
                        } else {
                            flag = 0;
                        }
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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (flag == 1) {
                try {
                    // No MIME type is set, so which app opens the document depends on the address
                    // alone.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(pdff)));
                } catch (Exception e) {
                    // Reached when starting the viewer throws, for example
                    // ActivityNotFoundException when no app can open the address. The user is then
                    // shown a toast and sent to a store listing through the market: scheme.
                    Toast.makeText(getActivity(), "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                    startActivity(marketIntent);
                }
            } else {

            }
        }
    }

    /**
     * Same request shape as the audio task; it reads url5 and keeps the last post_content in
     * browser.
     */
    private class product_perticulor_api_browser extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            url5 = url5.replaceAll(" ", "%20");
            jsonresponse_browser = sh.makeServiceCall(url5, 1);
            if (jsonresponse_browser != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse_browser);
                    if (jobj.getString("success").equalsIgnoreCase("true")) {
                        JSONArray jArray_cat = (jobj.getJSONObject("data")).getJSONArray("Post");
                        if (jArray_cat.length() != 0) {
                            for (int i = 0; i < jArray_cat.length(); i++) {
                                JSONObject json_post = jArray_cat.getJSONObject(i);
                                browser = json_post.getString("post_content");
                            }
                            flag = 1;
                        } else {
                            flag = 0;
                        }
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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (flag == 1) {

                if (!(browser.startsWith("http://") || browser.startsWith("https://"))) {
                    browser = "http://" + browser;
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(browser));
                startActivity(browserIntent);
            } else {

            }
        }
    }

    /**
     * Same request shape as the audio task; it reads url4 and keeps the last post_content in
     * youtube.
     */
    private class product_perticulor_api_youtube extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            url4 = url4.replaceAll(" ", "%20");
            jsonresponse_youtbu = sh.makeServiceCall(url4, 1);
            if (jsonresponse_youtbu != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse_youtbu);
                    if (jobj.getString("success").equalsIgnoreCase("true")) {
                        JSONArray jArray_cat = (jobj.getJSONObject("data")).getJSONArray("Post");
                        if (jArray_cat.length() != 0) {
                            for (int i = 0; i < jArray_cat.length(); i++) {
                                JSONObject json_post = jArray_cat.getJSONObject(i);
                                youtube = json_post.getString("post_content");
                            }
                            flag = 1;
                        } else {
                            flag = 0;
                        }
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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (flag == 1) {
                // The returned post_content is passed to the player activity as the "id" extra.
                Intent login = new Intent(getActivity(), YouTubePlayerFragmentActivity.class);
                login.putExtra("id", youtube);
                startActivity(login);
            } else {

            }
        }
    }

    /**
     * Same request shape as the audio task; it reads url3 and keeps the last post_content in CALL.
     */
    private class product_perticulor_api_call extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            url3 = url3.replaceAll(" ", "%20");
            jsonresponse_call = sh.makeServiceCall(url3, 1);
            if (jsonresponse_call != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse_call);
                    if (jobj.getString("success").equalsIgnoreCase("true")) {
                        JSONArray jArray_cat = (jobj.getJSONObject("data")).getJSONArray("Post");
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
                } catch (JSONException e) {
                    e.printStackTrace();
                    flag = 0;
                }
            } else {
                flag = 0;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (flag == 1) {
                // ACTION_CALL places the call directly instead of opening the dialer, and Android
                // requires the CALL_PHONE permission for it. The number is prefixed as given, so
                // "12345" becomes tel:12345.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + CALL));
                startActivity(intent);
            } else {

            }
        }
    }

    /**
     * Loads the whole home menu from url1 in one request. Each entry of the Menu array is routed
     * by its menu_id, and onPostExecute builds the views from what was collected.
     */
    private class Main_api_call extends AsyncTask<Void, Void, Void> {
        /**
         * design_layout_id of the menu 3 entry, used to size the banner. It stays null when menu 3
         * is absent, but it is only read when bennar_ch is true, which needs menu 3.
         */
        String banner_size;
        /**
         * design_layout_id of the menu 4 entry; it chooses the grid's column count.
         */
        String cloum = "";

        @Override
        protected Void doInBackground(Void... params) {
            url1 = url1.replaceAll(" ", "%20");
            jsonresponse = sh.makeServiceCall(url1, 1);
            if (jsonresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    if (jobj.getString("success").equalsIgnoreCase("true")) {
                        JSONArray jArray_cat = jobj.getJSONArray("Menu");
                        // An empty Menu array assigns no flag here, so flag keeps the value left
                        // by the previous task.
                        if (jArray_cat.length() != 0) {
                            for (int j = 0; j < jArray_cat.length(); j++) {
                                JSONObject jobjts = jArray_cat.getJSONObject(j);
                                // Menu 2 fills the static items list with each top-level item
                                // followed by its Child entries, so children come right after
                                // their parent. Children use the constructor that also takes
                                // menu_item_id.
                                if ((jobjts.getString("menu_id")).equals("2")) {
                                    JSONArray jArray_item = jobjts.getJSONArray("Item");
                                    for (int i = 0; i < jArray_item.length(); i++) {
                                        JSONObject jobjt = jArray_item.getJSONObject(i);
                                        items.add(new Product_Adapter.PeopleListItem(jobjt.getString("menu_item_title"), jobjt.getString("image_url"),
                                                jobjt.getString("content_type_id"), jobjt.getString("content_type_value"), jobjt.getString("design_layout_id"), "no", ""));
                                        if (jobjt.getString("design_layout_id").equals("1")) {
                                            designLayoutId = jobjt.getString("design_layout_id");
                                            contentTypeId = jobjt.getString("content_type_id");
                                            contentTypeValue = jobjt.getString("content_type_value");
                                        }

                                        JSONArray jArray_sub_cat = jobjt.getJSONArray("Child");
                                        if (jArray_sub_cat.length() != 0) {
                                            for (int k = 0; k < jArray_sub_cat.length(); k++) {
                                                JSONObject jobjt_sub = jArray_sub_cat.getJSONObject(k);
                                                items.add(new Product_Adapter.PeopleListItem(jobjt_sub.getString("menu_item_title"), jobjt_sub.getString("menu_item_id"), jobjt_sub.getString("image_url"),
                                                        jobjt_sub.getString("content_type_id"), jobjt_sub.getString("content_type_value"), jobjt_sub.getString("design_layout_id"), "", ""));
                                            }
                                        }
                                    }
                                }
                                // Menu 4 fills Gridview_typedata in response order, which is the
                                // order the grid shows and the order its click positions use.
                                if ((jobjts.getString("menu_id")).equals("4")) {
                                    cloum = jobjts.getString("design_layout_id");
                                    JSONArray jArray_ca = jobjts.getJSONArray("Item");
                                    for (int i = 0; i < jArray_ca.length(); i++) {
                                        JSONObject json_data = jArray_ca.getJSONObject(i);
                                        Gridview_type gridtype = new Gridview_type();
                                        gridtype.product_Name = json_data.getString("menu_item_title");
                                        gridtype.product_Image = json_data.getString("image_url");
                                        gridtype.content_type_id = json_data.getString("content_type_id");
                                        gridtype.content_type_value = json_data.getString("content_type_value");
                                        gridtype.menu_item_id = json_data.getString("menu_item_id");
                                        gridtype.design_layout_id = json_data.getString("design_layout_id");
                                        Gridview_typedata.add(gridtype);
                                    }
                                }
                                // Menu 3 with items sets bennar_ch and adds one map per banner to
                                // IMAGES. An empty item array leaves the banner hidden.
                                if ((jobjts.getString("menu_id")).equals("3")) {
                                    banner_size = jobjts.getString("design_layout_id");
                                    JSONArray jArray_banner = jobjts.getJSONArray("Item");
                                    if (jArray_banner.length() != 0) {
                                        bennar_ch = true;

                                        for (int s = 0; s < jArray_banner.length(); s++) {
                                            HashMap<String, String> map = new HashMap<String, String>();
                                            JSONObject jobj_banner = jArray_banner.getJSONObject(s);
                                            map.put("images", jobj_banner.getString("image_url"));
                                            map.put("content_type_id", jobj_banner.getString("content_type_id"));
                                            map.put("content_type_value", jobj_banner.getString("content_type_value"));
                                            map.put("design_layout_id", jobj_banner.getString("design_layout_id"));
                                            map.put("design_type_id", jobj_banner.getString("design_type_id"));
                                            map.put("menu_item_title", jobj_banner.getString("menu_item_title"));
                                            map.put("menu_item_id", jobj_banner.getString("menu_item_id"));
                                            IMAGES.add(map);
                                        }


                                    }


                                }
                                // Menu 1 is the logo. With several items each one overwrites the
                                // last, so the final item's values remain.
                                if ((jobjts.getString("menu_id")).equals("1")) {
                                    JSONArray jArray_logo = jobjts.getJSONArray("Item");
                                    if (jArray_logo.length() != 0) {
                                        for (int s = 0; s < jArray_logo.length(); s++) {
                                            JSONObject jobj_logo = jArray_logo.getJSONObject(s);
                                            logo_left = jobj_logo.getString("image_url");
                                            logo_content_type_value = jobj_logo.getString("content_type_value");
                                            logo_content_type_id = jobj_logo.getString("content_type_id");
                                            logo_design_layout_id = jobj_logo.getString("design_layout_id");
                                            logo_design_type_id = jobj_logo.getString("design_type_id");
                                            logo_menu_item_id = jobj_logo.getString("menu_item_id");
                                        }
                                    }


                                }
                                // Menu 5 fills the bottom bar. column_bottam is its item count, so
                                // 4 items give a single row of 4 columns.
                                if ((jobjts.getString("menu_id")).equals("5")) {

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


                            }
                            // flag becomes 1 once the whole array has parsed. A JSONException
                            // anywhere, such as a missing key, sets it to 0 and skips the view
                            // building, but anything already added to the lists stays.
                            flag = 1;
                        }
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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog.dismiss();


            if (flag == 1) {
                if (bottam) {
                    // With column_bottam columns, every bottom item fits in one row.
                    WrappableGridLayoutManager llm_bottam = new WrappableGridLayoutManager(getActivity(), column_bottam);
                    recycler_bottam.setLayoutManager(llm_bottam);
                    recycler_bottam.setVisibility(View.VISIBLE);
                    mAdapter_bottam = new Adapter_last_bottam(getActivity(), data_bottam);
                    recycler_bottam.setAdapter(mAdapter_bottam);
                } else {
                    recycler_bottam.setVisibility(View.GONE);
                }


                if (bennar_ch) {

                    rel_bennar.setVisibility(View.VISIBLE);
                    // Banner size by layout id: "1" uses the fixed _136sdp height at full width,
                    // "2" makes a square as wide as the screen, and "3" is 1.5 times as tall as it
                    // is wide. Any other value keeps the layout's own size.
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
                        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                        Display display = wm.getDefaultDisplay();
                        DisplayMetrics metrics = new DisplayMetrics();
                        display.getMetrics(metrics);
                        int screenWidth = metrics.widthPixels;
                        // Integer halving: a screen 1080 px wide gives 540, so the banner becomes
                        // 1080 by 1620.
                        int halfWidth = screenWidth / 2;
                        rel_bennar.getLayoutParams().height = screenWidth + halfWidth;
                        rel_bennar.getLayoutParams().width = screenWidth;
                    }
                    // init runs only after the layout params are set and IMAGES is full; it binds
                    // the pager and starts the auto-advance timer.
                    init();

                } else {
                    rel_bennar.setVisibility(View.GONE);
                }

                // cloum stays "" when the response had no menu 4 section. Values other than 9, 10
                // or 11 leave the grid without a layout manager.
                if (cloum.equalsIgnoreCase("9")) {
                    // Layout ids map to column counts: 9 to 2, 10 to 3 and 11 to 4. Nested
                    // scrolling is turned off so that the grid scrolls along with main_scroll.
                    column = 2;
                    WrappableGridLayoutManager llm = new WrappableGridLayoutManager(getActivity(), column);
                    recycler_all_product.setLayoutManager(llm);
                    recycler_all_product.setNestedScrollingEnabled(false);
                }
                if (cloum.equalsIgnoreCase("10")) {
                    column = 3;
                    WrappableGridLayoutManager llm = new WrappableGridLayoutManager(getActivity(), column);
                    recycler_all_product.setLayoutManager(llm);
                    recycler_all_product.setNestedScrollingEnabled(false);
                }
                if (cloum.equalsIgnoreCase("11")) {
                    column = 4;
                    WrappableGridLayoutManager llm = new WrappableGridLayoutManager(getActivity(), column);
                    recycler_all_product.setLayoutManager(llm);
                    recycler_all_product.setNestedScrollingEnabled(false);

                }
                // The adapter is set even when none of the layout ids above matched.
                mAdaptergrid = new AdapterGridviewType(getActivity(), Gridview_typedata);
                recycler_all_product.setAdapter(mAdaptergrid);

                // trim removes whitespace around the logo URL before Glide loads it into the
                // toolbar image.
                Glide.with(getActivity()).load(logo_left.trim()).into(MainActivity.img_mevig);

                // The drawer adapter is rebuilt with mode 1 and shown as a one-column grid in
                // MainActivity's drawer list.
                MainActivity.adapter_product = new Product_Adapter(getContext());
                MainActivity.adapter_product.setMode(1);
                MainActivity.recycler_left_draw.setLayoutManager(new WrappableGridLayoutManager(getContext(), 1));
                MainActivity.recycler_left_draw.setAdapter(MainActivity.adapter_product);

            } else {

            }
            // Shown even when flag is 0, so a failed load shows the page without its sections
            // filled.
            main_scroll.setVisibility(view.VISIBLE);

            // Turns the menu button disabled in bindid back on.
            MainActivity.img_menu.setEnabled(true);
        }
    }


    /**
     * Downloads three fixed images, saves them as JPEG files in a folder named after the app on
     * external storage, and shares them in one intent.
     */
    private class GetDownLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * File Uris of the images saved so far; any image that fails to download is left out.
         */
        ArrayList<Uri> imageUriArray = null;
        String[] strings = null;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                imageUriArray = new ArrayList<>();
                strings = new String[3];
                strings[0] = "https://4.imimg.com/data4/OO/IW/MY-34290282/veg-tiffin-services-500x500.jpeg";
                strings[1] = "http://cdn2.stylecraze.com/wp-content/uploads/2014/11/Methi-Muthias.jpg";
                strings[2] = "http://img.werecipes.com/wp/wp-content/uploads/2014/09/gujarati-tuvar-sabji-recipe.jpg";

                for (int i = 0; i < strings.length; i++) {
                    try {
                        // The path is the external storage root + separator + app name, the same
                        // folder that onActivityResult clears.
                        String mPath = Environment.getExternalStorageDirectory().toString() + File.separator + getString(R.string.app_name);
                        URL url = new URL(strings[i]);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream input = connection.getInputStream();
                        // decodeStream returns null for data it cannot decode; compress then
                        // throws, and the catch below skips that image.
                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        File imageFile = new File(mPath);
                        if (!imageFile.exists()) {


                            // mkdir creates only the last folder level, which is enough under the
                            // storage root.
                            imageFile.mkdir();
                        }
                        // Files are named by index as 0.jpg, 1.jpg and 2.jpg, so a later run
                        // overwrites the earlier files.
                        File imageFile1 = new File(imageFile + "/" + String.valueOf(i) + ".jpg");
                        FileOutputStream outputStream = new FileOutputStream(imageFile1);
                        // 100 is the highest JPEG quality setting.
                        int quality = 100;
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        imageUriArray.add(Uri.fromFile(new File(String.valueOf(imageFile1))));
                    } catch (Throwable e) {

                        // Catching Throwable per image lets the loop go on, so flag still becomes
                        // 1 even if every download failed, and the share then carries fewer images
                        // or none.
                        e.printStackTrace();
                    }
                }
                flag = 1;
            } catch (Exception e) {
                e.printStackTrace();
                flag = 0;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            if (flag == 1) {


                // ACTION_SEND_MULTIPLE carries the image list as EXTRA_STREAM together with a text
                // caption, typed image/jpeg.
                Intent multipleshare = new Intent();
                multipleshare.setAction(Intent.ACTION_SEND_MULTIPLE);
                multipleshare.putExtra(Intent.EXTRA_TEXT, "Text caption message!!");
                multipleshare.setType("image/jpeg");
                multipleshare.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);

                // Request code 1; when the sharing app returns, onActivityResult deletes the saved
                // images.
                startActivityForResult(multipleshare, 1);
            } else {

            }
        }

    }
}
