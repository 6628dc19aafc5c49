/*
 * Shows a two-column grid of products from the server: either the products of a category or the
 * products related to one product, depending on the arguments. bindid takes over the toolbar back
 * button shared through MainActivity_shopping, reads P_Id and rela, builds the URL and starts
 * product_perticulor_api_call. The task fills Gridview_typedata_pertic and sets flag.
 * onPostExecute then shows either the grid or the rel_main_prodct layout. onDestroy cancels a
 * running task and gives the toolbar title, icon and click handler back to the drawer menu.
 */
package Fragments;

import LorsaTo.AdapterGridviewType_perticulor_shopping;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.R;

import customeView.RecyclerItemClickListener;
import customeView.WrappableGridLayoutManager;

import get_set.Gridview_type_perticulor;
import get_set.Gridview_type_perticulor_shopping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

public class product_Fragment extends Fragment_Base_Fragment implements View.OnClickListener {
    TextView txt_shopping_product;
    RelativeLayout rel_main_prodct;
    View view;
    ServiceHandler sh;
    String jsonresponse;
    String url;
    String page = null;
    AsyncTask<Void, Void, Void> task;
    /**
     * Created once in the constructor and only ever appended to. Each run of the task adds rows to
     * the same list that the adapter is given.
     */
    List<Gridview_type_perticulor_shopping> Gridview_typedata_pertic;
    Gridview_type_perticulor current;
    RecyclerView recycler_perticut_product;
    private AdapterGridviewType_perticulor_shopping mAdaptergrid_perti;
    ProgressDialog pDialog;
    int flag = 0;
    String P_Id;
    /**
     * One flat list holding every image of every parsed product. Each map is keyed by pro_d_images
     * and ProductId, so images of different products are told apart only by ProductId.
     */
    ArrayList<HashMap<String, String>> IMAGES_pro_perticulor;

