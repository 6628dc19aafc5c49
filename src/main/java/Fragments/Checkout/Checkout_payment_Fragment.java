/*
 * Shows the third checkout step: the totals from the order summary, the user's name and postal
 * address from preferences, and a pay button that places the order. The pay button builds a
 * checkout URL and runs check_out, which calls the server in the background. On a success reply it
 * shows the server's message and adds a confirmation screen; otherwise it shows an alert. The
 * figures come from Cart_Fragment.subtotal as the order summary last wrote it. The toolbar title
 * and menu handler are set on entry and set back to the summary step's in onDestroy.
 */
package Fragments.Checkout;

import Fragments.Cart_Fragment;
import Fragments.Fragment_Base_Fragment;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.R;
import com.tapadoo.alerter.Alerter;

import customeView.CircularTextView;

import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

public class Checkout_payment_Fragment extends Fragment_Base_Fragment implements View.OnClickListener {

    View view;
    CircularTextView txt_ch_one_p, txt_ch_two_p, txt_ch_three_p;
    TextView text_pay, txt_ch_title_pay, txt_Address_pay, txt_name_pay;
    View view_onel_p, view_twol_p;
    TextView txt_subtotal_value, txt_shipping_value, txt_total_value;
    ServiceHandler sh;
    String url;
    String jsonresponse;
    ProgressDialog pDialog1;
    /**
     * 1 only when the reply parses and its Success field equals "True" ignoring case; written in
     * doInBackground, read in onPostExecute.
     */
    int flag = 0;
    AsyncTask<Void, Void, Void> task;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_checkout_payment, null);
        bindid(view);
        return view;
    }

    private void bindid(View view) {
        sh = new ServiceHandler();
        // Takes over the shared toolbar: the title, and a menu handler that pops this step and
        // restores the order summary title.
        MainActivity_shopping.txt_app_name_s.setText("payment");

        MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity_shopping.ManageBackstack();
                MainActivity_shopping.txt_app_name_s.setText("Order Summary");
            }
        });

        txt_ch_one_p = (CircularTextView) view.findViewById(R.id.txt_ch_one_p);
        txt_ch_one_p.setSolidColor(ApplicationPreferences.getValue("AppColor", getActivity()));
        // Steps one and two both get the thumb drawable and step three keeps its number, whereas
        // the summary screen gives the drawable to step one only.
        txt_ch_one_p.setBackgroundResource(R.drawable.thumb);

        txt_ch_two_p = (CircularTextView) view.findViewById(R.id.txt_ch_two_p);
        txt_ch_two_p.setSolidColor(ApplicationPreferences.getValue("AppColor", getActivity()));
        txt_ch_two_p.setBackgroundResource(R.drawable.thumb);
        txt_ch_three_p = (CircularTextView) view.findViewById(R.id.txt_ch_three_p);
        txt_ch_three_p.setSolidColor(ApplicationPreferences.getValue("AppColor", getActivity()));
        txt_ch_three_p.setText("3");
        text_pay = (TextView) view.findViewById(R.id.text_pay);
        txt_ch_title_pay= (TextView) view.findViewById(R.id.txt_ch_title_pay);
        view_onel_p = (View) view.findViewById(R.id.view_onel_p);
        view_twol_p = (View) view.findViewById(R.id.view_twol_p);
        txt_ch_title_pay.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", getActivity())));

        view_onel_p.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", getActivity())));
        view_twol_p.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", getActivity())));

        txt_subtotal_value= (TextView) view.findViewById(R.id.txt_subtotal_value);
        txt_shipping_value= (TextView) view.findViewById(R.id.txt_shipping_value);
        txt_total_value= (TextView) view.findViewById(R.id.txt_total_value);

        txt_shipping_value.setText("Rs. 0.00");
        // Shipping is shown as zero, so both labels show the same subtotal, formatted to two
        // decimals.
        txt_total_value.setText("Rs. "+String.format("%.2f",Cart_Fragment.subtotal));
        txt_subtotal_value.setText("Rs. "+String.format("%.2f",Cart_Fragment.subtotal));

        txt_Address_pay = (TextView) view.findViewById(R.id.txt_Address_pay);
        txt_name_pay = (TextView) view.findViewById(R.id.txt_name_pay);
        txt_name_pay.setText("Name : " + ApplicationPreferences.getValue("user_full_name", getActivity()));
        txt_Address_pay.setText("Address : " + ApplicationPreferences.getValue("post_address", getActivity()) + "\nPostal Code : " + ApplicationPreferences.getValue("post_postalcode", getActivity()));
        // Only text_pay has a case in onClick; taps on the three step markers match no case.
        txt_ch_one_p.setOnClickListener(this);
        txt_ch_two_p.setOnClickListener(this);
        txt_ch_three_p.setOnClickListener(this);
        text_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.text_pay:
                if (isNetworkAvailable()) {
                    // The address and postal code are encoded, as the address step does, so an
                    // address containing & or # stays one query value.
                    url = Utility.getAPI(1,getActivity()) + "Registration/checkout?CustId=" + ApplicationPreferences.getValue("User_id","",getActivity()).toString() + "&deliveryaddress=" + Uri.encode(ApplicationPreferences.getValue("post_address",getActivity())) + "&postalcode=" + Uri.encode(ApplicationPreferences.getValue("post_postalcode", getActivity())) + "&db=" + ApplicationPreferences.getValue("db_name","",getActivity()).toString();
                    // The task is kept so onDestroy can cancel it; each tap starts a new request.
                    task = new check_out().execute();
                } else {
                    toast(getString(R.string.nointernet));
                }
                break;

        }
    }

    /**
     * Cancels a pending checkout request, then restores the summary step's title and a menu
     * handler that pops it and shows the billing title.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(task!=null && task.getStatus() != AsyncTask.Status.FINISHED){
            task.cancel(true);
        }


        MainActivity_shopping.txt_app_name_s.setText("Order Summary");

        MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity_shopping.ManageBackstack();
                MainActivity_shopping.txt_app_name_s.setText("Billing Address");
            }
        });
    }

    private class check_out extends AsyncTask<Void, Void, Void> {
        /**
         * The server's Message text, set only on a successful reply and shown as a toast.
         */
        String mes;
        @Override
        protected Void doInBackground(Void... params) {
            // After Uri.encode the address and postal code hold no raw spaces, so this only
            // changes the CustId and db values.
            url = url.replaceAll(" ", "%20");
            jsonresponse = sh.makeServiceCall(url, 1);
            if (jsonresponse != null) {
                try {

                    JSONObject jobj = new JSONObject(jsonresponse);
                    // This reply uses a capitalised Success key, unlike the lowercase success key
                    // the order summary reads; if the key is missing, JSONException leaves flag at
                    // 0.
                    if (jobj.getString("Success").equalsIgnoreCase("True")) {
                      mes=jobj.getString("Message");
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
            pDialog1 = new ProgressDialog(getActivity());
            pDialog1.setMessage(getString(R.string.plzwait));
            pDialog1.setCancelable(false);
            pDialog1.show();
        }

        /**
         * Runs on the UI thread after doInBackground; the dialog from onPreExecute is closed first
         * whatever the outcome.
         */
        @Override
        protected void onPostExecute(Void args) {
            super.onPostExecute(args);
            pDialog1.dismiss();

            if (flag == 1) {
                toast(mes);
                // The confirmation screen is added over main_fragment without addToBackStack, so
                // popping the back stack does not remove it.
                FragmentManager fm39 = getActivity().getSupportFragmentManager();
                FragmentTransaction ft39 = fm39.beginTransaction();
                payment_sucsses_Fragment fragment39 = new payment_sucsses_Fragment();
                ft39.add(R.id.main_fragment, fragment39);

                ft39.commit();
            } else {

                // Every failure shows this same alert: no reply, an unparsable reply, or Success
                // not equal to true.
                Alerter.create(getActivity())
                .setTitle("Server not responding.Please Try Again.")
                .setDuration(200)
                .setBackgroundColor(R.color.app)
                .setIcon(R.drawable.sad)
                .show();
            }
        }
    }
}
