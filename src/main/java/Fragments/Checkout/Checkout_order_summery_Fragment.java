/*
 * Shows the second checkout step: the lines of the user's cart, fetched from the server, with
 * their subtotal, shipping and total. bindid wires the views, paints the step markers from the
 * AppColor preference and starts order_summery. order_summery parses the reply on a background
 * thread, then fills the list and totals on the UI thread. Cart_Fragment.subtotal is shared state:
 * it is shown at once, then reset and summed again from the reply, and the payment step reads it
 * afterwards. The toolbar title and menu handler in MainActivity_shopping are set on entry and set
 * back in onDestroy, so these screens rely on the order they sit in on the back stack.
 */
package Fragments.Checkout;

import LorsaTo.Adapter_order_summery;

import Fragments.Cart_Fragment;
import Fragments.Fragment_Base_Fragment;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.R;

import customeView.CircularTextView;
import customeView.WrappableGridLayoutManager;

import get_set.my_cart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

public class Checkout_order_summery_Fragment extends Fragment_Base_Fragment implements View.OnClickListener {

    View view;
    RecyclerView recycler_order_summery;
    CircularTextView txt_order, txt_ch_two, txt_pay_o_s;
    TextView text_continu_order_sum, txt_ch_title_os;
    AsyncTask<Void, Void, Void> task;
    ProgressDialog pDialog;
    String jsonresponse;
    ServiceHandler sh;
    String url;
    /**
     * Filled by order_summery in reply order, one entry per ProductDtl item, then passed to
     * Adapter_order_summery as the list's data.
     */
    List<my_cart> Gridview_typedata = new ArrayList<my_cart>();
    public static ArrayList<HashMap<String, String>> IMAGES_ordersummery;
    public static Adapter_order_summery mAdaptergrid;
    View view_line_o, view_line_t;
    TextView txt_subtotal_value, txt_shipping_value, txt_total_value;
    /**
     * 1 when the last fetch parsed a reply whose success field equals "true" ignoring case, 0
     * otherwise; doInBackground writes it and onPostExecute reads it, and AsyncTask runs them in
     * that order.
     */
    int flag = 0;

