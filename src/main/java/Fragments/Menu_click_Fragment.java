/*
 * Shows one content post: its title, content and excerpt, a pager of banner images, a grid bottom
 * menu and a popup menu whose items come from the server. onCreateView calls bindid, which reads
 * the arguments, builds the post URL and starts api_call. bindid also turns the host activity's
 * menu button into a back arrow, and onDestroy turns it back into a drawer toggle. api_call's
 * onPostExecute fills the views, calls init for the banner and starts api_bottom_menu and
 * api_floating_menu from the URLs it derived. All three tasks share the fields jsonresponse and
 * flag: each writes them in doInBackground and reads flag in onPostExecute.
 */
package Fragments;

import LorsaTo.Adapter_last_bottam;
import LorsaTo.product_details_images_Adapter;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtebex.valtebex.MainActivity;
import com.valtebex.valtebex.MainActivity_Dynamic_Home;
import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.R;
import com.valtebex.valtebex.Sub_Splash_Screen;
import com.viewpagerindicator.CirclePageIndicator;

import customeView.WrappableGridLayoutManager;

import get_set.Data_bottam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

/**
 * onClick is registered through the View.OnClickListener interface, but its switch has no cases,
 * so clicks routed here have no effect.
 */
public class Menu_click_Fragment extends Fragment_Base_Fragment implements View.OnClickListener{
    boolean bennar_ch =false;
    /**
     * These are static, so every instance of this fragment shares them. api_call writes them from
     * its background thread, once per element of the Post array, so only the last post's values
     * remain.
     */
    public static String text_name,post_content,post_excerpt,home;
    TextView txt_p_name,txt_p_price,txt_p_featur,txt_p_details,txt_excerpt;
    TextView rela_text;
    /**
     * Holds the raw body of whichever task ran its service call most recently.
     */
    String jsonresponse;
    /**
     * Holds the last task started here. onDestroy cancels only this one.
     */
    AsyncTask<Void, Void, Void> task;
    String page = null;
    ProgressDialog pDialog;
    String P_Id;
    /**
     * Filled by api_call with one map per banner image, each under the key "images". init then
     * copies it into ImagesArray_pd for the pager adapter.
     */
    ArrayList<HashMap<String, String>> IMAGES_sub;
    View view;
    String content_type_id,content_type_value;
    private Context context;

