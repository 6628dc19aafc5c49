/*
 * Shows one product's details inside the shopping activity: creating the view reads the navigation
 * arguments, builds a request URL from them and stored preferences, and starts a background fetch.
 * When the fetch succeeds, it fills the text fields and hands the image list to a pager with a
 * circle indicator. Taps share the product, open related products, or post an order line and then
 * update the cart badge held by the host activity. The "back" argument picks the header title and
 * back-arrow action while the fragment is shown, and what is restored when it is destroyed. Order
 * requests read the product id and price stored by the fetch.
 */
package Fragments;

import LorsaTo.Adapter_Related_product;
import LorsaTo.product_details_images_Adapter;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.R;
import com.valtebex.valtebex.Sub_Splash_Screen;
import com.viewpagerindicator.CirclePageIndicator;

import get_set.Data_related;

import java.io.File;
import java.io.FileOutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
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
 * Screen logic and network calls live together here: two AsyncTask subclasses write into this
 * fragment's fields from a worker thread, and their onPostExecute methods read those fields back
 * on the UI thread.
 */
public class product_detai_Fragment extends Fragment_Base_Fragment implements View.OnClickListener {

    /**
     * Static, so the pager, current page and page count are shared by every instance of this
     * fragment rather than kept per screen.
     */
    private static ViewPager mPager;
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    /**
     * Public and static, and not assigned anywhere in this class.
     */
    public static String home;
    /**
     * Start as the navigation arguments and are overwritten with the values in the fetched product
     * record.
     */
    String content_type_id, content_type_value;
    String title;
    AsyncTask<Void, Void, Void> task;
    AnimatorSet set;
    private Context context;

    /**
     * Where the user came from; bindid and onDestroy both branch on it, compared
     * case-insensitively, to set the header title and back-arrow action.
     */
    String back;
    TextView  txt_p_details, txt_p_price, txt_p_name,
            txt_p_discount, txt_p_featur;

