/*
 * Shows one form defined by the server and sends the user's answers back. onCreateView reads the
 * launch arguments and starts Form_api_call, which sets strFormId, strFormName and jArray_field.
 * Its onPostExecute then calls buildForm, which fills lin_dynamic and records one input per field
 * in inputs. The Submit button turns those inputs into answers() and hands them to
 * Submit_api_call, which calls afterSubmit on success. jArray_field and inputs must stay
 * index-aligned, because answers() reads input i for field i. setHeader(true) on create and
 * setHeader(false) in onDestroy switch the host's top bar to a back arrow and back again.
 */
package Fragments;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.valtebex.valtebex.MainActivity;
import com.valtebex.valtebex.MainActivity_Dynamic_Home;
import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.R;
import com.valtebex.valtebex.Sub_Splash_Screen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.ControlView;
import utility.Utility;

/**
 * A form built from its definition: GetPostList for content_type_id/content_type_value returns
 * "Form":[{FormId, FormName, Field:[{FldId, FldName, DtlFieldValues, CompId, comp_name,
 * OpectionValue:[{OpId, OpValue}]}]}]. DropDown, CheckBox and RedioButton fields offer their
 * options; every other field is a text box. An entry opened from the form list is prefilled from
 * STR_FIELD_ID/STR_FIELD_VALUE (text), STR_FIELD_CB_ID (checked boxes), STR_FIELD_RD_ID (checked
 * radios) and STR_FIELD_SPINNER_ID (drop-down choices), all by option id. Submit posts the
 * answers to PostUserForm; user_form_id "0" adds an entry, any other id updates that entry.
 */
