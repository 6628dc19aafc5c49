/*
 * Shows the user's cart. On view creation it turns the shared toolbar button in
 * MainActivity_shopping into a back arrow. If a network is available, it builds a request URL from
 * the API base and the stored db_name and User_id, then runs product_api_call. That task parses
 * the response off the UI thread into Gridview_typedata and the static subtotal, and records the
 * outcome in flag. onPostExecute reads flag and either binds Adapter_my_cart and shows
 * rel_yes_item, or shows rel_no_item. onDestroy cancels an unfinished task and restores the
 * toolbar's title, menu icon and drawer toggle.
 */
package Fragments;

import LorsaTo.Adapter_my_cart;

import Fragments.Checkout.Checkout_address_Fragment;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.R;

import customeView.WrappableGridLayoutManager;

import get_set.my_cart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

public class Cart_Fragment extends Fragment_Base_Fragment implements View.OnClickListener {
    ProgressDialog pDialog;
    ServiceHandler sh;
    AsyncTask<Void, Void, Void> task;
    TextView txt_shopping_cart;
    public static TextView txt_cart_subtotal_value;
    TextView txt_cart_checkout;
    String url;
    View view;
    /**
     * Static, so one running total is shared by every instance. It is reset to 0 at the start of
     * each successful parse, then grows by price_per_unit times qty for each product.
     */
    public static float subtotal = (float) 0.0;
    public static ArrayList<HashMap<String, String>> IMAGES_pro_detail_all_prod_cart;
    public static Adapter_my_cart mAdaptergrid;
    List<my_cart> Gridview_typedata = new ArrayList<>();
    String jsonresponse;
    /**
     * Written by doInBackground and read by onPostExecute. It is 1 only when a response arrived,
     * its success field equals "true" ignoring case, and parsing raised no JSONException.
     */
    int flag = 0;
    public static RelativeLayout rel_no_item, rel_yes_item;
    RecyclerView recycler_cart;
    LinearLayout lin;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_cart, null);
        IMAGES_pro_detail_all_prod_cart = new ArrayList<>();
        bindid(view);
        return view;
    }

    private void bindid(View view) {
        sh = new ServiceHandler();

        // The getDrawable overload that takes a Theme exists only from API 21, so older versions
        // fall back to the single-argument form.
        if (Build.VERSION.SDK_INT >= 21) {

            MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));

        } else {
            MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
        }
        // While this fragment is alive, the shared toolbar button pops the back stack instead of
        // opening the drawer. onDestroy puts the drawer toggle back.
        MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity_shopping.ManageBackstack();
            }
        });
        txt_shopping_cart = (TextView) view.findViewById(R.id.txt_shopping_cart);
        txt_cart_subtotal_value = (TextView) view.findViewById(R.id.txt_cart_subtotal_value);
        txt_cart_checkout = (TextView) view.findViewById(R.id.txt_cart_checkout);
        rel_no_item = (RelativeLayout) view.findViewById(R.id.rel_no_item);
        rel_yes_item = (RelativeLayout) view.findViewById(R.id.rel_yes_item);
        lin = (LinearLayout) view.findViewById(R.id.lin);
        txt_cart_checkout.setOnClickListener(this);
        lin.setOnClickListener(this);


        txt_shopping_cart.setOnClickListener(this);

        recycler_cart = (RecyclerView) view.findViewById(R.id.recycler_cart);
        // A span count of 1 makes the grid a single column. Nested scrolling is turned off so the
        // list scrolls with its parent instead of on its own.
        RecyclerView.LayoutManager lm = new WrappableGridLayoutManager(getActivity(), 1);
        recycler_cart.setLayoutManager(lm);
        recycler_cart.setNestedScrollingEnabled(false);


        if (isNetworkAvailable()) {
            // The path is the API base, two fixed segments, the stored database name and the user
            // id. Spaces in the stored values are replaced with %20 later, in doInBackground.
            url = Utility.getAPI(1, getActivity()) + "appsarapost.svc/getpostlist/" + "11" + "/" + "0" + "/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());
            // The task is kept in a field so that onDestroy can cancel it if it is still running.
            task = new product_api_call().execute();
        } else {
            toast(getString(R.string.nointernet));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cart_checkout:
                // The checkout screen is added on top of main_fragment rather than replacing it.
                // It is pushed on the back stack, so pressing back returns to this cart.
                FragmentManager fm19 = getActivity().getSupportFragmentManager();
                FragmentTransaction ft19 = fm19.beginTransaction();
                Checkout_address_Fragment fragment19 = new Checkout_address_Fragment();
                ft19.add(R.id.main_fragment, fragment19);
                ft19.addToBackStack(null);
                ft19.commit();
                break;
            case R.id.txt_shopping_cart:
                // Restarts MainActivity_shopping and finishes the current activity instead of
                // navigating within fragments.
                startActivity(new Intent(getActivity(), MainActivity_shopping.class));
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (task != null) {
            // Only a task that has not finished is cancelled. cancel(true) also interrupts the
            // background thread if it is mid-request.
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancel(true);
            }
        }
        // Restores the title and menu icon that bindid replaced, and reconnects the button to the
        // left drawer.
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

    private class product_api_call extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Only spaces are encoded; other characters in the stored values go into the URL
            // unchanged.
            url = url.replaceAll(" ", "%20");
            jsonresponse = sh.makeServiceCall(url, 1);
            if (jsonresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    final String success = jobj.getString("success");
                    if (success.equalsIgnoreCase("true")) {
                        JSONArray jArray_cat = jobj.getJSONArray("Cart");
                        // Resetting here keeps a previous parse's total out of this one. It runs
                        // before the loop, and only on the success path.
                        subtotal = 0;
                        for (int i = 0; i < jArray_cat.length(); i++) {
                            JSONObject json_datas = jArray_cat.getJSONObject(i);
                            // Each Cart entry holds a ProductDtl array. Every product takes the
                            // order_id of the Cart entry that encloses it.
                            JSONArray jArray_catx = json_datas.getJSONArray("ProductDtl");
                            for (int j = 0; j < jArray_catx.length(); j++) {
                                JSONObject json_data = jArray_catx.getJSONObject(j);
                                my_cart gridtype = new my_cart();
                                gridtype.product_Image = json_data.getString("image_url");
                                gridtype.product_Name = json_data.getString("product_nm");
                                gridtype.product_price = json_data.getString("price_per_unit");
                                gridtype.ProductId = json_data.getString("product_id");
                                gridtype.P_qty = json_data.getString("qty");
                                gridtype.content_type_id = json_data.getString("content_type_id");
                                gridtype.content_type_value = json_data.getString("content_type_value");
                                // Each product adds its line total. For example, price_per_unit
                                // "120.50" and qty "2" add 241.0 to subtotal.
                                subtotal = subtotal + (Float.parseFloat(json_data.getString("price_per_unit")) * Float.parseFloat(json_data.getString("qty")));
                                gridtype.order_id = json_datas.getString("order_id");
                                Gridview_typedata.add(gridtype);
                            }
                        }
                        // flag becomes 1 even when Cart is empty. In that case the item panel is
                        // shown with a subtotal of 0.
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
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground. The dialog cannot be dismissed by the
            // user and is closed in onPostExecute whatever the outcome.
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
                // Formatted to two decimals, so a total of 241.0 shows as "Subtotal: Rs. 241.00".
                txt_cart_subtotal_value.setText("Subtotal: Rs. " + String.format("%.2f", subtotal));
                // The adapter is stored in a static field so code outside this fragment can reach
                // the bound list.
                mAdaptergrid = new Adapter_my_cart(getActivity(), Gridview_typedata);
                recycler_cart.setAdapter(mAdaptergrid);
                rel_no_item.setVisibility(View.GONE);
                rel_yes_item.setVisibility(View.VISIBLE);
            } else {
                rel_no_item.setVisibility(View.VISIBLE);
                rel_yes_item.setVisibility(View.GONE);
            }
        }
    }
}
