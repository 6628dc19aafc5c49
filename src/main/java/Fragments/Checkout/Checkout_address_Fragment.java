/*
 * Runs the billing-address step of checkout, where the user picks a saved permanent address, a
 * temporary address kept only on the device, or the current GPS position turned into a street
 * address, and then moves on to the order summary. Each choice copies its address and postal code
 * into the preferences under post_address and post_postalcode, and the next step reads them from
 * there. The check_address field remembers which of the three was picked, and the continue button
 * will not advance while it still holds its starting value. Editing the permanent address sends an
 * update request through login_api and stores the new text only if the server reports success. The
 * location option runs in order: permission check, GPS check, then a background reverse-geocoding
 * request that fills edit_location.
 */
package Fragments.Checkout;

import Fragments.Fragment_Base_Fragment;

import Healper.ApplicationPreferences;
import Healper.GPSTracker;
import Healper.PermissionUtil;
import Healper.ServiceHandler;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.R;
import com.tapadoo.alerter.Alerter;

import customeView.CircularTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

/**
 * Acts as the click listener for every row, pencil icon and label in the layout, so onClick
 * dispatches on the clicked view's id.
 */
public class Checkout_address_Fragment extends Fragment_Base_Fragment implements View.OnClickListener
{

    View view;
    Context context;
    Activity activity;
    Button checkPermissionStatus;
    EditText edit_location, edt_address_add, edt_postal_code;
    ImageView get_location, add_edit, add_new_address, img_check_per, img_check_temp, img_check_my;
    ProgressDialog pDialog, pDialog1;
    JSONObject jArray_cat;
    /**
     * url is built on the UI thread by the permanent-address save handler and then read by
     * login_api in the background; jsonresponse holds that request's raw reply.
     */
    String jsonresponse, url;
    ServiceHandler sh;
    /**
     * Holds only the address-update task so that onDestroy can cancel it; the geocoding task
     * started by getGpsLocation is not kept here.
     */
    AsyncTask<Void, Void, Void> task;
    TextView txt_per_text, txt_my_location, txt_ch_title, txt_temp_text, txt_perm_address, txt_temp_address, txt_temp_postalcode
            , txt_perm_postalcode, txt_continu_address, txt_go_home;
    View one, tree, two, view_twol, view_onel;
    /**
     * onDestroy restores the main menu toolbar only when this equals "home"; with its empty
     * starting value the toolbar goes back to the cart state.
     */
    String home = "";

