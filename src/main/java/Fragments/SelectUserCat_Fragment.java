/*
 * Lets the user pick a main user group and then three different sub-groups from server lists, and
 * submits the three chosen ids. On creation the main list is fetched; choosing a main entry other
 * than "Select" fetches its sub-groups into three spinners that share one adapter, and the submit
 * button sends the three ids when they differ pairwise. The loader tasks read the shared url field
 * when they run and fill name lists plus name-to-id maps that the selection listeners then
 * consult. While shown, it swaps the host activity's header to a back arrow and the passed title,
 * and onDestroy restores both.
 */
package Fragments;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.valtebex.valtebex.MainActivity;
import com.valtebex.valtebex.MainActivity_Dynamic_Home;
import com.valtebex.valtebex.R;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

public class SelectUserCat_Fragment extends Fragment_Base_Fragment {
    /**
     * Set to 1 by the main-list loader once at least one "Form" element has a non-empty "qt"
     * array; only then is the main spinner given its adapter. It is not reset before a load, so a
     * success reply with an empty "Form" leaves the earlier value.
     */
    int flag = 0;
    ProgressDialog pDialog;
    View view1;
    String back;
    /**
     * Response text of the last submit POST; PostMethod2 resets it to empty first, and
     * PostDataSelectCat treats empty as a failure.
     */
    public String result;
    String jsonresponse;
    /**
     * Shared by all requests: the two loader tasks read it in doInBackground, so it must be
     * assigned just before execute, and they write the space-encoded form back into it.
     */
    String url;
    ServiceHandler sh;
    AsyncTask<Void, Void, Void> task1;
    /**
     * After a successful main load "Select" is the first name; cleared at the start of each
     * main-list load.
     */
    List<String> listSpinner = new ArrayList<String>();
    List<String> listSpinnerChild = new ArrayList<String>();
    /**
     * Name-to-id lookups for the two lists; a name that appears twice keeps only the id of its
     * last occurrence, while the list shows both copies, so either copy resolves to that last id.
     */
    private HashMap<String, String> hashmapListMain,hashmapListChild;
    private Spinner mainSpinner,childSpinner1,childSpinner2,childSpinner3;
    private TextView btn_submit_cat;
    private HttpPost httppost;
    private HttpGet httpget;
    private StringEntity se;
    private DefaultHttpClient client;
    private HttpResponse resp;
    String content_type_id, content_type_value;
    /**
     * "0" is the id mapped to the "Select" entry, meaning no main group chosen; the child ids also
     * start at "0" until sub-groups load.
     */
    private String strMainId="0";
    private String strChildId1="0";
    private String strChildId2="0";
    private String strChildId3="0";
    /**
     * Set by the sub-group loader; 1 shows the three child spinners and the submit button, 0 hides
     * them.
     */
    int childFlag=0;
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        view1 = inflater.inflate(R.layout.selectusercat_fragment, null);

