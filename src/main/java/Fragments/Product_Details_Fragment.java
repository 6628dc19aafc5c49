/*
 * Shows one product's details and lets the user submit an "I Want This" form entry for it.
 * onCreateView calls bindid, which reads the arguments, builds a request URL and starts
 * Main_api_call; that task's background half parses the JSON into this fragment's fields and the
 * image list, and its UI half fills the text views and calls init to build the image pager. bindid
 * and onDestroy both rewire MainActivity_shopping's static toolbar icon, title and back handler
 * according to the "back" argument. The buy-now button runs FormRegister, whose background half
 * calls PostMethod1. PostMethod1 and PostMethod both write the shared result field, which the
 * calling task's onPostExecute then reads.
 */
package Fragments;

import LorsaTo.product_details_images_Adapter;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.R;
import com.valtebex.valtebex.Sub_Splash_Screen;
import com.viewpagerindicator.CirclePageIndicator;

import get_set.Data_related;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

/**
 * Implements View.OnClickListener itself, so onClick handles both the similar-products layout and
 * the buy-now button by view id.
 */
public class Product_Details_Fragment extends Fragment_Base_Fragment implements View.OnClickListener {
    TextView txt_p_price;
    /**
     * Strings copied straight from the response; a JSON null arrives as the literal text "null",
     * which onPostExecute tests for.
     */
    String product_price, available_qty;
    /**
     * Filled on the background thread by Main_api_call, one map per image with the key "images";
     * init copies it into ImagesArray_pd for the pager adapter.
     */
    ArrayList<HashMap<String, String>> IMAGES_sub;
    String PFeatures, PDescription, product_Name;
    TextView txt_p_name, txt_varName, text_qty;
    TextView txt_p_featur;
    TextView txt_p_details;
    View view;
    TextView rela_text;
    LinearLayout layout_similar;
    /**
     * ProductId comes from the response's post_id and feeds the similar-products bundle, form
     * field 11 and the order payload. The content_type pair is read from the arguments first and
     * later overwritten by the response.
     */
    String ProductId, qty, content_type_id, content_type_value;
    /**
     * wishList starts as "0" and is replaced by WishListCount; onPostExecute parses it as an int
     * and disables buy-now when it is above zero.
     */
    String url, wishList = "0", discount_price, back;
    TextView txt_p_discount;
    /**
     * Set to true by Main_api_call when the response has at least one image.
     */
    boolean bennar_ch = false;
    private DefaultHttpClient client;
    private HttpPost httppost;
    private HttpResponse resp;
    /**
     * Written by PostMethod or PostMethod1 on a background thread and read in the calling task's
     * onPostExecute; each post method resets it to "" first, so "" means no body was received.
     */
    public String result;

    private StringEntity se;
    /**
     * These three are static, so their values are shared by every instance of this fragment, not
     * kept per screen.
     */
    private static ViewPager mPager;
    /**
     * Updated by the page-change listener in init to the page the user last selected.
     */
    private static int currentPage = 0;
    /**
     * Set by init to the number of images loaded.
     */
    private static int NUM_PAGES = 0;
    private Context context;
    /**
     * dialog2 belongs to FormRegister and dialog3 to GetDataTaskd; pDialog below belongs to
     * Main_api_call.
     */
    ProgressDialog dialog2, dialog3;
    ProgressDialog pDialog;
    /**
     * url1 is built in bindid and has its spaces encoded in Main_api_call.doInBackground before
     * the request is made.
     */
    String msg, jsonresponse, title, url1, url2;
    ServiceHandler sh;
    public static String home;
    TextView text_add_to_cart;
    LinearLayout lin_wish_list;
    /**
     * Set to 1 by Main_api_call after a successful parse and to 0 on any failure; onPostExecute
     * fills the views only when it is 1.
     */
    int flag = 0;
    /**
     * Keeps the Main_api_call handle so onDestroy can cancel a load that is still running.
     */
    AsyncTask<Void, Void, Void> task;
    Data_related current_top_selling;
    AnimatorSet set;
    /**
     * Parallel arrays that share one index per variant. They are allocated only when post_variant
     * is non-empty, so otherwise they keep their earlier value, which is null on a first load.
     */
    String[] variantName, variantValue, variantProductId, variantGroupId, variantType;
    ArrayList<HashMap<String, String>> ImagesArray_pd = new ArrayList<>();
    TextView text_buy_now;

