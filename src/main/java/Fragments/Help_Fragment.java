/*
 * Fetches help-center HTML from a web service and shows it in a WebView. bindid builds the request
 * URL from the stored database name and, if the network is up, starts the web_help task. The task
 * shows a blocking progress dialog, parses the reply off the UI thread into the shared fields flag
 * and data_con, then on the UI thread loads that HTML into the WebView behind a second loading
 * dialog. onDestroy cancels a pending task and dismisses both dialogs.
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

public class Help_Fragment extends Fragment_Base_Fragment implements View.OnClickListener {
    View view;
    /**
     * Set by doInBackground and read by onPostExecute: 1 means the reply had success "true" and
     * parsed fully, 0 covers every other outcome.
     */
    int flag = 0;
    ProgressDialog pDialog;
    String url, jsonresponse;
    ServiceHandler sh;
    WebView webview_help;
    /**
     * Holds the "helpcenter" HTML of the last element of the "Help" array.
     */
    String data_con;
    String P_Id;
    /**
     * Kept so onDestroy can cancel a request that is still running.
     */
    AsyncTask<Void, Void, Void> task;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.help_fragment, null);
        bindid(view);
        return view;
    }

    private void bindid(View view) {
        sh = new ServiceHandler();
        webview_help = (WebView) view.findViewById(R.id.webview_help);
        if (isNetworkAvailable()) {
            // The "db_name" preference is appended as is. Spaces are turned into %20 later in the
            // background task, but no other characters are encoded.
            url = Utility.getAPI(1, getActivity()) + "Help/get?" +
                    "db=" + ApplicationPreferences.getValue("db_name", getActivity());
            // The network is checked only here; when offline no request is made and the WebView
            // stays empty apart from the toast.
            task = new web_help().execute();
        } else {
            toast(getString(R.string.nointernet));
        }

    }

    @Override
    public void onClick(View v) {
        // No case is handled, so any click routed here does nothing.
        switch (v.getId()) {

        }
    }

    /**
     * Created only after a successful reply, and held as a field so onPageFinished and onDestroy
     * can both dismiss it.
     */
    private ProgressDialog progressBar;

    /**
     * Leaving the screen before the reply arrives cancels the request and closes its dialogs, so
     * nothing later runs against a detached fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            // With cancel(true) the worker thread is interrupted and AsyncTask calls onCancelled
            // instead of onPostExecute, so the WebView setup is skipped.
            task.cancel(true);
        }
        if (pDialog != null) {
            pDialog.dismiss();
        }
        if (progressBar != null) {
            progressBar.dismiss();
        }
    }

    private class web_help extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // replaceAll treats " " as a regex matching a literal space, so a name such as "my db"
            // is sent as "my%20db".
            url = url.replaceAll(" ", "%20");
            jsonresponse = sh.makeServiceCall(url, 1);
            if (jsonresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    // A missing "success" key throws JSONException and ends in flag 0; a boolean
                    // true also passes, since getString turns it into "true".
                    if (jobj.getString("success").equalsIgnoreCase("true")) {
                        JSONArray jArray_cat = jobj.getJSONArray("Help");
                        // Each pass overwrites data_con, so with two entries only the second one's
                        // HTML is shown.
                        for (int i = 0; i < jArray_cat.length(); i++) {
                            JSONObject json_data = jArray_cat.getJSONObject(i);
                            data_con = json_data.getString("helpcenter");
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
                // A null reply from the service call leaves flag at 0, and the screen shows
                // nothing beyond closing the dialog.
                flag = 0;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground; because the dialog cannot be cancelled,
            // it stays until onPostExecute closes it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Closed on every outcome; when flag is 0 no message is shown.
            pDialog.dismiss();

            if (flag == 1) {
                // The network is checked again, because it may have dropped while the request ran.
                if (isNetworkAvailable()) {
                    WebSettings settings = webview_help.getSettings();
                    // JavaScript is turned on so scripts inside the help HTML can run.
                    settings.setJavaScriptEnabled(true);
                    webview_help.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                    // Created once and reused by every onReceivedError call, which resets its
                    // title, message and button each time.
                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    progressBar = ProgressDialog.show(getActivity(), "Loading",
                            "please Wait...");
                    webview_help.setWebViewClient(new WebViewClient() {

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Loading the link in this same view and returning true keeps
                            // navigation inside the WebView rather than handing it to another app.
                            view.loadUrl(url);
                            return true;
                        }

                        // Dismiss the loading dialog once the page has loaded
                        public void onPageFinished(WebView view, String url) {
                            // onPageFinished fires for each page loaded, so later calls find the
                            // dialog already closed.
                            if (progressBar.isShowing()) {
                                progressBar.dismiss();
                            }
                        }

                        // Show an error dialog when the page fails to load
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                            alertDialog.setTitle("Error");
                            alertDialog.setMessage(description);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The OK button only closes the dialog.
                                    return;
                                }
                            });
                            alertDialog.show();
                        }
                    });
                    // The HTML string is loaded as it is, with no base URL, so "%" and "#" in it
                    // stay text. A null data_con (empty "Help" array) reaches this call.
                    webview_help.loadDataWithBaseURL(null, data_con, "text/html", "UTF-8", null);


                } else {
                    toast(getString(R.string.nointernet));
                }
            }
        }
    }
}