    /**
     * Request code passed to ActivityCompat.requestPermissions and matched again in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 0;
    public static final String LOCATION_PERMISSION = "android.permission.ACCESS_FINE_LOCATION";
    /**
     * Passed to PermissionUtil as its preference name together with the permission string.
     */
    public static final String LOCATION_PREF = "locationPref";
    CircularTextView txt_ch_one, txt_ch_two, txt_ch_three;
    int permissionStatus = 0;
    /**
     * "d" means nothing is selected yet. The values "one", "two" and "tree" are set by the
     * matching row clicks and tested by the continue button.
     */
    String check_address = "d";
    /**
     * Written by login_api.doInBackground and read by its onPostExecute; 1 means the server
     * accepted the update, and every failure path sets 0.
     */
    int flag = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_checkout_billing_address, null);
        bindid(view);
        return view;
    }

    /**
     * Takes over the shared toolbar held in static fields of MainActivity_shopping: it shows a
     * back arrow, sets the title, and makes back pop the stack and retitle it "My Cart". It then
     * looks up the views, tints the step circles and bars with the AppColor preference, and fills
     * the two address cards from stored preferences.
     */
    private void bindid(View view)
    {


        // call back
        if (Build.VERSION.SDK_INT >= 21)
        {
            MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
        }
        else
            MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
        MainActivity_shopping.txt_app_name_s.setText("Billing Address");
        MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {

                MainActivity_shopping.ManageBackstack();
                MainActivity_shopping.txt_app_name_s.setText("My Cart");
            }
        });


        context = getActivity();
        activity = getActivity();
        sh = new ServiceHandler();

        txt_ch_one = (CircularTextView) view.findViewById(R.id.txt_ch_one);
        // The same AppColor string is passed to setSolidColor here and to Color.parseColor below;
        // parseColor throws IllegalArgumentException for text it cannot read, while a value such
        // as "#3F51B5" parses.
        txt_ch_one.setSolidColor(ApplicationPreferences.getValue("AppColor",getActivity()));
        txt_ch_one.setText("1");
        txt_ch_two = (CircularTextView) view.findViewById(R.id.txt_ch_two);
        txt_ch_two.setSolidColor(ApplicationPreferences.getValue("AppColor",getActivity()));
        txt_ch_two.setText("2");
        txt_ch_three = (CircularTextView) view.findViewById(R.id.txt_ch_three);
        txt_ch_three.setSolidColor(ApplicationPreferences.getValue("AppColor",getActivity()));
        txt_ch_three.setText("3");
        edit_location = (EditText) view.findViewById(R.id.edit_location);
        txt_temp_address = (TextView) view.findViewById(R.id.txt_temp_address);
        txt_continu_address = (TextView) view.findViewById(R.id.txt_continu_address);
        txt_go_home = (TextView) view.findViewById(R.id.txt_go_home);
        txt_continu_address.setOnClickListener(this);
        txt_go_home.setOnClickListener(this);
        txt_temp_postalcode = (TextView) view.findViewById(R.id.txt_temp_postalcode);
        txt_perm_postalcode = (TextView) view.findViewById(R.id.txt_perm_postalcode);
        // These preference keys are shared with the two editor dialogs and with onClick, which
        // write and read the same values.
        txt_temp_address.setText("Address : " + ApplicationPreferences.getValue("temporary_address", getActivity()));
        txt_temp_postalcode.setText("Postal Code : " + ApplicationPreferences.getValue("temporary_address_postalcode", "", getActivity()));
        txt_perm_address = (TextView) view.findViewById(R.id.txt_perm_address);
        txt_perm_address.setText("Address : " + ApplicationPreferences.getValue("BillingAddress", getActivity()));
        txt_perm_postalcode.setText("Postal Code : " + ApplicationPreferences.getValue("postalcode", "", getActivity()));
        txt_per_text = (TextView) view.findViewById(R.id.txt_per_text);
        txt_temp_text = (TextView) view.findViewById(R.id.txt_temp_text);
        txt_my_location = (TextView) view.findViewById(R.id.txt_my_location);
        one = (View) view.findViewById(R.id.one);
        tree = (View) view.findViewById(R.id.tree);
        two = (View) view.findViewById(R.id.two);
        view_twol = (View) view.findViewById(R.id.view_twol);
        view_onel = (View) view.findViewById(R.id.view_onel);
        txt_ch_title = (TextView) view.findViewById(R.id.txt_ch_title);
        txt_ch_title.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor",getActivity())));
        view_twol.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor",getActivity())));
        view_onel.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor",getActivity())));


        img_check_per = (ImageView) view.findViewById(R.id.img_check_per);

        add_edit = (ImageView) view.findViewById(R.id.add_edit);
        add_new_address = (ImageView) view.findViewById(R.id.add_new_address);
        img_check_temp = (ImageView) view.findViewById(R.id.img_check_temp);
        get_location = (ImageView) view.findViewById(R.id.get_location);
        img_check_my = (ImageView) view.findViewById(R.id.img_check_my);

        // Rows select an address, the pencil icons open editors, and the labels below only forward
        // to an icon through performClick.
        one.setOnClickListener(this);
        add_edit.setOnClickListener(this);
        add_new_address.setOnClickListener(this);
        two.setOnClickListener(this);
        get_location.setOnClickListener(this);
        tree.setOnClickListener(this);

        txt_ch_two.setOnClickListener(this);
        txt_ch_three.setOnClickListener(this);
        txt_per_text.setOnClickListener(this);
        txt_temp_text.setOnClickListener(this);
        txt_my_location.setOnClickListener(this);

    }


    @Override
    public void onClick(View v)
    {
        // Every id registered in bindid has a case here; any other view falls through without
        // effect.
        switch (v.getId())
        {

            case R.id.one:
                // Selecting row one marks it, then opens the permanent-address editor.
                // performClick runs the add_edit case at once, before the checkboxes change.
                check_address = "one";
                add_edit.performClick();

                img_check_per.setImageResource(R.drawable.checkok);
                img_check_temp.setImageResource(R.drawable.checkbox);
                img_check_my.setImageResource(R.drawable.checkbox);
                // Copies the stored permanent address as it is now. Continue copies it again, so a
                // change saved later in the editor is still what gets sent on.
                ApplicationPreferences.setValue("post_address",ApplicationPreferences.getValue("BillingAddress", getActivity()),getActivity());
                ApplicationPreferences.setValue("post_postalcode",""+ ApplicationPreferences.getValue("postalcode", "", getActivity()),getActivity());
                break;

            case R.id.txt_per_text:
                add_edit.performClick();
                break;

            case R.id.add_edit:

                // Kept in the dialog1 field rather than a local because login_api.onPostExecute
                // closes it after a successful save.
                dialog1 = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.setContentView(R.layout.dialog_add_address);
                RelativeLayout rela_dialog = (RelativeLayout) dialog1.findViewById(R.id.rela_dialog);
                TextView txt_heder = (TextView) dialog1.findViewById(R.id.txt_heder);
                TextView txt_save_add = (TextView) dialog1.findViewById(R.id.txt_save_add);
                txt_save_add.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor",getActivity())));
                rela_dialog.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor",getActivity())));
                txt_heder.setText("Change Parment Address");
                ImageView img_close_a = (ImageView) dialog1.findViewById(R.id.img_close_a);
                // Stored in fields so that login_api can read the entered text after the request
                // returns; each time the editor opens, these fields are replaced.
                edt_address_add = (EditText) dialog1.findViewById(R.id.edt_address_add);
                edt_postal_code = (EditText) dialog1.findViewById(R.id.edt_postal_code);
                edt_address_add.setText(ApplicationPreferences.getValue("BillingAddress", getActivity()));
                edt_postal_code.setText(ApplicationPreferences.getValue("postalcode", "", getActivity()));
                txt_save_add.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {


                        // Checks run in order: address not empty, postal code not empty, network
                        // available. Each failure shows its own toast and leaves the dialog open.
                        if (!isempty_edittext(edt_address_add))
                        {
                            if (!isempty_edittext(edt_postal_code))
                            {
                                if (isNetworkAvailable())
                                {

                                    // User text is escaped with Uri.encode, so "12 Main St"
                                    // becomes "12%20Main%20St"; User_id and db_name are only
                                    // trimmed before being added to the query.
                                    url = Utility.getAPI(1, getActivity()) + "Registration/updateaddress?CustId=" + ApplicationPreferences.getValue("User_id", "", getActivity()).trim() + "&BillingAddress=" + Uri.encode(edt_address_add.getText().toString()) + "&postalcode=" + Uri.encode(edt_postal_code.getText().toString()) + "&db=" + ApplicationPreferences.getValue("db_name", "", getActivity()).trim();
                                    // The running task is kept so that onDestroy can cancel it if
                                    // the fragment goes away first.
                                    task = new login_api().execute();

                                }
                                else {
                                    toast(getString(R.string.nointernet));
                                }

                            }
                            else {
                                toast(getString(R.string.entervalipostal));
                            }

                        }
                        else {
                            toast(getString(R.string.entervaliaddress));

                        }

                    }
                });

                img_close_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.cancel();
                    }
                });

                dialog1.show();

                break;

            case R.id.txt_temp_text:
                add_new_address.performClick();
                break;

            case R.id.add_new_address:


                // Uses the same layout as the permanent editor, but saving writes only to local
                // preferences and makes no server request.
                dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_add_address);
                RelativeLayout rela_dialog_p = (RelativeLayout) dialog.findViewById(R.id.rela_dialog);
                TextView txt_heder_p = (TextView) dialog.findViewById(R.id.txt_heder);
                TextView txt_save_add_p = (TextView) dialog.findViewById(R.id.txt_save_add);
                txt_save_add_p.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor",getActivity())));
                rela_dialog_p.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor",getActivity())));
                txt_heder_p.setText("Change Temporary Address");
                ImageView img_close_a_p = (ImageView) dialog.findViewById(R.id.img_close_a);
                // Declared final so the anonymous save listener below can capture them.
                final EditText edt_address_add_p = (EditText) dialog.findViewById(R.id.edt_address_add);
                final EditText edt_postal_code_p = (EditText) dialog.findViewById(R.id.edt_postal_code);
                edt_address_add_p.setText(ApplicationPreferences.getValue("temporary_address", getActivity()));
                edt_postal_code_p.setText(ApplicationPreferences.getValue("temporary_address_postalcode", "", getActivity()));
                txt_save_add_p.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {


                        if (!isempty_edittext(edt_address_add_p))
                        {
                            if (!isempty_edittext(edt_postal_code_p)) {

                                // Prefixing "" makes the stored value a String; the labels are
                                // then refreshed from the stored keys.
                                ApplicationPreferences.setValue("temporary_address", "" + edt_address_add_p.getText().toString(), getActivity());
                                ApplicationPreferences.setValue("temporary_address_postalcode", "" + edt_postal_code_p.getText().toString(), getActivity());
                                txt_temp_address.setText("Address : " + ApplicationPreferences.getValue("temporary_address", getActivity()));
                                txt_temp_postalcode.setText("Postal Code : " + ApplicationPreferences.getValue("temporary_address_postalcode", getActivity()));

                            }
                            else
                            {
                                toast(getString(R.string.entervalipostal));

                            }

                        }
                        else
                        {
                            toast(getString(R.string.entervaliaddress));

                        }


                        // Runs after either branch, so invalid input closes the dialog right after
                        // its toast, unlike the permanent editor, which stays open.
                        dialog.cancel();
                    }
                });

                img_close_a_p.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.cancel();
                    }
                });

                dialog.show();


                break;
            case R.id.two:
                // Same pattern as row one: mark this row, open the temporary editor, and copy the
                // temporary address into the post keys.
                check_address = "two";
                add_new_address.performClick();
                img_check_per.setImageResource(R.drawable.checkbox);
                img_check_temp.setImageResource(R.drawable.checkok);
                img_check_my.setImageResource(R.drawable.checkbox);
                ApplicationPreferences.setValue("post_address", "" + ApplicationPreferences.getValue("temporary_address", getActivity()), getActivity());
                ApplicationPreferences.setValue("post_postalcode", "" + ApplicationPreferences.getValue("temporary_address_postalcode", "", getActivity()), getActivity());
                break;

            case R.id.get_location:

                // Reverse geocoding needs the network, so a missing connection shows the alert
                // before any permission is asked for.
                if (isNetworkAvailable()) {
                    checkLocationPermission(activity, context, LOCATION_PERMISSION, LOCATION_PREF);
                }
                else {
                    internet_connection();
                }

                break;
            case R.id.tree:
                // performClick only starts the location lookup, which finishes in the background.
                // The copy of edit_location made just below is therefore whatever the field holds
                // now, possibly old or empty text. Continue copies the field again later.
                check_address = "tree";
                get_location.performClick();
                img_check_per.setImageResource(R.drawable.checkbox);
                img_check_temp.setImageResource(R.drawable.checkbox);
                img_check_my.setImageResource(R.drawable.checkok);
                ApplicationPreferences.setValue("post_address", "" + edit_location.getText().toString(), getActivity());
                // A GPS-derived address carries no postal code, so the stored one is cleared.
                ApplicationPreferences.setValue("post_postalcode", "", getActivity());

                break;

            case R.id.txt_my_location:
                get_location.performClick();
                break;

            case R.id.txt_go_home:

                // Starts a new MainActivity_shopping and finishes the current host activity
                // instead of popping back to it.
                startActivity(new Intent(getActivity(), MainActivity_shopping.class));
                getActivity().finish();

                break;

            case R.id.txt_continu_address:

                // Continue copies the chosen source into the post keys again right before leaving,
                // so changes saved after the row was picked are used.
                if (check_address.equalsIgnoreCase("one")) {
                    ApplicationPreferences.setValue("post_address",ApplicationPreferences.getValue("BillingAddress", getActivity()),getActivity());
                    ApplicationPreferences.setValue("post_postalcode",""+ ApplicationPreferences.getValue("postalcode", "", getActivity()),getActivity());
                    FragmentManager fm9 = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft9 = fm9.beginTransaction();
                    Checkout_order_summery_Fragment fragment9 = new Checkout_order_summery_Fragment();
                    // add keeps this fragment in place underneath the summary, and addToBackStack
                    // lets back return to it.
                    ft9.add(R.id.main_fragment, fragment9);
                    ft9.addToBackStack(null);
                    ft9.commit();
                }
                else if (check_address.equalsIgnoreCase("two")) {
                    ApplicationPreferences.setValue("post_address", "" + ApplicationPreferences.getValue("temporary_address", getActivity()), getActivity());
                    ApplicationPreferences.setValue("post_postalcode", "" + ApplicationPreferences.getValue("temporary_address_postalcode", "", getActivity()), getActivity());
                    FragmentManager fm9 = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft9 = fm9.beginTransaction();
                    Checkout_order_summery_Fragment fragment9 = new Checkout_order_summery_Fragment();
                    ft9.add(R.id.main_fragment, fragment9);
                    ft9.addToBackStack(null);
                    ft9.commit();
                }
                else if (check_address.equalsIgnoreCase("tree")) {
                    ApplicationPreferences.setValue("post_address", "" + edit_location.getText().toString(), getActivity());
                    ApplicationPreferences.setValue("post_postalcode", "", getActivity());
                    FragmentManager fm9 = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft9 = fm9.beginTransaction();
                    Checkout_order_summery_Fragment fragment9 = new Checkout_order_summery_Fragment();
                    ft9.add(R.id.main_fragment, fragment9);
                    ft9.addToBackStack(null);
                    ft9.commit();
                }
                else {
                    // Reached while check_address still holds "d", meaning no row has been picked.
                    toast("Please Select An Address.");

                }

                break;


        }
    }

    /**
     * Plain notice with a single OK button that only dismisses it.
     */
    public void internet_connection()
    {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("No Internet Connection !");
        alertDialog.setMessage("Please connect to working internet connection.");

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }



    /**
     * Not cancelable, so one of the two buttons must be pressed; both only dismiss the dialog.
     */
    public void showTryAgainAlert()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Location not found !");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Location not found ! please try again or enter location menually.");
        alertDialog.setPositiveButton("Try again", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }


    /**
     * PermissionUtil picks one of four callbacks. The first-ask and previously-denied cases both
     * request the permission again, the permanently-disabled case sends the user to the app
     * settings, and the granted case goes straight to getGpsLocation.
     */
    private void checkLocationPermission(Activity activity, Context context, final String Permission, String prefName)
    {
        PermissionUtil.checkPermission(activity, context, Permission, prefName, new PermissionUtil.PermissionAskListener() {
            @Override
            public void onPermissionAsk() {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Permission},
                        MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            }

            @Override
            public void onPermissionPreviouslyDenied() {
                showToast("Permission previously Denied.");
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Permission},
                        MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);

            }

            @Override
            public void onPermissionDisabled() {
                askUserToAllowPermissionFromSetting();
            }

            @Override
            public void onPermissionGranted() {
                getGpsLocation();
            }
        });
    }

    /**
     * Shown when asking in-app is no longer possible. OK opens this package's app details screen
     * in the system settings, and Cancel only closes the dialog.
     */
    private void askUserToAllowPermissionFromSetting()
    {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);
        // set title
        alertDialogBuilder.setTitle("Permission Required:");
        // set dialog message
        alertDialogBuilder
                .setMessage("Kindly allow Permission from App Setting, without this permission app could not show maps.")
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package scheme with this app's package name selects the settings
                        // page for this app.
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 0);
                        showToast("Permission forever Disabled.");
                    }
                })
                .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Shows a non-cancelable progress dialog first. If GPSTracker reports tracking enabled,
     * getaddres dismisses the dialog when it finishes; otherwise it is dismissed here and
     * GPSTracker shows its own settings prompt.
     */
    private void getGpsLocation()
    {

        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getString(R.string.plzwait));
        pDialog.setCancelable(false);
        pDialog.show();

        // Built before getaddres runs, because getaddres reads the coordinates from GPSTracker's
        // static latitude and longitude fields.
        GPSTracker gpsTracker = new GPSTracker(getContext());
        if (gpsTracker.getIsGPSTrackingEnabled())
        {
            new getaddres().execute();

        } else {
            pDialog.dismiss();
            gpsTracker.showSettingsAlert();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only this fragment's location request code is handled; results for other codes are
        // ignored.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Same path as an already-granted permission.
                    getGpsLocation();
                } else {
                    showToast("Permission denied,without permission can't access maps.");
                }
                return;
            }
        }
    }
    public void showToast(String message) {
        Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * True only for zero-length text; the second check adds nothing, and input such as "  " counts
     * as filled in.
     */
    protected boolean isempty_edittext(EditText edt)
    {
        if (edt.getText().length() == 0 && edt.getText().toString().equalsIgnoreCase(""))
            return true;
        return false;
    }

    /**
     * Sends the current coordinates to the Google Maps geocoding JSON service and keeps the
     * formatted_address of the first result. add stays "" if there is no response or the reply
     * cannot be parsed.
     */
    public class getaddres extends AsyncTask<Void, Void, Void>
    {
        String add = "";

        @Override
        protected Void doInBackground(Void... arg0)
        {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response

            String jsonstr = sh.makeServiceCall("http://maps.google.com/maps/api/geocode/json?latlng=" + GPSTracker.latitude + "," + GPSTracker.longitude + "&sensor=false", 1);

            if (jsonstr != null)
            {
                try
                {
                    // Getting JSON Array node
                    JSONObject jobj = new JSONObject(jsonstr);
                    JSONArray results = jobj.getJSONArray("results");

                    // If results is empty, getJSONObject(0) throws JSONException, which is caught
                    // below, so add stays "" and the location field is cleared.
                    JSONObject loc = results.getJSONObject(0);
                    String location_string = loc.getString("formatted_address");

                    add = location_string;


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            return null;



        }

        @Override
        protected void onPostExecute(Void result)
        {
            // Dismiss the progress dialog
            super.onPostExecute(result);
            // Runs on the UI thread; it overwrites the location field even when the lookup failed,
            // then closes the progress dialog opened by getGpsLocation.
            edit_location.setText("" + add);
            pDialog.dismiss();
        }

    }

    /**
     * Sends the permanent-address update built in the save handler and reports back through flag
     * and mes.
     */
    private class login_api extends AsyncTask<Void, Void, Void>{

        String mes;
        @Override
        protected Void doInBackground(Void... params) {

            // Turns any space still left in the query, such as one in the unencoded id or database
            // parts, into %20.
            url = url.replaceAll(" ", "%20");

            jsonresponse = sh.makeServiceCall(url, 1);
            if (jsonresponse != null){


                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    // A reply without a Success key throws JSONException and ends with flag 0.
                    // Success is compared without regard to case, so "true" also counts.
                    if (jobj.getString("Success").equalsIgnoreCase("True"))
                    {
                        mes = jobj.getString("Message");
                        flag = 1;

                    }
                    else {

                        flag = 0;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    flag = 0;
                }

            }
            else
            {
                flag = 0;


            }


            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created before doInBackground starts and dismissed first thing in onPostExecute.
            pDialog1 = new ProgressDialog(context);
            pDialog1.setMessage(getString(R.string.plzwait));
            pDialog1.setCancelable(false);
            pDialog1.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog1.dismiss();
            // On success the dialog's text is saved as BillingAddress and postalcode, the card is
            // refreshed, the server message is shown, and the editor closes. On failure the editor
            // stays open with its text, and a short Alerter banner appears.
            if(flag ==1)
            {
                ApplicationPreferences.setValue("postalcode", edt_postal_code.getText().toString(), getActivity());
                ApplicationPreferences.setValue("BillingAddress", edt_address_add.getText().toString(), getActivity());
                txt_perm_address.setText("Address : " +edt_address_add.getText().toString());
                txt_perm_postalcode.setText("Postal Code : " +edt_postal_code.getText().toString());
                toast(mes);
                dialog1.cancel();
            }
            else
            {
                // setDuration takes milliseconds, so the banner shows for 200 ms.
                Alerter.create(getActivity())
                        .setTitle("Server not responding.")
                        .setDuration(200)
                        .setBackgroundColor(R.color.app)
                        .setIcon(R.drawable.sad)
                        .show();
            }

        }
    }
    @Override
    public void onDestroy()
    {

        super.onDestroy();
        // cancel(true) also interrupts the update request if it is still running.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED)
            task.cancel(true);
        // Puts the toolbar back: either the menu icon with the drawer toggle and the app name, or
        // the cart title with back handled by ManageBackstack.
        if (home.equalsIgnoreCase("home"))
        {
            MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
            // call back
            if (Build.VERSION.SDK_INT >= 21)
            {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
            }
            else
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    MainActivity_shopping.slide_me_s.toggleLeftDrawer();
                }
            });
        }
        else
        {

            MainActivity_shopping.txt_app_name_s.setText("My Cart");
            MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {

                    MainActivity_shopping.ManageBackstack();
                }
            });
        }

    }







}
