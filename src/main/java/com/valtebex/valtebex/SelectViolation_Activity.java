/*
 * Shows a list of violation types held in the static ImageViolation_Activity.violation_array_data
 * and opens Location_Activity for the one tapped. onCreate tints the status bar and calls init,
 * which reads the form arrays, image paths, captions and plate details from the starting Intent
 * and binds the list. No request is made here because the rows come straight from that static
 * list. That list must already be filled before this screen opens, and tap positions index into
 * the same list.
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

public class SelectViolation_Activity extends Base_Action_Activity {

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
     * init replaces these with the arrays from the Intent, or with null when an extra is absent,
     * so the nine slots given here matter only if init never runs.
     */
    String[] strArrFieldId = new String[9];
    String[] strArrDtlFieldValues = new String[9];
    String[] strArrCompId = new String[9];
    String[] strArrOpId = new String[9];

    String strFormId = "",strNumPlat="",strNumber="",optionFlag="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectviolation_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            String strColor = ApplicationPreferences.getValue("AppColor", SelectViolation_Activity.this);
            // Drops the first character, the '#' that the toolbar's parseColor call accepts, and
            // prefixes alpha E6 in #AARRGGBB form. For example, a stored "#1E88E5" becomes
            // "#E61E88E5", which is the same color at 230/255 opacity.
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
        toolbar.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", SelectViolation_Activity.this)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.left_arroww);

        // getStringArrayListExtra returns null when the extra is absent, so these lists can become
        // null; they are only passed on unchanged when a row is tapped.
        array_image_path = getIntent().getStringArrayListExtra("img_list");
        array_caption = getIntent().getStringArrayListExtra("caption_list");

        strNumPlat=getIntent().getStringExtra("number_plat");

        strArrFieldId = getIntent().getStringArrayExtra("fieldId_list");
        strArrDtlFieldValues = getIntent().getStringArrayExtra("fieldValues_list");
        strArrCompId = getIntent().getStringArrayExtra("compId_list");
        strArrOpId = getIntent().getStringArrayExtra("opId_list");
        strFormId = getIntent().getStringExtra("form_id");
        strNumber=getIntent().getStringExtra("number_title");
        optionFlag=getIntent().getStringExtra("option_flag");

        // The adapter and the click handler read the same static list, so row position p is
        // violation_array_data.get(p); if that list changed without the adapter being refreshed,
        // taps would pick the wrong entry.
        SelectViolance_Adaper mSelectViolance_adaper=new SelectViolance_Adaper(mcContext,ImageViolation_Activity.violation_array_data);

        listView.setAdapter(mSelectViolance_adaper);

        // Only a warning: the rows are built from memory, so the list still shows and works
        // offline.
        if(!isNetworkAvailable()){
            toast(getString(R.string.nointernet));
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Forwards every value this screen received, plus the tapped row's "title" as
                // violation_type and its "id_selection", so Location_Activity gets the whole form
                // state in one Intent.
                Intent intent_login = new Intent(mcContext, Location_Activity.class);
                intent_login.putStringArrayListExtra("img_list", array_image_path);
                intent_login.putExtra("fieldId_list", strArrFieldId);
                intent_login.putExtra("fieldValues_list", strArrDtlFieldValues);
                intent_login.putExtra("compId_list", strArrCompId);
                intent_login.putExtra("opId_list", strArrOpId);
                intent_login.putExtra("form_id", strFormId);
                intent_login.putExtra("number_plat", strNumPlat);
                intent_login.putExtra("number_title", strNumber);
                intent_login.putExtra("option_flag",optionFlag);
                intent_login.putStringArrayListExtra("caption_list", array_caption);
                intent_login.putExtra("violation_type",ImageViolation_Activity.violation_array_data.get(position).get("title"));
                intent_login.putExtra("id_selection",ImageViolation_Activity.violation_array_data.get(position).get("id_selection"));
                startActivity(intent_login);

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The toolbar's up arrow behaves like the back key; any other item is passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
