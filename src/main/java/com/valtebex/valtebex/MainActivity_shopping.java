/*
 * Hosts the shopping screens: one fragment container with a side drawer, toolbar icons and a cart
 * badge. onCreate colors the status bar from the stored app color, sets up the drawer, binds views
 * through bindid, shows the cart badge from the stored count, and adds the home fragment on a
 * fresh start. onClick stacks search or cart fragments onto the back stack, resets to a single
 * home page, opens the profile, or confirms logout. The back key pops fragments one at a time and,
 * once the stack is empty, needs two presses within two seconds to leave. Views and the fragment
 * manager sit in static fields, so they can be reached without an instance.
 */
package com.valtebex.valtebex;

import LorsaTo.Product_Adapter_shopping;

import Fragments.Cart_Fragment;
import Fragments.Home_Fragment_shopping;
import Fragments.Search_Fragment;

import Healper.ApplicationPreferences;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.navdrawer.SimpleSideDrawer;

public class MainActivity_shopping extends Base_Activity implements View.OnClickListener {
    /**
     * These static fields are reassigned each time bindid runs, so they point at the views of the
     * most recently created instance.
     */
    public static SimpleSideDrawer slide_me_s;
    public static ImageView img_menu_s, img_search, img_mevig_s, img_notification;
    public static Button notif_count;
    public static FrameLayout fr_cart;
    public static FragmentManager fm;
    public static Product_Adapter_shopping adapter_product;
    /**
     * Filled from the "AppName" preference in bindid and put back as the title when the home item
     * is chosen.
     */
    public static String APPName_s = "";
    public static TextView txt_app_name_s;
    public static String check_address_for_continu;
    public static RecyclerView recycler_left_draw;
    FrameLayout main_fragment;
    LinearLayout lin_home;
    RelativeLayout rela_main_ac;
    TextView txt_close, txt_open;
    TextView txt_logout, txt_username, textView_myproile;
    /**
     * Set by the first back press on an empty back stack and cleared by a Runnable posted 2000 ms
     * later.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop, so it is live only while
     * the activity is visible.
     */
    private GoogleApiClient client;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_shopping);

        // setStatusBarColor exists from API 21 and only shows when system bar backgrounds are
        // drawn and the translucent flag is cleared; Color.parseColor throws
        // IllegalArgumentException if the stored "AppColor" is not a color string.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            /* make status bar transparent */
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            /* make status bar draw your color */
            window.setStatusBarColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", this)));
        }

        slide_me_s = new SimpleSideDrawer(this);
        slide_me_s.setLeftBehindContentView(R.layout.left_menu_shopping);
        bindid();

        // The badge shows only when the stored count is neither "0" nor empty: "3" shows both the
        // cart frame and a badge reading 3, while "" or "0" hides both.
        if (!ApplicationPreferences.getValue("cartcount", "", this).equalsIgnoreCase("0") && !ApplicationPreferences.getValue("cartcount", "", this).isEmpty()) {
            notif_count.setVisibility(View.VISIBLE);
            fr_cart.setVisibility(View.VISIBLE);
            notif_count.setText(ApplicationPreferences.getValue("cartcount", "", this));
        } else {
            fr_cart.setVisibility(View.GONE);
            notif_count.setVisibility(View.GONE);
        }


        // A recreated activity gets its fragments back instead.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment fragment = new Home_Fragment_shopping();
            ft.add(R.id.main_fragment, fragment);
            ft.commit();
        }

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }


    /**
     * Sets the static view fields, tints the header with the stored app color, greets the user by
     * stored name, and makes this activity the click listener for ten views; img_notification and
     * img_menu_s reach the default branch of onClick, which does nothing.
     */
    private void bindid() {

        APPName_s = ApplicationPreferences.getValue("AppName", "", this);
        fm = getSupportFragmentManager();
        img_menu_s = (ImageView) findViewById(R.id.img_menu);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_mevig_s = (ImageView) findViewById(R.id.img_mevig);
        img_notification = (ImageView) findViewById(R.id.img_notification);
        notif_count = (Button) findViewById(R.id.notif_count);
        main_fragment = (FrameLayout) findViewById(R.id.main_fragment);
        fr_cart = (FrameLayout) findViewById(R.id.fr_cart);
        txt_close = (TextView) findViewById(R.id.txt_close);
        txt_open = (TextView) findViewById(R.id.txt_open);
        txt_logout = (TextView) findViewById(R.id.txt_logout);
        txt_username = (TextView) findViewById(R.id.txt_username);
        txt_app_name_s = (TextView) findViewById(R.id.txt_app_name);
        rela_main_ac = (RelativeLayout) findViewById(R.id.rela_main_ac);
        textView_myproile = (TextView) findViewById(R.id.textView_myprofile);

        rela_main_ac.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", this)));
        // With an empty stored name the greeting is skipped and txt_username keeps its layout
        // text.
        if (!ApplicationPreferences.getValue("user_name", this).equals("")) {
            txt_username.setText("Welcome " + ApplicationPreferences.getValue("user_name", this));

        }

        lin_home = (LinearLayout) findViewById(R.id.lin_home);
        lin_home.setOnClickListener(this);
        img_search.setOnClickListener(this);
        fr_cart.setOnClickListener(this);
        txt_logout.setOnClickListener(this);
        img_notification.setOnClickListener(this);
        notif_count.setOnClickListener(this);
        textView_myproile.setOnClickListener(this);
        img_menu_s.setOnClickListener(this);
        txt_open.setOnClickListener(this);
        txt_close.setOnClickListener(this);

        recycler_left_draw = (RecyclerView) findViewById(R.id.main_recycler_l);


        // The getDrawable overload that takes a Theme exists only from API 21; older devices use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= 21) {
            img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getApplicationContext().getTheme()));
        } else {
            img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_search:
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                Fragment fragment = new Search_Fragment();
                // add rather than replace leaves the current page under the search page, and
                // addToBackStack lets the back key or ManageBackstack remove it and show the page
                // beneath.
                transaction.add(R.id.main_fragment, fragment);
                transaction.addToBackStack(null);
                transaction.commit();


                break;

            case R.id.fr_cart:
            case R.id.notif_count:
                // The badge and the cart frame open the same cart page; the title is set here, and
                // popping the cart page does not restore it in this class.
                txt_app_name_s.setText("My Cart");
                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction transaction1 = fm1.beginTransaction();
                Fragment fragment1 = new Cart_Fragment();
                transaction1.add(R.id.main_fragment, fragment1);
                transaction1.addToBackStack(null);
                transaction1.commit();


                break;

            case R.id.lin_home:
                slide_me_s.toggleLeftDrawer();
                txt_app_name_s.setText(APPName_s);
                FragmentManager fm2 = getSupportFragmentManager();
                // The new home takes the place of every page shown: the back stack is emptied and
                // the pages under it are removed, so homes do not pile up.
                fm2.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction transaction2 = fm2.beginTransaction();
                Fragment fragment2 = new Home_Fragment_shopping();
                // After the pop, replace also removes the home page added in onCreate, which was
                // never on the back stack, so exactly one home page remains.
                transaction2.replace(R.id.main_fragment, fragment2);
                transaction2.commit();
                break;

            case R.id.txt_logout:
                // On "yes" every preference is cleared, the title is blanked and the login screen
                // opens; finish stops back from returning to this screen.
                slide_me_s.toggleLeftDrawer();
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity_shopping.this);
                builder.setMessage(getString(R.string.logouts));
                builder.setCancelable(true);

                builder.setPositiveButton(
                        getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ApplicationPreferences.clearAll(MainActivity_shopping.this);
                                txt_app_name_s.setText("");
                                Intent in = new Intent(MainActivity_shopping.this, Login_Activity.class);
                                startActivity(in);
                                finish();
                            }
                        });

                builder.setNegativeButton(
                        getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                break;

            case R.id.txt_open:
                // adapter_product is never assigned in this class, so it must be set elsewhere
                // before txt_open or txt_close is tapped.
                adapter_product.expandAll();
                break;


            case R.id.txt_close:
                adapter_product.collapseAll();
                break;

            case R.id.textView_myprofile:
                // FROM_HOME "1" goes to Regiser_Activity; this activity finishes, so back will not
                // return here.
                Intent in = new Intent(this, Regiser_Activity.class);
                in.putExtra("FROM_HOME", "1");
                startActivity(in);
                finish();
                break;

            default:
                break;
        }

    }


    /**
     * start in onStart and end in onStop each get an action built here, so both describe the same
     * page.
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

        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * Pops the top entry of the static fm; popBackStack runs asynchronously and does nothing when
     * the stack is empty.
     */
    public static void ManageBackstack() {
        if (fm.getBackStackEntryCount() >= 0) {
            fm.popBackStack();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        Log.d("Count", "" + fm.getBackStackEntryCount());
        // With an empty stack, the first press sets the flag and shows a toast; a second press
        // within 2000 ms calls super and leaves, and after that the flag resets and the cycle
        // starts over.
        if (fm.getBackStackEntryCount() <= 0) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getString(R.string.backtoexit), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else {
            // With entries on the stack, one page is popped: for example, search over home returns
            // to home.
            fm.popBackStack();
        }
    }

}