    public product_Fragment() {
        Gridview_typedata_pertic = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.product_fragment_shopping, null);
        bindid(view);
        recycler_perticut_product.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                    }
                })
        );


        return view;

    }

    private void bindid(View view) {
        sh = new ServiceHandler();
        // The themed getDrawable overload exists from API 21. Older versions use the one-argument
        // form instead.
        if(Build.VERSION.SDK_INT >= 21) {

            MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
        }
        else
        {

            MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
        }

        // img_menu_s is a static view shared with the activity. This handler replaces whatever the
        // previous screen set, until onDestroy puts the drawer toggle back.
        MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity_shopping.ManageBackstack();
            }
        });


        txt_shopping_product = (TextView) view.findViewById(R.id.txt_shopping_product);
        rel_main_prodct = (RelativeLayout) view.findViewById(R.id.rel_main_prodct);
        IMAGES_pro_perticulor = new ArrayList<>();

        recycler_perticut_product = (RecyclerView) view.findViewById(R.id.recycler_perticut_product);
        RecyclerView.LayoutManager lm = new WrappableGridLayoutManager(getActivity(), 2);
        recycler_perticut_product.setLayoutManager(lm);
        recycler_perticut_product.setNestedScrollingEnabled(false);


        txt_shopping_product.setOnClickListener(this);

        // Missing keys read as "". With no arguments at all, both rel and P_Id stay null.
        Bundle bundle = getArguments();
        String rel = null;
        if (bundle != null) {
            P_Id = bundle.getString("P_Id", "");
            rel = bundle.getString("rela", "");
            page = bundle.getString("back", "");
        }
        // The comparison runs on the literal, so a null rel is safe. "no" in any case selects the
        // category listing by CatId; anything else selects related products by ProId. For example,
        // rela "NO" calls GetProduct, while rela "" or no bundle calls RelatedProducts.
        if ("no".equalsIgnoreCase(rel)) {

            if (isNetworkAvailable()) {
                url = Utility.getAPI(1,getActivity()) + "category/GetProduct?CatId=" + P_Id + "&db="
                        + ApplicationPreferences.getValue("db_name", getActivity());
                // The running task is kept in task so onDestroy can cancel it.
                task = new product_perticulor_api_call().execute();

            } else {
                toast(getString(R.string.nointernet));
            }

        } else {

            if (isNetworkAvailable()) {
                url = Utility.getAPI(1,getActivity()) + "category/RelatedProducts?ProId=" + P_Id + "&db="
                        + ApplicationPreferences.getValue("db_name", getActivity());
                task = new product_perticulor_api_call().execute();

            } else {
                toast(getString(R.string.nointernet));
            }


        }


        // Setting a listener makes the layout clickable. Taps on it stop here instead of reaching
        // views behind this fragment in the same container.
        rel_main_prodct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Home_Fragment_shopping is added on top of this one, not swapped in, and not put on the
            // back stack.
            case R.id.txt_shopping_product:

                final FragmentManager fm2 = getActivity().getSupportFragmentManager();
                FragmentTransaction ft2 = fm2.beginTransaction();
                final Home_Fragment_shopping fragment = new Home_Fragment_shopping();
                ft2.add(R.id.main_fragment, fragment);
                ft2.commit();

                break;


        }

    }

    public void onDestroy() {
        super.onDestroy();
        // Cancelling routes a late reply to onCancelled instead of onPostExecute, so the dialog
        // and grid code does not run after the views are gone.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        // Reverses what bindid did to the shared toolbar: the app title, the list-menu icon, and a
        // click that toggles the left drawer.
        MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
        if(Build.VERSION.SDK_INT >= 21) {


            MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
        }
        else
        {

            MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
        }


        MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity_shopping.slide_me_s.toggleLeftDrawer();
            }
        });
    }


    private class product_perticulor_api_call extends
            AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Only spaces are escaped. For example, a db_name of "a b" is sent as db=a%20b.
            url = url.replaceAll(" ", "%20");

            // Making a request to url and getting response

            jsonresponse = sh.makeServiceCall(url, 1);


            if (jsonresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    String status = jobj.getString("success");

                    // If success is not "true", flag is 0 and onPostExecute hides the grid and
                    // shows rel_main_prodct.
                    if (status.equalsIgnoreCase("true")) {
                        JSONArray jArray_cat = jobj.getJSONArray("Product");


                        for (int i = 0; i < jArray_cat.length(); i++) {
                            JSONObject json_data = jArray_cat.getJSONObject(i);
                            Gridview_type_perticulor_shopping gridtype = new Gridview_type_perticulor_shopping();
                            // Every key is read with getString, so one missing field throws
                            // JSONException. That sets flag to 0, even though earlier products
                            // were already added to the list.
                            gridtype.product_Image = json_data.getString("Img_url");
                            gridtype.product_Name = json_data.getString("ProductNm");
                            gridtype.product_price = json_data.getString("P_Price");
                            gridtype.ProductId = json_data.getString("ProductId");
                            gridtype.PFeatures = json_data.getString("PFeatures");
                            gridtype.PDescription = json_data.getString("PDescription");
                            gridtype.P_Discount = json_data.getString("P_Discount");
                            JSONArray jArray_all_pro = json_data.getJSONArray("objProductImageList");

                            // Each product's images go into the shared IMAGES_pro_perticulor
                            // rather than into its Gridview_type_perticulor_shopping object.
                            for (int s = 0; s < jArray_all_pro.length(); s++) {
                                HashMap<String, String> map1 = new HashMap<>();
                                JSONObject jobj_all_pro = jArray_all_pro.getJSONObject(s);
                                map1.put("pro_d_images", jobj_all_pro.getString("Img_url"));
                                map1.put("ProductId", jobj_all_pro.getString("ProductId"));
                                IMAGES_pro_perticulor.add(map1);

                            }

                            Gridview_typedata_pertic.add(gridtype);
                        }
                        // flag is 1 even when the Product array is empty. The result is an empty
                        // grid rather than rel_main_prodct.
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


            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The dialog is closed before branching, so neither outcome leaves it open.
            pDialog.dismiss();
            if (flag == 1) {
                // A new adapter is built on each success over the same accumulated list.
                mAdaptergrid_perti = new AdapterGridviewType_perticulor_shopping(
                        getActivity(), Gridview_typedata_pertic);
                recycler_perticut_product.setAdapter(mAdaptergrid_perti);
                rel_main_prodct.setVisibility(View.GONE);
                recycler_perticut_product.setVisibility(View.VISIBLE);
            } else {
                recycler_perticut_product.setVisibility(View.GONE);
                rel_main_prodct.setVisibility(View.VISIBLE);
            }
        }

    }

}
