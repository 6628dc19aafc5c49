/*
 * Opens a screen chosen by a numeric design-layout code that arrives as a string. PageCall and
 * PageCall_Shopping each compare that code against fixed values in an else-if chain. Most branches
 * put the item id, content type and title into a Bundle, attach it to a new fragment and add that
 * fragment over R.id.main_fragment on the back stack. A few branches instead start an activity and
 * pass the same data as Intent extras. Where a branch sets a title, and whenever the caller asks
 * for a drawer toggle, the change goes through static views on the host activity: PageCall picks
 * MainActivity_Dynamic_Home or MainActivity from the stored HomePageDesign preference, while
 * PageCall_Shopping always uses MainActivity_shopping.
 */
package get_set;

import Fragments.Dynamic_Fragment;
import Fragments.Dynamic_Home_Fragment;
import Fragments.Dynamic_Home_MainFragment;
import Fragments.Dynamic_Search_Fragment;
import Fragments.Imageview_Fragment;
import Fragments.Menu_click_Fragment;
import Fragments.PrivateMenu_Fragment;
import Fragments.Product_Details_Fragment;
import Fragments.SelectUserCat_Fragment;
import Fragments.Shop_category_Fragment;
import Fragments.Sub_item_Fragment;
import Fragments.Webview_Fragment;
import Fragments.product_detai_Fragment;

import Healper.ApplicationPreferences;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valtebex.valtebex.ImageViolation_Activity;
import com.valtebex.valtebex.ImageViolation_Activity_sec;
import com.valtebex.valtebex.MainActivity;
import com.valtebex.valtebex.MainActivity_Dynamic_Home;
import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.R;

/**
 * No instances or state are needed, because both entry points are static. Everything a destination
 * screen reads must travel in the arguments. The only shared state touched is the static views on
 * the host activities and the HomePageDesign preference.
 */
