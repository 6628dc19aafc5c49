/*
 * Fetches the contact page HTML from the server in the background and shows it in a WebView.
 * bindid builds the request URL from the API base and the stored db_name, then starts web_contact.
 * The task parses the reply into data_con and sets flag, and onPostExecute renders data_con only
 * when flag is 1. pDialog covers the network call, progressBar covers rendering the page, and
 * onDestroy closes both.
 */
package Fragments;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valtebex.valtebex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

public class contact_us_Fragment extends Fragment_Base_Fragment implements View.OnClickListener {
	View view;
	ServiceHandler sh;
	String jsonresponse;
	String url;
	AsyncTask<Void, Void, Void> task;
	ProgressDialog pDialog;
	/**
	 * The background task sets this to 1 only when the reply parses and success is "true".
	 * onPostExecute reads it on the UI thread after doInBackground has returned.
	 */
	int flag=0;
	WebView webview_contact_us;
	/**
	 * HTML for the WebView. Only the last contactus entry of the reply ends up here.
	 */
	String data_con;
	String P_Id;
	private ProgressDialog progressBar;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.contact_us_fragment, null);


		bindid(view);
		return view;

	}
	private void bindid(View view) {
		sh = new ServiceHandler();
		webview_contact_us = (WebView)view.findViewById(R.id.webview_contact_us) ;
		// Without a network the task never starts, so task stays null and onDestroy has nothing to
		// cancel.
		if (isNetworkAvailable()) {
			url = Utility.getAPI(1,getActivity())
					+ "contactus/get?db="
					+ ApplicationPreferences.getValue("db_name", getActivity());
			task = new web_contact().execute();

		} else {
			toast(getString(R.string.nointernet));
		}

	}


	@Override
	public void onClick(View v) {



	}

	/**
	 * Leaving the screen before the reply arrives cancels the request and closes its dialogs, so
	 * nothing later runs against a detached fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
		if (pDialog != null) {
			pDialog.dismiss();
		}
		if (progressBar != null) {
			progressBar.dismiss();
		}
	}

	private class web_contact extends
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

					if (status.equalsIgnoreCase("true")) {
						JSONArray jArray_cat = jobj.getJSONArray("contactus");


						// Each entry overwrites data_con, so only the last one is shown. With an
						// empty array, data_con stays null while flag still becomes 1.
						for (int i = 0; i < jArray_cat.length(); i++) {
							JSONObject json_data = jArray_cat.getJSONObject(i);
							data_con = json_data.getString("contactus");



						}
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

			pDialog.dismiss();
			if (flag == 1) {

				// If the network dropped while the request ran, the fetched HTML is not shown and
				// only a toast appears.
				if (isNetworkAvailable()) {

					WebSettings settings = webview_contact_us.getSettings();
					settings.setJavaScriptEnabled(true);
					webview_contact_us.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

					final AlertDialog alertDialog = new AlertDialog.Builder(
							getActivity()).create();

					progressBar = ProgressDialog.show(getActivity(), "Loading",
							"please Wait...");
					webview_contact_us.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {

								// Loading the link in this WebView and returning true keeps
								// navigation inside the fragment instead of handing it to another
								// app.
								view.loadUrl(url);
							return true;
						}

						//Hide loader once the page has loaded
						public void onPageFinished(WebView view, String url) {
							// progressBar is opened just before this client is set, so this closes
							// that dialog once the page has rendered.
							if (progressBar.isShowing()) {
								progressBar.dismiss();
							}
						}

						@Override
						public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
							// One AlertDialog is reused, so each error replaces the previous
							// message. OK only closes it.
							alertDialog.setTitle("Error");
							alertDialog.setMessage(description);
							alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									return;
								}
							});
							alertDialog.show();
						}
					});
					// The HTML is passed inline and as it is, so it is rendered without a network
					// fetch of the page itself and "%" and "#" stay text.
					webview_contact_us.loadDataWithBaseURL(null, data_con, "text/html", "UTF-8", null);
				} else {
					toast(getString(R.string.nointernet));
				}
			}
		}

	}
}