    RelativeLayout rel_bennar_sub;
    ServiceHandler sh;
    String url;
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the root's layout parameters from the XML are not applied by the
        // inflater.
        view = inflater.inflate(R.layout.item_details_fragment, null);
        // Must exist before bindid runs, because bindid starts api_call and api_call appends to
        // this list.
        IMAGES_sub = new ArrayList<HashMap<String, String>>();
        bindid(view);
        return view;
    }

   /**
    * These pager fields are static, so they are shared across instances and outlive any single
    * fragment.
    */
   private static ViewPager mPager;
   private static int currentPage = 0;
   private static int NUM_PAGES = 0;
    /**
     * Runs only from api_call.onPostExecute, and only when the Image array was non-empty. Clearing
     * ImagesArray_pd first keeps a repeated call from showing each image twice.
     */
    private void init() {
        ImagesArray_pd.clear();
        for(int i=0;i<IMAGES_sub.size();i++)
        {
            ImagesArray_pd.add(IMAGES_sub.get(i));
        }

        mPager = (ViewPager) view.findViewById(R.id.pager_pd);
        mPager.setAdapter(new product_details_images_Adapter(getActivity(), ImagesArray_pd));
        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicatord);
        // The stored AppColor must be a string Color.parseColor accepts, such as "#RRGGBB". Any
        // other value throws IllegalArgumentException here.
        indicator.setPageColor(Color.parseColor(ApplicationPreferences.getValue("AppColor",getActivity())));
        indicator.setViewPager(mPager);
        final float density = getResources().getDisplayMetrics().density;

        // Five density-independent pixels turned into pixels. At density 2.0 the dots get a 10 px
        // radius.
        indicator.setRadius(5 * density);

        NUM_PAGES = IMAGES_sub.size();

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPage = position;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });
    }

    private LinearLayout rel_main;
    AnimatorSet set;
    int from_shopping=0;

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void bindid( View view) {
        sh = new ServiceHandler();
        context = getActivity();
        Bundle bundle= getArguments();
        if ( bundle != null) {
            // Each key falls back to "" when missing. If there is no bundle at all,
            // content_type_id and content_type_value stay null and the URL below contains the text
            // "null".
            P_Id = bundle.getString("P_Id", "");
            page = bundle.getString("back", "");
            // From_Shopping arrives as a string. parseInt throws NumberFormatException on anything
            // non-numeric, so the default "0" matters when the key is absent.
            from_shopping = Integer.parseInt(bundle.getString("From_Shopping", "0"));
            content_type_id = bundle.getString("content_type_id", "");
            content_type_value = bundle.getString("content_type_value","");
        }
        // Picks the host activity whose header this screen takes over: the shopping one, the
        // dynamic home one when HomePageDesign is "3", or MainActivity. onDestroy repeats the same
        // checks in the same order to restore the matching header.
        if (from_shopping==1) {
            // The two-argument getDrawable with a Theme exists from API 21. Older devices fall
            // back to the deprecated one-argument form.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            }
            else
            {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            MainActivity_shopping.img_menu_s.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // While this screen is shown, the header button acts as back and hands
                    // navigation to the activity's ManageBackstack.
                    MainActivity_shopping.ManageBackstack();
                }
            });
            MainActivity_shopping.img_menu_s.setEnabled(true);
        }
        else if(ApplicationPreferences.getValue("HomePageDesign","",getActivity()).equalsIgnoreCase("3"))
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            }
            else
            {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            MainActivity_Dynamic_Home.img_menu_home.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_Dynamic_Home.ManageBackstack();

                }
            });
        }
        else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            }
            else
            {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            MainActivity.img_menu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    MainActivity.ManageBackstack();
                }
            });
        }

        txt_p_price = (TextView) view.findViewById(R.id.txt_p_price);
        txt_p_name = (TextView) view.findViewById(R.id.txt_p_name);
        txt_excerpt = (TextView) view.findViewById(R.id.txt_excerpt);
        txt_p_featur = (TextView) view.findViewById(R.id.txt_p_featur);
        txt_p_details = (TextView) view.findViewById(R.id.txt_p_details);
        rela_text = (TextView) view.findViewById(R.id.rela_text);
        rel_bennar_sub = (RelativeLayout) view.findViewById(R.id.rel_bennar_sub);
        menu = (TextView) view.findViewById(R.id.txt_menu);

        // The popup is anchored to the menu text. It starts with the items from R.menu.main plus
        // the fixed entries below, and api_floating_menu replaces all of them if it gets titles.
        popup = new PopupMenu(getActivity(), menu);
        popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
        popup.getMenu().add("ok");
        popup.getMenu().add("Appsara");
        popup.getMenu().add("Done");
        SubMenu submenu = popup.getMenu().addSubMenu("Google");
        submenu.add("Hosting blue");

        menu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.show();//showing popup menu
            }
        });


        recycler_bottam_menu = (RecyclerView) view.findViewById(R.id.recycler_bottam_menu);

        // The URL joins the API base, app_method and four path segments. For example,
        // content_type_id "4" and content_type_value "12" give base + app_method + "4/12/" +
        // db_name + "/" + User_id.
        if (isNetworkAvailable()) {
            url = Utility.getAPI(1, getActivity())+ Sub_Splash_Screen.app_method + content_type_id + "/"+content_type_value + "/" + ApplicationPreferences.getValue("db_name",getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());

            task = new api_call().execute();
        } else {
            toast(getString(R.string.nointernet));
        }
    }

    private class api_call extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Only spaces are percent-encoded. Other characters reach the service call unchanged.
            url= url.replaceAll(" ", "%20");
            jsonresponse = sh.makeServiceCall(url, 1);

            if (jsonresponse != null) {
                try {
                    // The success test ignores case, so "True" also passes. Any missing key or
                    // wrong type throws JSONException, which the catch below turns into flag 0.
                    JSONObject jobj = new JSONObject(jsonresponse);
                    if (jobj.getString("success").equalsIgnoreCase("true")) {
                        JSONObject jobj_data=jobj.getJSONObject("data");
                        JSONArray jArray_post=jobj_data.getJSONArray("Post");
                        // Each post overwrites the same fields and bottom_menu_flag, so with
                        // several posts only the last one's text and metadata decide the result.
                        for (int j=0;j<jArray_post.length();j++)
                        {
                            JSONObject json_data=jArray_post.getJSONObject(j);
                            text_name = json_data.getString("post_title");
                            post_content = json_data.getString("post_content");
                            post_excerpt= json_data.getString("post_excerpt");
                            JSONArray jArray_layoyt_meta=json_data.getJSONArray("design_layout_meta");
                            if (jArray_layoyt_meta.length() != 0) {
                                for (int k=0;k<jArray_layoyt_meta.length();k++)
                                {
                                    JSONObject jobj_meta=jArray_layoyt_meta.getJSONObject(k);
                                    if(jobj_meta.getString("meta_key").equals("bottom_menu_id"))
                                    {
                                        String meta_value = jobj_meta.getString("meta_value");
                                        if (isNetworkAvailable()) {
                                            // url2 is only set when a bottom_menu_id entry is
                                            // present and the network is up; without it the
                                            // bottom menu is not requested.
                                            url2 = Utility.getAPI(1, getActivity())+"AppsaraPost.svc/GetPostList/10/"+meta_value + "/" + ApplicationPreferences.getValue("db_name",getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());

                                        } else {
                                            toast(getString(R.string.nointernet));
                                        }

                                    }
                                    if(jobj_meta.getString("meta_key").equals("floating_menu_id"))
                                    {
                                        String meta_value = jobj_meta.getString("meta_value");
                                        if (isNetworkAvailable()) {
                                            url3 = Utility.getAPI(1, getActivity())+"AppsaraPost.svc/GetPostList/10/"+meta_value + "/" + ApplicationPreferences.getValue("db_name",getActivity()) + "/" + ApplicationPreferences.getValue("User_id", getActivity());

                                        } else {
                                            toast(getString(R.string.nointernet));
                                        }

                                    }
                                }
                                // The flag is set whenever metadata exists, even if neither menu
                                // key was found; onPostExecute then starts only the menus whose
                                // URL was filled.
                                bottom_menu_flag=1;

                            }
                            else
                                bottom_menu_flag=0;
                        }
                        // Image is read after all posts. If it is absent, the JSONException sets
                        // flag to 0 even though the post text was already parsed.
                        JSONArray jArray_banner=jobj_data.getJSONArray("Image");
                        if(jArray_banner.length()!=0)
                        {
                            bennar_ch =true;
                            for (int s=0;s<jArray_banner.length();s++)
                            {
                                HashMap<String,String> map=new HashMap<>();
                                JSONObject jobj_banner=jArray_banner.getJSONObject(s);
                                map.put("images",jobj_banner.getString("image_url"));
                                // Entries are appended and never cleared, so running this task
                                // again on the same instance would add the images again.
                                IMAGES_sub.add(map);
                            }
                        }
                        // flag becomes 1 only after the posts and images have all parsed without
                        // error.
                        flag = 1;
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
            // The dialog cannot be cancelled by the user. It stays up until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(
                    getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            pDialog.dismiss();
            if(bottom_menu_flag==1)
            {
                // Both menu tasks are stored in the same field, so the floating task replaces the
                // bottom task there. onDestroy can then cancel only the later one. Each starts
                // only if its meta entry built its URL.
                if(url2!=null)
                    task = new api_bottom_menu().execute();
                // The floating menu loads only for a non-empty userType_id below 3. For example,
                // "2" starts it and "3" does not, while a non-numeric value makes parseInt throw.
                if(url3!=null&&!ApplicationPreferences.getValue("userType_id",getActivity()).equals("")&&Integer.parseInt(ApplicationPreferences.getValue("userType_id",getActivity()))<3)
                {
                    task = new api_floating_menu().execute();
                }
            }
            if (flag == 1) {

                // The literal "null" is checked because getString on a JSON null can return that
                // text. Showing it would print the word null.
                if(text_name!=null && !text_name.equals("null")){
                    txt_p_name.setText(Html.fromHtml(text_name));
                }
                if(post_content!=null && !post_content.equals("null")){
                    // The post body is shown in the view named for price.
                    txt_p_price.setText(Html.fromHtml(post_content));
                }
                if(post_excerpt!=null && !post_excerpt.equals("null")){
                    txt_excerpt.setText(Html.fromHtml(post_excerpt));
                }

                if (bennar_ch == true) {
                    rel_bennar_sub.setVisibility(View.VISIBLE);
                    // init runs only after the banner layout is made visible and IMAGES_sub is
                    // complete, since it copies that list into the pager adapter.
                    init();
                } else {
                    rel_bennar_sub.setVisibility(View.GONE);
                }


            }
        }
    }
    /**
     * Both stay null unless api_call found the matching meta key while the network was up. The
     * null checks in api_call.onPostExecute depend on that.
     */
    String url2,url3;
    /**
     * Set to 1 by api_call when the post's design_layout_meta array is non-empty, and 0 when it is
     * empty.
     */
    int bottom_menu_flag=0;

    private RecyclerView recycler_bottam_menu;
    /**
     * data_bottam holds the grid items and data_menu holds the floating menu items. Both only
     * grow; nothing here clears them.
     */
    List<Data_bottam> data_bottam = new ArrayList<>();
    List<Data_bottam> data_menu = new ArrayList<>();
    /**
     * Column count for the grid: the item count of the last Menu entry that had items. Four items
     * give four columns, so they sit in one row.
     */
    private int column_bottam;
    private Adapter_last_bottam mAdapter_bottam;

    /**
     * Loads the bottom menu from url2 and lays out its items as a grid with one column per item.
     */
    private class api_bottom_menu extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            url2= url2.replaceAll(" ", "%20");
            jsonresponse = sh.makeServiceCall(url2, 1);
            if (jsonresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    if (jobj.getString("success").equalsIgnoreCase("true")) {

                        JSONArray jArray_menu=jobj.getJSONArray("Menu");
                        if (jArray_menu.length() != 0) {
                            for (int j=0;j<jArray_menu.length();j++)
                            {
                                JSONArray jArray_item=jArray_menu.getJSONObject(j).getJSONArray("Item");
                                if(jArray_item.length()>0) {
                                    // Reassigned for each non-empty Menu entry, so with several
                                    // menus the last non-empty one sets the width.
                                    column_bottam = jArray_item.length();
                                    for (int i1 = 0; i1 < jArray_item.length(); i1++) {
                                        Data_bottam bottam_Data = new Data_bottam();
                                        JSONObject jobjt = jArray_item.getJSONObject(i1);
                                        bottam_Data.menu_item_title = jobjt.getString("menu_item_title");
                                        bottam_Data.content_type_id = jobjt.getString("content_type_id");
                                        bottam_Data.content_type_value = jobjt.getString("content_type_value");
                                        bottam_Data.image_url = jobjt.getString("image_url");
                                        data_bottam.add(bottam_Data);
                                    }
                                    // flag follows the last Menu entry. Menus with 3 and then 0
                                    // items end with flag 0, and the grid is hidden even though 3
                                    // items were collected.
                                    flag = 1;
                                }
                                else
                                    flag = 0;
                            }
                        }
                        else
                            flag = 0;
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
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if(flag==1)
            {
                // Gives the grid as many columns as items in the last menu, so the whole menu
                // shows in a single row.
                RecyclerView.LayoutManager lm = new WrappableGridLayoutManager(getActivity(), column_bottam);
                recycler_bottam_menu.setLayoutManager(lm);
                mAdapter_bottam = new Adapter_last_bottam(getActivity(), data_bottam);
                recycler_bottam_menu.setAdapter(mAdapter_bottam);
            }
            else
            {
                // On any failure or empty result the grid is removed from the layout rather than
                // left empty.
                recycler_bottam_menu.setVisibility(View.GONE);

            }
        }
    }



    /**
     * Loads the floating menu from url3. Its titles replace the popup's items, and its full
     * records go into data_menu.
     */
    private class api_floating_menu extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            url3= url3.replaceAll(" ", "%20");
            jsonresponse = sh.makeServiceCall(url3, 1);
            if (jsonresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    if (jobj.getString("success").equalsIgnoreCase("true")) {

                        JSONArray jArray_menu=jobj.getJSONArray("Menu");
                        if (jArray_menu.length() != 0) {
                            for (int j=0;j<jArray_menu.length();j++)
                            {
                                JSONArray jArray_item=jArray_menu.getJSONObject(j).getJSONArray("Item");
                                // The array is recreated for each Menu entry, so only the last
                                // menu's titles reach the popup, while data_menu keeps items from
                                // every menu.
                                menu_title=new String[jArray_item.length()];
                                for (int i = 0; i < jArray_item.length(); i++) {
                                    Data_bottam menu_Data = new Data_bottam();
                                    JSONObject jobjt = jArray_item.getJSONObject(i);
                                    menu_title[i] = jobjt.getString("menu_item_title");
                                    menu_Data.menu_item_title = menu_title[i];
                                    menu_Data.content_type_id = jobjt.getString("content_type_id");
                                    menu_Data.content_type_value = jobjt.getString("content_type_value");
                                    menu_Data.image_url = jobjt.getString("image_url");
                                    data_menu.add(menu_Data);
                                }
                            }
                        }
                        // flag is set even when Menu is empty. In that case menu_title stays null
                        // and onPostExecute leaves the popup as it is.
                        flag = 1;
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
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (flag == 1 && menu_title != null){
                // Clearing drops the R.menu.main items and the fixed entries added in bindid
                // before the server titles are added in order.
                popup.getMenu().clear();
                for(String n :menu_title) {
                    popup.getMenu().add(n);
                }
            }

        }
    }

    TextView menu;
    PopupMenu popup;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    String[] country = { "India", "USA", "China", "Japan", "Other" };

    /**
     * Shared by all three tasks as their success marker. Each sets it in doInBackground and reads
     * it in onPostExecute.
     */
    int flag=0;
    /**
     * The list handed to the pager adapter. init refills it from IMAGES_sub.
     */
    ArrayList<HashMap<String, String>> ImagesArray_pd = new ArrayList<HashMap<String, String>>();
    String[] menu_title=null;
    String img_menu_url = "";
    Data_bottam current_menu;

    /**
     * Cancels the pending task and gives the host header back its app name, list icon and drawer
     * toggle, reversing what bindid set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the task held in the field is cancelled. cancel(true) also interrupts its thread if
        // doInBackground is still running.
        if(task!=null && task.getStatus()!= AsyncTask.Status.FINISHED)
        {
            task.cancel(true);
        }

        // Checks the same conditions in the same order as bindid, so the header that got the back
        // arrow is the one restored.
        if(from_shopping==1)
        {
            MainActivity_shopping.txt_app_name_s.setText(MainActivity_shopping.APPName_s);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
            }
            else
            {
                MainActivity_shopping.img_menu_s.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
            }
            MainActivity_shopping.img_menu_s.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    MainActivity_shopping.slide_me_s.toggleLeftDrawer();
                }
            });
        }
        else if(ApplicationPreferences.getValue("HomePageDesign","",context).equalsIgnoreCase("3"))
        {
            MainActivity_Dynamic_Home.txt_app_name_home.setText(MainActivity_Dynamic_Home.APPName_home);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
            }
            else
            {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
            }
            MainActivity_Dynamic_Home.img_menu_home.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    MainActivity_Dynamic_Home.slide_me_home.toggleLeftDrawer();
                }
            });
        }
        else {
            MainActivity.txt_app_name.setText(MainActivity.APPName);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
            }
            else
            {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
            }
            MainActivity.img_menu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    MainActivity.slide_me.toggleLeftDrawer();
                }
            });
        }
    }


}