    TextView text_back_order_summ;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chackout_order_summary, null);
        IMAGES_ordersummery = new ArrayList<HashMap<String, String>>();

        bindid(view);
        return view;

    }

    private void bindid(View view) {
        // The toolbar belongs to the activity, so each checkout step sets its title on entry.
        MainActivity_shopping.txt_app_name_s.setText("Order Summary");

        // While this screen is on top, the menu button pops it and puts back the billing title;
        // onDestroy installs the handler for the screen below.
        MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity_shopping.ManageBackstack();
                MainActivity_shopping.txt_app_name_s.setText("Billing Address");
            }
        });

        sh = new ServiceHandler();
        txt_order = (CircularTextView) view.findViewById(R.id.txt_order);
        // Step one shows the thumb drawable, while steps two and three show their numbers.
        txt_order.setSolidColor(ApplicationPreferences.getValue("AppColor", getActivity()));
        txt_order.setBackgroundResource(R.drawable.thumb);

        txt_ch_two = (CircularTextView) view.findViewById(R.id.txt_ch_two);
        txt_ch_two.setSolidColor(ApplicationPreferences.getValue("AppColor", getActivity()));
        txt_ch_two.setText("2");


        txt_pay_o_s = (CircularTextView) view.findViewById(R.id.txt_pay_o_s);
        txt_pay_o_s.setSolidColor(ApplicationPreferences.getValue("AppColor", getActivity()));
        txt_pay_o_s.setText("3");

        txt_subtotal_value= (TextView) view.findViewById(R.id.txt_subtotal_value);
        txt_shipping_value= (TextView) view.findViewById(R.id.txt_shipping_value);
        txt_total_value= (TextView) view.findViewById(R.id.txt_total_value);
        txt_ch_title_os= (TextView) view.findViewById(R.id.txt_ch_title_os);
        text_continu_order_sum = (TextView) view.findViewById(R.id.text_continu_order_sum);
        text_back_order_summ = (TextView) view.findViewById(R.id.text_back_order_summ);

        // Only the back and continue ids have cases in onClick; the two step markers registered
        // below match no case.
        text_continu_order_sum.setOnClickListener(Checkout_order_summery_Fragment.this);
        text_back_order_summ.setOnClickListener(Checkout_order_summery_Fragment.this);
        txt_order.setOnClickListener(this);
        txt_pay_o_s.setOnClickListener(this);
        view_line_o= view.findViewById(R.id.view_line_o);
        view_line_t= view.findViewById(R.id.view_line_t);
        // Color.parseColor throws IllegalArgumentException if the AppColor string is not a colour
        // it can parse, such as "#FF5722".
        view_line_o.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", getActivity())));
        view_line_t.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", getActivity())));
        txt_ch_title_os.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", getActivity())));
        // Shipping is fixed at zero here, so total and subtotal show the same amount.
        txt_shipping_value.setText("Rs. 0.00");
        // Shows the cart's subtotal while the task below recomputes it from the server's lines.
        txt_total_value.setText("Rs. "+String.format("%.2f",Cart_Fragment.subtotal));
        txt_subtotal_value.setText("Rs. "+String.format("%.2f",Cart_Fragment.subtotal));

        recycler_order_summery = (RecyclerView) view.findViewById(R.id.recycler_order_summery);
        // One column makes the grid lay the lines out as a list; with nested scrolling off, the
        // list does not run its own nested scrolling.
        RecyclerView.LayoutManager lm = new WrappableGridLayoutManager(getActivity(), 1);
        recycler_order_summery.setLayoutManager(lm);
        recycler_order_summery.setNestedScrollingEnabled(false);

        if (isNetworkAvailable()) {
                // The path has 11 and 0 as fixed segments, then the database name and user id;
                // db_name "shop" and User_id "42" give .../getpostlist/11/0/shop/42.
                url = Utility.getAPI(1,getActivity()) + "appsarapost.svc/getpostlist/11/0/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());
                task = new order_summery().execute();
            }
            else {
                toast(getString(R.string.nointernet));
            }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.text_back_order_summ:
                MainActivity_shopping.ManageBackstack();

                break;
            // Adds the payment step over this one rather than replacing it, and records it on the
            // back stack, so popping returns here with this view intact.
            case R.id.text_continu_order_sum:
                FragmentManager fm9 = getActivity().getSupportFragmentManager();
                FragmentTransaction ft9 = fm9.beginTransaction();
                Checkout_payment_Fragment fragment9 = new Checkout_payment_Fragment();
                ft9.add(R.id.main_fragment, fragment9);
                ft9.addToBackStack(null);

                ft9.commit();

                break;
        }
    }

    /**
     * Cancels an unfinished fetch with interruption, then hands the toolbar back to the billing
     * step: its title, and a menu handler that pops that step and shows the cart title.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(task!=null && task.getStatus() != AsyncTask.Status.FINISHED){
            task.cancel(true);
        }

        MainActivity_shopping.txt_app_name_s.setText("Billing Address");

        MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity_shopping.ManageBackstack();
                MainActivity_shopping.txt_app_name_s.setText("My Cart");
            }
        });
    }

    private class order_summery extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Only spaces are escaped; the preference values in the path are otherwise sent as
            // stored.
            url=url.replaceAll(" ","%20");
            // A null reply skips parsing, leaves flag at 0 and the list empty.
            jsonresponse=   sh.makeServiceCall(url, 1);
            if (jsonresponse != null) {
                try {
                    // The shared subtotal is zeroed before parsing, so it ends with this reply's
                    // sum; if parsing stops partway it keeps the sum of the lines read so far.
                    Cart_Fragment.subtotal=0;
                    JSONObject jobj=new JSONObject(jsonresponse);
                    if(jobj.getString("success").equalsIgnoreCase("true")){

                        JSONArray jArray_cat = jobj.getJSONArray("Cart");

                        // Each Cart entry is an order holding ProductDtl lines; every line becomes
                        // one my_cart carrying the order_id of the entry around it.
                        for (int i = 0; i < jArray_cat.length(); i++) {
                            JSONObject json_datas = jArray_cat.getJSONObject(i);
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
                                // The line total is price_per_unit times qty as floats; "120.50"
                                // and "2" add 241.0, so two such lines give 482.0, shown as Rs.
                                // 482.00.
                                Cart_Fragment.subtotal=Cart_Fragment.subtotal+(Float.parseFloat(json_data.getString("price_per_unit"))*Float.parseFloat(json_data.getString("qty")));
                                gridtype.order_id = json_datas.getString("order_id");

                                Gridview_typedata.add(gridtype);
                            }
                        }
                        // Reached only when every entry was read without a JSONException; a
                        // missing key in any line jumps to the catch and leaves flag at 0.
                        flag=1;
                    }else{
                        flag=0;
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    flag=0;
                }
            } else {
                flag=0;
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground; the user can't dismiss the dialog, so
            // the screen waits until onPostExecute closes it.
            pDialog =new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void args) {
            super.onPostExecute(args);
            pDialog.dismiss();
            // On failure the list stays empty, and the labels keep the values bindid wrote even if
            // the shared subtotal was reset.
            if(flag==1){
                mAdaptergrid = new Adapter_order_summery(getActivity(), Gridview_typedata);
                recycler_order_summery.setAdapter(mAdaptergrid);
                // Both labels now show the subtotal summed from the server's lines, the same value
                // the payment step displays.
                txt_total_value.setText("Rs. "+String.format("%.2f",Cart_Fragment.subtotal));
                txt_subtotal_value.setText("Rs. "+String.format("%.2f",Cart_Fragment.subtotal));
            }}}
}
