/*
 * Shows search results for one content type in a two-column grid, and opens a product's details
 * when an item is tapped. bindid reads content_type_id and content_type_value from the arguments,
 * sets the shared toolbar title to the current search text, builds a path-style URL and starts
 * product_perticulor_api_call. The task rebuilds grid_arrayList and sets flag, and onPostExecute
 * attaches an adapter only when flag is 1. Taps look up grid_arrayList by position, so that list
 * must match the adapter's rows. onDestroy cancels a running task and resets the shared toolbar.
 */
package Fragments;

import LorsaTo.AdapterGridviewType_search;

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

import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.R;
import com.valtebex.valtebex.Sub_Splash_Screen;

import customeView.RecyclerItemClickListener;
import customeView.WrappableGridLayoutManager;

import get_set.Gridview_search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

public class product_search_Fragment extends Fragment_Base_Fragment implements View.OnClickListener {

	View view;
	ServiceHandler sh;
	String jsonresponse;
	String url;
	AsyncTask<Void, Void, Void> task;
	List<Gridview_search> Gridview_typedata_pertic;
	List<Gridview_search> grid_arrayList;
	Gridview_search current;
	RecyclerView recycler_perticut_product;
	private AdapterGridviewType_search mAdaptergrid_perti;
	ProgressDialog pDialog;
	int flag = 0;
	String P_Id;
	/**
	 * Both stay "0" when there are no arguments. A bundle without these keys gives "" instead.
	 */
	String content_type_id = "0", content_type_value = "0";
	ArrayList<HashMap<String, String>> IMAGES_pro_perticulor;

