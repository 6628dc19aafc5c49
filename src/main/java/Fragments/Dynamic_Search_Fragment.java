/*
 * Shows a searchable list of a user's saved entries for one dynamic form content type, loaded from
 * a web service by a background task started when the view is created. onCreateView reads the
 * arguments, turns the host activity's header button into a back arrow, builds the request URL and
 * starts the task. onDestroy cancels the task if it is still running and puts the drawer icon
 * back. The task parses the JSON into get_set.Dynamic_Search entries off the main thread;
 * onPostExecute then binds them to Dynamic_Search_Adapter, may open a Dynamic_Fragment on top, and
 * sets up the add button. The query box filters the adapter on every keystroke once the adapter
 * exists.
 */
package Fragments;

import LorsaTo.Dynamic_Search_Adapter;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.valtebex.valtebex.MainActivity;
import com.valtebex.valtebex.MainActivity_Dynamic_Home;
import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.R;
import com.valtebex.valtebex.Sub_Splash_Screen;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

public class Dynamic_Search_Fragment extends Fragment_Base_Fragment {
    View view;
    private SearchView searchView;
    private ListView mlistView;
    String jsonresponse;
    ServiceHandler sh;
    ProgressDialog pDialog;
    /**
     * Rebuilt from scratch on each background run and handed to the adapter in onPostExecute; it
     * only holds entries that passed the parent filter and had a non-empty user_response array.
     */
    List<get_set.Dynamic_Search> dynamic_search_arrayList;
    Dynamic_Search_Adapter adapter;
    /**
     * Built once in onCreateView; doInBackground replaces its spaces with %20 before the request
     * is sent.
     */
    String url;
    private FloatingActionButton fab;
    /**
     * Static, so every instance of this fragment shares it; it keeps the most recent text typed
     * into the search box.
     */
    public static String search_text = "";
    public String userForm_id1 = "0";
    /**
     * "1" marks a list of child entries: only records whose parent_user_form_id equals
     * userForm_id1 are kept, and that parent id is passed on to any Dynamic_Fragment opened from
     * here.
     */
    public String isFromChild = "0";
    Bundle bundle;
    private String userForm_id = "0";
    String page = null;
    /**
     * This field and the strSubmitLimit and strValidUptoDate fields below are overwritten for each
     * matching record, so once the loop ends they hold the values of the last matching record that
     * had them, and onPostExecute reads them from there.
     */
    String strSubmitDate = "";
    String strFormId = "";
    String strSubmitLimit = "";
    String strValidUptoDate = "";
    String strParentUserFormId = "0";
    /**
     * Set to 1 by the task when the response reports success; onPostExecute builds the list and
     * buttons only in that case.
     */
    int flag = 0;
    String filterCatName = "";
    String filterCityName = "";
    /**
     * Static and replaced with an empty map each time a view is created here, so earlier contents
     * do not carry over into a new list.
     */
    public static HashMap<String, String> hashmapItemData;
    ArrayList<String> listCat;
    ArrayList<String> listCity;
    int from_shopping = 0;
    String P_Id;
    String content_type_id, content_type_value;
    /**
     * Kept so that onDestroy can cancel a request that is still running.
     */
    AsyncTask<Void, Void, Void> task;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout, reads the arguments, sets up the header and then starts the
        // request; the request has to come last because its URL uses the content type values read
        // from the arguments.
        view = inflater.inflate(R.layout.dynamic_search_fragment, container, false);
        searchView = (SearchView) view.findViewById(R.id.dynamic_search);
        mlistView = (ListView) view.findViewById(R.id.dynamic_list_view);
        fab = (FloatingActionButton) view.findViewById(R.id.fab_add_form);
        sh = new ServiceHandler();
        hideSoftKeyboard();
        hashmapItemData = new HashMap<String, String>();
        Bundle bundles = getArguments();
        if (bundles != null) {
            P_Id = bundles.getString("P_Id", "");
            page = bundles.getString("back", "");
            content_type_id = bundles.getString("content_type_id", "");
            content_type_value = bundles.getString("content_type_value", "");
            // From_Shopping is stored as a string; a value that is not a number makes parseInt
            // throw here, and that exception is not caught.
            from_shopping = Integer.parseInt(bundles.getString("From_Shopping", "0"));
            // Each list keeps its own parent id and child flag, for its background task, its
            // buttons and its adapter, so a child list opened on top does not change them.
            userForm_id1 = bundles.getString("userForm_id", "0");
            isFromChild = bundles.getString("fromChild", "0");
        }
        listCat = new ArrayList<>();
        listCity = new ArrayList<>();
        searchView.setActivated(true);
        searchView.setQueryHint("Search");
        // Expands the search view and keeps it open, then clears focus so that the soft keyboard
        // is not shown as soon as the list opens.
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView run its default submit action; the filtering
                // itself already happens on each keystroke below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    search_text = newText;
                    // The adapter only exists after the task has finished, so text typed before
                    // then throws a NullPointerException that the empty catch discards; nothing is
                    // filtered in that case.
                    adapter.filter(search_text, filterCatName, filterCityName);
                } catch (Exception ex) {
                }
                return false;
            }
        });
        // The header belongs to one of three host activities: the shopping one when From_Shopping
        // is 1, the dynamic home one when the HomePageDesign preference is "3", and MainActivity
        // otherwise; onDestroy makes the same choice to undo these changes.
        if (from_shopping == 1) {
            // The getDrawable overload that takes a Theme only exists from API 21, so older
            // devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= 21) {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            // Shows the "back" argument as the title; if there were no arguments, page is null and
            // the title is set from that.
            MainActivity_shopping.txt_app_name_s.setText(page);
            // The back arrow pops the back stack through the host activity; the other two branches
            // also hide the keyboard and put the app name back as the title.
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_shopping.ManageBackstack();
                }
            });
            MainActivity_shopping.img_menu_s.setEnabled(true);
        } else if (ApplicationPreferences.getValue("HomePageDesign", "", getActivity()).equalsIgnoreCase("3")) {
            if (Build.VERSION.SDK_INT >= 21) {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            MainActivity_Dynamic_Home.txt_app_name_home.setText(page);
            MainActivity_Dynamic_Home.img_menu_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_Dynamic_Home.ManageBackstack();
                    hideSoftKeyboard();
                    MainActivity_Dynamic_Home.txt_app_name_home.setText(MainActivity_Dynamic_Home.APPName_home);
                }
            });
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            MainActivity.txt_app_name.setText(page);
            MainActivity.img_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.ManageBackstack();
                    hideSoftKeyboard();
                    MainActivity.txt_app_name.setText(MainActivity.APPName);
                }
            });
        }
        try {
            // Joins the API base, the method, the content type id and value, and the db_name and
            // User_id preferences, with "/" between the parts; any exception while building it or
            // starting the task is discarded, and the list then stays empty.
            url = Utility.getAPI(1, getActivity()) + Sub_Splash_Screen.app_method + content_type_id + "/" + content_type_value + "/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());
            task = new search().execute();
        } catch (Exception ex) {
        }
        return view;
    }

    /**
     * Hides the keyboard only when some view in the activity has focus, since its window token is
     * needed; any failure, such as the fragment having no activity, is ignored.
     */
    public void hideSoftKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            Activity act = getActivity();
            if (act.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception exception) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the request in progress, and a cancelled AsyncTask does not
        // run onPostExecute, so no child fragment is opened after this list is gone.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        // Undoes what onCreateView set up: puts the app name back as the title, shows the
        // list-menu icon and makes the button open the left drawer again.
        if (from_shopping == 1) {
            MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
            if (Build.VERSION.SDK_INT >= 21) {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
            }
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_shopping.slide_me_s.toggleLeftDrawer();
                }
            });
        } else if (ApplicationPreferences.getValue("HomePageDesign", "", getActivity()).equalsIgnoreCase("3")) {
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
        } else {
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
     * Fetches and parses the entries on a background thread and then builds the UI on the main
     * thread; it reads and writes this fragment's fields, so one run has to finish before those
     * fields are read.
     */
    private class search extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            // The dialog cannot be dismissed by the user; it stays up until onPostExecute
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Encodes only spaces: "a b" becomes "a%20b"; other characters in the URL are sent as
            // they are.
            url = url.replaceAll(" ", "%20");
            // The response may be null, which leaves flag at 0 and shows no list.
            jsonresponse = sh.makeServiceCall(url, 1);
            dynamic_search_arrayList = new ArrayList<>();
            if (jsonresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    if (jobj.getString("success").equalsIgnoreCase("true")) {
                        JSONArray jArray_form = jobj.getJSONArray("Form");
                        if (jArray_form.length() > 0) {
                            for (int i = 0; i < jArray_form.length(); i++) {
                                JSONObject json_form_data = jArray_form.getJSONObject(i);
                                get_set.Dynamic_Search dynamic_search = new get_set.Dynamic_Search();
                                // In child mode a record's parent id is read only when the field
                                // is not the text "null"; for any other record the last parent id
                                // read stays in strParentUserFormId.
                                if (isFromChild.equals("1") && !(json_form_data.getString("parent_user_form_id").equalsIgnoreCase("null"))) {
                                    strParentUserFormId = json_form_data.get("parent_user_form_id").toString();
                                }
                                // Normal mode keeps every record; child mode keeps only records
                                // whose parent id equals userForm_id1, the id this list was opened
                                // for.
                                if (isFromChild.equals("0") || (isFromChild.equals("1") && strParentUserFormId.equals(userForm_id1))) {
                                    if (!(json_form_data.getString("submited_dt").equalsIgnoreCase("null"))) {
                                        // Keeps the date part before "T", so a value of the form
                                        // yyyy-MM-ddThh:mm:ss becomes yyyy-MM-dd, the pattern that
                                        // onPostExecute parses for valid_upto.
                                        strSubmitDate = json_form_data.get("submited_dt").toString().split("T")[0];
                                        dynamic_search.setSubmited_dt(strSubmitDate);
                                    }
                                    if (!(json_form_data.getString("valid_upto").equalsIgnoreCase("null"))) {
                                        strValidUptoDate = json_form_data.get("valid_upto").toString().split("T")[0];
                                    }
                                    if (!(json_form_data.getString("FormId").equalsIgnoreCase("null"))) {
                                        strFormId = json_form_data.get("FormId").toString();
                                        dynamic_search.setForm_Id(strFormId);
                                    }
                                    if (!(json_form_data.getString("subm_limit").equalsIgnoreCase("null"))) {
                                        strSubmitLimit = json_form_data.get("subm_limit").toString();
                                    }
                                    if (!(json_form_data.getString("user_form_id").equalsIgnoreCase("null"))) {
                                        dynamic_search.setUserForm_id(json_form_data.get("user_form_id").toString());
                                    }
                                    if (!(json_form_data.getString("form_response_status_id").equalsIgnoreCase("null"))) {
                                        dynamic_search.setFormResponseStatus_id(json_form_data.get("form_response_status_id").toString());
                                    }
                                    // getJSONArray throws when user_response is missing, which
                                    // ends the whole parse in the catch below.
                                    JSONArray jArrResponseDta = json_form_data.getJSONArray("user_response");
                                    String[] strFieldValueId;
                                    String[] strFieldValue;
                                    String[] strSpinnerFieldValueId;
                                    String[] strSpinnerFieldValue;
                                    String[] strFieldValueCBId, strFieldValueRDId;
                                    // A record whose user_response array is empty is never added,
                                    // so it does not appear in the list.
                                    if (jArrResponseDta.length() > 0) {
                                        strFieldValueId = new String[jArrResponseDta.length()];
                                        strFieldValue = new String[jArrResponseDta.length()];
                                        strSpinnerFieldValueId = new String[jArrResponseDta.length()];
                                        strSpinnerFieldValue = new String[jArrResponseDta.length()];
                                        // Checkbox and radio ids get twice as many slots as there
                                        // are responses: with 4 responses, both arrays have 8
                                        // slots.
                                        strFieldValueCBId = new String[jArrResponseDta.length() * 2];
                                        strFieldValueRDId = new String[jArrResponseDta.length() * 2];
                                        int chkb = 0;
                                        int spinnerPos = 0;
                                        JSONObject jObjDtl;
                                        for (int j = 0; j < jArrResponseDta.length(); j++) {
                                            jObjDtl = jArrResponseDta.getJSONObject(j);
                                            // Sorts each response by comp_name: dropdowns fill the
                                            // spinner arrays in order from slot 0, checkboxes and
                                            // radio buttons store only their value ids, and any
                                            // other component type is stored at its own index j,
                                            // so slots for other types stay null.
                                            if (jObjDtl.get("comp_name").toString().equals("DropDown")) {
                                                strSpinnerFieldValueId[spinnerPos] = jObjDtl.get("form_field_value_id").toString();
                                                strSpinnerFieldValue[spinnerPos] = jObjDtl.get("form_field_value").toString();
                                                spinnerPos++;
                                            } else if (jObjDtl.get("comp_name").toString().equals("CheckBox")) {
                                                strFieldValueCBId[chkb] = jObjDtl.get("form_field_value_id").toString();
                                                chkb++;
                                            } else if (jObjDtl.get("comp_name").toString().equals("RedioButton")) {
                                                strFieldValueRDId[chkb] = jObjDtl.get("form_field_value_id").toString();
                                                chkb++;
                                            } else {
                                                strFieldValueId[j] = jObjDtl.get("form_field_value_id").toString();
                                                strFieldValue[j] = jObjDtl.get("form_field_value").toString();
                                            }
                                        }
                                        dynamic_search.setForm_Field_Value_Id(strFieldValueId);
                                        dynamic_search.setForm_Field_Value(strFieldValue);
                                        dynamic_search.setForm_Spinner_Field_Value_Id(strSpinnerFieldValueId);
                                        dynamic_search.setForm_Spinner_Field_Value(strSpinnerFieldValue);
                                        dynamic_search.setForm_Field_CB_Value_Id(strFieldValueCBId);
                                        dynamic_search.setForm_Field_RD_Value_Id(strFieldValueRDId);
                                        dynamic_search_arrayList.add(dynamic_search);
                                    }
                                }
                            }
                        }
                        // Set whenever success is "true", even if no record matched, so an empty
                        // result still reaches the "no entries" branch in onPostExecute.
                        flag = 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON error drops any rows parsed so far, because flag 0 keeps
                    // onPostExecute from showing them.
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
            // Runs on the main thread; when flag is not 1 the dialog is still dismissed but the
            // list stays empty and the add button gets no click listener.
            pDialog.dismiss();
            if (flag == 1) {
                adapter = new Dynamic_Search_Adapter(dynamic_search_arrayList, getActivity(), Dynamic_Search_Fragment.this);
                mlistView.setAdapter(adapter);
                if (bundle != null) {
                    adapter.filter(bundle.getString("post_title"), filterCatName, filterCityName);
                }
                if (strSubmitLimit == null) {
                    strSubmitLimit = "";
                }
                // With no saved entries, a blank Dynamic_Fragment opens straight away on top of
                // this list, carrying the parent id and the child flag.
                if (dynamic_search_arrayList.size() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content_type_id", "7");
                    bundle.putString("content_type_value", content_type_value);
                    bundle.putString("P_Id", "from_dynamic_search_adapter");
                    bundle.putString("parent_userForm_id", userForm_id1);
                    bundle.putString("fromChild", isFromChild);
                    // The shopping header is chosen by the From_Shopping preference, as in the
                    // single-entry branch below.
                    if (ApplicationPreferences.getValue("From_Shopping", "0", getActivity()).equals("1")) {
                        bundle.putString("From_Shopping", "1");
                    } else {
                        bundle.putString("From_Shopping", "0");
                    }
                    FragmentManager fm_dynamic = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft_dynamic = fm_dynamic.beginTransaction();
                    Dynamic_Fragment fragment_dynamic = new Dynamic_Fragment();
                    fragment_dynamic.setArguments(bundle);
                    // add plus addToBackStack puts the form on top of this list, so pressing back
                    // returns here.
                    ft_dynamic.add(R.id.main_fragment, fragment_dynamic);
                    ft_dynamic.addToBackStack(null);
                    ft_dynamic.commit();
                }
                // A single entry with a submission limit of 1 opens that entry for editing
                // directly, passing its field ids, values and checkbox, radio and dropdown ids.
                if (dynamic_search_arrayList.size() == 1 && strSubmitLimit.equals("1")) {
                    String[] strFieldId, strFieldCBId;
                    String[] strFieldValue;
                    strFieldId = dynamic_search_arrayList.get(0).getForm_Field_Value_Id();
                    strFieldValue = dynamic_search_arrayList.get(0).getForm_Field_Value();
                    strFieldCBId = dynamic_search_arrayList.get(0).getForm_Field_CB_Value_Id();
                    Bundle bundle = new Bundle();
                    bundle.putString("content_type_id", "7");
                    bundle.putString("content_type_value", content_type_value);
                    bundle.putString("P_Id", "from_dynamic_search_adapter");
                    if (ApplicationPreferences.getValue("From_Shopping", "0", getActivity()).equals("1")) {
                        bundle.putString("From_Shopping", "1");
                    } else {
                        bundle.putString("From_Shopping", "0");
                    }
                    bundle.putStringArray("STR_FIELD_ID", strFieldId);
                    bundle.putStringArray("STR_FIELD_VALUE", strFieldValue);
                    // The checkbox ids go in as a Serializable, while the other arrays use
                    // putStringArray, so the receiver has to read this key to match.
                    bundle.putSerializable("STR_FIELD_CB_ID", strFieldCBId);
                    bundle.putStringArray("STR_FIELD_RD_ID", dynamic_search_arrayList.get(0).getForm_Field_RD_Value_Id());
                    bundle.putStringArray("STR_FIELD_SPINNER_ID", dynamic_search_arrayList.get(0).getForm_Spinner_Field_Value_Id());
                    bundle.putString("userForm_id", dynamic_search_arrayList.get(0).getUserForm_id());
                    bundle.putString("fromChild", isFromChild);
                    if (isFromChild.equals("1")) {
                        bundle.putString("parent_userForm_id", userForm_id1);
                    }
                    FragmentManager fm_dynamic = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft_dynamic = fm_dynamic.beginTransaction();
                    Dynamic_Fragment fragment_dynamic = new Dynamic_Fragment();
                    fragment_dynamic.setArguments(bundle);
                    ft_dynamic.add(R.id.main_fragment, fragment_dynamic);
                    ft_dynamic.addToBackStack(null);
                    ft_dynamic.commit();
                }
                // Hides the add button once the number of entries reaches the limit: a limit of
                // "3" with 3 entries hides it, with 2 it shows; an empty or "0" limit always shows
                // it.
                if (!(strSubmitLimit.equals("")) && !(strSubmitLimit.equals("0")) && Integer.parseInt(strSubmitLimit) <= dynamic_search_arrayList.size()) {
                    fab.setVisibility(View.GONE);
                } else {
                    fab.setVisibility(View.VISIBLE);
                }
                // Compares today with valid_upto at day precision; the add button is hidden once
                // valid_upto is earlier than today.
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Calendar now = Calendar.getInstance();
                int defYear = now.get(Calendar.YEAR);
                int defMonth = now.get(Calendar.MONTH);
                int defDay = now.get(Calendar.DAY_OF_MONTH);
                Date currentDate = null, uptoDate = null;
                try {
                    if (!(strValidUptoDate.equals(""))) {
                        // Calendar.MONTH counts from zero, so 1 is added; the text is built
                        // without zero padding, and SimpleDateFormat's default lenient parsing
                        // still reads it with the yyyy-MM-dd pattern.
                        currentDate = dateFormatter.parse(defYear + "-" + (defMonth + 1) + "-" + defDay);
                        uptoDate = dateFormatter.parse(strValidUptoDate);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long validUpToDateCount = 0;
                if (!(strValidUptoDate.equals(""))) {
                    // A negative difference in milliseconds means valid_upto is already past: one
                    // day past gives about -86400000.
                    validUpToDateCount = uptoDate.getTime() - currentDate.getTime();
                }
                if (validUpToDateCount < 0) {
                    fab.setVisibility(View.GONE);
                }
                // Opens a new blank entry: form_resp_status_id "1" is sent, and no field arrays or
                // userForm_id, so Dynamic_Fragment opens with nothing filled in.
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("content_type_id", "7");
                        bundle.putString("content_type_value", content_type_value);
                        bundle.putString("P_Id", "from_dynamic_search_adapter");
                        bundle.putString("form_resp_status_id", "1");
                        bundle.putString("fromChild", isFromChild);
                        if (isFromChild.equals("1")) {
                            bundle.putString("parent_userForm_id", userForm_id1);
                        }
                        // The From_Shopping preference is read when the button is clicked, not
                        // when the list was loaded.
                        if (ApplicationPreferences.getValue("From_Shopping", "0", getActivity()).equals("1")) {
                            bundle.putString("From_Shopping", "1");
                        } else {
                            bundle.putString("From_Shopping", "0");
                        }
                        FragmentManager fm_dynamic = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft_dynamic = fm_dynamic.beginTransaction();
                        Dynamic_Fragment fragment_dynamic = new Dynamic_Fragment();
                        fragment_dynamic.setArguments(bundle);
                        ft_dynamic.add(R.id.main_fragment, fragment_dynamic);
                        ft_dynamic.addToBackStack(null);
                        ft_dynamic.commit();
                    }
                });
            }
        }
    }
}