    /**
     * The related-product list and adapter are declared here but not filled by any method of this
     * class.
     */
    List<Data_related> data_releted = new ArrayList<Data_related>();
    private Adapter_Related_product mAdapter_top;
    /**
     * Filled by Main_api_call from the last entry of the "Post" array; qty is also set by the
     * quantity dialog and by the buy-now tap, and later read by PostMethod.
     */
    String PDescription, PFeatures, product_price, discount_price, product_Name, ProductId, qty;
    /**
     * Becomes true only when the fetched "Image" array has at least one entry.
     */
    boolean bennar_ch = false;
    LinearLayout layout_share, layout_similar, lin_screenshot;
    TextView text_ratings, text_add_to_cart, text_buy_now, rela_text;
    private DefaultHttpClient client;
    private HttpGet httpget;
    private HttpPost httppost;
    private StringEntity se;
    private HttpResponse resp;
    public String result;
    ProgressDialog dialog3;
    /**
     * Related-product image maps, not filled by any method of this class.
     */
    ArrayList<HashMap<String, String>> IMAGES_pro_related;
    Data_related current_top_selling;
    View view;
    ProgressDialog pDialog;
    ServiceHandler sh;
    /**
     * url1 holds the product request built in bindid; Main_api_call encodes spaces in it before
     * the call.
     */
    String url, url1, url2, msg;
    String jsonresponse;
    /**
     * Raw image maps collected by Main_api_call; init copies them into ImagesArray_pd for the
     * pager.
     */
    ArrayList<HashMap<String, String>> IMAGES_sub;
    /**
     * Set to 1 by Main_api_call only when a response parsed and reported success; onPostExecute
     * updates the screen only in that case.
     */
    int flag = 0;
    /**
     * The list handed to the pager adapter; init clears and refills it, so the adapter keeps one
     * list object.
     */
    ArrayList<HashMap<String, String>> ImagesArray_pd = new ArrayList<HashMap<String, String>>();
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root parameters do not come from the
        // container.
        view = inflater.inflate(R.layout.item_details_fragment_shopping, null);
        // Must exist before bindid runs, because bindid may start the fetch that appends image
        // maps to this list.
        IMAGES_sub = new ArrayList<HashMap<String, String>>();
        bindid(view);
        return view;
    }

    /**
     * Called from Main_api_call.onPostExecute only after a successful fetch, so IMAGES_sub already
     * holds every image URL when the pager is built.
     */
    private void init() {


        // Clearing first keeps a second call from duplicating the images; the pager then shows
        // exactly the images fetched, one page each.
        ImagesArray_pd.clear();
        for (int i = 0; i < IMAGES_sub.size(); i++)
            ImagesArray_pd.add(IMAGES_sub.get(i));
        mPager = (ViewPager) view.findViewById(R.id.pager_pd);
        mPager.setAdapter(new product_details_images_Adapter(getActivity(), ImagesArray_pd));

        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        // set color here
        indicator.setPageColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", getActivity())));
        indicator.setViewPager(mPager);
        // Radius is in pixels, so it is scaled by density: at density 2.0, 5 * 2.0 gives a
        // 10-pixel circle.
        final float density = getResources().getDisplayMetrics().density;
        //Set circle indicator radius
        indicator.setRadius(5 * density);
        // Records the page count for the static fields; currentPage below is updated on every page
        // change.
        NUM_PAGES = IMAGES_sub.size();
        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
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

    /**
     * Wires views and click handlers, starts the product fetch from the arguments, then configures
     * the host header, all while the fetch is still running.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void bindid(View view) {
        // One ServiceHandler per fragment; Main_api_call uses it for the fetch.
        sh = new ServiceHandler();
        context = getActivity();
        txt_p_price = (TextView) view.findViewById(R.id.txt_p_price);
        txt_p_name = (TextView) view.findViewById(R.id.txt_p_name);
        txt_p_featur = (TextView) view.findViewById(R.id.txt_p_featur);
        txt_p_details = (TextView) view.findViewById(R.id.txt_p_details);
        text_buy_now = (TextView) view.findViewById(R.id.text_buy_now);
        txt_p_discount = (TextView) view.findViewById(R.id.txt_p_discount);
        text_add_to_cart = (TextView) view.findViewById(R.id.text_add_to_cart);
        rela_text = (TextView) view.findViewById(R.id.rela_text);
        // The related-products title strip takes the same "AppColor" preference as the indicator.
        rela_text.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", getActivity())));
        layout_similar = (LinearLayout) view.findViewById(R.id.layout_similar);
        layout_share = (LinearLayout) view.findViewById(R.id.layout_share);
        lin_screenshot = (LinearLayout) view.findViewById(R.id.lin_screenshot);
        text_ratings = (TextView) view.findViewById(R.id.text_ratings);
        // This fragment handles ratings, buy now, add to cart, share and similar taps in onClick;
        // ratings has no case there, so its tap does nothing.
        text_ratings.setOnClickListener(this);
        text_buy_now.setOnClickListener(this);
        text_add_to_cart.setOnClickListener(this);
        layout_share.setOnClickListener(this);
        layout_similar.setOnClickListener(this);
        // Missing arguments default to empty strings through getString's second parameter.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.content_type_id = bundle.getString("content_type_id", "");
            this.content_type_value = bundle.getString("content_type_value", "");
            this.back = bundle.getString("back", "");
            if (isNetworkAvailable()) {
                // URL path order is content type id, content type value, stored db_name, then
                // stored User_id, appended to the API base and the method path from
                // Sub_Splash_Screen.
                url1 = Utility.getAPI(1, getActivity()) + Sub_Splash_Screen.app_method + content_type_id + "/" +content_type_value+
                        "/" + ApplicationPreferences.getValue("db_name",getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity())+"";
                // Kept in task so onDestroy can cancel it if the fragment goes away before the
                // fetch finishes.
                task = new Main_api_call().execute();
            } else {

                // With no network the fetch is skipped entirely and the screen keeps its empty
                // views.
                toast(getString(R.string.nointernet));
            }

        }

        // Lollipop and later use the getDrawable overload that takes a theme; older versions use
        // the single-argument form.
        if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, this.getActivity().getApplicationContext().getTheme()));
        }
        else
        {
            MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
        }
        // The header title set here uses product_Name as it stands before the fetch finishes;
        // Main_api_call.onPostExecute later replaces it with the fetched title. For example, back
        // "offerzone" makes the arrow pop the back stack and set the title to "Offer Zone".
        if (back.equalsIgnoreCase("home")) {
            MainActivity_shopping.txt_app_name_s.setText(product_Name);
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
                }
            });
        } else if (back.equalsIgnoreCase("offerzone")) {
            MainActivity_shopping.txt_app_name_s.setText(product_Name);
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText("Offer Zone");
                }
            });
        } else if (back.equalsIgnoreCase("shop")) {
            // The "shop" case leaves the current header title unchanged and only changes what the
            // arrow does.
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText("Shop By Category");
                }
            });
        } else if (back.equalsIgnoreCase("top")) {
            MainActivity_shopping.txt_app_name_s.setText(product_Name);
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText("Top Selling");
                }
            });
        }else if (back.equalsIgnoreCase("all")) {
            MainActivity_shopping.txt_app_name_s.setText(product_Name);
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText("All");
                }
            });
        }else if (back.equalsIgnoreCase("search")) {
            // Coming from search, the header shows the search text kept statically by
            // Search_Fragment instead of a product name.
            MainActivity_shopping.txt_app_name_s.setText(Search_Fragment.search_txt);
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText("Search Product");
                }
            });
        } else {
            // Any other back value becomes the title restored on the arrow tap; for example
            // "Deals" pops the stack and shows "Deals".
            MainActivity_shopping.txt_app_name_s.setText(product_Name);
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText(back);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        // Only share, similar, add to cart and buy now have cases; any other view id falls through
        // with no effect.
        switch (v.getId()) {
            case R.id.layout_share:
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text holds only the fetched name and price, each on its own line,
                // with no link.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Product Name: " + product_Name + "\n"
                        +  "Price:" + product_price + "\n" );
                getActivity().startActivity(Intent.createChooser(sharingIntent, "Share With"));
                break;

            case R.id.layout_similar:
                FragmentManager fm4 = getActivity().getSupportFragmentManager();
                FragmentTransaction ft4 = fm4.beginTransaction();
                // Added over the main container rather than replacing it, so this fragment stays
                // underneath and the back stack entry removes the related list.
                product_Fragment fragment4 = new product_Fragment();
                ft4.add(R.id.main_fragment, fragment4);
                Bundle bundle = new Bundle();
                bundle.putString("P_Id", ProductId);
                // The "rela" flag and product id tell product_Fragment to list products related to
                // this one.
                bundle.putString("rela", "yes");
                fragment4.setArguments(bundle);
                ft4.addToBackStack(null);
                ft4.commit();
                break;

            case R.id.text_add_to_cart:

                // The dialog field is assigned here but not declared in this class.
                dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_qty);
                TextView txt_submit = (TextView) dialog.findViewById(R.id.txt_submit);
                ImageView img_close_d = (ImageView) dialog.findViewById(R.id.img_close_d);
                final EditText edt_qty = (EditText) dialog.findViewById(R.id.edt_qty);
                txt_submit.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor",getActivity())));
                // The quantity box starts at 1 each time the dialog opens.
                edt_qty.setText("1");
                txt_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNetworkAvailable()) {
                            qty = edt_qty.getText().toString();
                            // An empty entry counts as one before the range check below.
                            if (qty.equals("")) {
                                qty = "1";
                            }
                            // Input that is blank or below one becomes one; for example "0" and
                            // "-3" both become "1", while "2" is sent as is. A number too large
                            // for an int is refused and the dialog stays open.
                            try {
                                if (1 > Integer.parseInt(qty)) {
                                    qty = "1";
                                }
                            } catch (NumberFormatException e) {
                                Toast.makeText(context, "Please enter a valid quantity.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The order goes to the base returned by Utility.getAPI(1, ...) with
                            // the order path; the task reads qty and the fetched product fields
                            // when it runs.
                            new GetDataTaskd(Utility.getAPI(1, getActivity()) + "appsarapost.svc/PostUserOrder").execute();
                        } else {
                            Toast.makeText(context, context.getString(R.string.nointernet), Toast.LENGTH_LONG).show();
                        }
                        // Reached after a valid entry or with no network, so both paths close the
                        // dialog.
                        dialog.cancel();
                    }
                });

                img_close_d.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
                break;


            case R.id.text_buy_now:
                // Buy now reuses a quantity left from an earlier add-to-cart entry, or 1 if none
                // was ever set.
                if (qty == null || qty.equals("")) {
                    qty = "1";
                }

                if (isNetworkAvailable()) {
                    // Unlike add to cart, this base comes from the "API_CHANGE" preference,
                    // falling back to the api_url string resource.
                    new GetDataTaskd(ApplicationPreferences.getValue("API_CHANGE", context.getString(R.string.api_url), context) + "appsarapost.svc/PostUserOrder").execute();
                } else {
                    toast(getString(R.string.nointernet));

                }
                // The cart fragment opens at once without waiting for the order post, and also
                // opens when the network is down.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Cart_Fragment fragment = new Cart_Fragment();
                ft.add(R.id.main_fragment, fragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
        }
    }


    /**
     * Writes a bitmap as a JPEG at quality 90 into a fixed folder under external storage; any
     * write error is printed and swallowed.
     */
    private static void saveImageToExternalStorage(Bitmap finalBitmap) {
        String root = Environment.getExternalStorageDirectory().toString();

        File myDir = new File(root + "/AaaaaImage");
        // The result of mkdirs is not checked, so an already existing folder is fine.
        myDir.mkdirs();
        Calendar time = Calendar.getInstance();
        // Names files by the current time in milliseconds, so two saves in the same millisecond
        // get the same name.
        String fname = "Image-" + time.getTimeInMillis() + ".jpg";
        File file = new File(myDir, fname);
        // A file with the same name is removed first so the new image fully replaces it.
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Stops a running fetch, then puts the host header back into the state that matches back.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the worker thread; onPostExecute is not run for a cancelled
        // task, so no views are filled after this point.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }

        // Returning home restores the menu icon, the app name, and an arrow click that opens the
        // left drawer instead of popping the stack.
        if (back.equalsIgnoreCase("home")) {
            if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, this.getActivity().getApplicationContext().getTheme()));
            }
            else
            {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
            }
            MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    MainActivity_shopping.slide_me_s.toggleLeftDrawer();
                }
            });
        } else if (back.equalsIgnoreCase("shop")) {
            if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, this.getActivity().getApplicationContext().getTheme()));
            }
            else
            {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            // Other known origins keep the back arrow, show their own section title, and make the
            // next tap pop again and show the app name.
            MainActivity_shopping.txt_app_name_s.setText("Shop By Category");
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
                }
            });
        } else if (back.equalsIgnoreCase("offerzone")) {
            if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, this.getActivity().getApplicationContext().getTheme()));
            }
            else
            {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            MainActivity_shopping.txt_app_name_s.setText("Offer Zone");
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
                }
            });
        } else if (back.equalsIgnoreCase("top")) {
            if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, this.getActivity().getApplicationContext().getTheme()));
            }
            else
            {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            MainActivity_shopping.txt_app_name_s.setText("Top Selling");
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
                }
            });

        } else if (back.equalsIgnoreCase("all")) {
            if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, this.getActivity().getApplicationContext().getTheme()));
            }
            else
            {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            MainActivity_shopping.txt_app_name_s.setText("All");
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
                }
            });

        }else if (back.equalsIgnoreCase("search")) {
            if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, this.getActivity().getApplicationContext().getTheme()));
            }
            else
            {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            // Search is the one origin whose arrow keeps its own "Search Product" title instead of
            // the app name.
            MainActivity_shopping.txt_app_name_s.setText(Search_Fragment.search_txt);
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText("Search Product");
                }
            });

        } else {
            if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, this.getActivity().getApplicationContext().getTheme()));
            }
            else
            {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            // Unknown origins show the back text itself as the title.
            MainActivity_shopping.txt_app_name_s.setText(back);
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    MainActivity_shopping.ManageBackstack();
                    MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
                }
            });

        }
    }

    /**
     * Runs on the worker thread and leaves the raw response body in result; result stays empty
     * when the request fails, which GetDataTaskd treats as a failure.
     */
    public void PostMethod(Context ct, String url) {
        result = "";
        try {
            JSONObject holder = new JSONObject();
            // Order header fields other than the user id and database name are sent as zero or
            // empty strings.
            holder.put("order_id", 0);
            holder.put("user_id", ApplicationPreferences.getValue("User_id", getActivity()));
            holder.put("order_date", "");
            holder.put("shipping_charge", 0);
            holder.put("discount", 0);
            holder.put("tax", 0);
            holder.put("order_amount", 0);
            holder.put("user_cont", "");
            // org.json drops a key whose value is null, so these two location fields are left out
            // of the request body.
            holder.put("user_loc_lat", null);
            holder.put("user_loc_long", null);
            holder.put("dbName", ApplicationPreferences.getValue("db_name",getActivity()));
            holder.put("order_status_id", 0);
            JSONObject jsonObject = new JSONObject();
            // The single order line carries the fetched product id and price and the current qty,
            // all as strings, with group id "1" and unit id "0".
            jsonObject.put("product_id", ProductId);
            jsonObject.put("group_id", "1");
            jsonObject.put("qty", qty);
            jsonObject.put("unit_id", "0");
            jsonObject.put("order_start_time", "");
            jsonObject.put("order_end_time", "");
            jsonObject.put("price_per_unit", product_price);
            holder.put("product", jsonObject);
            // Each call builds a new HttpPost and DefaultHttpClient; the JSON is sent as the body
            // with no content type set here.
            httppost = new HttpPost(url);
            se = new StringEntity(holder.toString());
            httppost.setEntity(se);
            client = new DefaultHttpClient();
            resp = client.execute(httppost);
            // The entity is read as a string with EntityUtils' default charset handling.
            result = EntityUtils.toString(resp.getEntity());
            Log.e("", "------->" + result);
        } catch (UnknownHostException | SocketTimeoutException ex) {

            ((Activity) ct).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

        } catch (HttpHostConnectException ex) {
            ((Activity) ct).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } catch (ConnectTimeoutException ex) {
            ((Activity) ct).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts one order line with a blocking progress dialog, then updates the cart badge in the
     * host activity from the reply.
     */
    class GetDataTaskd extends AsyncTask<Void, Void, Void> {
        private String API_NO;

        /**
         * API_NO holds the full order URL built by the caller, not a number.
         */
        private GetDataTaskd(String API_NO) {
            this.API_NO = API_NO;
        }

        String jsonObject;
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it while the post is running.
            dialog3 = new ProgressDialog(getActivity());
            dialog3.setMessage("Loading Data....");
            dialog3.setCancelable(false);
            dialog3.show();


        }

        @Nullable
        @Override
        protected Void doInBackground(Void... params) {
            // getActivity() is passed as the Context that PostMethod casts to Activity in its
            // error branches.
            PostMethod(getActivity(), API_NO);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            JSONObject obj;
            try {
                System.out.println("Res : " + result);

                // The dialog is closed before parsing so it also closes when the body is empty or
                // not JSON.
                dialog3.cancel();
                // An empty result means the post failed or returned nothing; it and a success
                // value other than "true" both show the same retry toast.
                if (!result.equals("")) {
                    obj = new JSONObject(result);
                    // The success flag is a string compared case-insensitively, so "TRUE" and
                    // "true" both count.
                    if (obj.getString("success").equalsIgnoreCase("true")) {
                        // The server's CartCount is stored in preferences and the badge is then
                        // read back from that preference, so both stay equal.
                        ApplicationPreferences.setValue("cartcount", obj.getString("CartCount"),getActivity());
                        MainActivity_shopping.notif_count.setText(ApplicationPreferences.getValue("cartcount", getActivity()));
                        MainActivity_shopping.notif_count.setVisibility(View.VISIBLE);
                        MainActivity_shopping.fr_cart.setVisibility(View.VISIBLE);

                        // Loads the rotet animator resource and runs it on the badge to draw
                        // attention to the new count.
                        set = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.rotet);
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

    /*
    Fetch data Background Work
     */
    private class Main_api_call extends AsyncTask<Void, Void, Void> {
        /**
         * Declared but not assigned in this task.
         */
        String banner_size;

        /**
         * Shows a non-cancelable wait dialog that onPostExecute dismisses whatever the fetch
         * outcome.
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
        protected Void doInBackground(Void... voids) {
            // Only spaces are percent-encoded; other characters in the arguments or preferences go
            // into the URL as they are.
            url1 = url1.replaceAll(" ", "%20");
            // The second argument is passed through to ServiceHandler as given; a null reply
            // leaves flag at 0.
            jsonresponse = sh.makeServiceCall(url1, 1);
            if (jsonresponse != null) {

                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    // Anything other than a "true" success string leaves flag at 0 and the screen
                    // unfilled.
                    if (jobj.getString("success").equalsIgnoreCase("true")) {

                        JSONObject jobj_data = jobj.getJSONObject("data");
                        JSONArray jArray_post = jobj_data.getJSONArray("Post");

                        // Each entry overwrites the same fields, so with two posts the second
                        // one's values are shown.
                        for (int j = 0; j < jArray_post.length(); j++) {

                            JSONObject json_data = jArray_post.getJSONObject(j);

                            // getString throws on a missing key, which jumps to the JSONException
                            // handler and sets flag to 0 even if earlier fields were read.
                            PFeatures = json_data.getString("post_content");
                            PDescription = json_data.getString("post_excerpt");
                            product_price = json_data.getString("item_price");
                            product_Name = json_data.getString("post_name");
                            ProductId = json_data.getString("post_id");
                            discount_price = json_data.getString("item_mrp");
                            content_type_id = json_data.getString("content_type_id");
                            content_type_value = json_data.getString("content_type_value");
                            title = json_data.getString("post_title");

                        }

                        // Images are appended to IMAGES_sub, one map per entry under the "images"
                        // key, which the pager adapter reads.
                        JSONArray jArray_banner = jobj_data.getJSONArray("Image");

                        if (jArray_banner.length() != 0) {
                            bennar_ch = true;

                            for (int s = 0; s < jArray_banner.length(); s++) {

                                HashMap<String, String> map = new HashMap<String, String>();
                                JSONObject json_data = jArray_banner.getJSONObject(s);
                                map.put("images", json_data.getString("image_url"));
                                IMAGES_sub.add(map);
                            }

                        }

                        // Set only after both arrays parsed without error.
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

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            // Views are filled only on success; a failed fetch leaves them empty with no message.
            if (flag == 1) {
                // init runs first so the pager and indicator are built before the text fields are
                // filled.
                init();

                // The header now shows the fetched post title, replacing the product name set in
                // bindid.
                MainActivity_shopping.txt_app_name_s.setText(title);
                // Description and features are rendered as HTML, so tags in the server text become
                // formatting.
                txt_p_details.setText(Html.fromHtml(PDescription));
                txt_p_featur.setText(Html.fromHtml(PFeatures));
                // The selling price comes from item_price, while the struck-through figure below
                // comes from item_mrp.
                txt_p_price.setText("Rs. " + Html.fromHtml(product_price));
                txt_p_name.setText(Html.fromHtml(product_Name));
                txt_p_discount.setText("Rs. " + Html.fromHtml(discount_price));
                // Adds the strike-through flag to the existing paint flags instead of replacing
                // them.
                txt_p_discount.setPaintFlags(txt_p_discount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


            }
        }
    }
}