        bindid(view1);
        return view1;
    }

    /**
     * Runs on each view creation: reads arguments, switches the host header to a back arrow,
     * attaches listeners, and starts the main-list load last, after every listener is in place.
     */
    private void bindid( View view) {
        sh = new ServiceHandler();
        Bundle bundles = getArguments();
        if (bundles != null) {
            // Missing keys default to empty strings.
            back = bundles.getString("back", "");
            content_type_id = bundles.getString("content_type_id", "");
            content_type_value = bundles.getString("content_type_value", "");
        }
        // HomePageDesign "3" selects MainActivity_Dynamic_Home's static header views, any other
        // value MainActivity's; the same switch recurs below and in onDestroy, so the branches
        // must stay in step.
        if(ApplicationPreferences.getValue("HomePageDesign", "",getActivity()).equalsIgnoreCase("3"))
        {
            // The getDrawable overload taking a theme exists from API 21; older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= 21) {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
        }
        else
        {
        if (Build.VERSION.SDK_INT >= 21) {
            MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
        } else {
            MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
        }
        }
        mainSpinner=(Spinner)view.findViewById(R.id.selectcat_spinner_main);
        childSpinner1=(Spinner)view.findViewById(R.id.selectcat_spinner1);
        childSpinner2=(Spinner)view.findViewById(R.id.selectcat_spinner2);
        childSpinner3=(Spinner)view.findViewById(R.id.selectcat_spinner3);
        btn_submit_cat=(TextView)view.findViewById(R.id.txt_btn_submit_selectcat);

        btn_submit_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit needs three pairwise-different ids. Right after a sub-group load all
                // three hold the first item's id, so at least two spinners must be changed; with
                // only two sub-groups, say A and B, any three picks repeat one and always reach
                // this toast.
                if(strChildId1.equals(strChildId2) || strChildId2.equals(strChildId3) || strChildId1.equals(strChildId3))
                {
                    toast("You have selected same name.");
                }
                else {
                    if (isNetworkAvailable()) {
                        // Path: fixed 18/10, the stored database name and user id, then the three
                        // child ids; child ids 3, 5 and 9 end it with /3/5/9. Spaces are not
                        // encoded on this path.
                        url = Utility.getAPI(1, getActivity()) + "AppsaraPost.svc/GetPostList/18/10/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity())
                                + "/" + strChildId1 + "/" + strChildId2 + "/" + strChildId3;
                        // The task stores the url in its constructor, unlike the loaders, which
                        // reread the field when they run.
                        new PostDataSelectCat(url).execute();

                    } else {
                        toast(getString(R.string.nointernet));
                    }
                }
            }
        });
        mainSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                try {
                    // Maps the shown name back to its id; "Select" yields "0".
                    strMainId=hashmapListMain.get(mainSpinner.getItemAtPosition(position).toString());
                    // Only a real group loads sub-groups; choosing "Select" hides the child row
                    // and the submit button, while the child ids keep their previous values.
                    if(!strMainId.equals("0"))
                    {
                        if (isNetworkAvailable()) {
                            url = Utility.getAPI(1, getActivity()) + "AppsaraPost.svc/GetPostList/18/7/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity())
                                    + "/"+strMainId;
                            // Keeping the task in task1 lets onDestroy cancel it; this replaces
                            // the reference to the main-list task.
                            task1 = new apiCall_selectCatChild().execute();
                        } else {
                            toast(getString(R.string.nointernet));
                        }
                    }
                    else
                    {
                        childSpinner1.setVisibility(View.GONE);
                        childSpinner2.setVisibility(View.GONE);
                        childSpinner3.setVisibility(View.GONE);
                        btn_submit_cat.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any exception here, such as a name absent from the map leaving strMainId
                    // null, is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        childSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                // Child selections only record ids, which are checked on submit; all three
                // spinners use one map because they show one list.
                strChildId1=hashmapListChild.get(childSpinner1.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        childSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                strChildId2=hashmapListChild.get(childSpinner2.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        childSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                strChildId3=hashmapListChild.get(childSpinner3.getItemAtPosition(position).toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The header title becomes the passed back text, and the arrow pops the back stack and
        // restores the app name.
        if(ApplicationPreferences.getValue("HomePageDesign", "",getActivity()).equalsIgnoreCase("3"))
        {
            MainActivity_Dynamic_Home.txt_app_name_home.setText(back);
            MainActivity_Dynamic_Home.img_menu_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_Dynamic_Home.ManageBackstack();
                    MainActivity_Dynamic_Home.txt_app_name_home.setText(MainActivity_Dynamic_Home.APPName_home);

                }
            });

        }
        else
        {
        MainActivity.txt_app_name.setText(back);
        MainActivity.img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.ManageBackstack();
                MainActivity.txt_app_name.setText(MainActivity.APPName);

            }
        });
        }
        // Initial load of the main groups, path 18/6 plus database name and user id.
        if (isNetworkAvailable()) {
            url = Utility.getAPI(1, getActivity()) + "AppsaraPost.svc/GetPostList/18/6/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());
            task1 = new apiCall_selectCat().execute();
        } else {
            toast(getString(R.string.nointernet));
        }
    }

    /**
     * Blocking POST called from PostDataSelectCat.doInBackground, so it must stay off the UI
     * thread; it sends a one-entry JSON body and stores the whole response body in result.
     */
    public void PostMethod2(Context ct,String url_post) {
        result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("","");
            httppost = new HttpPost(url_post);
            se = new StringEntity(json.toString(), "UTF-8");
            httppost.setEntity(se);
            client = new DefaultHttpClient();
            resp = client.execute(httppost);
            result = EntityUtils.toString(resp.getEntity());
            Log.e("", "------->" + result);
        } catch (final UnknownHostException | SocketTimeoutException e) {
            // Host, timeout and connection failures leave result as the empty string, which the
            // caller shows as a retry toast; ct is cast to Activity here, so an Activity context
            // must be passed.
            postToUiThread((Activity) ct);
        } catch (final HttpHostConnectException e) {
            postToUiThread((Activity) ct);
        } catch (final ConnectTimeoutException e) {
            postToUiThread((Activity) ct);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void postToUiThread(final Activity activity) {
        activity.runOnUiThread(new Runnable() {

            public void run() {
            }
        });
    }

    /**
     * Loads the main group list: shows a non-cancelable wait dialog, fetches and parses off the UI
     * thread, then binds the spinner on the UI thread.
     */
    private class apiCall_selectCat extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only spaces are percent-encoded, and the encoded url is written back to the shared
            // field.
            url = url.replaceAll(" ", "%20");
            jsonresponse = sh.makeServiceCall(url,1);
            // Cleared before each parse, so the list holds only names from this reply.
            listSpinner.clear();
            if (jsonresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    // Expected reply: an object with "success" of "true" and a "Form" array whose
                    // elements hold "qt" arrays of user_group_id and user_group_name; a missing
                    // key throws JSONException, which sets flag to 0.
                    if (jobj.getString("success").equalsIgnoreCase("true")) {
                        JSONArray jArray_form = jobj.getJSONArray("Form");
                        if (jArray_form.length() > 0) {
                            // One map and one "Select" entry for the groups of every element of
                            // "Form", so each name in the list has its id.
                            hashmapListMain=new HashMap<String,String>();
                            listSpinner.add("Select");
                            hashmapListMain.put("Select","0");
                            for (int i = 0; i < jArray_form.length(); i++) {
                                JSONArray jArray_form_qt = jArray_form.getJSONObject(i).getJSONArray("qt");
                                if (jArray_form_qt.length()>0) {
                                    for (int k = 0; k < jArray_form_qt.length(); k++) {
                                        JSONObject json_form_dt = jArray_form_qt.getJSONObject(k);
                                        String user_group_id = json_form_dt.getString("user_group_id");
                                        String user_group_name = json_form_dt.getString("user_group_name");
                                        listSpinner.add(user_group_name);
                                        hashmapListMain.put(user_group_name,user_group_id);
                                    }
                                    // Once one element has entries, later empty elements don't
                                    // clear flag; "qt" sizes [0,2] or [2,0] both bind the spinner
                                    // with "Select" plus two names.
                                    flag = 1;
                                }
                            }
                        }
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed on every outcome; with flag 0 no adapter is set.
            pDialog.dismiss();
            if (flag == 1) {
                // Position 0 is "Select", so the spinner's initial choice maps to id "0".
                ArrayAdapter<String> arrayAdapter= new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, listSpinner);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mainSpinner.setAdapter(arrayAdapter);
            }
        }
    }

    /**
     * Loads the sub-groups of strMainId into the single list shared by the three child spinners;
     * no "Select" entry is added, so each spinner starts on a real group.
     */
    private class apiCall_selectCatChild extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            url = url.replaceAll(" ", "%20");
            jsonresponse = sh.makeServiceCall(url,1);
            listSpinnerChild.clear();
            if (jsonresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    if (jobj.getString("success").equalsIgnoreCase("true")) {
                        JSONArray jArray_form = jobj.getJSONArray("Form");
                        if (jArray_form.length() > 0) {
                            // One map for the names of every element of "Form", as the list
                            // holds them all.
                            hashmapListChild=new HashMap<String,String>();
                            for (int i = 0; i < jArray_form.length(); i++) {
                                JSONArray jArray_form_qt = jArray_form.getJSONObject(i).getJSONArray("qt");
                                if (jArray_form_qt.length()>0) {
                                    for (int k = 0; k < jArray_form_qt.length(); k++) {
                                        JSONObject json_form_dt = jArray_form_qt.getJSONObject(k);
                                        String user_group_id = json_form_dt.getString("user_group_id");
                                        String user_group_name = json_form_dt.getString("user_group_name");
                                        listSpinnerChild.add(user_group_name);
                                        hashmapListChild.put(user_group_name,user_group_id);
                                    }
                                    // childFlag is overwritten for every element, so the last one
                                    // decides: "qt" sizes [2,0] give 0 and hide the row despite
                                    // two names, while [0,2] give 1.
                                    childFlag = 1;
                                }
                                else   childFlag=0;
                            }
                        }
                    } else {
                        childFlag = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    childFlag = 0;
                }
            } else {
                childFlag = 0;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (childFlag == 1) {
                childSpinner1.setVisibility(View.VISIBLE);
                childSpinner2.setVisibility(View.VISIBLE);
                childSpinner3.setVisibility(View.VISIBLE);
                btn_submit_cat.setVisibility(View.VISIBLE);
                // One adapter serves all three spinners, so they always offer the same names.
                ArrayAdapter<String> arrayAdapter1= new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, listSpinnerChild);
                arrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                childSpinner1.setAdapter(arrayAdapter1);
                childSpinner2.setAdapter(arrayAdapter1);
                childSpinner3.setAdapter(arrayAdapter1);
                // Seeds all three ids with the first name's id so they are set before the user
                // touches a spinner; being equal, they make submit refuse until the choices
                // differ.
                strChildId1=hashmapListChild.get(listSpinnerChild.get(0));
                strChildId2=hashmapListChild.get(listSpinnerChild.get(0));
                strChildId3=hashmapListChild.get(listSpinnerChild.get(0));
            } else {
                childSpinner1.setVisibility(View.GONE);
                childSpinner2.setVisibility(View.GONE);
                childSpinner3.setVisibility(View.GONE);
                btn_submit_cat.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the last loader stored in task1 is cancelled; cancel(true) may interrupt its
        // thread, and a cancelled AsyncTask skips onPostExecute.
        if (task1 != null) {
            if (task1.getStatus() != AsyncTask.Status.FINISHED) {
                task1.cancel(true);
            }
        }
        // Restores the header to the app name, the list-menu icon and a drawer toggle, undoing
        // what bindid set.
        if(ApplicationPreferences.getValue("HomePageDesign", "",getActivity()).equalsIgnoreCase("3"))
        {
            MainActivity_Dynamic_Home.txt_app_name_home.setText(MainActivity_Dynamic_Home.APPName_home);
            if (Build.VERSION.SDK_INT >= 21) {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
            }
            MainActivity_Dynamic_Home.img_menu_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_Dynamic_Home.slide_me_home.toggleLeftDrawer();
                }
            });

        }
        else {
            MainActivity.txt_app_name.setText(MainActivity.APPName);
            if (Build.VERSION.SDK_INT >= 21) {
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

    /**
     * Submits the three chosen ids and reports the outcome by toast; the url is fixed at
     * construction.
     */
    class PostDataSelectCat extends AsyncTask<Void, Void, Void> {
        private String API_NO1;
        String jsonObject,message="";

        private PostDataSelectCat(String API_NO1) {
            this.API_NO1 = API_NO1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // dialog2 is separate from pDialog, so a submit and a load each have their own dialog.
            dialog2 = new ProgressDialog(getActivity());
            dialog2.setMessage("Loading Data....");
            dialog2.setCancelable(false);
            dialog2.show();
        }

        @Nullable
        @Override
        protected Void doInBackground(Void... params) {
            PostMethod2(getActivity(),API_NO1);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                dialog2.cancel();
                // An empty result covers both network failures and a failed POST; a reply that
                // isn't JSON or lacks "success" raises JSONException, which is caught with no
                // toast.
                if (!result.equals("")) {
                    JSONObject jObject = new JSONObject(result);

                    if(jObject.getString("success").equalsIgnoreCase("true"))
                    {
                        toast("Success");
                    }
                    else {
                        toast("Please try again... ");
                    }

                } else {
                    toast("Please try again... ");
                }
            } catch (JSONException e) {

            }

        }
    }
}