    /**
     * The annotation marks this method as needing API level 24 (N), because bindid carries the
     * same annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root view.
        view = inflater.inflate(R.layout.item_product_details_fragment, null);
        // A new list must exist before bindid runs, because bindid may start Main_api_call, which
        // appends images to it.
        IMAGES_sub = new ArrayList<HashMap<String, String>>();
        bindid(view);
        return view;
    }

    /**
     * Builds the image pager once the data has loaded. It must run after Main_api_call has filled
     * IMAGES_sub, or the pager is empty.
     */
    private void init() {
        // Clearing first means a repeated call rebuilds the list rather than adding the same
        // images twice.
        ImagesArray_pd.clear();
        for (int i = 0; i < IMAGES_sub.size(); i++) {
            ImagesArray_pd.add(IMAGES_sub.get(i));
        }
        mPager = (ViewPager) view.findViewById(R.id.prod_detils_frag_pager_pd);
        mPager.setAdapter(new product_details_images_Adapter(getActivity(), ImagesArray_pd));
        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.prod_detils_frag_indicator);
        // The indicator colour is read from the stored "AppColor" string; Color.parseColor throws
        // IllegalArgumentException if that string is not a colour it understands.
        indicator.setPageColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", getActivity())));
        indicator.setViewPager(mPager);
        final float density = getResources().getDisplayMetrics().density;
        // The radius is 5 density-independent pixels converted to pixels; for example, a density
        // of 2.0 gives a radius of 10 px.
        indicator.setRadius(5 * density);
        NUM_PAGES = IMAGES_sub.size();
        // The listener is set on the indicator and not on the pager, because the indicator is now
        // attached to the pager and passes page events on.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected position is tracked; the scroll callbacks are left empty on
                // purpose.
                currentPage = position;
            }
        });

    }

    /**
     * Binds the views, starts the product load when arguments are present, and replaces the shared
     * toolbar's icon, title and back behaviour for this screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void bindid(View view) {
        // Both ServiceHandler and the context are needed before Main_api_call starts, since its
        // background half calls sh.
        sh = new ServiceHandler();
        context = getActivity();
        lin_wish_list = (LinearLayout) view.findViewById(R.id.lin_wish_list);
        txt_p_price = (TextView) view.findViewById(R.id.prod_detils_frag_txt_p_price);
        txt_p_name = (TextView) view.findViewById(R.id.prod_detils_frag_txt_p_name);
        txt_p_featur = (TextView) view.findViewById(R.id.prod_detils_frag_txt_p_featur);
        txt_p_details = (TextView) view.findViewById(R.id.prod_detils_frag_txt_p_details);
        text_buy_now = (TextView) view.findViewById(R.id.text_buy_now);
        text_qty = (TextView) view.findViewById(R.id.prod_detils_frag_txt_qty);
        txt_varName = (TextView) view.findViewById(R.id.prod_detils_frag_txt_var_name);
        txt_p_discount = (TextView) view.findViewById(R.id.prod_detils_frag_txt_p_discount);
        text_add_to_cart = (TextView) view.findViewById(R.id.text_add_to_cart);
        rela_text = (TextView) view.findViewById(R.id.prod_detils_frag_rela_text);

        // The heading strip takes the same stored app colour as the pager indicator.
        rela_text.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", getActivity())));
        layout_similar = (LinearLayout) view.findViewById(R.id.prod_detils_frag_layout_similar);

        text_buy_now.setOnClickListener(this);

        layout_similar.setOnClickListener(this);

        // Without arguments no request is made, and the screen keeps its layout defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            content_type_id = bundle.getString("content_type_id", "");
            content_type_value = bundle.getString("content_type_value", "");
            back = bundle.getString("back", "");
            if (isNetworkAvailable()) {
                // The URL is the API base, then Sub_Splash_Screen.app_method, then
                // content_type_id, content_type_value, the stored db_name and the stored User_id,
                // with slashes between them; for example, ids 5 and 12 give a path ending
                // ".../5/12/<db>/<user>". Spaces are encoded later, in doInBackground.
                url1 = Utility.getAPI(1, getActivity()) + Sub_Splash_Screen.app_method + content_type_id + "/" + content_type_value + "/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());
                // Kept in task so onDestroy can cancel it.
                task = new Main_api_call().execute();
            } else {
                toast(getString(R.string.nointernet));
            }

        }
        // On API 21 and later the two-argument getDrawable is used so the drawable resolves
        // against the app theme; older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= 21) {
            MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
        } else {
            MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
        }

        // Each branch sets the toolbar title and a back handler that pops the back stack and then
        // shows the title of the screen being returned to. product_Name is normally still unset
        // here; onPostExecute later replaces the title with post_title.
        if (back.equalsIgnoreCase("home")) {
            MainActivity_shopping.txt_app_name_s.setText(product_Name);

            // The same static img_menu_s is shared with the activity, so this listener replaces
            // whatever handler the previous screen had set.
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);

                }

                ;


            });
        } else if (back.equalsIgnoreCase("offerzone")) {


            MainActivity_shopping.txt_app_name_s.setText(product_Name);

            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText("Offer Zone");

                }

                ;


            });
        } else if (back.equalsIgnoreCase("shop")) {

            // Unlike the other branches, "shop" leaves the current toolbar title in place and only
            // sets the back handler.
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText("Shop By Category");

                }

                ;


            });
        } else if (back.equalsIgnoreCase("top")) {
            MainActivity_shopping.txt_app_name_s.setText(product_Name);


            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText("Top Selling");

                }

                ;


            });
        } else if (back.equalsIgnoreCase("all")) {
            MainActivity_shopping.txt_app_name_s.setText(product_Name);

            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText("All");

                }

                ;


            });

        } else if (back.equalsIgnoreCase("search")) {
            // The search branch shows the text stored in Search_Fragment.search_txt, not the
            // product name.
            MainActivity_shopping.txt_app_name_s.setText(Search_Fragment.search_txt);

            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText("Search Product");

                }

                ;


            });

        } else {
            // Any other back value is itself used as the title that is restored when the user goes
            // back.
            MainActivity_shopping.txt_app_name_s.setText(product_Name);

            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText(back);


                }

                ;


            });
        }
    }

    /**
     * Routes clicks by view id: the similar-products layout opens a product list, and the buy-now
     * button submits the form.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.prod_detils_frag_layout_similar:
                // The product list is added on top of this fragment rather than replacing it, and
                // the transaction goes on the back stack so Back returns here with this view
                // intact.
                FragmentManager fragmentManager2 = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                product_Fragment fragment = new product_Fragment();
                fragmentTransaction2.add(R.id.main_fragment, fragment);
                Bundle bundle1 = new Bundle();
                bundle1.putString("P_Id", ProductId);
                // The "rela" flag set to "yes" and the P_Id are read by product_Fragment;
                // ProductId is null if the load has not finished.
                bundle1.putString("rela", "yes");
                fragment.setArguments(bundle1);
                fragmentTransaction2.addToBackStack(null);
                fragmentTransaction2.commit();
                break;
            // Buy-now posts the "I Want This" form to the appsarapost.svc/PostUserForm path under
            // the API base, but only when the network check passes.
            case R.id.text_buy_now:
                if (isNetworkAvailable()) {
                    FormRegister task4 = new FormRegister(Utility.getAPI(1, getActivity()) + "appsarapost.svc/PostUserForm");
                    task4.execute();
                } else {
                    toast(getString(R.string.nointernet));

                }
                break;
        }


    }

    /**
     * Cancels an unfinished load and hands the shared toolbar back to the screen underneath,
     * chosen by the same back value as in bindid.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (task != null) {
            // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so a cancelled load
            // never touches this fragment's views. cancel(true) also interrupts the worker thread.
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancel(true);
            }
        }
        // Returning home restores the list-menu icon, the app name and the drawer toggle. Every
        // other branch keeps the left arrow, shows the underlying screen's title, and sets a
        // handler that pops again and restores the app name ("Search Product" in the search case).
        if (back.equalsIgnoreCase("home")) {
            if (Build.VERSION.SDK_INT >= 21) {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
            }
            MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_shopping.slide_me_s.toggleLeftDrawer();
                }
            });


        } else if (back.equalsIgnoreCase("shop")) {
            if (Build.VERSION.SDK_INT >= 21) {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }

            MainActivity_shopping.txt_app_name_s.setText("Shop By Category");
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
                }

                ;


            });

        } else if (back.equalsIgnoreCase("offerzone")) {
            if (Build.VERSION.SDK_INT >= 21) {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }

            MainActivity_shopping.txt_app_name_s.setText("Offer Zone");
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
                }

                ;


            });

        } else if (back.equalsIgnoreCase("top")) {
            if (Build.VERSION.SDK_INT >= 21) {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }

            MainActivity_shopping.txt_app_name_s.setText("Top Selling");
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
                }

                ;


            });

        } else if (back.equalsIgnoreCase("all")) {
            if (Build.VERSION.SDK_INT >= 21) {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }

            MainActivity_shopping.txt_app_name_s.setText("All");
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
                }

                ;


            });

        } else if (back.equalsIgnoreCase("search")) {
            if (Build.VERSION.SDK_INT >= 21) {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }

            MainActivity_shopping.txt_app_name_s.setText(Search_Fragment.search_txt);
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText("Search Product");
                }

                ;


            });

        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }

            MainActivity_shopping.txt_app_name_s.setText(back);
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
                }

                ;


            });

        }

    }

    /**
     * Sends a form submission for the current product and stores the raw response body in result.
     * It blocks on network I/O, so it must run off the main thread; FormRegister.doInBackground
     * calls it.
     */
    public void PostMethod1(final Context activity, String url) {
        result = "";

        try {
            JSONObject json = new JSONObject();
            Calendar now = Calendar.getInstance();

            // Builds a local timestamp of the form yyyy-MM-ddTHH:mm:ss. The month gets 1 added
            // because Calendar.MONTH counts from 0, so month index 2 becomes "03"; setZero pads
            // single digits, so hour 9 becomes "09".
            String strCurrentTime = now.get(Calendar.YEAR) + "-" + setZero(now.get(Calendar.MONTH) + 1) + "-" + setZero(now.get(Calendar.DAY_OF_MONTH))
                    + "T" + setZero(now.get(Calendar.HOUR_OF_DAY)) + ":" + setZero(now.get(Calendar.MINUTE)) + ":" + setZero(now.get(Calendar.SECOND));

            // These keys and their fixed values make up the form header; only user_id and dbName
            // come from stored preferences.
            json.put("form_id", "2");
            json.put("user_loc_lat", 0);
            json.put("user_loc_long", 0);
            json.put("form_response_status_id", "3");
            json.put("status_id", "1");
            json.put("user_form_id", "0");
            json.put("user_comment", "");
            json.put("user_comment_status_id", "1");
            json.put("user_id", ApplicationPreferences.getValue("User_id", getActivity()));
            json.put("dbName", ApplicationPreferences.getValue("db_name", getActivity()));

            // One entry per form field, ids 9 to 19
            JSONArray jsonArray = new JSONArray();
            // Each j fills dtl_form_fld_id, fld_id and field_op_id with the same number, so the
            // array always holds 11 entries.
            for (int j = 9; j <= 19; j++) {
                JSONObject objValPut = new JSONObject();
                objValPut.put("dtl_form_fld_id", j);
                objValPut.put("fld_id", j);
                objValPut.put("field_op_id", j);
                // Field 11 carries ProductId, field 16 the stored user id and field 19 the
                // timestamp; the other fields send fixed strings, including the literal text
                // "null" for field 14.
                if (j == 9) {
                    objValPut.put("field_op_value", "system_primary_key");
                } else if (j == 10) {
                    objValPut.put("field_op_value", "1");
                } else if (j == 11) {
                    objValPut.put("field_op_value", ProductId);
                } else if (j == 12) {
                    objValPut.put("field_op_value", "1");
                } else if (j == 13) {
                    objValPut.put("field_op_value", "I Want This");
                } else if (j == 14) {
                    objValPut.put("field_op_value", "null");
                } else if (j == 15) {
                    objValPut.put("field_op_value", "2");
                } else if (j == 16) {
                    objValPut.put("field_op_value", ApplicationPreferences.getValue("User_id", getActivity()));
                } else if (j == 17) {
                    objValPut.put("field_op_value", "FALSE");
                } else if (j == 18) {
                    objValPut.put("field_op_value", "TRUE");
                } else if (j == 19) {
                    objValPut.put("field_op_value", strCurrentTime);
                }
                objValPut.put("compid", "1");
                // FieldVal pairs each field id with a post_dtl_cmnt column name, in the same order
                // as the values above.
                if (j == 9) {
                    objValPut.put("FieldVal", "post_dtl_cmnt.cmnt_id");
                } else if (j == 10) {
                    objValPut.put("FieldVal", "post_dtl_cmnt.content_type_id");
                } else if (j == 11) {
                    objValPut.put("FieldVal", "post_dtl_cmnt.content_value");
                } else if (j == 12) {
                    objValPut.put("FieldVal", "post_dtl_cmnt.cmnt_type_id");
                } else if (j == 13) {
                    objValPut.put("FieldVal", "post_dtl_cmnt.comment");
                } else if (j == 14) {
                    objValPut.put("FieldVal", "post_dtl_cmnt.parent_cmnt_id");
                } else if (j == 15) {
                    objValPut.put("FieldVal", "post_dtl_cmnt.cmnt_rat");
                } else if (j == 16) {
                    objValPut.put("FieldVal", "post_dtl_cmnt.user_id");
                } else if (j == 17) {
                    objValPut.put("FieldVal", "post_dtl_cmnt.is_deleted");
                } else if (j == 18) {
                    objValPut.put("FieldVal", "post_dtl_cmnt.is_active");
                } else if (j == 19) {
                    objValPut.put("FieldVal", "post_dtl_cmnt.created_date");
                }
                jsonArray.put(objValPut);
            }

            json.put("fields", jsonArray);


            // Sends the JSON as the request body of a POST. On success, result holds the whole
            // response body as text.
            httppost = new HttpPost(url);
            se = new StringEntity(json.toString());
            httppost.setEntity(se);
            client = new DefaultHttpClient();
            resp = client.execute(httppost);
            result = EntityUtils.toString(resp.getEntity());
            Log.e("", "------->" + result);

        } catch (UnknownHostException
                | SocketTimeoutException
                | HttpHostConnectException
                | ConnectTimeoutException e) {
            ((Activity) activity).runOnUiThread(new Runnable() {
                // On connection or timeout failures the runnable posted to the UI thread does
                // nothing, so result stays "" and FormRegister shows its retry message.
                @Override
                public void run() {
                }
            });
        } catch (Exception e) {
            // Any other failure, including a JSONException while the body is being built, is
            // printed and leaves result as "".
            e.printStackTrace();
        }
    }

    /**
     * Shows a blocking dialog, runs PostMethod1 in the background, then reports the outcome and
     * disables buy-now on success.
     */
    class FormRegister extends AsyncTask<Void, Void, Void> {
        String jsonObject, message = "";
        private String API_NO1;


        private FormRegister(String API_NO1) {
            this.API_NO1 = API_NO1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog2 = new ProgressDialog(getActivity());
            dialog2.setMessage("Loading Data....");
            // A non-cancelable dialog keeps the user from pressing buy-now again while the request
            // is in flight.
            dialog2.setCancelable(false);
            dialog2.show();
        }

        @Nullable
        @Override
        protected Void doInBackground(Void... params) {
            PostMethod1(getActivity(), API_NO1);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The dialog is closed before parsing, so it also closes when the body is not
                // valid JSON.
                dialog2.cancel();

                // An empty result means the post failed or returned nothing. Otherwise the
                // "success" field is compared without regard to case.
                if (!result.equals("")) {
                    JSONObject Object_sigup = new JSONObject(result);


                    if (Object_sigup.getString("success").equalsIgnoreCase("true")) {
                        toast("Added Successfully.");
                        // Greying out and disabling the button stops the same product from being
                        // submitted twice from this screen.
                        text_buy_now.setBackgroundColor(Color.LTGRAY);
                        text_buy_now.setEnabled(false);
                    } else {
                        toast("Please try again... ");
                    }
                } else {
                    toast("Please try again... ");
                }

            } catch (JSONException e) {

            }
        }

    }


    /**
     * Left-pads a number below 10 with one zero: 7 gives "07" and 12 gives "12". Calendar fields
     * passed here are never negative.
     */
    private String setZero(int dataVal) {
        String strSet;
        if (dataVal < 10) {
            strSet = "0" + dataVal;
        } else {
            strSet = String.valueOf(dataVal);
        }
        return strSet;
    }

    /**
     * Posts an order line through PostMethod with its own dialog. On success it stores the
     * returned CartCount and shows it on the activity's cart badge with an animation.
     */
    class GetDataTaskd extends AsyncTask<Void, Void, Void> {
        String jsonObject, message = "";

        private String API_NO;

        private GetDataTaskd(String API_NO) {
            this.API_NO = API_NO;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog3 = new ProgressDialog(getActivity());
            dialog3.setMessage("Loading Data....");
            dialog3.setCancelable(false);
            dialog3.show();

        }

        @Nullable
        @Override
        protected Void doInBackground(Void... params) {

            // The API_NO passed to the constructor is the full URL that PostMethod posts to.
            PostMethod(getActivity(), API_NO);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Prints the raw response to standard output before parsing.
                System.out.println("Res : " + result);
                dialog3.cancel();
                if (!result.equals("")) {
                    JSONObject Object_sigup = new JSONObject(result);
                    if (Object_sigup.getString("success").equalsIgnoreCase("true")) {

                        // The count is saved to preferences first and then read back, so the badge
                        // shows the stored value.
                        ApplicationPreferences.setValue("cartcount", Object_sigup.getString("CartCount"), getActivity());
                        MainActivity_shopping.notif_count.setText(ApplicationPreferences.getValue("cartcount", getActivity()));
                        MainActivity_shopping.notif_count.setVisibility(View.VISIBLE);
                        MainActivity_shopping.fr_cart.setVisibility(View.VISIBLE);

                        // The animator is inflated again on each success and targets the badge
                        // view.
                        set = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(),
                                R.animator.rotet);
                        set.setTarget(MainActivity_shopping.notif_count);
                        set.start();

                    } else {
                        toast("Please try again... ");
                    }
                } else {
                    toast("Please try again... ");
                }

            } catch (JSONException e) {

            }
        }

    }


    /**
     * Builds an order with one product line and posts it, storing the raw body in result like
     * PostMethod1. It must also run off the main thread.
     */
    public void PostMethod(final Context activity, String url) {
        result = "";
        try {
            JSONObject json = new JSONObject();

            json.put("order_id", 0);
            json.put("user_id", ApplicationPreferences.getValue("User_id", getActivity()));
            json.put("order_date", "");
            json.put("shipping_charge", 0);
            json.put("discount", 0);
            json.put("tax", 0);
            json.put("order_amount", 0);
            json.put("user_cont", "");
            // org.json's put with a null value removes the key, so user_loc_lat and user_loc_long
            // are not present in the body that is sent.
            json.put("user_loc_lat", null);
            json.put("user_loc_long", null);
            json.put("dbName", ApplicationPreferences.getValue("db_name", getActivity()));
            json.put("order_status_id", 0);
            JSONObject jsonProduct = new JSONObject();
            // The product line uses ProductId, qty and product_price as they stand on this
            // fragment; group_id and unit_id are fixed strings.
            jsonProduct.put("product_id", ProductId);
            jsonProduct.put("group_id", "1");
            jsonProduct.put("qty", qty);
            jsonProduct.put("unit_id", "0");
            jsonProduct.put("order_start_time", "");
            jsonProduct.put("order_end_time", "");
            jsonProduct.put("price_per_unit", product_price);

            json.put("product", jsonProduct);


            httppost = new HttpPost(url);
            se = new StringEntity(json.toString());
            httppost.setEntity(se);
            client = new DefaultHttpClient();
            resp = client.execute(httppost);
            result = EntityUtils.toString(resp.getEntity());
            Log.e("", "------->" + result);

        } catch (UnknownHostException
                | SocketTimeoutException
                | HttpHostConnectException
                | ConnectTimeoutException e) {
            ((Activity) activity).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the product. doInBackground only parses into fields, and onPostExecute, on the UI
     * thread, writes them into the views and builds the pager.
     */
    private class Main_api_call extends AsyncTask<Void, Void, Void> {
        String banner_size;

        @Override
        protected Void doInBackground(Void... params) {
            // Only spaces are encoded, as %20; any other character in the URL is sent unchanged.
            url1 = url1.replaceAll(" ", "%20");
            // A null response skips parsing and sets flag to 0, so no views are filled.
            jsonresponse = sh.makeServiceCall(url1, 1);
            if (jsonresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    if (jobj.getString("success").equalsIgnoreCase("true")) {
                        JSONObject jobj_data = jobj.getJSONObject("data");

                        JSONArray jArray_post = jobj_data.getJSONArray("Post");

                        // Every entry in Post overwrites the same fields, so with several posts
                        // the last one is shown.
                        for (int j = 0; j < jArray_post.length(); j++) {
                            JSONObject json_data = jArray_post.getJSONObject(j);
                            PFeatures = json_data.getString("post_content");
                            PDescription = json_data.getString("post_excerpt");
                            product_price = json_data.getString("item_price");
                            product_Name = json_data.getString("post_name");
                            ProductId = json_data.getString("post_id");
                            discount_price = json_data.getString("item_mrp");
                            wishList = json_data.getString("WishListCount");
                            content_type_id = json_data.getString("content_type_id");
                            content_type_value = json_data.getString("content_type_value");
                            available_qty = json_data.getString("qty");
                            title = json_data.getString("post_title");

                            // getJSONArray throws when post_variant is missing; the JSONException
                            // handler below then sets flag to 0 for the whole load.
                            JSONArray jArr_Post_variant = json_data.getJSONArray("post_variant");

                            // For example, a post_variant with 3 entries allocates five arrays of
                            // length 3, filled by index t.
                            if (jArr_Post_variant.length() != 0) {
                                variantName = new String[jArr_Post_variant.length()];
                                variantValue = new String[jArr_Post_variant.length()];
                                variantProductId = new String[jArr_Post_variant.length()];
                                variantGroupId = new String[jArr_Post_variant.length()];
                                variantType = new String[jArr_Post_variant.length()];

                                for (int t = 0; t < jArr_Post_variant.length(); t++) {
                                    JSONObject jobj_post_data = jArr_Post_variant.getJSONObject(t);
                                    variantName[t] = jobj_post_data.getString("variant_name");
                                    variantValue[t] = jobj_post_data.getString("variant_value");
                                    variantProductId[t] = jobj_post_data.getString("product_variant_id");
                                    variantGroupId[t] = jobj_post_data.getString("group_id");
                                    variantType[t] = jobj_post_data.getString("variant_type");
                                }

                            }

                        }
                        /**
                         * Banner code
                         */
                        JSONArray jArray_banner = jobj_data.getJSONArray("Image");

                        // Images are appended to IMAGES_sub. The list is emptied only when
                        // onCreateView creates a new one.
                        if (jArray_banner.length() != 0) {
                            bennar_ch = true;
                            for (int s = 0; s < jArray_banner.length(); s++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                JSONObject jobj_cat_data = jArray_banner.getJSONObject(s);
                                map.put("images", jobj_cat_data.getString("image_url"));
                                IMAGES_sub.add(map);
                            }

                        }

                        // flag becomes 1 only after both the Post and Image arrays have parsed
                        // without a JSONException.
                        flag = 1;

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
         * Runs on the UI thread before doInBackground and shows a non-cancelable wait dialog until
         * onPostExecute dismisses it.
         */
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
            // The dialog is dismissed first; when flag is 0 nothing else happens and the layout
            // keeps its defaults.
            pDialog.dismiss();
            if (flag == 1) {
                // A WishListCount above zero, for example "2", greys out and disables buy-now and
                // changes its label to say the item is already in the wishlist.
                if (Integer.parseInt(wishList) > 0) {
                    text_buy_now.setBackgroundColor(Color.LTGRAY);
                    text_buy_now.setEnabled(false);
                    text_buy_now.setText("Already added to wishlist");
                }
                // init comes here because IMAGES_sub is complete only after doInBackground has
                // finished.
                init();
                MainActivity_shopping.txt_app_name_s.setText(title);
                // The row is hidden for "null", "0" or "0.0"; otherwise only the integer part is
                // shown, so "12.0" displays 12 and "5" displays 5.
                if (!available_qty.equals("null") && !(available_qty.equals("0")) && !(available_qty.equals("0.0"))) {
                    text_qty.setText("Available quantity " + available_qty.split("\\.")[0]);
                } else {
                    text_qty.setVisibility(View.GONE);
                }


                // Each "null" check matches the literal text org.json returns for a JSON null,
                // leaving the view's text untouched in that case.
                if (!PDescription.equals("null")) {
                    txt_p_details.setText(Html.fromHtml(PDescription));
                }

                // Joins each variant as "name : value type", one per line, skipping any variant
                // with a "null" part. For example, (Color, Red, "null") and (Size, 42, cm) give
                // just "Size : 42 cm": the first is skipped, so the second starts the text without
                // a newline.
                String strVariantDetails = "";
                if (variantName != null) {
                    for (int i = 0; i < variantName.length; i++) {
                        if (strVariantDetails.equals("")) {
                            if (!(variantName[i].equals("null")) && !(variantValue[i].equals("null")) && !(variantType[i].equals("null"))) {
                                strVariantDetails = Html.fromHtml(variantName[i]) + " : " + Html.fromHtml(variantValue[i]) + " " + Html.fromHtml(variantType[i]);
                            }
                        } else {
                            if (!(variantName[i].equals("null")) && !(variantValue[i].equals("null")) && !(variantType[i].equals("null"))) {
                                strVariantDetails = strVariantDetails + "\n" + Html.fromHtml(variantName[i]) + " : " + Html.fromHtml(variantValue[i]) + " " + Html.fromHtml(variantType[i]);
                            }
                        }
                    }

                }
                // An empty string clears the variant label when there are no usable variants.
                txt_varName.setText(strVariantDetails);

                if (!PFeatures.equals("null")) {
                    txt_p_featur.setText(Html.fromHtml(PFeatures));
                }
                if (!product_price.equals("null")) {
                    txt_p_price.setText("Rs. " + Html.fromHtml(product_price));
                }
                if (!product_Name.equals("null")) {
                    txt_p_name.setText(Html.fromHtml(product_Name));
                }

                // The struck-through label shows item_mrp, which was read into discount_price.
                if (!discount_price.equals("null")) {
                    txt_p_discount.setText("Rs. " + Html.fromHtml(discount_price));
                }
                // Strike-through is applied even when item_mrp is "null" and the label's text was
                // left unchanged.
                txt_p_discount.setPaintFlags(txt_p_discount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            }

        }
    }

}
