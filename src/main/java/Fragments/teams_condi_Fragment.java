/*
 * Shows the shop's terms and conditions in a WebView. bindid requests them from the server for the
 * configured database. web_teams parses the reply on a background thread, then on the UI thread
 * loads the returned HTML into the WebView. A loading dialog stays up until the page finishes.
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

public class teams_condi_Fragment extends Fragment_Base_Fragment implements View.OnClickListener{

    View view;
    WebView webview_teams;
    AsyncTask<Void, Void, Void> task;
    /**
     * Shown while the WebView renders and closed in onPageFinished; it is separate from pDialog,
     * which covers the network request.
     */
    private ProgressDialog progressBar;
    ProgressDialog pDialog;
    /**
     * 1 when the reply parsed and its success field equals "true" ignoring case; written in the
     * background, read in onPostExecute.
     */
    int flag=0;
    /**
     * data_con holds the HTML from the last Term entry read, and stays null when the array is
     * empty.
     */
    String jsonresponse,data_con;
    String url,P_Id;
    ServiceHandler sh;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.teams_codi_fragment, null);
        bindid(view);
        return view;
    }

    private void bindid(View view) {
        sh=new ServiceHandler();
        webview_teams = (WebView) view.findViewById(R.id.webview_teams);
        if(isNetworkAvailable()){
            // Only the db name is appended as a query value; spaces in it become %20 in
            // doInBackground.
            url=Utility.getAPI(1,getActivity())+ "terms/get?db="+ApplicationPreferences.getValue("db_name",getActivity());

        task=new web_teams().execute();
        }
        else {
            toast(getString(R.string.nointernet));
        }

    }


    /**
     * The switch has no cases, so a click does nothing.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){

        }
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

    private class web_teams extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            url=url.replaceAll(" ","%20");
            jsonresponse=   sh.makeServiceCall(url, 1);
            if (jsonresponse != null) {
                try {

                    JSONObject jobj=new JSONObject(jsonresponse);
                    if(jobj.getString("success").equalsIgnoreCase("true")){
                        JSONArray jArray_cat = jobj.getJSONArray("Term");
                        // Each entry overwrites data_con, so with several Term entries only the
                        // last one's termscondition is shown; an empty array still sets flag to 1
                        // with data_con null.
                        for (int i = 0; i < jArray_cat.length(); i++) {
                            JSONObject json_data = jArray_cat.getJSONObject(i);
                            data_con=json_data.getString("termscondition");
                        }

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
            pDialog =new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void args) {
            super.onPostExecute(args);
            pDialog.dismiss();
            if(flag==1){
                // Connectivity is checked again here; if it is gone, the HTML is not loaded and
                // only the toast appears.
                if(isNetworkAvailable()){
                    WebSettings settings = webview_teams.getSettings();
                    settings.setJavaScriptEnabled(true);
                    webview_teams.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                    // Created once per load and reused by onReceivedError, which sets its title
                    // and message before showing it.
                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    progressBar = ProgressDialog.show(getActivity(), "Loading", "please Wait...");
                    webview_teams.setWebViewClient(new WebViewClient() {
                        // Links opened from the terms load in this same WebView instead of going
                        // to another app.
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }

                        public void onPageFinished(WebView view, String url) {
                            // The isShowing check keeps a later onPageFinished call from
                            // dismissing the dialog again.
                            if (progressBar.isShowing()) {
                                progressBar.dismiss();
                            }
                        }
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            alertDialog.setTitle("Error");
                            alertDialog.setMessage(description);
                            // The OK handler is empty; pressing it only closes the dialog, as
                            // AlertDialog buttons do by default.
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            alertDialog.show();
                        }

                    });
                    // The HTML string is loaded as it is, with no base URL, so "%" and "#" stay text.
                    webview_teams.loadDataWithBaseURL(null, data_con, "text/html", "UTF-8", null);



                }
                else {
                    toast(getString(R.string.nointernet));
                }

            }

        }
    }
}
