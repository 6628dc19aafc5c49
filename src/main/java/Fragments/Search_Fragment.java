/*
 * Fetches the content for a fixed content type ("5"/"7") from the server and shows it as a
 * filterable product list inside the shopping activity. onCreateView builds the request URL and
 * starts the search task. The task fetches "data.Post" in the background, fills search_arrayList
 * and sets flag, and onPostExecute creates Search_Adapter only when flag is 1. SearchView text is
 * stored in the static search_txt and passed to adapter.filter. MainActivity_shopping's header
 * shows "Search Product" with a back arrow until onDestroy cancels any unfinished task and
 * restores the app name, list icon and drawer toggle.
 */
package Fragments;

import LorsaTo.Search_Adapter;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.R;
import com.valtebex.valtebex.Sub_Splash_Screen;

import get_set.Gridview_search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

public class Search_Fragment extends Fragment_Base_Fragment
{
    View view;
    /**
     * Becomes 1 only after at least one post was parsed; a null response or a JSON error sets it
     * to 0.
     */
    int flag=0;
    private ListView mlistView;
    ProgressDialog pDialog;
    AsyncTask<Void,Void,Void> task;
    List<Gridview_search> search_arrayList;
    Search_Adapter adapter;
    private SearchView searchView;
    String jsonresponse;
    String url;
    ServiceHandler sh;
    /**
     * Static, so the last query is kept after this fragment is gone and can be read from
     * elsewhere.
     */
    public static String search_txt;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view=inflater.inflate(R.layout.search_fragment,container,false);
        searchView=(SearchView)view.findViewById(R.id.search);
        mlistView=(ListView)view.findViewById(R.id.list_view);
        sh                  =   new ServiceHandler();
        hideSoftKeyboard();
        // Unlike the menu screen, the content type segments are fixed here rather than taken from
        // arguments.
        String content_type_id = "5";
        String content_type_value = "7";
        try {
            // The path is the API base plus app_method, then "5/7/", db_name and User_id; for
            // example db "shop" and user "12" give "...5/7/shop/12".
            url = Utility.getAPI(1, getActivity()) + Sub_Splash_Screen.app_method + content_type_id + "/" + content_type_value + "/"+ApplicationPreferences.getValue("db_name",getActivity())+"/"+ApplicationPreferences.getValue("User_id", getActivity());
            // If building the URL throws, only a stack trace is printed and task stays null, which
            // onDestroy allows for.
            task = new search().execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        searchView.setActivated(true);
        searchView.setQueryHint("Search");
        // The field is kept expanded, and clearFocus stops the keyboard from opening before the
        // user taps it.
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                search_txt          =   query;
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText)
            {
                try
                {
                    search_txt          =   newText;
                    // Before the task finishes, adapter is null and the exception is swallowed, so
                    // early typing filters nothing.
                    adapter.filter(search_txt,"","");
                }
                catch (Exception e)
                {

                }
                return false;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
        }
        else
        {
            MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
        }
        MainActivity_shopping.txt_app_name_s.setText("Search Product");
        MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow pops the shopping back stack and resets the title to the shopping
                // app name.
                MainActivity_shopping.ManageBackstack();
                MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
            }
        });
        return view;
    }


    /**
     * Hides the keyboard using the focused view's window token. It does nothing when nothing is
     * focused and ignores exceptions.
     */
    public void hideSoftKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            Activity act = getActivity();
            if (act.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A task cancelled here gets onCancelled instead of onPostExecute, so no adapter is
        // attached after destruction.
        if(task!=null && task.getStatus()!= AsyncTask.Status.FINISHED)
        {
            task.cancel(true);
        }
            MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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

    private class search extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            // Spaces in preference values are encoded as %20 before the request is made.
            url=url.replaceAll(" ","%20");
            jsonresponse=sh.makeServiceCall(url, 1);
            search_arrayList=new ArrayList<>();
            if(jsonresponse!=null)
            {
                try
                {
                    JSONObject jobj=new JSONObject(jsonresponse);
                    // A "success" value other than "true" (ignoring case) skips parsing and leaves
                    // flag unchanged.
                    if (jobj.getString("success").equalsIgnoreCase("true"))
                    {
                        // A missing "data" object or "Post" array throws JSONException, which ends
                        // parsing with flag 0.
                        JSONObject jsonObject1 = jobj.getJSONObject("data");
                        JSONArray jsonArrayPost = jsonObject1.getJSONArray("Post");
                        if (jsonArrayPost.length() > 0)
                        {
                            for (int j = 0; j < jsonArrayPost.length(); j++)
                            {
                                JSONObject jsonObject = jsonArrayPost.getJSONObject(j);
                                Gridview_search gridview_search = new Gridview_search();
                                // Fields whose JSON value is null arrive from getString as "null"
                                // and are skipped. A missing key throws and stops the whole parse.
                                if (!jsonObject.getString("content_type_id").equalsIgnoreCase("null")) {
                                    gridview_search.setContent_type_id(jsonObject.getString("content_type_id"));
                                }
                                if (!jsonObject.getString("content_type_value").equalsIgnoreCase("null")) {
                                    gridview_search.setContent_type_value(jsonObject.getString("content_type_value"));
                                }
                                if (!jsonObject.getString("post_title").equalsIgnoreCase("null")) {
                                    gridview_search.setProduct_Name (jsonObject.getString("post_title"));
                                }
                                // item_price goes into product_price, while item_mrp is stored in
                                // P_Discount.
                                if (!jsonObject.getString("item_price").equalsIgnoreCase("null")) {
                                    gridview_search.product_price = jsonObject.getString("item_price");
                                }
                                if (!jsonObject.getString("post_id").equalsIgnoreCase("null")) {
                                    gridview_search.ProductId = jsonObject.getString("post_id");
                                }
                                if (!jsonObject.getString("post_excerpt").equalsIgnoreCase("null")) {
                                    gridview_search.PDescription = jsonObject.getString("post_excerpt");
                                }
                                if (!jsonObject.getString("item_mrp").equalsIgnoreCase("null")) {
                                    gridview_search.P_Discount = jsonObject.getString("item_mrp");
                                }
                                search_arrayList.add(gridview_search);
                                // Set after each added post, so flag is 1 exactly when the Post
                                // array had at least one entry that parsed.
                                flag = 1;
                            }
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // Posts parsed before the error stay in the list but are not shown, because
                    // flag is 0.
                    flag=0;
                }
            }
            else
            {
                flag=0;
            }
            return null;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Created on the UI thread before the background fetch and not cancellable by the
            // user.
            pDialog=new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // Closed before flag is checked, so a failed fetch also closes it and leaves the list
            // empty.
            pDialog.dismiss();
            if(flag==1)
            {
                // The adapter is created only after a successful parse; from then on
                // onQueryTextChange can filter it.
                adapter=new Search_Adapter(search_arrayList,getActivity());
                mlistView.setAdapter(adapter);
            }
        }
    }
}
