/*
 * Loads the violation options for one content type from the server, lists them, and opens
 * Location_Activity_sec with the tapped option and the form data parsed from the same response.
 * init builds the request URL from Intent extras and stored preferences, then starts api_call.
 * api_call shows a blocking dialog, fetches and parses JSON on a background thread into the shared
 * fields, and binds the list on the UI thread only when parsing succeeded. The list has no adapter
 * until then, so no row can be tapped before the arrays and array_data are filled. Without a
 * network the request is never sent and only a message is shown.
 */
package com.valtebex.valtebex;

import LorsaTo.SelectViolance_Adaper;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

public class SelectViolation_Activity_sec extends Base_Action_Activity {

    String jsonresponse;
    private ListView listView;
    ServiceHandler sh;
    private Context mcContext;
    ProgressDialog pDialog;
    String url;
    int flag = 0;
    ArrayList<String> array_image_path = new ArrayList<String>();
    ArrayList<String> array_caption = new ArrayList<String>();
    AsyncTask<Void, Void, Void> task;
    private String content_type_id = "";
    private String content_type_value = "";
    /**
     * Rows for the list, one map per option with keys "title" and "id_selection". api_call fills
     * it, and a tap indexes it by list position.
     */
    private ArrayList<HashMap<String, String>> array_data = new ArrayList<>();
    /**
     * Eight slots per array, filled index by index from the response's Field entries; slots for
     * fields the response lacks stay null.
     */
    String[] strArrFieldId = new String[8];
    String[] strArrDtlFieldValues = new String[8];
    String[] strArrCompId = new String[8];
    String[] strArrOpId = new String[8];
    String strFormId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectviolation_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            String strColor = ApplicationPreferences.getValue("AppColor", SelectViolation_Activity_sec.this);
            strColor = strColor.substring(1);
            window.setStatusBarColor(Color.parseColor("#E6" + strColor));
        }
        init();
    }

    private void init() {
        sh = new ServiceHandler();
        listView = (ListView) findViewById(R.id.listView);
        mcContext = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", SelectViolation_Activity_sec.this)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.left_arroww);

        array_image_path = getIntent().getStringArrayListExtra("img_list");
        array_caption = getIntent().getStringArrayListExtra("caption_list");
        Bundle extras = getIntent().getExtras();
        content_type_id = extras.getString("content_type_id");
        // Both values become path segments of the request URL built below.
        content_type_value = extras.getString("content_type_value");
        if(isNetworkAvailable()){
            // The path is API base + method + content_type_id/content_type_value/db_name/User_id.
            // For example, ids "5" and "Parking Zone" give .../5/Parking Zone/<db>/<user>, and
            // doInBackground encodes the space later.
            url = Utility.getAPI(1, SelectViolation_Activity_sec.this) + Sub_Splash_Screen.app_method + content_type_id + "/" + content_type_value + "/" +
                    ApplicationPreferences.getValue("db_name", SelectViolation_Activity_sec.this) + "/" +ApplicationPreferences.getValue("User_id", SelectViolation_Activity_sec.this);
            // execute runs onPreExecute now and the rest later, so init returns before any data
            // exists.
            task = new api_call().execute();

        }else {
            toast(getString(R.string.nointernet));
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                Intent intent_login = new Intent(mcContext, Location_Activity_sec.class);
                intent_login.putStringArrayListExtra("img_list", array_image_path);
                intent_login.putExtra("fieldId_list", strArrFieldId);
                intent_login.putExtra("fieldValues_list", strArrDtlFieldValues);
                intent_login.putExtra("compId_list", strArrCompId);
                intent_login.putExtra("form_id", strFormId);
                intent_login.putExtra("opId_list", strArrOpId);
                intent_login.putStringArrayListExtra("caption_list", array_caption);
                // position indexes array_data directly, which matches the adapter that
                // onPostExecute builds over the same list.
                intent_login.putExtra("violation_type",array_data.get(position).get("title"));
                intent_login.putExtra("id_selection",array_data.get(position).get("id_selection"));
                startActivity(intent_login);

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private class api_call extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            pDialog = new ProgressDialog(SelectViolation_Activity_sec.this);
            pDialog.setMessage(getString(R.string.plzwait));
            // Non-cancelable, so the dialog blocks the screen until onPostExecute dismisses it,
            // whatever the outcome.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Only spaces are escaped: "Parking Zone" becomes "Parking%20Zone". The result is
            // written back to url, so a second run would find nothing left to replace.
            url=url.replaceAll(" ", "%20");
            jsonresponse = sh.makeServiceCall(url, 1);

            // A null response skips parsing and leaves flag at 0.
            if (jsonresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    // A missing "success" key throws JSONException and lands in the catch with
                    // flag 0, the same result as "false".
                    if (jobj.getString("success").equalsIgnoreCase("true")) {

                        JSONArray jArray_post = jobj.getJSONArray("Form");

                        for(int j=0;j<jArray_post.length();j++) {

                            JSONObject json_data=jArray_post.getJSONObject(j);
                            // With several forms, each one overwrites strFormId and the field
                            // arrays at the same indexes, so the last form's values win.
                            // array_data, by contrast, keeps collecting options from all of them.
                            strFormId=json_data.getString("FormId");
                            JSONArray jArray_postd = json_data.getJSONArray("Field");

                            // The arrays hold eight fields; a longer form sends its first eight.
                            for(int h=0;h<jArray_postd.length() && h<strArrFieldId.length;h++){

                                JSONObject json_datah=jArray_postd.getJSONObject(h);
                                strArrFieldId[h]=json_datah.getString("FldId");
                                strArrDtlFieldValues[h]=json_datah.getString("DtlFieldValues");
                                strArrCompId[h]=json_datah.getString("CompId");
                                // The field with FldId "3" supplies the list rows. For example, an
                                // OpectionValue of [{OpId:"7",OpValue:"Double parking"}] gives one
                                // row titled "Double parking" with id_selection "7". This field's
                                // strArrOpId slot is left unset.
                                if(json_datah.getString("FldId").equalsIgnoreCase("3")){
                                    JSONArray jArray_OpectionValue = json_datah.getJSONArray("OpectionValue");

                                    for(int e=0;e<jArray_OpectionValue.length();e++) {

                                        JSONObject json_e=jArray_OpectionValue.getJSONObject(e);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("title", json_e.getString("OpValue"));
                                        map.put("id_selection", json_e.getString("OpId"));
                                        array_data.add(map);
                                    }
                                }else {
                                    // Every other field records only its first option's OpId. An
                                    // empty OpectionValue array throws JSONException and aborts
                                    // the whole parse.
                                    JSONArray jArray_OpectionValue = json_datah.getJSONArray("OpectionValue");
                                    strArrOpId[h]=jArray_OpectionValue.getJSONObject(0).getString("OpId");
                                }
                            }
                        }
                        // flag is set only after every form has parsed, so a failure midway leaves
                        // it 0 even though array_data may already hold some rows.
                        flag = 1;
                    }

                    else
                        flag = 0;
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

            // Runs on the UI thread after doInBackground has finished, so the fields it wrote are
            // visible here.
            pDialog.dismiss();

            // On failure the dialog closes and the list stays empty; no message is shown.
            if (flag == 1) {
                SelectViolance_Adaper mSelectViolance_adaper=new SelectViolance_Adaper(mcContext,array_data);

                listView.setAdapter(mSelectViolance_adaper);
            }

        }
    }
}