public class DesignLayoutIdCall {
    /**
     * Dispatches on design_layout_id after a possible override from content_type_id; both strings
     * have methods called on them, so neither may be null. item_title becomes the "back" argument
     * and, in most fragment branches, the toolbar text. isToggleLeftDrawer decides whether the
     * drawer is flipped after navigating. strAPPFILD1 is read only by the layout 26 branch. A code
     * that matches no branch, such as "2", does nothing and reports nothing.
     */
    public static void PageCall(Context context, String design_layout_id, String content_type_id, String content_type_value,String item_id,String item_title,boolean isToggleLeftDrawer,final String strAPPFILD1){
        // Content type 18 is always shown with the dynamic home layout
        if(content_type_id.equals("18")){
            // Reassigning the parameter means every later check sees "26". For example, a call
            // with layout "7" and content type "18" opens the dynamic home screen rather than
            // Sub_item_Fragment, and the original layout code is not used again in this call.
            design_layout_id="26";
        }
        // The codes are plain digit strings, so equalsIgnoreCase behaves like equals here. Each
        // code appears once in the chain, so at most one branch runs per call.
        if(design_layout_id.equalsIgnoreCase("1") ){
            Bundle bundle = new Bundle();
            // The cast requires the context to be a FragmentActivity; any other Context type fails
            // with ClassCastException before the screen changes.
            FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            PrivateMenu_Fragment fragment = new PrivateMenu_Fragment();
            // These argument keys are the contract with the fragment: P_Id carries the item id,
            // content_type_id and content_type_value identify the content, and back carries the
            // title.
            bundle.putString("P_Id", item_id);
            bundle.putString("content_type_id", content_type_id);
            bundle.putString("content_type_value", content_type_value);
            bundle.putString("back",item_title);
            fragment.setArguments(bundle);
            // add stacks the new fragment over whatever already fills R.id.main_fragment instead
            // of replacing it. addToBackStack(null) lets a back press pop just this fragment and
            // show the previous one.
            ft.add(R.id.main_fragment,fragment);
            ft.addToBackStack(null);
            // commit schedules the transaction rather than running it at once, so the title update
            // below can take effect before the fragment is drawn.
            ft.commit();
            // The empty default means an unset preference falls to the else branch; only the value
            // "3" selects the dynamic home activity's views.
            String strHomePage_DesignTYPE= ApplicationPreferences.getValue("HomePageDesign","", context);
            if(strHomePage_DesignTYPE.equalsIgnoreCase("3")){
                // These are static fields used directly, so the owning activity must have assigned
                // them before this call, or setText throws a NullPointerException.
                MainActivity_Dynamic_Home.txt_app_name_home.setText(item_title);
                // toggleLeftDrawer flips the drawer's current state rather than forcing it open or
                // shut, so it is called only when the caller passes true.
                if(isToggleLeftDrawer){
                    MainActivity_Dynamic_Home.slide_me_home.toggleLeftDrawer();
                }
            }else {
                // Any HomePageDesign value other than "3", including the empty default, sends the
                // title and the drawer toggle to MainActivity's static views.
                MainActivity.txt_app_name.setText(item_title);
                if(isToggleLeftDrawer){
                    MainActivity.slide_me.toggleLeftDrawer();
                }
            }
        }else if(design_layout_id.equalsIgnoreCase("5") ){
            Bundle bundle = new Bundle();
            FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Menu_click_Fragment fragment = new Menu_click_Fragment();
            bundle.putString("P_Id", item_id);
            bundle.putString("content_type_id", content_type_id);
            bundle.putString("content_type_value", content_type_value);
            bundle.putString("back",item_title);
            fragment.setArguments(bundle);
            ft.add(R.id.main_fragment,fragment);
            ft.addToBackStack(null);
            ft.commit();
            String strHomePage_DesignTYPE= ApplicationPreferences.getValue("HomePageDesign","", context);
            if(strHomePage_DesignTYPE.equalsIgnoreCase("3")){
                MainActivity_Dynamic_Home.txt_app_name_home.setText(item_title);
                if(isToggleLeftDrawer){
                    MainActivity_Dynamic_Home.slide_me_home.toggleLeftDrawer();
                }
            }else {
                MainActivity.txt_app_name.setText(item_title);
                if(isToggleLeftDrawer){
                    MainActivity.slide_me.toggleLeftDrawer();
                }
            }
        }else if(design_layout_id.equalsIgnoreCase("6") ){
            Bundle bundle = new Bundle();
            FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Webview_Fragment fragment = new Webview_Fragment();
            bundle.putString("P_Id", item_id);
            bundle.putString("content_type_id", content_type_id);
            bundle.putString("content_type_value", content_type_value);
            bundle.putString("back",item_title);
            fragment.setArguments(bundle);
            ft.add(R.id.main_fragment,fragment);
            ft.addToBackStack(null);
            ft.commit();
            String strHomePage_DesignTYPE= ApplicationPreferences.getValue("HomePageDesign","", context);
            if(strHomePage_DesignTYPE.equalsIgnoreCase("3")){
                MainActivity_Dynamic_Home.txt_app_name_home.setText(item_title);
                if(isToggleLeftDrawer){
                    MainActivity_Dynamic_Home.slide_me_home.toggleLeftDrawer();
                }
            }else {
                MainActivity.txt_app_name.setText(item_title);
                if(isToggleLeftDrawer){
                    MainActivity.slide_me.toggleLeftDrawer();
                }
            }
        }else if(design_layout_id.equalsIgnoreCase("7") ){
            Bundle bundle = new Bundle();
            FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Sub_item_Fragment fragment = new Sub_item_Fragment();
            bundle.putString("P_Id", item_id);
            bundle.putString("content_type_id", content_type_id);
            bundle.putString("content_type_value", content_type_value);
            bundle.putString("back",item_title);
            fragment.setArguments(bundle);
            ft.add(R.id.main_fragment,fragment);
            ft.addToBackStack(null);
            ft.commit();
            String strHomePage_DesignTYPE= ApplicationPreferences.getValue("HomePageDesign","", context);
            if(strHomePage_DesignTYPE.equalsIgnoreCase("3")){
                MainActivity_Dynamic_Home.txt_app_name_home.setText(item_title);
                if(isToggleLeftDrawer){
                    MainActivity_Dynamic_Home.slide_me_home.toggleLeftDrawer();
                }
            }else {
                MainActivity.txt_app_name.setText(item_title);
                if(isToggleLeftDrawer){
                    MainActivity.slide_me.toggleLeftDrawer();
                }
            }
        }else if(design_layout_id.equalsIgnoreCase("8") ){
            Intent intent_login = new Intent(context,ImageViolation_Activity.class);
            // type is fixed to "Camera" in both activity branches, and item_title is sent twice,
            // under item_title and under product_Name.
            intent_login.putExtra("type", "Camera");
            intent_login.putExtra("item_title", item_title);
            intent_login.putExtra("content_type_id", content_type_id);
            intent_login.putExtra("content_type_value", content_type_value);
            intent_login.putExtra("product_Name", item_title);
            context.startActivity(intent_login);
            // No title text is set on this path; only the drawer toggle is applied, to the
            // activity the preference selects.
            String strHomePage_DesignTYPE= ApplicationPreferences.getValue("HomePageDesign","", context);
            if(strHomePage_DesignTYPE.equalsIgnoreCase("3")){
                if(isToggleLeftDrawer){
                    MainActivity_Dynamic_Home.slide_me_home.toggleLeftDrawer();
                }
            }else {
                if(isToggleLeftDrawer){
                    MainActivity.slide_me.toggleLeftDrawer();
                }
            }

        }else if(design_layout_id.equalsIgnoreCase("18") ){
            Intent intent_login = new Intent(context,ImageViolation_Activity_sec.class);
            intent_login.putExtra("type", "Camera");
            intent_login.putExtra("item_title", item_title);
            intent_login.putExtra("content_type_id", content_type_id);
            intent_login.putExtra("content_type_value", content_type_value);
            intent_login.putExtra("product_Name", item_title);
            context.startActivity(intent_login);
            String strHomePage_DesignTYPE= ApplicationPreferences.getValue("HomePageDesign","", context);
            if(strHomePage_DesignTYPE.equalsIgnoreCase("3")){
                if(isToggleLeftDrawer){
                    MainActivity_Dynamic_Home.slide_me_home.toggleLeftDrawer();
                }
            }else {
                if(isToggleLeftDrawer){
                    MainActivity.slide_me.toggleLeftDrawer();
                }
            }

        }else if(design_layout_id.equalsIgnoreCase("21") ){
            Bundle bundle = new Bundle();
            FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Imageview_Fragment fragment = new Imageview_Fragment();
            bundle.putString("from_sub_item_fragment", "0");
            bundle.putString("content_type_id", content_type_id);
            bundle.putString("content_type_value", content_type_value);
            bundle.putString("back",item_title);
            fragment.setArguments(bundle);
            ft.add(R.id.main_fragment,fragment);
            ft.addToBackStack(null);
            ft.commit();
            String strHomePage_DesignTYPE= ApplicationPreferences.getValue("HomePageDesign","", context);
            if(strHomePage_DesignTYPE.equalsIgnoreCase("3")){
                MainActivity_Dynamic_Home.txt_app_name_home.setText(item_title);
                if(isToggleLeftDrawer){
                    MainActivity_Dynamic_Home.slide_me_home.toggleLeftDrawer();
                }
            }else {
                MainActivity.txt_app_name.setText(item_title);
                if(isToggleLeftDrawer){
                    MainActivity.slide_me.toggleLeftDrawer();
                }
            }
        }else if(design_layout_id.equalsIgnoreCase("22") ){
            Bundle bundle = new Bundle();
            FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Dynamic_Fragment fragment = new Dynamic_Fragment();
            bundle.putString("P_Id", item_id);
            bundle.putString("content_type_id", content_type_id);
            bundle.putString("content_type_value", content_type_value);
            bundle.putString("back",item_title);
            fragment.setArguments(bundle);
            ft.add(R.id.main_fragment,fragment);
            ft.addToBackStack(null);
            ft.commit();
            String strHomePage_DesignTYPE= ApplicationPreferences.getValue("HomePageDesign","", context);
            if(strHomePage_DesignTYPE.equalsIgnoreCase("3")){
                MainActivity_Dynamic_Home.txt_app_name_home.setText(item_title);
                if(isToggleLeftDrawer){
                    MainActivity_Dynamic_Home.slide_me_home.toggleLeftDrawer();
                }
            }else {
                MainActivity.txt_app_name.setText(item_title);
                if(isToggleLeftDrawer){
                    MainActivity.slide_me.toggleLeftDrawer();
                }
            }
        }else if(design_layout_id.equalsIgnoreCase("23") ){
            Bundle bundle = new Bundle();
            FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Dynamic_Search_Fragment fragment = new Dynamic_Search_Fragment();
            bundle.putString("P_Id", item_id);
            bundle.putString("content_type_id", content_type_id);
            bundle.putString("content_type_value", content_type_value);
            bundle.putString("back",item_title);
            fragment.setArguments(bundle);
            ft.add(R.id.main_fragment,fragment);
            ft.addToBackStack(null);
            ft.commit();
            String strHomePage_DesignTYPE= ApplicationPreferences.getValue("HomePageDesign","", context);
            if(strHomePage_DesignTYPE.equalsIgnoreCase("3")){
                MainActivity_Dynamic_Home.txt_app_name_home.setText(item_title);
                if(isToggleLeftDrawer){
                    MainActivity_Dynamic_Home.slide_me_home.toggleLeftDrawer();
                }
            }else {
                MainActivity.txt_app_name.setText(item_title);
                if(isToggleLeftDrawer){
                    MainActivity.slide_me.toggleLeftDrawer();
                }
            }
        }else if(design_layout_id.equalsIgnoreCase("26")){
            String strHomePage_DesignTYPE= ApplicationPreferences.getValue("HomePageDesign","", context);
            if(strHomePage_DesignTYPE.equalsIgnoreCase("3")){
                Bundle bundles = new Bundle();
                FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
                FragmentTransaction ft_home_dynamic = fm.beginTransaction();
                Dynamic_Home_MainFragment fragment_home_dynamic= new Dynamic_Home_MainFragment();
                bundles.putString("content_type_id", content_type_id);
                bundles.putString("content_type_value", content_type_value);
                // app_field1 carries strAPPFILD1, and back is an empty string rather than the item
                // title. No item id is passed and the toolbar text is left unchanged.
                bundles.putString("app_field1",strAPPFILD1);
                bundles.putString("back","");
                fragment_home_dynamic.setArguments(bundles);
                ft_home_dynamic.add(R.id.main_fragment,fragment_home_dynamic);
                ft_home_dynamic.addToBackStack(null);
                ft_home_dynamic.commit();
                // The drawer that is toggled matches the chosen fragment: slide_me_home with
                // Dynamic_Home_MainFragment, slide_me with Dynamic_Home_Fragment.
                if(isToggleLeftDrawer){
                    MainActivity_Dynamic_Home.slide_me_home.toggleLeftDrawer();
                }
            }else {
                Bundle bundles = new Bundle();
                FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
                FragmentTransaction ft_home_dynamic = fm.beginTransaction();
                Dynamic_Home_Fragment fragment_home_dynamic= new Dynamic_Home_Fragment();
                bundles.putString("content_type_id", content_type_id);
                bundles.putString("content_type_value", content_type_value);
                bundles.putString("app_field1",strAPPFILD1);
                bundles.putString("back","");
                fragment_home_dynamic.setArguments(bundles);
                ft_home_dynamic.add(R.id.main_fragment,fragment_home_dynamic);
                ft_home_dynamic.addToBackStack(null);
                ft_home_dynamic.commit();
                if(isToggleLeftDrawer){
                    MainActivity.slide_me.toggleLeftDrawer();
                }
            }
        }else if(design_layout_id.equalsIgnoreCase("28")){
            Bundle bundles = new Bundle();
            FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction ft_select_usercat = fm.beginTransaction();
            SelectUserCat_Fragment fragment_select_usercat= new SelectUserCat_Fragment();
            bundles.putString("back",item_title);
            fragment_select_usercat.setArguments(bundles);
            ft_select_usercat.add(R.id.main_fragment,fragment_select_usercat);
            ft_select_usercat.addToBackStack(null);
            ft_select_usercat.commit();
            String strHomePage_DesignTYPE= ApplicationPreferences.getValue("HomePageDesign","", context);
            if(strHomePage_DesignTYPE.equalsIgnoreCase("3")){
                if(isToggleLeftDrawer){
                    MainActivity_Dynamic_Home.slide_me_home.toggleLeftDrawer();
                }
            }else {
                if(isToggleLeftDrawer){
                    MainActivity.slide_me.toggleLeftDrawer();
                }
            }
        }
    }
    /**
     * The shopping-side counterpart of PageCall. It has no content type 18 override and no
     * HomePageDesign lookup, and every title and drawer change goes to MainActivity_shopping's
     * static views. It handles codes 5, 6, 7, 8, 19, 21, 22, 23 and 24; codes 1, 18, 26 and 28
     * fall through and do nothing here.
     */
    public static void PageCall_Shopping(Context context, String design_layout_id, String content_type_id, String content_type_value,String item_id,String item_title,boolean isToggleLeftDrawer){
        if(design_layout_id.equalsIgnoreCase("5") ){
            Bundle bundle = new Bundle();
            FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Menu_click_Fragment fragment = new Menu_click_Fragment();
            bundle.putString("P_Id", item_id);
            bundle.putString("content_type_id", content_type_id);
            bundle.putString("content_type_value", content_type_value);
            // From_Shopping "1" is the extra key this method adds over PageCall. It is set for
            // layouts 5, 6, 7, 22 and 23, but not for 19, 21 or 24.
            bundle.putString("From_Shopping","1");
            bundle.putString("back",item_title);
            fragment.setArguments(bundle);
            ft.add(R.id.main_fragment,fragment);
            ft.addToBackStack(null);
            ft.commit();
            // txt_app_name_s is a static field used directly, so the shopping activity must have
            // assigned it before this runs.
            MainActivity_shopping.txt_app_name_s.setText(item_title);
            if(isToggleLeftDrawer){
                MainActivity_shopping.slide_me_s.toggleLeftDrawer();
            }
        }else if(design_layout_id.equalsIgnoreCase("6") ){
            // Unlike PageCall's layout 6, this bundle has no P_Id or back entry, so the fragment
            // gets only the content type, the value and the shopping flag. The title still updates
            // the toolbar.
            Bundle bundle = new Bundle();
            FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Webview_Fragment fragment = new Webview_Fragment();
            bundle.putString("content_type_id", content_type_id);
            bundle.putString("content_type_value", content_type_value);
            bundle.putString("From_Shopping","1");
            fragment.setArguments(bundle);
            ft.add(R.id.main_fragment,fragment);
            ft.addToBackStack(null);
            ft.commit();
            MainActivity_shopping.txt_app_name_s.setText(item_title);
            if(isToggleLeftDrawer){
                MainActivity_shopping.slide_me_s.toggleLeftDrawer();
            }
        }else if(design_layout_id.equalsIgnoreCase("7") ){
            Bundle bundle = new Bundle();
            FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Sub_item_Fragment fragment = new Sub_item_Fragment();
            bundle.putString("P_Id", item_id);
            bundle.putString("content_type_id", content_type_id);
            bundle.putString("content_type_value", content_type_value);
            bundle.putString("From_Shopping","1");
            bundle.putString("back",item_title);
            fragment.setArguments(bundle);
            ft.add(R.id.main_fragment,fragment);
            ft.addToBackStack(null);
            ft.commit();
            MainActivity_shopping.txt_app_name_s.setText(item_title);
            if(isToggleLeftDrawer){
                MainActivity_shopping.slide_me_s.toggleLeftDrawer();
            }
        }else if(design_layout_id.equalsIgnoreCase("8") ){
            // The title extras that PageCall adds for layout 8 are absent on this path.
            Intent intent_login = new Intent(context,ImageViolation_Activity.class);
            // type is "Camera", as in PageCall, and only the content type id and value go with it.
            intent_login.putExtra("type", "Camera");
            intent_login.putExtra("content_type_id", content_type_id);
            intent_login.putExtra("content_type_value", content_type_value);
            context.startActivity(intent_login);
            if(isToggleLeftDrawer){
                MainActivity_shopping.slide_me_s.toggleLeftDrawer();
            }
        }else if(design_layout_id.equalsIgnoreCase("19") ){
            Bundle bundle = new Bundle();
            FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Shop_category_Fragment fragment = new Shop_category_Fragment();
            bundle.putString("P_Id", item_id);
            bundle.putString("content_type_id", content_type_id);
            bundle.putString("content_type_value", content_type_value);
            bundle.putString("back",item_title);
            fragment.setArguments(bundle);
            ft.add(R.id.main_fragment,fragment);
            ft.addToBackStack(null);
            ft.commit();
            MainActivity_shopping.txt_app_name_s.setText(item_title);
            if(isToggleLeftDrawer){
                MainActivity_shopping.slide_me_s.toggleLeftDrawer();
            }
        }else if(design_layout_id.equalsIgnoreCase("21") ){
            Bundle bundle = new Bundle();
            FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Product_Details_Fragment fragment = new Product_Details_Fragment();
            // The fragment is added to the transaction before setArguments runs. The bundle is
            // still attached before commit, and the transaction does not execute until commit
            // schedules it.
            ft.add(R.id.main_fragment,fragment);
            // back is the fixed string "home" rather than the item title, and the toolbar text is
            // not changed on this path.
            bundle.putString("back","home");
            bundle.putString("content_type_id", content_type_id);
            bundle.putString("content_type_value", content_type_value);
            fragment.setArguments(bundle);
            ft.addToBackStack(null);
            ft.commit();

            if(isToggleLeftDrawer){
                MainActivity_shopping.slide_me_s.toggleLeftDrawer();
            }
        }else if(design_layout_id.equalsIgnoreCase("24") ){
            Bundle bundle = new Bundle();
            FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            product_detai_Fragment fragment = new product_detai_Fragment();
            ft.add(R.id.main_fragment,fragment);
            bundle.putString("back","home");
            bundle.putString("content_type_id", content_type_id);
            bundle.putString("content_type_value", content_type_value);
            fragment.setArguments(bundle);
            ft.addToBackStack(null);
            ft.commit();

            if(isToggleLeftDrawer){
                MainActivity_shopping.slide_me_s.toggleLeftDrawer();
            }
        }else if(design_layout_id.equalsIgnoreCase("22") ){
            Bundle bundle = new Bundle();
            FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Dynamic_Fragment fragment = new Dynamic_Fragment();
            bundle.putString("P_Id", item_id);
            bundle.putString("content_type_id", content_type_id);
            bundle.putString("content_type_value", content_type_value);
            bundle.putString("back",item_title);
            bundle.putString("From_Shopping","1");
            fragment.setArguments(bundle);
            ft.add(R.id.main_fragment,fragment);
            ft.addToBackStack(null);
            ft.commit();
            MainActivity_shopping.txt_app_name_s.setText(item_title);
            if(isToggleLeftDrawer){
                MainActivity_shopping.slide_me_s.toggleLeftDrawer();
            }
        }else if(design_layout_id.equalsIgnoreCase("23") ){
            Bundle bundle = new Bundle();
            FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Dynamic_Search_Fragment fragment = new Dynamic_Search_Fragment();
            bundle.putString("P_Id", item_id);
            bundle.putString("content_type_id", content_type_id);
            bundle.putString("content_type_value", content_type_value);
            bundle.putString("back",item_title);
            bundle.putString("From_Shopping","1");
            fragment.setArguments(bundle);
            ft.add(R.id.main_fragment,fragment);
            ft.addToBackStack(null);
            ft.commit();
            MainActivity_shopping.txt_app_name_s.setText(item_title);
            if(isToggleLeftDrawer){
                MainActivity_shopping.slide_me_s.toggleLeftDrawer();
            }
        }
    }
}
