/*
 * Builds a screen of views from an element list sent by the server and handles its cart, map and
 * link actions. onCreateView reads any arguments, switches the top bar to a back arrow when there
 * are some, and calls loadPage. loadPage's Page_api_call fills jArray_page; its onPostExecute
 * clears lin_dynamic and passes each element to addElement. Cart rows post through Cart_api_call
 * and postCartLine, then refresh the badge and call loadPage again. Top-bar access goes through
 * overridable host methods, so a subclass can point them at another activity.
 */
package Fragments;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import LorsaTo.SlidingImage_Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtebex.valtebex.MainActivity;
import com.valtebex.valtebex.R;
import com.valtebex.valtebex.ShowMapActivity;
import com.valtebex.valtebex.Sub_Splash_Screen;

import get_set.DesignLayoutIdCall;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.ControlView;
import utility.Utility;

/**
 * A page built from the server: GetPostList for content_type_id/content_type_value returns
 * "Page", a list of elements ({"type": text, image, banner, web, location or cart, ...}), and each
 * one is made with ControlView's home builders. This class serves MainActivity (the cart badge,
 * "Dynamic home" and design layout 26); Dynamic_Home_MainFragment serves MainActivity_Dynamic_Home
 * through the host methods at the end.
 */
public class Dynamic_Home_Fragment extends Fragment_Base_Fragment {
    /**
     * The point picked in ShowMapActivity, which writes these on OK and reads them to place its
     * first marker.
     */
    public static double latitudeMap, longitudeMap;
    /**
     * Request code that onActivityResult matches, to tell the map picker's return apart from
     * others.
     */
    static final int REQUEST_MAP = 7;
    View view;
    LinearLayout lin_dynamic;
    ProgressDialog pDialog;
    ServiceHandler sh;
    /**
     * The most recent task started. A reload or cart call replaces it, and onDestroy cancels only
     * that one.
     */
    AsyncTask<Void, Void, Void> task;
    String url, jsonresponse;
    /**
     * Defaults for the home screen, used when no arguments are passed.
     */
    String content_type_id = "18", content_type_value = "1", back = "";
    /** True when the fragment was added with no arguments: it is then the host's home screen. */
    boolean isHome;
    JSONArray jArray_page;
    /**
     * The location row of the current page, or null. It is reset on each reload so a stale view is
     * never written to.
     */
    TextView txt_location;
    /**
     * The row's base text, kept so onActivityResult can append the coordinates without repeating
     * them.
     */
    String location_text = "";
    /**
     * Written in a task's doInBackground and read in its onPostExecute: 1 means success.
     */
    int flag = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dynamic_fragment, container, false);
        lin_dynamic = (LinearLayout) view.findViewById(R.id.lin_dynamic);
        sh = new ServiceHandler();
        Bundle bundle = getArguments();
        isHome = bundle == null;
        if (bundle != null) {
            // Missing keys fall back to the same home defaults.
            content_type_id = bundle.getString("content_type_id", "18");
            content_type_value = bundle.getString("content_type_value", "1");
            back = bundle.getString("back", "");
            // The menu icon becomes a back arrow while this page is shown; onDestroy puts it back.
            if (Build.VERSION.SDK_INT >= 21) {
                menuIcon().setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            } else {
                menuIcon().setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            // The back arrow pops the back stack through the host method, which a subclass may
            // redirect.
            menuIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manageBackstack();
                }
            });
            // With no back title, the host's title is left as it was.
            if (!back.equals("")) {
                titleView().setText(back);
            }
        }
        loadPage();
        return view;
    }

    /** Fetches the page again; the cart actions call it so that the rows show the new state. */
    void loadPage() {
        if (isNetworkAvailable()) {
            // app_method is followed by content_type_id, content_type_value, the database name and
            // the user id, separated by slashes.
            url = Utility.getAPI(1, getActivity()) + Sub_Splash_Screen.app_method + content_type_id + "/" + content_type_value + "/"
                    + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());
            task = new Page_api_call().execute();
        } else {
            // When offline, the current page stays as it is and onPageLoaded is not called.
            toast(getString(R.string.nointernet));
        }
    }

    /** Adds the views of one page element to lin_dynamic. Unknown types are skipped. */
    void addElement(JSONObject element) throws JSONException {
        // getString throws when type is missing; Page_api_call catches that and skips the element.
        String type = element.getString("type");
        if (type.equals("text")) {
            TextView txt = ControlView.setTextViewHome(getActivity(), element.getString("value"), element.optString("font", ""));
            txt.setPadding(10, 10, 10, 10);
            // bg is applied only when it is present and not "null". A value Color.parseColor
            // rejects throws, and the caller's catch drops the element.
            if (!color(element.optString("bg", "")).equals("")) {
                txt.setBackgroundColor(Color.parseColor(element.getString("bg")));
            }
            link(txt, element);
            lin_dynamic.addView(txt);
        } else if (type.equals("image")) {
            // Height defaults to 300 and fit to "no"; Glide then loads the same URL into the view.
            ImageView img = ControlView.setImageViewViewHome(getActivity(), element.getString("value"), element.optInt("height", 300),
                    ViewGroup.LayoutParams.MATCH_PARENT, 4, color(element.optString("bg", "")), element.optString("fit", "no"));
            Glide.with(getActivity()).load(element.getString("value")).into(img);
            link(img, element);
            lin_dynamic.addView(img);
        } else if (type.equals("banner")) {
            // The maps carry the keys SlidingImage_Adapter routes a tap by.
            ArrayList<HashMap<String, String>> images = new ArrayList<HashMap<String, String>>();
            JSONArray items = element.getJSONArray("Item");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("images", item.getString("image_url"));
                map.put("content_type_id", item.getString("content_type_id"));
                map.put("content_type_value", item.getString("content_type_value"));
                map.put("design_layout_id", item.getString("design_layout_id"));
                map.put("menu_item_title", item.getString("menu_item_title"));
                // menu_item_id is optional and becomes "" when missing. The other item keys are
                // required, and a missing one drops the whole banner.
                map.put("menu_item_id", item.optString("menu_item_id", ""));
                images.add(map);
            }
            // The frame height defaults to 400.
            FrameLayout frame = ControlView.setFrameLayoutViewHome(getActivity(), element.optInt("height", 400));
            ViewPager pager = ControlView.setViewPagerHome(getActivity());
            pager.setAdapter(new SlidingImage_Adapter(getActivity(), images));
            frame.addView(pager);
            lin_dynamic.addView(frame);
        } else if (type.equals("web")) {
            lin_dynamic.addView(ControlView.setWebViewHome(getActivity(), element.getString("value"), color(element.optString("bg", ""))));
        } else if (type.equals("location")) {
            // Opens the map picker; onActivityResult shows the point it leaves in latitudeMap and
            // longitudeMap.
            location_text = element.getString("value");
            // If a page has several location elements, only the last one stays in txt_location and
            // location_text.
            txt_location = ControlView.setTextViewHomeGPS(getActivity(), location_text, element.optString("font", ""));
            txt_location.setPadding(10, 20, 10, 20);
            txt_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(getActivity(), ShowMapActivity.class), REQUEST_MAP);
                }
            });
            lin_dynamic.addView(txt_location);
        } else if (type.equals("cart")) {
            // Each product becomes its own row directly in lin_dynamic, and all of them use the
            // element's font.
            JSONArray products = element.getJSONArray("Product");
            for (int i = 0; i < products.length(); i++) {
                addCartRow(products.getJSONObject(i), element.optString("font", ""));
            }
        }
    }

    /** A text or image with a design_layout_id opens that item through PageCall when tapped. */
    private void link(View v, JSONObject element) throws JSONException {
        // A missing design_layout_id defaults to the text "null", the same as a sent "null", and
        // either one leaves the view without a click action.
        final String design_layout_id = element.optString("design_layout_id", "null");
        if (!design_layout_id.equals("null")) {
            // Read once here and captured, so a tap uses the values from this load.
            final String cti = element.getString("content_type_id"), ctv = element.getString("content_type_value");
            final String title = element.optString("title", "");
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DesignLayoutIdCall.PageCall(getActivity(), design_layout_id, cti, ctv, "", title, false, "");
                }
            });
        }
    }

    /** One cart line: image, name, price, a quantity field, "Add" (sets that quantity) and "Delete". */
    private void addCartRow(JSONObject product, String font) throws JSONException {
        // Captured for both buttons; these are the values postCartLine sends.
        final String order_id = product.getString("order_id"), product_id = product.getString("product_id");
        final String price = product.getString("price_per_unit");
        LinearLayout row = ControlView.setLinearLayoutHalfHz(getActivity(), "");
        ImageView img = ControlView.setImageViewViewHome(getActivity(), product_id, 100, 100, 4, "", "yes");
        Glide.with(getActivity()).load(product.getString("image_url")).into(img);
        row.addView(img);
        LinearLayout col = ControlView.setLinearCardViewHomeCart(getActivity());
        col.addView(ControlView.setTextViewHome(getActivity(), product.getString("product_nm"), font));
        col.addView(ControlView.setTextViewHomeCartPrice(getActivity(), "Price: " + price,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ""));
        LinearLayout qtyRow = ControlView.setLinearLayoutView(getActivity());
        final EditText edt_qty = ControlView.setEditTextViewCart(getActivity(), product.getString("qty"), 60, ViewGroup.LayoutParams.WRAP_CONTENT);
        edt_qty.setContentDescription("Quantity");
        TextView txt_add = ControlView.setTextViewHomeCartAdd(getActivity(), "Add", ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, "", 2);
        TextView txt_delete = ControlView.setTextViewHomeCart(getActivity(), "Delete", ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, "", 2);
        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int qty = 0;
                try {
                    // The text is parsed as a float and truncated, so "2.7" sends 2 and "0.5"
                    // becomes 0, which is refused below. Blank or non-numeric text throws and
                    // leaves 0.
                    qty = (int) Float.parseFloat(edt_qty.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // an empty field counts as 0
                }
                if (qty < 1) {
                    toast("Please enter a quantity");
                } else {
                    task = new Cart_api_call(order_id, product_id, String.valueOf(qty), price).execute();
                }
            }
        });
        txt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete sends quantity 0 with the same ids and price, which removes the line.
                task = new Cart_api_call(order_id, product_id, "0", price).execute();
            }
        });
        qtyRow.addView(edt_qty);
        qtyRow.addView(txt_add);
        qtyRow.addView(txt_delete);
        col.addView(qtyRow);
        row.addView(col);
        lin_dynamic.addView(row);
    }

    /** "null" means no colour; ControlView takes "" for that. */
    static String color(String value) {
        // Any other text, including "", is returned unchanged.
        return value.equals("null") ? "" : value;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShowMapActivity sets no result: OK writes the statics and Cancel leaves them as they were.
        if (requestCode == REQUEST_MAP && txt_location != null) {
            // The row shows the base text, a line break, then latitude and longitude in Java's
            // double format, such as "12.5, 77.25". resultCode is not checked, so after a cancel
            // the row shows whatever the statics hold.
            txt_location.setText(location_text + "\n" + latitudeMap + ", " + longitudeMap);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled tasks skip onPostExecute, so the dialog is dismissed here.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        if (pDialog != null) {
            pDialog.dismiss();
        }
        // Only a page opened with arguments changed the top bar, so only that page restores the
        // app name, the menu icon and the drawer toggle.
        if (!isHome) {
            titleView().setText(appName());
            if (Build.VERSION.SDK_INT >= 21) {
                menuIcon().setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
            } else {
                menuIcon().setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
            }
            menuIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleDrawer();
                }
            });
        }
    }

    // The host's top bar. Dynamic_Home_MainFragment overrides these for MainActivity_Dynamic_Home.

    ImageView menuIcon() {
        return MainActivity.img_menu;
    }

    TextView titleView() {
        return MainActivity.txt_app_name;
    }

    String appName() {
        return MainActivity.APPName;
    }

    void manageBackstack() {
        MainActivity.ManageBackstack();
    }

    void toggleDrawer() {
        MainActivity.slide_me.toggleLeftDrawer();
    }

    /** Called after the page is built; the home screen fills the host's drawer here. */
    void onPageLoaded() {
    }

    private class Page_api_call extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only spaces are encoded, in place on url.
            url = url.replaceAll(" ", "%20");
            jsonresponse = sh.makeServiceCall(url, 1);
            // Reset before parsing, so a failed reload does not act on the previous result.
            flag = 0;
            if (jsonresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    if (jobj.getString("success").equalsIgnoreCase("true")) {
                        jArray_page = jobj.getJSONArray("Page");
                        flag = 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (getActivity() == null) {
                return;
            }
            if (flag == 1) {
                // On success the old page is cleared first; on failure it stays on screen
                // unchanged.
                lin_dynamic.removeAllViews();
                // Cleared along with the views, so onActivityResult does not update a row that is
                // gone. addElement sets it again if the new page has a location.
                txt_location = null;
                for (int i = 0; i < jArray_page.length(); i++) {
                    // A bad element is logged and left out; the rest of the page is still shown.
                    try {
                        addElement(jArray_page.getJSONObject(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs whether or not the load succeeded, so the hook must cope with an empty or stale
            // page.
            onPageLoaded();
        }
    }

    /**
     * PostUserOrder with the order_id of one of the user's cart lines: sets that line's quantity
     * (0 removes it). Returns the reply, with the user's CartCount. Also used by the shopping cart.
     */
    public static String postCartLine(Context context, String order_id, String product_id, String qty, String price) throws Exception {
        // It blocks on the HTTP call, so it must run off the main thread; Cart_api_call calls it
        // from doInBackground.
        JSONObject json = new JSONObject();
        json.put("order_id", order_id);
        json.put("user_id", ApplicationPreferences.getValue("User_id", context));
        json.put("dbName", ApplicationPreferences.getValue("db_name", context));
        JSONObject product = new JSONObject();
        product.put("product_id", product_id);
        // group_id is always "1" and unit_id always "0" here.
        product.put("group_id", "1");
        product.put("qty", qty);
        product.put("unit_id", "0");
        product.put("price_per_unit", price);
        json.put("product", product);
        HttpPost httppost = new HttpPost(Utility.getAPI(1, context) + "appsarapost.svc/PostUserOrder");
        httppost.setEntity(new StringEntity(json.toString(), HTTP.UTF_8));
        HttpResponse resp = new DefaultHttpClient().execute(httppost);
        // The raw reply is returned unparsed, and callers decide success from it. Network and HTTP
        // failures are thrown to the caller.
        return EntityUtils.toString(resp.getEntity());
    }

    /**
     * Sets the quantity of one cart line with PostUserOrder (the add-to-cart body, with the line's
     * order_id); quantity 0 deletes the line. Then the badge and the page are loaded again.
     */
    private class Cart_api_call extends AsyncTask<Void, Void, Void> {
        /**
         * result holds the raw PostUserOrder reply.
         */
        String order_id, product_id, qty, price, result;

        Cart_api_call(String order_id, String product_id, String qty, String price) {
            this.order_id = order_id;
            this.product_id = product_id;
            this.qty = qty;
            this.price = price;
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
        protected Void doInBackground(Void... params) {
            flag = 0;
            try {
                result = postCartLine(getActivity(), order_id, product_id, qty, price);
                // A reply that is not JSON, or has no success field, throws and counts as a
                // failure.
                if (new JSONObject(result).getString("success").equalsIgnoreCase("true")) {
                    flag = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pDialog.dismiss();
            if (getActivity() == null) {
                return;
            }
            if (flag == 1) {
                // The badge refresh and the page reload are separate calls. loadPage starts a new
                // Page_api_call, which replaces task.
                Utility.callCartCount(getActivity());
                loadPage();
            } else {
                toast("Could not update the cart");
            }
        }
    }
}
