/*
 * Shows the home page of the MainActivity_Dynamic_Home host and fills its drawer from the server's
 * menu list. The small overrides point the inherited page logic at that activity's static views
 * and actions. When the page reports it has loaded, onPageLoaded builds the GetMenuList address
 * from the stored API base, db_name and User_id and starts Menu_api_call. Menu_api_call parses the
 * reply in the background into Home_Fragment.items, the logo address and the "My Account" statics.
 * Back on the main thread it builds the drawer adapter, but only if parsing finished and the
 * fragment is still attached.
 */
package Fragments;

import Healper.ApplicationPreferences;

import LorsaTo.Product_Adapter;

import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtebex.valtebex.MainActivity_Dynamic_Home;

import customeView.WrappableGridLayoutManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

/**
 * The dynamic page for the MainActivity_Dynamic_Home host (HomePageDesign "3"). Added with no
 * arguments it is that host's home screen: it shows the 18/1 page and, as Home_Fragment does for
 * MainActivity, loads GetMenuList for the drawer (menu 2), the logo (menu 1) and the "My Account"
 * statics.
 */
public class Dynamic_Home_MainFragment extends Dynamic_Home_Fragment {
    /**
     * url_menu stays null until the menu call is started, which is how onPageLoaded tells a first
     * load from a later one. logo_left starts as "" and keeps that value unless menu 1 has items.
     */
    String url_menu, jsonresponse_menu, logo_left = "";

    /**
     * Each of these hooks hands the shared page logic one piece of MainActivity_Dynamic_Home, such
     * as the menu icon, title view, app name, back stack handling and drawer toggle.
     */
    @Override
    ImageView menuIcon() {
        return MainActivity_Dynamic_Home.img_menu_home;
    }

    @Override
    TextView titleView() {
        return MainActivity_Dynamic_Home.txt_app_name_home;
    }

    @Override
    String appName() {
        return MainActivity_Dynamic_Home.APPName_home;
    }

    @Override
    void manageBackstack() {
        MainActivity_Dynamic_Home.ManageBackstack();
    }

    @Override
    void toggleDrawer() {
        MainActivity_Dynamic_Home.slide_me_home.toggleLeftDrawer();
    }

    @Override
    void onPageLoaded() {
        // Only the home screen fills the drawer, and only once per view.
        if (isHome && url_menu == null && isNetworkAvailable()) {
            // A fresh list replaces Home_Fragment.items before the call, so rows from an earlier
            // menu load are never appended to. url_menu is set before the task runs, so a failed
            // call is not retried by a later onPageLoaded on this instance.
            Home_Fragment.items = new ArrayList<Product_Adapter.PeopleListItem>();
            url_menu = Utility.getAPI(1, getActivity()) + "AppsaraPost.svc/GetMenuList/" + ApplicationPreferences.getValue("db_name", getActivity())
                    + "/" + ApplicationPreferences.getValue("User_id", getActivity());
            task = new Menu_api_call().execute();
        }
    }

    /**
     * Fetches GetMenuList off the main thread, then fills the drawer on it. It writes this
     * fragment's flag and logo_left, Home_Fragment.items and MainActivity_Dynamic_Home's statics.
     */
    private class Menu_api_call extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Spaces in db_name or User_id would break the address, so they are escaped as %20
            // before the GET.
            jsonresponse_menu = sh.makeServiceCall(url_menu.replaceAll(" ", "%20"), 1);
            // flag becomes 1 only after the whole reply is parsed. A null reply, a "success" other
            // than "true", or a JSONException part-way leaves it 0, and onPostExecute then skips
            // the drawer.
            flag = 0;
            if (jsonresponse_menu != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse_menu);
                    if (jobj.getString("success").equalsIgnoreCase("true")) {
                        JSONArray jArray_menu = jobj.getJSONArray("Menu");
                        for (int j = 0; j < jArray_menu.length(); j++) {
                            JSONObject jobjts = jArray_menu.getJSONObject(j);
                            JSONArray jArray_item = jobjts.getJSONArray("Item");
                            if (jobjts.getString("menu_id").equals("1") && jArray_item.length() != 0) {
                                // The last item of menu 1 wins. With items [a, b], logo_left takes
                                // b's image_url.
                                logo_left = jArray_item.getJSONObject(jArray_item.length() - 1).getString("image_url");
                            }
                            if (jobjts.getString("menu_id").equals("2")) {
                                // The same drawer rows as Home_Fragment: a header per item, then its children.
                                for (int i = 0; i < jArray_item.length(); i++) {
                                    JSONObject jobjt = jArray_item.getJSONObject(i);
                                    // Header rows and child rows use different PeopleListItem
                                    // argument orders. Only child rows carry menu_item_id, and
                                    // headers pass "no" where children pass "".
                                    Home_Fragment.items.add(new Product_Adapter.PeopleListItem(jobjt.getString("menu_item_title"), jobjt.getString("image_url"),
                                            jobjt.getString("content_type_id"), jobjt.getString("content_type_value"), jobjt.getString("design_layout_id"), "no", ""));
                                    // The last design layout 1 item is what "My Account" opens.
                                    if (jobjt.getString("design_layout_id").equals("1")) {
                                        MainActivity_Dynamic_Home.designLayoutId_home = jobjt.getString("design_layout_id");
                                        MainActivity_Dynamic_Home.contentTypeId_home = jobjt.getString("content_type_id");
                                        MainActivity_Dynamic_Home.contentTypeValue_home = jobjt.getString("content_type_value");
                                    }
                                    // Every item in menu 2 must have a "Child" array, even an
                                    // empty one. Otherwise getJSONArray throws, and the drawer is
                                    // left unbuilt with items partly filled.
                                    JSONArray jArray_sub = jobjt.getJSONArray("Child");
                                    for (int k = 0; k < jArray_sub.length(); k++) {
                                        JSONObject jobjt_sub = jArray_sub.getJSONObject(k);
                                        Home_Fragment.items.add(new Product_Adapter.PeopleListItem(jobjt_sub.getString("menu_item_title"), jobjt_sub.getString("menu_item_id"),
                                                jobjt_sub.getString("image_url"), jobjt_sub.getString("content_type_id"), jobjt_sub.getString("content_type_value"),
                                                jobjt_sub.getString("design_layout_id"), "", ""));
                                    }
                                }
                            }
                        }
                        flag = 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The task can finish after the fragment is detached, and getActivity() is then null.
            // That also guards the Glide and adapter calls below.
            if (getActivity() == null || flag != 1) {
                return;
            }
            Glide.with(getActivity()).load(logo_left.trim()).into(MainActivity_Dynamic_Home.img_mevig_home);
            // A new adapter is built rather than the old one being refreshed. Mode 1 is set before
            // it is attached to the drawer list, which is given a single-column grid.
            MainActivity_Dynamic_Home.adapter_product = new Product_Adapter(getContext());
            MainActivity_Dynamic_Home.adapter_product.setMode(1);
            MainActivity_Dynamic_Home.recycler_left_draw_home.setLayoutManager(new WrappableGridLayoutManager(getContext(), 1));
            MainActivity_Dynamic_Home.recycler_left_draw_home.setAdapter(MainActivity_Dynamic_Home.adapter_product);
        }
    }
}
