/*
 * Loads a web page whose address comes from the server into a WebView. bindid reads the arguments,
 * chooses which host activity's toolbar to change, sets a back arrow there and starts api_calld.
 * The task stores the post content from the response in web_site and sets flag. onPostExecute then
 * loads that address with JavaScript on and a client that keeps links inside the view. onDestroy
 * cancels an unfinished task, closes both progress dialogs and restores the toolbar of the same
 * host.
 */
package Fragments;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valtebex.valtebex.MainActivity;
import com.valtebex.valtebex.MainActivity_Dynamic_Home;
import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.R;
import com.valtebex.valtebex.Sub_Splash_Screen;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

public class Webview_Fragment extends Fragment_Base_Fragment implements View.OnClickListener {
    View view;
    ProgressDialog pDialog;
    ServiceHandler sh;
    /**
     * web_site holds the address taken from the last post in the response and stays null until the
     * task reads one.
     */
    String back, url, content_type_value, content_type_id,jsonresponse, web_site;
    WebView webview;
    /**
     * from_shopping picks the host in both bindid and onDestroy.
     */
    int flag=0,from_shopping=0;
    AsyncTask<Void, Void, Void> task;
    /**
     * dialogs covers the page load, while pDialog covers the API call.
     */
    private ProgressDialog dialogs;
    private ProgressDialog progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.contact_us_fragment, null);

        bindid(view);

        return view;
    }


    private void bindid(View view) {

        sh = new ServiceHandler();

        Bundle bundle = getArguments();
        if (bundle != null) {
            back = bundle.getString("back", "");
            content_type_id = bundle.getString("content_type_id", "");
            content_type_value = bundle.getString("content_type_value", "");
            // A missing From_Shopping defaults to "0"; a non-numeric value makes Integer.parseInt
            // throw NumberFormatException.
            from_shopping = Integer.parseInt(bundle.getString("From_Shopping", "0"));

        }

        webview = (WebView) view.findViewById(R.id.webview_contact_us);

        // The shopping activity takes priority, then a HomePageDesign of "3" selects
        // MainActivity_Dynamic_Home, and otherwise MainActivity is used. Only the two non-shopping
        // branches set the title to back.
        if(from_shopping == 1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_shopping.ManageBackstack();
                }
            });
            MainActivity_shopping.img_menu_s.setEnabled(true);
        } else if((ApplicationPreferences.getValue("HomePageDesign","",getActivity())).equalsIgnoreCase("3")) {
            MainActivity_Dynamic_Home.txt_app_name_home.setText(back);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            MainActivity_Dynamic_Home.img_menu_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_Dynamic_Home.ManageBackstack();
                }
            });
        } else {
            MainActivity.txt_app_name.setText(back);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            MainActivity.img_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.ManageBackstack();
                }
            });
        }

        if (isNetworkAvailable()) {
            // The URL is the API base and app_method, followed by content_type_id,
            // content_type_value, db_name and User_id joined by "/".
            url = Utility.getAPI(1,getActivity()) + Sub_Splash_Screen.app_method + content_type_id + "/" + content_type_value + "/" +
                    ApplicationPreferences.getValue("db_name",getActivity()) + "/" + ApplicationPreferences.getValue("User_id",getActivity());
            // Kept so that onDestroy can cancel the request if it is still running.
            task = new api_calld().execute();
        } else {
            toast(getString(R.string.nointernet));
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private class api_calld extends
            AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Spaces are sent as %20; other characters go unchanged.
            url = url.replaceAll(" ", "%20");
            jsonresponse = sh.makeServiceCall(url, 1);
            try {
                if (jsonresponse != null) {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    // A missing success, data or Post key throws JSONException and ends as flag 0.
                    String status = jobj.getString("success");
                    if (status.equalsIgnoreCase("true")) {
                        JSONObject data = jobj.getJSONObject("data");
                        JSONArray jArray_post = data.getJSONArray("Post");
                        // Only the last post's content is kept. An empty array still sets flag to
                        // 1 with web_site still null, and onPostExecute then reports a failure.
                        for (int j = 0; j < jArray_post.length(); j++) {
                            JSONObject json_data = jArray_post.getJSONObject(j);
                            web_site = json_data.getString("post_content");
                        }
                        flag=1;
                    } else {
                        flag=0;
                    }
                } else {
                    flag=0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                flag=0;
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

            // A null response, a success other than "true", a parse error or no address all lead
            // to the same toast.
            if(flag == 1 && web_site != null) {
                // The network is checked again because the page load is a separate request.
                if (isNetworkAvailable()) {
                    // A second dialog the user cannot cancel stays up until onPageFinished closes
                    // it.
                    dialogs = new ProgressDialog(getActivity());
                    dialogs.setMessage("Loading Data....");
                    dialogs.setCancelable(false);
                    dialogs.show();

                    webview.loadUrl(web_site);
                    webview.getSettings().setJavaScriptEnabled(true);
                    webview.getSettings().setUseWideViewPort(true);
                    webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            if (url.endsWith(".pdf")) {
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW, Uri
                                        .parse(url)));
                            }
                            return true;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            dialogs.dismiss();
                        }
                    });
                } else {
                    toast(getString(R.string.nointernet));
                }
            }else{
                toast("Something went wrong");
            }
        }
    }

    /**
     * If the task is cancelled here, onPostExecute does not run, so no page load or second dialog
     * starts afterwards.
     */
    public void onDestroy() {
        super.onDestroy();
        if(task != null) {
            if(task.getStatus() != AsyncTask.Status.FINISHED){
                task.cancel(true);
            }}
        // A cancelled task or a page still loading leaves its dialog open; it is closed here.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        if (dialogs != null) {
            dialogs.dismiss();
        }
        if(from_shopping == 1){
            // The shopping host's title is set to MainActivity.APPName, and its menu button
            // toggles the slide_me_s drawer again.
            MainActivity_shopping.txt_app_name_s.setText(MainActivity.APPName);
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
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
        } else if((ApplicationPreferences.getValue("HomePageDesign","",getActivity())).equalsIgnoreCase("3")) {
            // The other hosts get their own app name back and a drawer toggle, undoing the
            // back-arrow setup done in bindid.
            MainActivity_Dynamic_Home.txt_app_name_home.setText(MainActivity_Dynamic_Home.APPName_home);
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
            }
            else
            {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
            }
            MainActivity_Dynamic_Home.img_menu_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_Dynamic_Home.slide_me_home.toggleLeftDrawer();
                }
            });
        } else {
            MainActivity.txt_app_name.setText(MainActivity.APPName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
            }
            MainActivity.img_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.slide_me.toggleLeftDrawer();
                }
            });
        }
    }
}
