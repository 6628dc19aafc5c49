/*
 * Hosts the app's main screen: a top bar, a left slide-out menu and one fragment container into
 * which each page is added. onCreate colours the status bar, attaches the drawer, binds the views
 * through bindid and shows Home_Fragment. Menu taps in onClick either push a page onto the
 * fragment back stack, open a dialog, or start the user_change_api_call task, which fetches a user
 * list and lets the user switch the stored User_id. onBackPressed pops pushed pages one at a time
 * and exits only after two presses on the bottom page. Several views and the FragmentManager are
 * static so fragments and helpers can reach them without a reference to the activity.
 */
package com.valtebex.valtebex;

import LorsaTo.Product_Adapter;

import Fragments.Dynamic_Home_Fragment;
import Fragments.Help_Fragment;
import Fragments.Home_Fragment;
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

/**
 * The public static fields below are written in bindid, so they point at the views of the
 * MainActivity that was created most recently.
 */
public class MainActivity extends Base_Activity implements View.OnClickListener {
    FrameLayout main_fragment;
    public static ImageView img_mevig;
    ImageView branding_logo;
    public static ImageView img_menu;
    public static SimpleSideDrawer slide_me;
    TextView txt_logout, txt_username, copyrights;
    public static TextView txt_app_name;
    public static FrameLayout fr_cart_home;
    public static Button notif_count_home;
    TextView txt_contact_us, txt_teams_condi, txt_help, txt_color;
    TextView textView_myaccount, txt_custRept, txt_custReptList, txtDynamicHome;
    public static String designLayoutId = "", contentTypeId = "", contentTypeValue = "";
    public static String APPName = "";
    /**
     * Set in bindid and used by the static ManageBackstack; it is null until a MainActivity has
     * run bindid.
     */
    public static FragmentManager fm;
    LinearLayout lin_home;
    public static RecyclerView recycler_left_draw;
    public static Product_Adapter adapter_product;
    RelativeLayout main_topbar;
    TextView txt_user_change, brnding_txt;
    /**
     * Holds the running user list request so that onDestroy can cancel it.
     */
    AsyncTask<Void, Void, Void> task;
    JSONObject jArray_cat;
    /**
     * url is built in onClick and read later by user_change_api_call on its worker thread, so it
     * must be set before the task is executed.
     */
    String jsonresponse, url;
    ServiceHandler sh;
    HashMap<String, String> hashmapUser;
    ProgressDialog pDialog;
    /**
     * Only the colour picker reads and writes this value: changeBackgroundColor stores the chosen
     * colour, and the next dialog opens with it as its starting colour.
     */
    private int currentBackgroundColor = 0xffffffff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Status bar colouring uses Window.setStatusBarColor, which exists from API 21, so older
        // devices keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            String color_code = ApplicationPreferences.getValue("AppColor", "", MainActivity.this);
            // AppColor must hold a "#RRGGBB" string. The "#" is stripped and "E6" is put in front
            // as the alpha byte, so "#3F51B5" becomes "#E63F51B5": the same colour at 230/255
            // opacity. An empty stored value would make substring(1) throw.
            color_code = color_code.substring(1);
            window.setStatusBarColor(Color.parseColor("#E6" + color_code));
        }
        // The drawer gets its left menu layout before bindid runs, and bindid then looks up the
        // views by id from the activity.
        slide_me = new SimpleSideDrawer(this);
        slide_me.setLeftBehindContentView(R.layout.left_menu);
        bindid();

        // The first Home_Fragment is added without a back stack entry, so the back stack starts
        // empty and onBackPressed goes straight to the double-press exit logic. A recreated
        // activity gets its fragments back instead.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment fragment = new Home_Fragment();
            ft.add(R.id.main_fragment, fragment);
            ft.commit();
        }
    }


    /**
     * Looks up every view, fills text and images from ApplicationPreferences and routes all clicks
     * to onClick. It also sets the static APPName and fm for other classes to use.
     */
    private void bindid() {
        sh = new ServiceHandler();
        APPName = ApplicationPreferences.getValue("AppName", "", this);
        fm = getSupportFragmentManager();
        img_menu = (ImageView) findViewById(R.id.img_menu);
        img_mevig = (ImageView) findViewById(R.id.img_mevig);
        main_fragment = (FrameLayout) findViewById(R.id.main_fragment);
        main_topbar = (RelativeLayout) findViewById(R.id.main_topbar);
        // The top bar uses the same AppColor preference at full opacity, and Color.parseColor
        // throws if the stored value is not a valid colour string.
        main_topbar.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", MainActivity.this)));
        txt_logout = (TextView) findViewById(R.id.txt_logout);
        txt_username = (TextView) findViewById(R.id.txt_username);
        txt_app_name = (TextView) findViewById(R.id.txt_app_name);
        fr_cart_home = (FrameLayout) findViewById(R.id.fr_cart_home);
        notif_count_home = (Button) findViewById(R.id.notif_count_home);
        txt_color = (TextView) findViewById(R.id.txt_color);

        txt_app_name.setText(APPName);
        txt_username.setText(ApplicationPreferences.getValue("CustName", MainActivity.this));
        txt_contact_us = (TextView) findViewById(R.id.txt_contact_us);
        txt_teams_condi = (TextView) findViewById(R.id.txt_teams_condi);
        txt_help = (TextView) findViewById(R.id.txt_help);
        txt_custRept = (TextView) findViewById(R.id.txt_cust_rept);
        txt_custReptList = (TextView) findViewById(R.id.txt_cust_rept_list);
        textView_myaccount = (TextView) findViewById(R.id.textView_myaccount);
        brnding_txt = (TextView) findViewById(R.id.branding_txt);
        branding_logo = (ImageView) findViewById(R.id.branding_logo);
        copyrights = (TextView) findViewById(R.id.copy_right);
        txtDynamicHome = (TextView) findViewById(R.id.txt_dynamic_home);
        txt_user_change = (TextView) findViewById(R.id.txt_user_change);
        // A failure while refreshing the cart count is only logged, so the rest of the binding
        // still runs.
        try {
            Utility.callCartCount(MainActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "1" shows the cart button and "0" hides it. Any other stored value leaves the visibility
        // the layout gave it.
        try {
            if (ApplicationPreferences.getValue("cart_show", "0", MainActivity.this).equals("1")) {
                fr_cart_home.setVisibility(View.VISIBLE);
            } else if (ApplicationPreferences.getValue("cart_show", "0", MainActivity.this).equals("0")) {
                fr_cart_home.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        brnding_txt.setText(ApplicationPreferences.getValue("Branding_Text", MainActivity.this));
        copyrights.setText(ApplicationPreferences.getValue("copy_right", MainActivity.this));
        // A non-empty user_name replaces the CustName text set above with "Welcome " plus the
        // name.
        if (!ApplicationPreferences.getValue("user_name", MainActivity.this).equals("")) {
            txt_username.setText("Welcome " + ApplicationPreferences.getValue("user_name", MainActivity.this));
        }
        Glide.with(MainActivity.this).load(ApplicationPreferences.getValue("Branding_Logo", "", MainActivity.this))
                .into(branding_logo);
        lin_home = (LinearLayout) findViewById(R.id.lin_home);

        lin_home.setOnClickListener(this);
        branding_logo.setOnClickListener(this);
        txt_logout.setOnClickListener(this);
        txt_contact_us.setOnClickListener(this);
        txt_teams_condi.setOnClickListener(this);
        txt_help.setOnClickListener(this);
        txt_color.setOnClickListener(this);
        textView_myaccount.setOnClickListener(this);
        fr_cart_home.setOnClickListener(this);
        txt_custRept.setOnClickListener(this);
        txt_custReptList.setOnClickListener(this);
        txtDynamicHome.setOnClickListener(this);
        txt_user_change.setOnClickListener(this);

        img_menu.setOnClickListener(this);
        recycler_left_draw = (RecyclerView) findViewById(R.id.main_recycler_l);
    }

    /**
     * Dispatches every click registered in bindid by view id. Most drawer entries close the drawer
     * first and then act.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_menu:
                slide_me.toggleLeftDrawer();
                break;
            // The cart button opens a Dynamic_Home_Fragment with fixed content type arguments and
            // the app name as its "back" label. The page is added over the current one and given a
            // back stack entry, so Back pops it and shows the page beneath again.
            case R.id.fr_cart_home:
                Bundle bundles_fr_cart_home = new Bundle();
                FragmentTransaction ft_home_dynamic_fr_cart_home = getSupportFragmentManager().beginTransaction();
                Dynamic_Home_Fragment fragment_home_dynamic_fr_cart_home = new Dynamic_Home_Fragment();
                bundles_fr_cart_home.putString("content_type_id", "18");
                bundles_fr_cart_home.putString("content_type_value", "5002"); // for cart
                bundles_fr_cart_home.putString("back", ApplicationPreferences.getValue("AppName", "", MainActivity.this));
                fragment_home_dynamic_fr_cart_home.setArguments(bundles_fr_cart_home);
                ft_home_dynamic_fr_cart_home.add(R.id.main_fragment, fragment_home_dynamic_fr_cart_home);
                ft_home_dynamic_fr_cart_home.addToBackStack(null);
                ft_home_dynamic_fr_cart_home.commit();
                break;
            // The new home takes the place of every page shown: the back stack is emptied and the
            // pages under it are removed, so homes do not pile up.
            case R.id.lin_home:
                slide_me.toggleLeftDrawer();
                FragmentManager fm15 = getSupportFragmentManager();
                fm15.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction ft15 = fm15.beginTransaction();
                Fragment fragment15 = new Home_Fragment();
                ft15.replace(R.id.main_fragment, fragment15);
                ft15.commit();
                break;
            // Contact, terms and help all use the same pattern: a new fragment is added on top
            // with a back stack entry, and onBackPressed removes it with one press.
            case R.id.txt_contact_us:
                slide_me.toggleLeftDrawer();
                FragmentManager fm2 = getSupportFragmentManager();
                FragmentTransaction ft2 = fm2.beginTransaction();
                Fragment fragment2 = new contact_us_Fragment();
                ft2.add(R.id.main_fragment, fragment2);
                ft2.addToBackStack(null);
                ft2.commit();
                break;
            case R.id.txt_teams_condi:
                slide_me.toggleLeftDrawer();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment fragment = new teams_condi_Fragment();
                ft.add(R.id.main_fragment, fragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.txt_help:
                slide_me.toggleLeftDrawer();
                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                Fragment fragment1 = new Help_Fragment();
                ft1.add(R.id.main_fragment, fragment1);
                ft1.addToBackStack(null);
                ft1.commit();
                break;
            // The picker only reports colours: changing a colour is logged, selecting one shows a
            // toast, and OK stores the final colour in currentBackgroundColor without repainting
            // any view.
            case R.id.txt_color:
                slide_me.toggleLeftDrawer();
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
                                // Null slots in allColors are skipped, and the toast appears only
                                // if at least one colour is left. For example, {0xff3366cc, null}
                                // gives "Color List:" followed by "#FF3366CC".
                                if (allColors != null) {
                                    StringBuilder sb = null;
                                    for (Integer color : allColors) {
                                        if (color == null)
                                            continue;
                                        if (sb == null)
                                            sb = new StringBuilder("Color List:");
                                        sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                    }
                                    if (sb != null)
                                        Toast.makeText(getApplicationContext(), sb.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .showColorEdit(true)
                        .setColorEditTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_bright))
                        .build()
                        .show();
                break;
            // Logout asks for confirmation first. Yes starts the login screen and finishes this
            // activity, so Back cannot return to it. No only closes the dialog.
            case R.id.txt_logout:
                slide_me.toggleLeftDrawer();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
                builder1.setMessage(getString(R.string.logouts));
                builder1.setCancelable(true);
                builder1.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        txt_app_name.setText("");
                        Intent login;
                        // With apptype 1 every preference is cleared before Login_Activity opens.
                        // Otherwise only "login" is set to "no", the other stored values are kept
                        // and Login_Web_Activity opens.
                        if (Sub_Splash_Screen.apptype == 1) {
                            ApplicationPreferences.clearAll(MainActivity.this);
                            login = new Intent(MainActivity.this, Login_Activity.class);
                        } else {
                            ApplicationPreferences.setValue("login", "no", MainActivity.this);
                            login = new Intent(MainActivity.this, Login_Web_Activity.class);
                        }
                        startActivity(login);
                        finish();
                    }
                });
                builder1.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert11 = builder1.create();
                alert11.show();
                break;
            // This entry leaves the drawer as it is and delegates to DesignLayoutIdCall with the
            // static ids that Home_Fragment fills from the drawer menu.
            case R.id.textView_myaccount:
                // Unlike the other entries, this one does not toggle the drawer.
                DesignLayoutIdCall.PageCall(MainActivity.this, Home_Fragment.designLayoutId, Home_Fragment.contentTypeId, Home_Fragment.contentTypeValue, "", "My Account", true, "");
                break;
            // Opens the same fragment as the cart button with a different content_type_value, also
            // on top of the current page with a back stack entry.
            case R.id.txt_dynamic_home:
                slide_me.toggleLeftDrawer();
                Bundle bundles = new Bundle();
                FragmentTransaction ft_home_dynamic = getSupportFragmentManager().beginTransaction();
                Dynamic_Home_Fragment fragment_home_dynamic = new Dynamic_Home_Fragment();
                bundles.putString("content_type_id", "18");
                bundles.putString("content_type_value", "1");
                bundles.putString("back", ApplicationPreferences.getValue("AppName", "", MainActivity.this));
                fragment_home_dynamic.setArguments(bundles);
                ft_home_dynamic.add(R.id.main_fragment, fragment_home_dynamic);
                ft_home_dynamic.addToBackStack(null);
                ft_home_dynamic.commit();
                break;
            case R.id.txt_user_change:
                slide_me.toggleLeftDrawer();


                // Without a network the request is never started and only a toast is shown.
                if (isNetworkAvailable()) {
                    // Builds the request path from the API base, Sub_Splash_Screen.app_method, the
                    // fixed segments "18/6001/", the stored db_name and the stored User_id, each
                    // joined by "/".
                    url = (Utility.getAPI(1, MainActivity.this) + Sub_Splash_Screen.app_method + "18/" + "6001/" + ApplicationPreferences.getValue("db_name", MainActivity.this)
                            + "/" + ApplicationPreferences.getValue("User_id", MainActivity.this));

                    // The task is kept in the field so onDestroy can cancel it if the screen
                    // closes first.
                    task = new user_change_api_call().execute();
                } else {
                    toast(getString(R.string.nointernet));
                }

                break;
            // The branding logo opens Our_Webview_Fragment on top of the current page, with a
            // fixed "back" label.
            case R.id.branding_logo:
                slide_me.toggleLeftDrawer();
                Bundle bundles1 = new Bundle();
                FragmentTransaction ft_webview = getSupportFragmentManager().beginTransaction();
                Our_Webview_Fragment fragment_webview = new Our_Webview_Fragment();
                bundles1.putString("back", "Northwind");
                fragment_webview.setArguments(bundles1);
                ft_webview.add(R.id.main_fragment, fragment_webview);
                ft_webview.addToBackStack(null);
                ft_webview.commit();
                break;
        }
    }

    private GoogleApiClient client;

    /**
     * Builds an app-indexing ViewAction for a "Main Page" Thing using the schema.org action and
     * status URLs.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Main Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(object)
                .setActionStatus("http://schema.org/CompletedActionStatus")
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
     * Asks the shared static FragmentManager to pop its top back stack entry. The pop is queued
     * and carried out later by the manager, not during this call.
     */
    public static void ManageBackstack() {
        if (fm.getBackStackEntryCount() >= 0) {
            fm.popBackStack();
        }
    }

    /**
     * Set by the first Back press on the bottom page and cleared by a delayed runnable two seconds
     * later.
     */
    private boolean doubleBackToExitPressedOnce = false;

    /** A user list request still running ends with the screen, and so does its dialog. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onPostExecute from running, so no user dialog is built for a screen
        // that is gone. The progress dialog is dismissed here as well.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    /**
     * When the back stack has pages, one Back press pops the top page. When it is empty, the first
     * press shows a toast and arms the flag, and a second press within 2000 ms lets the system
     * finish the activity.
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
                // The Handler posts to the main thread, so the flag is reset on the same thread
                // that reads it in onBackPressed.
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
     * Only records the colour, and the picker reads it back as its initial colour.
     */
    private void changeBackgroundColor(int selectedColor) {
        currentBackgroundColor = selectedColor;
    }

    /**
     * Filled by user_change_api_call on its worker thread and read in onPostExecute. flag is 1
     * when a user list was parsed and 0 when the request or parsing failed.
     */
    String user_name_arr[] = null;
    int flag = 0;

    /**
     * Fetches the users available to the current account and offers them in a spinner dialog.
     * onPreExecute shows a modal progress dialog, doInBackground parses the reply into
     * user_name_arr and hashmapUser and sets flag, and onPostExecute either builds the chooser
     * dialog or shows a retry toast.
     */
    private class user_change_api_call extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            // Spaces in the stored values are encoded before the request, so a db_name of "my db"
            // is sent as "my%20db".
            url = url.replaceAll(" ", "%20");


            // A null reply falls through to flag = 0 and produces the retry toast.
            jsonresponse = sh.makeServiceCall(url, 1);

            if (jsonresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    // A reply without "success" or "Form" throws JSONException, which the catch
                    // turns into flag = 0.
                    if (jobj.getString("success").equalsIgnoreCase("true")) {
                        JSONArray jArray_form = jobj.getJSONArray("Form");
                        if (jArray_form.length() > 0) {
                            // Each Form entry with a non-empty "qt" array rebuilds the array and
                            // the map, so the last such entry is the one that is shown. If success
                            // is true but no entry has qt rows, flag keeps its value from an
                            // earlier run.
                            for (int i = 0; i < jArray_form.length(); i++) {

                                System.gc();

                                JSONArray jArray_form_qt = jArray_form.getJSONObject(i).getJSONArray("qt");
                                if (jArray_form_qt.length() > 0) {
                                    // The array is sized for every row, and the rows that are
                                    // skipped leave empty slots at the end.
                                    user_name_arr = new String[jArray_form_qt.length()];
                                    hashmapUser = new HashMap<>();
                                    int names = 0;
                                    for (int k = 0; k < jArray_form_qt.length(); k++) {
                                        JSONObject json_form_dt = jArray_form_qt.getJSONObject(k);
                                        // Entries whose user_name is the text "null" are skipped;
                                        // the others fill the array from the start.
                                        if (!json_form_dt.getString("user_name").equals("null")) {
                                            user_name_arr[names++] = json_form_dt.getString("user_name");
                                            // The map is keyed by name. If two rows share a name,
                                            // the later user_id replaces the earlier one, while
                                            // the array keeps both names.
                                            hashmapUser.put(json_form_dt.getString("user_name"), json_form_dt.getString("user_id"));
                                        }
                                    }
                                    // Trims the array to the rows that were kept. For example, 3
                                    // rows with one "null" name leave names = 2 and an array of
                                    // length 2.
                                    user_name_arr = Arrays.copyOf(user_name_arr, names);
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
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits for onPostExecute. It is stored in
            // a field so onDestroy can dismiss it.
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (flag == 1) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                int layout = R.layout.dialog_cust_update_address;
                View dialogView = inflater.inflate(layout, null);
                dialogBuilder.setView(dialogView);

                // The spinner shows user_name_arr in server order.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item, user_name_arr);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                LinearLayout main_lin_1 = (LinearLayout) dialogView.findViewById(R.id.main_lin_1);
                main_lin_1.setVisibility(View.VISIBLE);
                final Spinner spinner_user = (Spinner) dialogView.findViewById(R.id.spinner_user);
                spinner_user.setVisibility(View.VISIBLE);
                spinner_user.setAdapter(arrayAdapter);
                // A one-element array lets the anonymous listener store the chosen id in a
                // variable the OK handler can also read.
                final String[] strUser = new String[1];
                spinner_user.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Maps the selected name back to its user_id through hashmapUser, which
                        // was filled in doInBackground.
                        strUser[0] = hashmapUser.get(spinner_user.getItemAtPosition(position).toString());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                dialogBuilder.setTitle("Change user");
                dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Stores the chosen user_id, so later requests built from the User_id
                        // preference use it.
                        ApplicationPreferences.setValue("User_id", strUser[0], MainActivity.this);
                        FragmentManager fm15 = getSupportFragmentManager();
                        FragmentTransaction ft15 = fm15.beginTransaction();
                        Fragment fragment15 = new Home_Fragment();
                        // The fresh Home_Fragment is added over the current pages with no back
                        // stack entry, so Back does not remove it.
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
                // Shown for every failure path: no reply, success not "true", a JSON error, or
                // flag left at 0.
                toast("Please try again...");
            }
        }
    }
}
