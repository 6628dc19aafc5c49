/*
 * Runs the app's home screen: a top bar tinted from the stored app colour, a left slide-out drawer
 * of menu entries, and one container that shows pages as fragments. onCreate colours the status
 * bar and builds the drawer. bindid then fills the drawer and top bar from stored preferences and
 * routes every click to onClick, which opens pages, shows a colour picker, logs out, or starts the
 * user list request. That request runs in user_change_api_call, which parses the reply into a name
 * array and a name-to-id map and offers them in a spinner dialog. onBackPressed pops one page at a
 * time, and on an empty back stack needs two presses within two seconds to leave.
 */
package com.valtebex.valtebex;

import LorsaTo.Product_Adapter;

import Fragments.Dynamic_Home_MainFragment;
import Fragments.Help_Fragment;
import Fragments.Our_Webview_Fragment;
import Fragments.contact_us_Fragment;
import Fragments.teams_condi_Fragment;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.navdrawer.SimpleSideDrawer;

import get_set.DesignLayoutIdCall;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

public class MainActivity_Dynamic_Home extends Base_Activity implements View.OnClickListener {
    public static Product_Adapter adapter_product;
    public static ImageView img_menu_home, img_mevig_home, img_search;
    ImageView branding_logo;
    FrameLayout main_fragment;
    TextView txt_username, txtDynamicHome;
    RelativeLayout main_topbar;
    LinearLayout lin_home;
    TextView txt_logout, txt_contact_us, txt_help, txt_teams_condi, txt_color, copyrights, textView_myaccount, txt_custRept, txt_custReptList, txt_user_change;
    public static TextView txt_app_name_home;
    public static FrameLayout fr_cart_home_dynamic;
    public static WebView sponser_data;
    TextView brnding_txt;
    private GoogleApiClient client;
    public static SimpleSideDrawer slide_me_home;
    public static Button notif_count_home_dynamic;
    /**
     * Only APPName_home is assigned in this class, from the stored app name in bindid. The other
     * three are only read here, by the My Account entry, and start out empty.
     */
    public static String designLayoutId_home = "", contentTypeId_home = "", contentTypeValue_home = "", APPName_home = "";
    HashMap<String, String> hashmapUser;

