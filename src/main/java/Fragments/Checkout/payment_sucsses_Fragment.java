/*
 * Turns the activity's shared header into an order-confirmation screen and offers two ways back to
 * the home list. When the view is created it colours the button from the stored "AppColor"
 * preference, hides the cart badge and cart frame, stores a cart count of "0", sets the title and
 * swaps the menu icon for a back arrow. The button and the arrow both restore the app title and
 * list-menu icon, then add Home_Fragment_shopping into main_fragment. All header widgets are
 * static fields on MainActivity_shopping, so these changes persist after this fragment is gone
 * unless something resets them, as onDestroy does.
 */
package Fragments.Checkout;

import Fragments.Fragment_Base_Fragment;
import Fragments.Home_Fragment_shopping;

import Healper.ApplicationPreferences;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.R;

/**
 * Reacts to clicks itself through View.OnClickListener, so the button's listener is this instance.
 */
public class payment_sucsses_Fragment extends Fragment_Base_Fragment implements View.OnClickListener {

    View view;
    TextView txt_go_home_sussec;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout's root layout parameters are not resolved against the
        // container, and the view is not attached here; the returned view is attached by the
        // fragment system.
        view = inflater.inflate(R.layout.fragment_payment_success, null);
        // The header side effects run every time the view is created, not only on the first
        // display.
        bindid(view);
        return view;
    }

    private void bindid(View view) {

        txt_go_home_sussec=(TextView)view.findViewById(R.id.txt_go_home_sussec);
        // Color.parseColor throws IllegalArgumentException if the stored "AppColor" value is not
        // a colour string the platform accepts.
        txt_go_home_sussec.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor",getActivity())));
        txt_go_home_sussec.setOnClickListener(this);

        MainActivity_shopping.notif_count.setVisibility(View.GONE);
        MainActivity_shopping.fr_cart.setVisibility(View.GONE);
        // The count is stored as the string "0", matching the string-based preference API used for
        // "AppColor".
        ApplicationPreferences.setValue("cartcount","0",getActivity());
        MainActivity_shopping.txt_app_name_s.setText("Order confirmed");


        // The getDrawable overload that takes a Theme exists only from API 21; older devices use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= 21) {
            MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));

        } else {
            MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
        }

        // While this screen shows, the menu icon acts as a back arrow that restores the app title
        // and list-menu icon, then adds Home_Fragment_shopping on top.
        MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
                if (Build.VERSION.SDK_INT >= 21) {
                    MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));

                } else {
                    MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
                }


                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Home_Fragment_shopping fragment = new Home_Fragment_shopping();
                // Uses add rather than replace, so this fragment's view stays underneath the home
                // fragment, and with no back-stack entry its onDestroy is not triggered by this
                // step.
                ft.add(R.id.main_fragment, fragment);
                ft.commit();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only txt_go_home_sussec is handled; clicks from any other id fall through the switch
        // with no effect.
        switch (v.getId()) {



            case R.id.txt_go_home_sussec:
                MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
                if (Build.VERSION.SDK_INT >= 21) {
                    MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));

                } else {
                    MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
                }
                // Unlike the arrow handler, this path also reinstates the drawer toggle on the
                // menu icon.
                MainActivity_shopping.img_menu_s.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity_shopping.slide_me_s.toggleLeftDrawer();
                    }
                });


                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Home_Fragment_shopping fragment = new Home_Fragment_shopping();
                ft.add(R.id.main_fragment, fragment);
                ft.commit();


                break;
        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the header restore on teardown so the title, icon and drawer toggle are reset
        // whichever way the screen was left.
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

    }



}
