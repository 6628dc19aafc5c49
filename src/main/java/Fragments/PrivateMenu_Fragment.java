/*
 * Loads a menu list from the server for the content type given in the fragment arguments and shows
 * it in a ListView that can be filtered from a SearchView. onCreateView builds the request URL and
 * starts PrivateMenuList. That task fetches and parses the JSON in the background into
 * search_arrayList and sets flag, then on the UI thread creates PrivateMenu_Adapter only when flag
 * is 1. Text typed in the search box goes into the static search_txt_privateMenu and is passed to
 * adapter.filter. While the fragment lives, the host header shows a back arrow. onDestroy cancels
 * an unfinished task and restores the title, icon and drawer toggle.
 */
package Fragments;

import LorsaTo.PrivateMenu_Adapter;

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

import com.valtebex.valtebex.MainActivity;
import com.valtebex.valtebex.MainActivity_Dynamic_Home;
import com.valtebex.valtebex.R;
import com.valtebex.valtebex.Sub_Splash_Screen;

import get_set.Gridview_search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

public class PrivateMenu_Fragment extends Fragment_Base_Fragment
{
    View view;
    /**
     * Set by the background task: 1 once at least one "Menu" entry was walked, 0 after a null
     * response or a JSON error. onPostExecute builds the list only when it is 1.
     */
    int flag=0;
    private ListView mlistView;
    ProgressDialog pDialog;
    AsyncTask<Void,Void,Void> task;
    List<Gridview_search> search_arrayList;
    PrivateMenu_Adapter adapter;
    private SearchView searchView;
    String jsonresponse;
    String url;
    ServiceHandler sh;
    /**
     * Being static, the last query outlives this fragment instance and is shared with any code
     * that reads it.
     */
    public static String search_txt_privateMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view=inflater.inflate(R.layout.private_menu_fragment,container,false);
        searchView=(SearchView)view.findViewById(R.id.private_menu_search);
        mlistView=(ListView)view.findViewById(R.id.private_menu_listview);
        sh                  =   new ServiceHandler();
        hideSoftKeyboard();
        // Without arguments both stay empty, so the URL gets two empty path segments between the
        // method and db_name.
        String content_type_id = "";
        String content_type_value = "";
        Bundle bundle=getArguments();
        if(bundle!=null)
        {
            content_type_id   =   bundle.getString("content_type_id","");
            content_type_value   =   bundle.getString("content_type_value","");
        }
        try {
            // The path is the API base plus app_method, then id/value/db_name/User_id; for example
            // id "5" and value "7" with db "shop" and user "12" end in "5/7/shop/12".
            url = Utility.getAPI(1, getActivity()) + Sub_Splash_Screen.app_method + content_type_id + "/" + content_type_value + "/"+ApplicationPreferences.getValue("db_name",getActivity())+"/"+ApplicationPreferences.getValue("User_id", getActivity());
            // If building the URL throws, the exception is only printed and task stays null, which
            // onDestroy's null check allows for.
            task = new PrivateMenuList().execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        searchView.setActivated(true);
        searchView.setQueryHint("Search");
        // The field is expanded and shown open, but clearFocus drops the focus so the keyboard
        // does not pop up until the user taps it.
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                search_txt_privateMenu          =   query;
                // Submitting only records the query. Returning false leaves SearchView's default
                // submit handling in place, and filtering happens on text change instead.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText)
            {
                try
                {
                    search_txt_privateMenu          =   newText;
                    // Until the task has finished, adapter is null; the resulting exception is
                    // swallowed, so typing that early filters nothing. The two extra arguments are
                    // always passed as "".
                    adapter.filter(search_txt_privateMenu,"","");
                }
                catch (Exception e)
                {

                }
                return false;
            }
        });
        if (ApplicationPreferences.getValue("HomePageDesign", "", getActivity()).equalsIgnoreCase("3"))
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            }
            else
            {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            MainActivity_Dynamic_Home.img_menu_home.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The back arrow pops the back stack and restores the app name at once.
                    // onDestroy later also resets the title, icon and click handler.
                    MainActivity_Dynamic_Home.ManageBackstack();
                    MainActivity_Dynamic_Home.txt_app_name_home.setText(MainActivity_Dynamic_Home.APPName_home);
                }
            });
        }
        else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            }
            else
            {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            MainActivity.img_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.ManageBackstack();
                    MainActivity.txt_app_name.setText(MainActivity.APPName);
                }
            });
        }
        return view;
    }


    /**
     * Hides the keyboard using the window token of whatever view currently has focus. With nothing
     * focused it does nothing, and any exception, such as one from a detached activity, is
     * ignored.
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
        // cancel(true) interrupts the worker thread. A cancelled AsyncTask runs onCancelled rather
        // than onPostExecute, so no adapter is attached after destruction.
        if(task!=null && task.getStatus()!= AsyncTask.Status.FINISHED)
        {
            task.cancel(true);
        }
        if (ApplicationPreferences.getValue("HomePageDesign", "", getActivity()).equalsIgnoreCase("3")) {
            MainActivity_Dynamic_Home.txt_app_name_home.setText(MainActivity_Dynamic_Home.APPName_home);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
        }
        else
        {
            MainActivity.txt_app_name.setText(MainActivity.APPName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
            }
            else
            {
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

    private class PrivateMenuList extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            // Spaces from the preference or argument values are encoded for the request, for
            // example "my db" becomes "my%20db".
            url=url.replaceAll(" ","%20");
            jsonresponse=sh.makeServiceCall(url, 1);
            // A fresh list is made on every run, so an empty or failed response leaves it empty
            // rather than holding stale rows.
            search_arrayList=new ArrayList<>();
            if(jsonresponse!=null)
            {
                try
                {
                    JSONObject jobj=new JSONObject(jsonresponse);
                    // A "success" value other than "true" (ignoring case) skips parsing and leaves
                    // flag at its current value, 0 on first run.
                    if (jobj.getString("success").equalsIgnoreCase("true"))
                    {
                        JSONArray jArray_cat=jobj.getJSONArray("Menu");
                        if(jArray_cat.length()!=0)
                        {
                            for(int i=0;i<jArray_cat.length();i++)
                            {
                                // Each Menu entry's Item array is flattened into one list and the
                                // grouping is lost; menus with 3 and 2 items give 5 rows.
                                JSONArray jArray_item=jArray_cat.getJSONObject(i).getJSONArray("Item");
                                if(jArray_item.length()>0)
                                {
                                    for(int j=0;j<jArray_item.length();j++)
                                    {
                                        JSONObject jsonObject=jArray_item.getJSONObject(j);
                                        Gridview_search gridview_search=new Gridview_search();

                                        // getString turns a JSON null into the text "null", so
                                        // those fields are skipped and keep Gridview_search's
                                        // defaults. A missing key throws JSONException and ends
                                        // the whole parse.
                                        if(!jsonObject.getString("content_type_id").equalsIgnoreCase("null"))
                                        {
                                            gridview_search.setContent_type_id(jsonObject.getString("content_type_id"));
                                        }
                                        if(!jsonObject.getString("content_type_value").equalsIgnoreCase("null"))
                                        {
                                            gridview_search.setContent_type_value(jsonObject.getString("content_type_value"));
                                        }
                                        if (!jsonObject.getString("menu_item_title").equalsIgnoreCase("null"))
                                        {
                                            gridview_search.setProduct_Name(jsonObject.getString("menu_item_title"));
                                        }
                                        if (!jsonObject.getString("menu_item_id").equalsIgnoreCase("null"))
                                        {
                                            gridview_search.ProductId = jsonObject.getString("menu_item_id");
                                        }
                                        if (!jsonObject.getString("design_layout_id").equalsIgnoreCase("null"))
                                        {
                                            gridview_search.setDesign_layout_id(jsonObject.getString("design_layout_id"));
                                        }
                                        search_arrayList.add(gridview_search);
                                    }
                                }
                                // Set once per Menu entry, even when its Item array is empty, so a
                                // response with only empty menus still attaches an empty list.
                                flag=1;
                            }
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // Rows parsed before the error remain in search_arrayList, but flag 0 keeps
                    // them from being shown.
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
            // The dialog is created on the UI thread before the network call and cannot be
            // dismissed by the user.
            pDialog=new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // The dialog is closed before flag is checked, so failures also close it and simply
            // leave the list empty.
            pDialog.dismiss();
            if(flag==1)
            {
                // The adapter is built over the list the task just filled; filtering works only
                // from this point on.
                adapter=new PrivateMenu_Adapter(search_arrayList,getActivity());
                mlistView.setAdapter(adapter);
            }
        }
    }
}