	public product_search_Fragment() {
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
						// The details screen is added over this one and recorded on the back
						// stack, so pressing back removes it and leaves this fragment's view in
						// place.
						final FragmentManager fm = getActivity().getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						Product_Details_Fragment fragment = new Product_Details_Fragment();
						ft.add(R.id.main_fragment, fragment);

						Bundle bundle = new Bundle();
						// position indexes grid_arrayList, the same list handed to the adapter, so
						// the ids of the tapped row are the ones passed on along with back set to
						// "search".
						bundle.putString("content_type_id",grid_arrayList.get(position).getContent_type_id());
						bundle.putString("content_type_value", grid_arrayList.get(position).getContent_type_value());
						bundle.putString("back","search");
						fragment.setArguments(bundle);
						ft.addToBackStack(null);
						ft.commit();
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
		Bundle bundle = getArguments();
		if (bundle != null) {
			content_type_id = bundle.getString("content_type_id", "");
			content_type_value = bundle.getString("content_type_value", "");
		}
		// The title shows Dynamic_Search_Fragment.search_text, a static value read once when the
		// view is created.
		MainActivity_shopping.txt_app_name_s.setText(Dynamic_Search_Fragment.search_text);
		MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pops the back stack first, then restores the "Search Product" title.
				MainActivity_shopping.ManageBackstack();
				MainActivity_shopping.txt_app_name_s.setText("Search Product");
			}
		});
		IMAGES_pro_perticulor = new ArrayList<>();

		recycler_perticut_product = (RecyclerView) view.findViewById(R.id.recycler_perticut_product);
		RecyclerView.LayoutManager lm = new WrappableGridLayoutManager(getActivity(), 2);
		recycler_perticut_product.setLayoutManager(lm);
		recycler_perticut_product.setNestedScrollingEnabled(false);

		if (isNetworkAvailable()) {
			// The path segments come in this order: app_method, id, value, db_name, User_id. For
			// example, id "2" and value "5" give base + app_method + "2/5/" + db + "/" + user.
			url = Utility.getAPI(1, getActivity()) + Sub_Splash_Screen.app_method
					+ content_type_id + "/"
					+ content_type_value + "/"
					+ ApplicationPreferences.getValue("db_name", getActivity()) + "/"
					+ ApplicationPreferences.getValue("User_id", getActivity());
			task = new product_perticulor_api_call().execute();
		} else {
			toast(getString(R.string.nointernet));
		}


	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}

	}

	public void onDestroy() {
		super.onDestroy();
		// Cancelling routes a late reply to onCancelled instead of onPostExecute, so no adapter is
		// set on a destroyed view.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
		// Keeps the back-arrow icon but rewires its click to toggle the drawer. The app name is
		// restored only when the user taps, so until then the title stays "Search Product".
		MainActivity_shopping.txt_app_name_s.setText("Search Product");
		if(Build.VERSION.SDK_INT >= 21) {


			MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
		}
		else
		{

			MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
		}
		MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity_shopping.slide_me_s.toggleLeftDrawer();
				MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
			}
		});
	}


	private class product_perticulor_api_call extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			url = url.replaceAll(" ", "%20");

			// Making a request to url and getting response

			jsonresponse = sh.makeServiceCall(url, 1);
			// A fresh list on every run. The click handler reads this field, so it always sees the
			// latest results.
			grid_arrayList = new ArrayList<>();

			if (jsonresponse != null) {
				try {
					JSONObject jobj = new JSONObject(jsonresponse);
					String status = jobj.getString("success");

					if (status.equalsIgnoreCase("true")) {

						JSONObject jsonDataObj = jobj.getJSONObject("data");
						JSONArray jsonArrayPost = jsonDataObj.getJSONArray("Post");

						if (jsonArrayPost.length() > 0) {

							Gridview_search gridview_data;

							for (int j = 0; j < jsonArrayPost.length(); j++) {
								JSONObject jsonObject = jsonArrayPost.getJSONObject(j);
								gridview_data = new Gridview_search();
								// Search results never carry an image, so product_Image is always
								// empty.
								gridview_data.product_Image = "";

								// getString returns the text "null" for a JSON null. Each field is
								// therefore set only when the value is neither null nor the word
								// null in any case. Skipped fields keep whatever the new
								// Gridview_search object started with.
								if (!jsonObject.getString("post_title").equalsIgnoreCase("null")) {
									gridview_data.product_Name = jsonObject.getString("post_title");
								}

								if (!jsonObject.getString("item_price").equalsIgnoreCase("null")) {
									gridview_data.product_price = jsonObject.getString("item_price");
								}

								if (!jsonObject.getString("post_id").equalsIgnoreCase("null"))
									gridview_data.ProductId = jsonObject.getString("post_id");

								// post_excerpt fills both PFeatures and PDescription, and item_mrp
								// goes into P_Discount.
								if (!jsonObject.getString("post_excerpt").equalsIgnoreCase("null"))
									gridview_data.PFeatures = jsonObject.getString("post_excerpt");
								if (!jsonObject.getString("post_excerpt").equalsIgnoreCase("null"))
									gridview_data.PDescription = jsonObject.getString("post_excerpt");

								if (!jsonObject.getString("item_mrp").equalsIgnoreCase("null"))
									gridview_data.P_Discount = jsonObject.getString("item_mrp");

								if (!jsonObject.getString("content_type_id").equalsIgnoreCase("null")) {
									gridview_data.setContent_type_id(jsonObject.getString("content_type_id"));
								}

								if (!jsonObject.getString("content_type_value").equalsIgnoreCase("null")) {
									gridview_data.setContent_type_value(jsonObject.getString("content_type_value"));
								}

								grid_arrayList.add(gridview_data);

								// flag becomes 1 as soon as any post is added. An empty Post array
								// or a non-true success leaves it unchanged.
								flag = 1;
							}
						}

					}

				} catch (JSONException e) {

					// A missing key in any post throws here. flag drops to 0 and no results are
					// shown, even for posts parsed before the failure.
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
			// Only a successful parse replaces the adapter. Otherwise the grid keeps whatever it
			// showed before, and no message appears.
			if (flag == 1) {
				mAdaptergrid_perti = new AdapterGridviewType_search(
						getActivity(), grid_arrayList);
				recycler_perticut_product.setAdapter(mAdaptergrid_perti);
			}
		}

	}

}