    public static RecyclerView recycler_left_draw_home;
    /**
     * Opaque white in ARGB. The colour picker opens on this value, and its OK button stores the
     * choice back here, so the picker reopens on the last colour confirmed.
     */
    private int currentBackgroundColor = 0xffffffff;
    /**
     * Stays null until the first user list reply is parsed. The spinner adapter in onPostExecute
     * reads it.
     */
    String[] user_name_arr = null;
    ProgressDialog pDialog;
    ServiceHandler sh;
    /**
     * Only the user list request is stored here; a later request overwrites the handle.
     */
    AsyncTask<Void, Void, Void> task;
    String jsonresponse, url;
    /**
     * doInBackground sets this to 1 when a form held a non-empty qt list, and to 0 on failure.
     * onPostExecute then reads it on the UI thread to choose between the dialog and the retry
     * toast.
     */
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // setStatusBarColor exists only from API 21 on. The system-bar flag must be set, and the
        // translucent flag cleared, for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Drops the first character of the stored colour and puts E6 in front as the alpha.
            // For example, "#1A73E8" becomes "#E61A73E8", about 90% opaque. This expects the
            // stored value to be "#" followed by six hex digits; parseColor throws otherwise.
            String strColor = ApplicationPreferences.getValue("AppColor", this).substring(1);
            window.setStatusBarColor(Color.parseColor("#E6" + strColor));
        }
        // The drawer and its left layout are set up before bindid, which looks up views and
        // attaches listeners, including the menu button that toggles this drawer.
        slide_me_home = new SimpleSideDrawer(this);
        slide_me_home.setLeftBehindContentView(R.layout.left_menu);
        bindid();

        // The home fragment is added without the back stack, so back on this screen goes to the
        // press-twice-to-exit check. A recreated activity gets its fragments back instead.
        if (savedInstanceState == null) {
            android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            android.support.v4.app.Fragment fragment = new Dynamic_Home_MainFragment();
            ft.add(R.id.main_fragment, fragment);
            ft.commit();
        }


    }

    /**
     * Looks up the views, fills them from stored preferences and makes this activity the click
     * listener of each entry. fm_home is assigned here, so ManageBackstack can be called only
     * after this has run.
     */
    private void bindid() {
        APPName_home = ApplicationPreferences.getValue("AppName", "", this);
        sh = new ServiceHandler();
        fm_home = getSupportFragmentManager();
        img_menu_home = (ImageView) findViewById(R.id.img_menu);
        img_mevig_home = (ImageView) findViewById(R.id.img_mevig);
        main_fragment = findViewById(R.id.main_fragment);
        main_topbar = findViewById(R.id.main_topbar);
        fr_cart_home_dynamic = findViewById(R.id.fr_cart_home);
        notif_count_home_dynamic = findViewById(R.id.notif_count_home);
        // Here the stored colour is parsed whole, with no alpha added, unlike the status bar
        // colour.
        main_topbar.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", this)));
        txt_logout = findViewById(R.id.txt_logout);
        txt_username = findViewById(R.id.txt_username);
        txt_app_name_home = findViewById(R.id.txt_app_name);
        txt_color = findViewById(R.id.txt_color);
        txt_app_name_home.setText(APPName_home);
        txt_username.setText(ApplicationPreferences.getValue("CustName", this));
        txt_contact_us = findViewById(R.id.txt_contact_us);
        txt_teams_condi = findViewById(R.id.txt_teams_condi);
        txt_help = findViewById(R.id.txt_help);
        txt_custRept = findViewById(R.id.txt_cust_rept);
        txt_custReptList = findViewById(R.id.txt_cust_rept_list);

        textView_myaccount = findViewById(R.id.textView_myaccount);
        brnding_txt = findViewById(R.id.branding_txt);
        branding_logo = findViewById(R.id.branding_logo);
        copyrights = findViewById(R.id.copy_right);
        sponser_data = findViewById(R.id.sponser_data);
        txtDynamicHome = findViewById(R.id.txt_dynamic_home);
        txtDynamicHome.setVisibility(View.GONE);
        txt_user_change = findViewById(R.id.txt_user_change);

        // A failed cart count is only logged, so the rest of the screen still gets bound.
        try {
            Utility.callCartCount(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "1" shows the cart and "0" hides it. When the preference is missing it reads as "0", so
        // the cart is hidden. Any other value leaves the visibility set by the layout.
        try {
            if (ApplicationPreferences.getValue("cart_show", "0", this).equals("1")) {
                fr_cart_home_dynamic.setVisibility(View.VISIBLE);
            } else if (ApplicationPreferences.getValue("cart_show", "0", this).equals("0")) {
                fr_cart_home_dynamic.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        brnding_txt.setText(ApplicationPreferences.getValue("Branding_Text", this));
        copyrights.setText(ApplicationPreferences.getValue("copy_right", this));

        // A stored user name replaces the CustName text set earlier. For example, user_name
        // "<name>" shows "Welcome <name>"; an empty one keeps CustName.
        if (!ApplicationPreferences.getValue("user_name", this).equals("")) {
            txt_username.setText("Welcome " + ApplicationPreferences.getValue("user_name", this));
        }

        // The stored logo address is loaded asynchronously by Glide into the drawer's logo view.
        // An empty default is passed when none is stored.
        Glide.with(this).load(ApplicationPreferences.getValue("Branding_Logo", "", this)).into(branding_logo);

        lin_home = findViewById(R.id.lin_home);
        img_search = findViewById(R.id.img_search);
        lin_home.setOnClickListener(this);

        branding_logo.setOnClickListener(this);
        fr_cart_home_dynamic.setOnClickListener(this);
        txt_logout.setOnClickListener(this);
        txt_contact_us.setOnClickListener(this);
        txt_teams_condi.setOnClickListener(this);
        txt_help.setOnClickListener(this);
        txt_color.setOnClickListener(this);
        textView_myaccount.setOnClickListener(this);
        txt_custRept.setOnClickListener(this);
        txt_custReptList.setOnClickListener(this);
        txtDynamicHome.setOnClickListener(this);
        txt_user_change.setOnClickListener(this);

        img_menu_home.setOnClickListener(this);

        recycler_left_draw_home = findViewById(R.id.main_recycler_l);


    }

    /**
     * Dispatches on the clicked view's id. Most drawer entries first toggle the drawer closed,
     * then add a page fragment on the back stack so that back removes it again. Because add is
     * used rather than replace, earlier pages stay in the container beneath the new one.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_menu:
                slide_me_home.toggleLeftDrawer();
                break;
            // The top bar's cart button opens a home fragment with fixed content arguments and the
            // app name as its back label. It does not toggle the drawer.
            case R.id.fr_cart_home:
                Bundle bundles_fr_cart_home = new Bundle();
                android.support.v4.app.FragmentTransaction ft_home_dynamic_fr_cart_home = getSupportFragmentManager().beginTransaction();
                android.support.v4.app.Fragment fragment_home_dynamic_fr_cart_home = new Dynamic_Home_MainFragment();
                bundles_fr_cart_home.putString("content_type_id", "18");
                bundles_fr_cart_home.putString("content_type_value", "5002");
                bundles_fr_cart_home.putString("back", ApplicationPreferences.getValue("AppName", "", this));
                fragment_home_dynamic_fr_cart_home.setArguments(bundles_fr_cart_home);
                ft_home_dynamic_fr_cart_home.add(R.id.main_fragment, fragment_home_dynamic_fr_cart_home);
                ft_home_dynamic_fr_cart_home.addToBackStack(null);
                ft_home_dynamic_fr_cart_home.commit();
                break;
            // Toggles the drawer, then shows a fresh home fragment as the only page.
            case R.id.lin_home:
                slide_me_home.toggleLeftDrawer();
                FragmentManager fm15 = getSupportFragmentManager();
                // The new home takes the place of every page shown: the back stack is emptied and
                // the pages under it are removed, so homes do not pile up.
                fm15.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction ft15 = fm15.beginTransaction();
                Dynamic_Home_MainFragment fragment15 = new Dynamic_Home_MainFragment();
                ft15.replace(R.id.main_fragment, fragment15);
                ft15.commit();
                break;
            case R.id.txt_contact_us:
                slide_me_home.toggleLeftDrawer();
                FragmentManager fm2 = getSupportFragmentManager();
                FragmentTransaction ft2 = fm2.beginTransaction();
                contact_us_Fragment fragment2 = new contact_us_Fragment();

                ft2.add(R.id.main_fragment, fragment2);
                ft2.addToBackStack(null);
                ft2.commit();
                break;
            case R.id.txt_teams_condi:
                slide_me_home.toggleLeftDrawer();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                teams_condi_Fragment fragment = new teams_condi_Fragment();

                ft.add(R.id.main_fragment, fragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.txt_help:


                slide_me_home.toggleLeftDrawer();
                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                Help_Fragment fragment1 = new Help_Fragment();

                ft1.add(R.id.main_fragment, fragment1);
                ft1.addToBackStack(null);
                ft1.commit();
                break;
            // Opens a colour picker on the last confirmed colour. Changes are only logged, a
            // selection shows a toast, and OK keeps the colour for the next opening. Nothing else
            // in this class uses that colour.
            case R.id.txt_color:
                slide_me_home.toggleLeftDrawer();

                ColorPickerDialogBuilder
                        .with(this)
                        .setTitle(R.string.color_dialog_title)
                        .initialColor(currentBackgroundColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorChangedListener(new OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int selectedColor) {
                                Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
                            }
                        })
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                toast("onColorSelected: 0x" + Integer.toHexString(selectedColor));
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                changeBackgroundColor(selectedColor);
                                if (allColors != null) {
                                    StringBuilder sb = null;
                                    // Null slots are skipped. Each colour is written as uppercase
                                    // hex, so 0xff336699 shows as "#FF336699". When every slot is
                                    // null, no toast appears.
                                    for (Integer color : allColors) {
                                        if (color != null) {
                                            if (sb == null) {
                                                sb = new StringBuilder("Color List:");
                                            }
                                            sb.append("\r\n" + "#" + Integer.toHexString(color).toUpperCase());
                                        }
                                    }
                                    if (sb != null)
                                        Toast.makeText(getApplicationContext(), sb.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .showColorEdit(true)
                        .setColorEditTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_bright))
                        .build()
                        .show();

                break;
            // Asks for confirmation before logging out. No closes the dialog, and only yes acts.
            case R.id.txt_logout:
                slide_me_home.toggleLeftDrawer();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setMessage(getString(R.string.logouts));
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                txt_app_name_home.setText("");
                                Intent in = null;
                                // App type 1 wipes every stored preference and goes to the normal
                                // login screen. Any other type only marks login as "no", keeping
                                // the other preferences, and goes to the web login screen.
                                if (Sub_Splash_Screen.apptype == 1) {
                                    ApplicationPreferences.clearAll(MainActivity_Dynamic_Home.this);
                                    in = new Intent(MainActivity_Dynamic_Home.this, Login_Activity.class);
                                } else {
                                    ApplicationPreferences.setValue("login", "no", MainActivity_Dynamic_Home.this);
                                    in = new Intent(MainActivity_Dynamic_Home.this, Login_Web_Activity.class);
                                }
                                startActivity(in);
                                // Finishing this activity keeps back on the login screen from
                                // returning to it.
                                finish();
                            }
                        });

                builder1.setNegativeButton(
                        getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg1) {
                                dialog.cancel();
                            }
                        });


                AlertDialog alert11 = builder1.create();
                alert11.show();
                break;
            // Hands the My Account page to DesignLayoutIdCall using the static page values, with
            // "My Account" as its title.
            case R.id.textView_myaccount:

                DesignLayoutIdCall.PageCall(MainActivity_Dynamic_Home.this, designLayoutId_home, contentTypeId_home, contentTypeValue_home
                        , "", "My Account", true, "");
                break;
            // Adds a home fragment with fixed content arguments and a fixed back label over the
            // current page, on the back stack.
            case R.id.txt_dynamic_home:
                slide_me_home.toggleLeftDrawer();
                Bundle bundles = new Bundle();
                android.support.v4.app.FragmentTransaction ft_home_dynamic = getSupportFragmentManager().beginTransaction();
                android.support.v4.app.Fragment fragment_home_dynamic = new Dynamic_Home_MainFragment();
                bundles.putString("content_type_id", "18");
                bundles.putString("content_type_value", "1");
                bundles.putString("back", "Nimbly");
                fragment_home_dynamic.setArguments(bundles);
                ft_home_dynamic.add(R.id.main_fragment, fragment_home_dynamic);
                ft_home_dynamic.addToBackStack(null);
                ft_home_dynamic.commit();
                break;
            // Fetches the user list for this database. With no network it only shows a toast and
            // sends no request.
            case R.id.txt_user_change:
                slide_me_home.toggleLeftDrawer();
                if (isNetworkAvailable()) {
                    // The address is the API base, the app method, "18/6001/", the database name
                    // and the current user id. For example, db_name "shop" and User_id "7" end in
                    // "18/6001/shop/7".
                    url = Utility.getAPI(1, this) + Sub_Splash_Screen.app_method + "18/6001/"
                            + ApplicationPreferences.getValue("db_name", this) + "/"
                            + ApplicationPreferences.getValue("User_id", this);

                    // The handle is kept so that onDestroy can cancel the task.
                    task = new user_change_api_call().execute();
                } else {
                    toast(getString(R.string.nointernet));
                }
                break;
            // The logo opens the web view page over the current one, on the back stack, with a
            // fixed back label.
            case R.id.branding_logo:
                slide_me_home.toggleLeftDrawer();
                Bundle bundles1 = new Bundle();
                android.support.v4.app.FragmentTransaction ft_webview = getSupportFragmentManager().beginTransaction();
                android.support.v4.app.Fragment fragment_webview = new Our_Webview_Fragment();
                bundles1.putString("back", "Nimbly");
                fragment_webview.setArguments(bundles1);
                ft_webview.add(R.id.main_fragment, fragment_webview);
                ft_webview.addToBackStack(null);
                ft_webview.commit();
                break;

        }
    }

    /**
     * Builds the App Indexing view action for the main page.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Main Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Assigned in bindid and shared through a static field, so it refers to the fragment manager
     * of the activity that ran bindid last.
     */
    public static FragmentManager fm_home;

    /**
     * Asks fm_home to pop its top back-stack entry. The pop runs asynchronously, and an empty
     * stack is left as it is.
     */
    public static void ManageBackstack() {
        if (fm_home.getBackStackEntryCount() >= 0) {
            fm_home.popBackStack();
        }
    }

    /**
     * True for two seconds after the first back press on an empty back stack.
     */
    private boolean doubleBackToExitPressedOnce = false;

    /** A user list request still running ends with the screen, and so does its dialog. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        // The dialog is closed here as well, because a cancelled AsyncTask never reaches
        // onPostExecute, where it would otherwise be dismissed.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    /**
     * With pages on the back stack, each press pops one. With none, the first press only arms the
     * flag and shows a toast, and a second press within 2000 ms lets the activity close.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        Log.d("Count", "" + fm.getBackStackEntryCount());
        if (fm.getBackStackEntryCount() <= 0) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
            } else {
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, getString(R.string.backtoexit), Toast.LENGTH_SHORT).show();

                // Clears the flag on the main thread after two seconds. For example, presses at 0
                // s and 1.5 s exit, while presses at 0 s and 2.5 s only show the toast twice.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        } else {
            fm.popBackStack();
        }
    }


    /**
     * Only records the colour as the picker's next starting colour; no view is recoloured.
     */
    private void changeBackgroundColor(int selectedColor) {
        currentBackgroundColor = selectedColor;
    }

    /**
     * Fetches the user list in three steps. onPreExecute shows a dialog on the UI thread,
     * doInBackground fetches and parses on a worker thread, and onPostExecute offers the result on
     * the UI thread. The steps share url, jsonresponse, flag, user_name_arr and hashmapUser
     * through the activity's fields.
     */
    private class user_change_api_call extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            // Spaces from the stored database name or user id are escaped, so "my shop" is sent as
            // "my%20shop".
            url = url.replaceAll(" ", "%20");
            // Making a request to url and getting response
            jsonresponse = sh.makeServiceCall(url, 1);

            if (jsonresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    // "success" is compared ignoring case, so "True" also counts. A missing key or
                    // array throws JSONException, which is caught below and sets flag to 0.
                    if (jobj.getString("success").equalsIgnoreCase("true")) {
                        JSONArray jArray_form = jobj.getJSONArray("Form");
                        if (jArray_form.length() > 0) {
                            // Each form with a non-empty qt list rebuilds the array and the map,
                            // so only the last such form's users are kept.
                            for (int i = 0; i < jArray_form.length(); i++) {
                                System.gc();
                                JSONArray jArray_form_qt = jArray_form.getJSONObject(i).getJSONArray("qt");
                                if (jArray_form_qt.length() > 0) {
                                    // Entries whose user_name is the text "null" are skipped;
                                    // the others fill the array from the start, which is then cut
                                    // to their number.
                                    user_name_arr = new String[jArray_form_qt.length()];
                                    hashmapUser = new HashMap<String, String>();
                                    int names = 0;
                                    for (int k = 0; k < jArray_form_qt.length(); k++) {
                                        JSONObject json_form_dt = jArray_form_qt.getJSONObject(k);
                                        // For example, names a, "null", b give a three-slot array
                                        // holding a and b, with names at 2. The copy below then
                                        // trims the array to [a, b]. A name that appears twice is
                                        // listed twice, but the map keeps the id of its last
                                        // occurrence.
                                        if (!json_form_dt.getString("user_name").equals("null")) {
                                            user_name_arr[names++] = json_form_dt.getString("user_name");
                                            hashmapUser.put(json_form_dt.getString("user_name"), json_form_dt.getString("user_id"));
                                        }
                                    }
                                    user_name_arr = Arrays.copyOf(user_name_arr, names);
                                    // Set even when every entry was skipped, which leaves an empty
                                    // list for the spinner.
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

        /**
         * The dialog cannot be cancelled by the user; it closes in onPostExecute, or in onDestroy
         * if the screen goes first.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(MainActivity_Dynamic_Home.this);
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            pDialog.dismiss();

            // Only a parsed list leads to the chooser dialog. A request, JSON or success failure
            // shows the retry toast instead.
            if (flag == 1) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity_Dynamic_Home.this);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_cust_update_address, null);
                dialogBuilder.setView(dialogView);

                // The spinner lists the names in the order the server sent them, without the
                // entries that were skipped.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MainActivity_Dynamic_Home.this, android.R.layout.simple_spinner_item, user_name_arr);
                arrayAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                LinearLayout main_lin_1 = (LinearLayout) dialogView.findViewById(R.id.main_lin_1);
                main_lin_1.setVisibility(View.VISIBLE);

                Spinner spinner_user = (Spinner) dialogView.findViewById(R.id.spinner_user);
                spinner_user.setVisibility(View.VISIBLE);
                spinner_user.setAdapter(arrayAdapter);

                // A one-slot array lets the anonymous selection listener write the chosen id,
                // which the OK handler then reads. It holds null until the spinner reports a
                // selection.
                final String[] strUser = new String[1];

                spinner_user.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                        // Looks up the selected user's id by its displayed name, so with duplicate
                        // names each one maps to the same id.
                        strUser[0] = hashmapUser.get(spinner_user.getItemAtPosition(position).toString());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                dialogBuilder.setTitle("Change user");
                dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // The new User_id is also used in the address of the next user list
                        // request.
                        ApplicationPreferences.setValue("User_id", strUser[0], MainActivity_Dynamic_Home.this);

                        FragmentManager fm15 = getSupportFragmentManager();
                        FragmentTransaction ft15 = fm15.beginTransaction();
                        Dynamic_Home_MainFragment fragment15 = new Dynamic_Home_MainFragment();
                        // The new home fragment is added without the back stack and without
                        // removing earlier pages, so it sits on top of whatever was showing.
                        ft15.add(R.id.main_fragment, fragment15);
                        ft15.commit();
                    }
                });
                dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                AlertDialog b = dialogBuilder.create();
                b.show();


            } else {
                //no data
                toast("Please try again...");
            }

        }

    }

}