public class Dynamic_Fragment extends Fragment_Base_Fragment {
    /** P_Id the form list (Dynamic_Search_Fragment and its adapter) opens this form with. */
    static final String FROM_LIST = "from_dynamic_search_adapter";
    /** Content type of a user's entries of one form, the layout 23 list (content_type_value = FormId). */
    static final String CONTENT_TYPE_FORM_ENTRIES = "8";
    View view;
    LinearLayout lin_dynamic;
    ProgressDialog pDialog;
    ServiceHandler sh;
    /**
     * The most recently started task, either the load or a submit; onDestroy cancels it if it is
     * still running.
     */
    AsyncTask<Void, Void, Void> task;
    /**
     * url is built in onCreateView and rewritten by Form_api_call; result holds Submit_api_call's
     * raw reply text.
     */
    String url, jsonresponse, result;
    /**
     * P_Id is compared with FROM_LIST in afterSubmit; each value stays "" when no arguments were
     * passed.
     */
    String P_Id = "", content_type_id = "", content_type_value = "", back = "", content_type_value_id = "";
    /**
     * parent_userForm_id goes both into the PostUserForm body and, after a submit, to the reopened
     * list as its userForm_id.
     */
    String parent_userForm_id = "0", fromChild = "0", userForm_id = "0", form_resp_status_id = "0";
    String strFormId = "", strFormName = "";
    /**
     * Prefill arrays from the form list; any of them may be null, which means nothing of that kind
     * is prefilled. strFieldId and strFieldValue are parallel: index j gives the text for option
     * id strFieldId[j].
     */
    String[] strFieldId, strFieldValue, strFieldCBId, strFieldRDId, strFieldSpinnerId;
    /**
     * 1 when opened inside MainActivity_shopping; it picks the host in setHeader and is passed on
     * to the list reopened after a submit.
     */
    int from_shopping = 0;
    /**
     * Set by a task's doInBackground and read in the same task's onPostExecute: 1 means the call
     * succeeded, 0 means anything else.
     */
    int flag = 0;
    JSONArray jArray_field;
    /** The input view of each field, in Field order: EditText, Spinner, RadioGroup or a list of CheckBoxes. */
    List<Object> inputs = new ArrayList<Object>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dynamic_fragment, container, false);
        lin_dynamic = (LinearLayout) view.findViewById(R.id.lin_dynamic);
        sh = new ServiceHandler();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Every key has a default, so a partial bundle still works. With no bundle at all, the
            // field initialisers stay in force.
            P_Id = bundle.getString("P_Id", "");
            content_type_id = bundle.getString("content_type_id", "");
            content_type_value = bundle.getString("content_type_value", "");
            back = bundle.getString("back", "");
            // From_Shopping arrives as text; a value that is not a whole number makes parseInt
            // throw here.
            from_shopping = Integer.parseInt(bundle.getString("From_Shopping", "0"));
            content_type_value_id = bundle.getString("content_type_value_id", "");
            parent_userForm_id = bundle.getString("parent_userForm_id", "0");
            fromChild = bundle.getString("fromChild", "0");
            userForm_id = bundle.getString("userForm_id", "0");
            form_resp_status_id = bundle.getString("form_resp_status_id", "0");
            // getStringArray gives null for an absent key, and ids() and prefill() treat null as
            // no prefill.
            strFieldId = bundle.getStringArray("STR_FIELD_ID");
            strFieldValue = bundle.getStringArray("STR_FIELD_VALUE");
            // The form list puts this one with putSerializable.
            strFieldCBId = (String[]) bundle.getSerializable("STR_FIELD_CB_ID");
            strFieldRDId = bundle.getStringArray("STR_FIELD_RD_ID");
            strFieldSpinnerId = bundle.getStringArray("STR_FIELD_SPINNER_ID");
        }
        // Set before the load, so the back arrow appears even if the form never arrives.
        setHeader(true);
        if (isNetworkAvailable()) {
            // app_method is followed by content_type_id, content_type_value, the database name and
            // the user id, separated by slashes. doInBackground later turns any spaces into %20.
            url = Utility.getAPI(1, getActivity()) + Sub_Splash_Screen.app_method + content_type_id + "/" + content_type_value + "/"
                    + ApplicationPreferences.getValue("db_name", getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());
            task = new Form_api_call().execute();
        } else {
            // When offline, no task starts and lin_dynamic stays empty.
            toast(getString(R.string.nointernet));
        }
        return view;
    }

    /**
     * Shows the back arrow (and the back title) in the host's top bar, or with show false puts back
     * the menu icon, the drawer toggle and the app name. The host is MainActivity_shopping when
     * From_Shopping is 1, MainActivity_Dynamic_Home under HomePageDesign "3", else MainActivity.
     */
    private void setHeader(final boolean show) {
        ImageView img_menu;
        TextView txt_title;
        String appName;
        // Host code 1, 3 or 0 matching the branch taken. It is final so the click listener below
        // can test it after setHeader returns.
        final int host;
        if (from_shopping == 1) {
            host = 1;
            img_menu = MainActivity_shopping.img_menu_s;
            txt_title = MainActivity_shopping.txt_app_name_s;
            appName = MainActivity_shopping.APPName_s;
        } else if (ApplicationPreferences.getValue("HomePageDesign", "", getActivity()).equalsIgnoreCase("3")) {
            host = 3;
            img_menu = MainActivity_Dynamic_Home.img_menu_home;
            txt_title = MainActivity_Dynamic_Home.txt_app_name_home;
            appName = MainActivity_Dynamic_Home.APPName_home;
        } else {
            host = 0;
            img_menu = MainActivity.img_menu;
            txt_title = MainActivity.txt_app_name;
            appName = MainActivity.APPName;
        }
        int icon = show ? R.drawable.leftarrow : R.drawable.listmenu;
        // The themed getDrawable overload exists only from API 21; older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 21) {
            img_menu.setImageDrawable(getResources().getDrawable(icon, getActivity().getApplicationContext().getTheme()));
        } else {
            img_menu.setImageDrawable(getResources().getDrawable(icon));
        }
        if (!show) {
            txt_title.setText(appName);
        } else if (back != null && !back.equals("")) {
            txt_title.setText(back);
        }
        // Replaces any earlier listener on the shared icon. With show true it pops the host's back
        // stack; with show false it opens the host's left drawer.
        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host == 1) {
                    if (show) {
                        MainActivity_shopping.ManageBackstack();
                    } else {
                        MainActivity_shopping.slide_me_s.toggleLeftDrawer();
                    }
                } else if (host == 3) {
                    if (show) {
                        MainActivity_Dynamic_Home.ManageBackstack();
                    } else {
                        MainActivity_Dynamic_Home.slide_me_home.toggleLeftDrawer();
                    }
                } else if (show) {
                    MainActivity.ManageBackstack();
                } else {
                    MainActivity.slide_me.toggleLeftDrawer();
                }
            }
        });
    }

    /** Builds the label and the input of every field, then the Submit button. */
    private void buildForm() throws JSONException {
        // Clearing both stops a rebuild from doubling the views or misaligning inputs with
        // jArray_field.
        lin_dynamic.removeAllViews();
        inputs.clear();
        // Lists so that contains() can test option ids; a null array gives an empty list, so no
        // option matches.
        List<String> checkedIds = ids(strFieldCBId), radioIds = ids(strFieldRDId), spinnerIds = ids(strFieldSpinnerId);
        for (int i = 0; i < jArray_field.length(); i++) {
            JSONObject field = jArray_field.getJSONObject(i);
            String comp_name = field.optString("comp_name", "");
            // getJSONArray throws when a field has no OpectionValue, which stops the build and
            // leads to the cannot-be-shown toast.
            JSONArray options = field.getJSONArray("OpectionValue");
            String name = field.optString("FldName", "");
            // Only choice fields get a separate label; a text box carries its name as a hint
            // instead.
            if (comp_name.equals("DropDown") || comp_name.equals("RedioButton") || comp_name.equals("CheckBox")) {
                TextView label = ControlView.setTextView(getActivity(), name);
                label.setPadding(10, 20, 10, 5);
                lin_dynamic.addView(label);
            }
            if (comp_name.equals("DropDown")) {
                ArrayList<String> values = new ArrayList<String>();
                for (int o = 0; o < options.length(); o++) {
                    values.add(options.getJSONObject(o).getString("OpValue"));
                }
                Spinner spinner = ControlView.setSpinnerView(getActivity(), values);
                spinner.setContentDescription(name);
                // With no match the spinner stays on its first option. If several option ids
                // match, the last one wins, because each match calls setSelection again.
                for (int o = 0; o < options.length(); o++) {
                    if (spinnerIds.contains(options.getJSONObject(o).getString("OpId"))) {
                        spinner.setSelection(o);
                    }
                }
                lin_dynamic.addView(spinner);
                inputs.add(spinner);
            } else if (comp_name.equals("RedioButton")) {
                RadioGroup group = ControlView.setRadioGroupView(getActivity());
                for (int o = 0; o < options.length(); o++) {
                    RadioButton radio = ControlView.setRadioButtonView(getActivity(), options.getJSONObject(o).getString("OpValue"));
                    // Each button needs its own id so the group can track which one is checked;
                    // answers() reads that id back through getCheckedRadioButtonId.
                    radio.setId(View.generateViewId());
                    radio.setChecked(radioIds.contains(options.getJSONObject(o).getString("OpId")));
                    group.addView(radio);
                }
                lin_dynamic.addView(group);
                inputs.add(group);
            } else if (comp_name.equals("CheckBox")) {
                List<CheckBox> boxes = new ArrayList<CheckBox>();
                for (int o = 0; o < options.length(); o++) {
                    CheckBox box = ControlView.setCheckBoxView(getActivity(), options.getJSONObject(o).getString("OpValue"));
                    box.setChecked(checkedIds.contains(options.getJSONObject(o).getString("OpId")));
                    // The boxes go straight into lin_dynamic rather than into a container, so the
                    // list stored in inputs is the only way to reach them again.
                    lin_dynamic.addView(box);
                    boxes.add(box);
                }
                // One list per field keeps inputs at exactly one entry per field, even though the
                // field has several views.
                inputs.add(boxes);
            } else {
                // A text box is labelled by its hint, which TextInputLayout shows above the text.
                TextInputLayout layout = ControlView.setTextInputLayoutView(getActivity());
                // A text field uses its first option's OpId as its key, both to look up a prefill
                // here and as field_op_id in answers(). A field with no options throws, and the
                // form is not shown.
                EditText edt = ControlView.setInputEditTextView(getActivity(), prefill(options.getJSONObject(0).getString("OpId")));
                edt.setHint(name);
                edt.setContentDescription(name);
                layout.addView(edt);
                lin_dynamic.addView(layout);
                inputs.add(edt);
            }
        }
        TextView btn_submit = ControlView.setButtonView(getActivity(), "Submit");
        btn_submit.setTextColor(Color.WHITE);
        // AppColor goes through Color.parseColor, so it must be a colour string that method
        // accepts, such as #RRGGBB.
        btn_submit.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", getActivity())));
        btn_submit.setPadding(10, 20, 10, 20);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 30, 0, 0);
        btn_submit.setLayoutParams(params);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The answers are read at tap time, so the submit carries whatever is on
                    // screen at that moment.
                    task = new Submit_api_call(answers()).execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        lin_dynamic.addView(btn_submit);
    }

    private static List<String> ids(String[] passed) {
        return passed == null ? new ArrayList<String>() : Arrays.asList(passed);
    }

    /** The value the form list passed for the text field whose option id is opId, or "". */
    private String prefill(String opId) {
        // The null checks sit in the loop condition, so a missing array ends the search at once
        // and gives "". The first matching index wins.
        for (int j = 0; strFieldId != null && strFieldValue != null && j < strFieldId.length; j++) {
            if (opId.equals(strFieldId[j]) && strFieldValue[j] != null) {
                return strFieldValue[j];
            }
        }
        return "";
    }

    /** The "fields" of PostUserForm: one per answer (one per ticked box), none for an unanswered choice. */
    private JSONArray answers() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < jArray_field.length(); i++) {
            JSONObject field = jArray_field.getJSONObject(i);
            JSONArray options = field.getJSONArray("OpectionValue");
            // Relies on buildForm having added exactly one input per field, in field order.
            Object input = inputs.get(i);
            if (input instanceof EditText) {
                // A text field always sends an answer, even an empty one, with the typed text as
                // field_op_value.
                jsonArray.put(answer(field, options.getJSONObject(0).getString("OpId"), ((EditText) input).getText().toString()));
            } else if (input instanceof Spinner) {
                // A spinner that has items always has a selection, so a DropDown field is always
                // answered with the option it shows. -1 occurs only when the spinner has no items.
                int pos = ((Spinner) input).getSelectedItemPosition();
                if (pos >= 0) {
                    jsonArray.put(answer(field, options.getJSONObject(pos).getString("OpId"), options.getJSONObject(pos).getString("OpValue")));
                }
            } else if (input instanceof RadioGroup) {
                RadioGroup group = (RadioGroup) input;
                // With no button checked, the id is -1; findViewById finds no view and
                // indexOfChild returns -1, so the field is left out. The child index equals the
                // option index because buildForm added one button per option, in order.
                int pos = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
                if (pos >= 0) {
                    jsonArray.put(answer(field, options.getJSONObject(pos).getString("OpId"), options.getJSONObject(pos).getString("OpValue")));
                }
            } else {
                List<?> boxes = (List<?>) input;
                // Box o was built from option o, so the same index picks its OpId and OpValue. For
                // example, three options with boxes 0 and 2 ticked add two answers.
                for (int o = 0; o < boxes.size(); o++) {
                    if (((CheckBox) boxes.get(o)).isChecked()) {
                        jsonArray.put(answer(field, options.getJSONObject(o).getString("OpId"), options.getJSONObject(o).getString("OpValue")));
                    }
                }
            }
        }
        return jsonArray;
    }

    private JSONObject answer(JSONObject field, String opId, String value) throws JSONException {
        JSONObject objValPut = new JSONObject();
        // DtlFieldValues, FldId and CompId are copied from the field definition. getString throws
        // if one is missing, so the Submit tap logs the error and sends nothing.
        objValPut.put("dtl_form_fld_id", field.getString("DtlFieldValues"));
        objValPut.put("fld_id", field.getString("FldId"));
        objValPut.put("field_op_id", opId);
        objValPut.put("field_op_value", value);
        objValPut.put("compid", field.getString("CompId"));
        return objValPut;
    }

    /**
     * After a submit: the form closes. Opened from the form list, the list closes too and opens
     * again, so that it shows the new or changed entry; a child list keeps its parent entry.
     */
    private void afterSubmit() {
        FragmentActivity activity = getActivity();
        // popBackStack only queues the pop. The transaction committed below is queued after it, so
        // the pops run first.
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.popBackStack();
        if (P_Id.equals(FROM_LIST)) {
            // The second pop removes the list that opened this form, so the list added below loads
            // fresh data.
            fm.popBackStack();
            Bundle bundle = new Bundle();
            bundle.putString("content_type_id", CONTENT_TYPE_FORM_ENTRIES);
            bundle.putString("content_type_value", content_type_value);
            bundle.putString("back", strFormName);
            bundle.putString("From_Shopping", String.valueOf(from_shopping));
            // The reopened list gets this form's parent entry as its userForm_id, which keeps a
            // child list under the same parent.
            bundle.putString("userForm_id", parent_userForm_id);
            bundle.putString("fromChild", fromChild);
            Dynamic_Search_Fragment fragment = new Dynamic_Search_Fragment();
            fragment.setArguments(bundle);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.main_fragment, fragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled task never reaches onPostExecute, so its dialog has to be dismissed here.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        if (pDialog != null) {
            pDialog.dismiss();
        }
        // Puts back the menu icon, the app name and the drawer toggle in the host's top bar.
        setHeader(false);
    }

    private class Form_api_call extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDialog is shared by both tasks; each onPreExecute replaces it with a new dialog.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Spaces are the only characters encoded, and url is rewritten in place.
            url = url.replaceAll(" ", "%20");
            jsonresponse = sh.makeServiceCall(url, 1);
            // Reset before parsing, so a failed call cannot leave an earlier success showing.
            flag = 0;
            if (jsonresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    if (jobj.getString("success").equalsIgnoreCase("true")) {
                        // Only the first form in the reply is used.
                        JSONObject json_form = jobj.getJSONArray("Form").getJSONObject(0);
                        strFormId = json_form.getString("FormId");
                        strFormName = json_form.optString("FormName", "");
                        jArray_field = json_form.getJSONArray("Field");
                        flag = 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pDialog.dismiss();
            // The fragment may have been detached while the call ran; with no activity, building
            // views is skipped.
            if (getActivity() == null) {
                return;
            }
            if (flag == 1) {
                try {
                    buildForm();
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("This form cannot be shown");
                }
            } else {
                toast("This form cannot be shown");
            }
        }
    }

    /** POSTs the answers to PostUserForm in PreviewDetail_Activity's body shape. */
    private class Submit_api_call extends AsyncTask<Void, Void, Void> {
        JSONArray fields;

        Submit_api_call(JSONArray fields) {
            this.fields = fields;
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
        protected Void doInBackground(Void... params) {
            // Any exception, whether from the network, HTTP or JSON, leaves flag at 0 and ends in
            // the failure toast.
            flag = 0;
            try {
                JSONObject json = new JSONObject();
                json.put("form_id", strFormId);
                // The location is always sent as 0, 0, and user_comment_status_id is always "1".
                json.put("user_loc_lat", 0);
                json.put("user_loc_long", 0);
                json.put("form_response_status_id", form_resp_status_id);
                json.put("user_comment", "");
                json.put("user_comment_status_id", "1");
                json.put("user_id", ApplicationPreferences.getValue("User_id", getActivity()));
                json.put("dbName", ApplicationPreferences.getValue("db_name", getActivity()));
                json.put("user_form_id", userForm_id);
                json.put("parent_user_form_id", parent_userForm_id);
                if (!content_type_value_id.equals("")) {
                    // "Update photo": the post whose photo this entry is for.
                    json.put("content_type_value_id", content_type_value_id);
                }
                json.put("fields", fields);
                HttpPost httppost = new HttpPost(Utility.getAPI(1, getActivity()) + "appsarapost.svc/PostUserForm");
                // The body is the JSON text, encoded as UTF-8.
                httppost.setEntity(new StringEntity(json.toString(), HTTP.UTF_8));
                HttpResponse resp = new DefaultHttpClient().execute(httppost);
                result = EntityUtils.toString(resp.getEntity());
                // Success is judged only by the reply's success field; a reply that is not JSON
                // throws and counts as a failure.
                if (new JSONObject(result).getString("success").equalsIgnoreCase("true")) {
                    flag = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pDialog.dismiss();
            if (getActivity() == null) {
                return;
            }
            if (flag == 1) {
                toast("Success");
                // The toast comes first; then afterSubmit pops this fragment and may reopen the
                // list.
                afterSubmit();
            } else {
                toast("Could not submit the form");
            }
        }
    }
}
