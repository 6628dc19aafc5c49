/*
 * Shows a swipeable banner of images and turns a tap on an image into navigation chosen by that
 * item's design_layout_id. Each page is built from one HashMap in the caller's list:
 * instantiateItem inflates the layout, loads the "images" URL with Glide and attaches a click
 * listener. Some ids push a fragment into R.id.main_fragment and set the host activity's title,
 * some start an activity, and five start an AsyncTask. Each such task builds a URL from stored
 * preferences, fetches JSON on a worker thread, then acts on the post_content it found back on the
 * UI thread. The tasks share the flag and pDialog fields: doInBackground sets flag, and
 * onPostExecute acts only when flag is 1.
 */
package LorsaTo;

import Fragments.Dynamic_Fragment;
import Fragments.Menu_click_Fragment;
import Fragments.Sub_item_Fragment;
import Fragments.Webview_Fragment;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valtebex.valtebex.ImageViolation_Activity;
import com.valtebex.valtebex.ImageViolation_Activity_sec;
import com.valtebex.valtebex.MainActivity;
import com.valtebex.valtebex.MainActivity_Dynamic_Home;
import com.valtebex.valtebex.R;
import com.valtebex.valtebex.Sub_Splash_Screen;
import com.valtebex.valtebex.YouTubePlayerFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pager adapter with one page per IMAGES entry; the page view itself serves as the key object the
 * pager hands back to isViewFromObject and destroyItem.
 */
public class SlidingImage_Adapter extends PagerAdapter {

    /**
     * The constructor replaces this empty list with the caller's reference, so the caller's later
     * changes are seen here, though the pager only redraws after notifyDataSetChanged.
     */
    ArrayList<HashMap<String,String>> IMAGES = new ArrayList<HashMap<String,String>>();
    /**
     * Item being worked on; instantiateItem and each click both reassign it, so its value depends
     * on which of the two ran last.
     */
    HashMap<String,String> resultp = new HashMap<String,String>();

    /**
     * One dialog field for all five request tasks: each onPreExecute creates and shows a new
     * dialog, and onPostExecute dismisses whichever dialog this field then holds.
     */
    ProgressDialog pDialog;
    /**
     * One request URL per task: url3 for product_perticulor_api_call, url4 for
     * product_perticulor_api_youtube, url5 for product_perticulor_api_browser, url6 for
     * product_perticulor_api_pdf and url7 for product_perticulor_api_adio. The click handler fills
     * it just before starting the task.
     */
    String url3,url4,url5,url6,url7;

    /**
     * Raw bodies returned by ServiceHandler.makeServiceCall, one per task; a null body is handled
     * as a failed request.
     */
    String jsonresponse_call,jsonresponse_youtbu,jsonresponse_browser,jsonresponse_pdf,jsonresponse_adio;
    ServiceHandler sh;

    /**
     * Result of the latest doInBackground: 1 once a non-empty Post array was read, 0 for a null
     * body, a success value other than true, an empty array or a JSONException.
     */
    int flag= 0;
    /**
     * The post_content string each task extracts, one field per task, read later in that task's
     * onPostExecute.
     */
    String CALL,youtube,browser,pdff,audio;

    /**
     * Holds the task started most recently by a click.
     */
    AsyncTask<Void, Void, Void> task;

    private LayoutInflater inflater;
    private Context context;

    /**
     * The context must be a FragmentActivity, because clicks on fragment-type items cast it to
     * reach the support FragmentManager; it also supplies the inflater, preferences, dialogs and
     * toasts.
     */
    public SlidingImage_Adapter(Context context,ArrayList<HashMap<String,String>> IMAGES) {
        this.context = context;
        this.IMAGES=IMAGES;
        inflater = LayoutInflater.from(context);
        sh = new ServiceHandler();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so removing it from the
        // container releases that page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // One page per list entry; an empty list gives a pager with no pages.
        return IMAGES.size();
    }


  @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // attachToRoot is false because the view is added to the container by hand below.
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

        // Sets the shared field so the image URL below comes from this page's item.
        resultp=IMAGES.get(position);

        assert imageLayout != null;
        // The view id comes from the R class of the com.tapadoo.android library, not from this
        // app's R.
        final ImageView imageView = (ImageView) imageLayout
                .findViewById(com.tapadoo.android.R.id.image);

        // Glide loads the image asynchronously, so the page is returned and shown before the
        // picture arrives.
        Glide.with(context)
                .load(resultp.get("images"))
                .into(imageView);

        // PagerAdapter requires the page to be in the container before instantiateItem returns it.
        view.addView(imageLayout,0);

                // Each page's listener captures its own position. The chain below compares
                // design_layout_id case-insensitively, and an id with no matching branch makes the
                // tap do nothing.
                imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Re-read here because the pager also builds neighbouring pages: after pages 2
                   // and 3 are built resultp holds item 3, but a tap on page 2 must act on
                   // IMAGES.get(2).
                   resultp = IMAGES.get(position);
                   // Id 5 pushes Menu_click_Fragment with the item id as P_Id, the content type
                   // pair, and the title as "back".
                   if(resultp.get("design_layout_id").equalsIgnoreCase("5")){

                       Bundle arg = new Bundle();
                       // Any context that is not a FragmentActivity throws ClassCastException at
                       // this cast.
                       FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                       FragmentTransaction ft = fm.beginTransaction();
                       Menu_click_Fragment fragment = new Menu_click_Fragment();
                       arg.putString("P_Id", resultp.get("menu_item_id"));
                       arg.putString("content_type_id", resultp.get("content_type_id"));
                       arg.putString("content_type_value", resultp.get("content_type_value"));
                       arg.putString("back", resultp.get("menu_item_title"));
                       fragment.setArguments(arg);

                       // add, unlike replace, lays the new fragment over whatever main_fragment
                       // already shows, and addToBackStack lets Back remove it and reveal the
                       // screen underneath.
                       ft.add(R.id.main_fragment, fragment);
                       ft.addToBackStack(null);
                       ft.commit();

                       // A "HomePageDesign" of "3" means the dynamic home activity hosts the
                       // screen, so its static title is updated. Any other value, including the
                       // empty default, sets MainActivity's title. Either drawer stays closed
                       // (the banner lies under it).
                       if(ApplicationPreferences.getValue("HomePageDesign","",context).equalsIgnoreCase("3")){
                           MainActivity_Dynamic_Home.txt_app_name_home.setText(resultp.get("menu_item_title"));
                       }else{
                           MainActivity.txt_app_name.setText(resultp.get("menu_item_title"));
                       }

                   }else if(resultp.get("design_layout_id").equalsIgnoreCase("6")){

                       // Id 6 shows Webview_Fragment with only the content type pair; no P_Id or
                       // back title is passed, though the host title is still set below.
                       Bundle arg = new Bundle();
                       FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                       FragmentTransaction ft = fm.beginTransaction();
                       Webview_Fragment fragment = new Webview_Fragment();
                       arg.putString("content_type_id", resultp.get("content_type_id"));
                       arg.putString("content_type_value", resultp.get("content_type_value"));
                       fragment.setArguments(arg);

                       ft.add(R.id.main_fragment, fragment);
                       ft.addToBackStack(null);
                       ft.commit();

                       if(ApplicationPreferences.getValue("HomePageDesign","",context).equalsIgnoreCase("3")){
                           MainActivity_Dynamic_Home.txt_app_name_home.setText(resultp.get("menu_item_title"));
                       }else{
                           MainActivity.txt_app_name.setText(resultp.get("menu_item_title"));
                       }


                   }else if(resultp.get("design_layout_id").equalsIgnoreCase("7")){

                       // Id 7 works like id 5, but with Sub_item_Fragment as the pushed fragment.
                       Bundle arg = new Bundle();
                       FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                       FragmentTransaction ft = fm.beginTransaction();
                       Sub_item_Fragment fragment = new Sub_item_Fragment();
                       arg.putString("P_Id", resultp.get("menu_item_id"));
                       arg.putString("content_type_id", resultp.get("content_type_id"));
                       arg.putString("content_type_value", resultp.get("content_type_value"));
                       arg.putString("back", resultp.get("menu_item_title"));
                       fragment.setArguments(arg);
                       ft.add(R.id.main_fragment, fragment);
                       ft.addToBackStack(null);
                       ft.commit();

                       if(ApplicationPreferences.getValue("HomePageDesign","",context).equalsIgnoreCase("3")){
                           MainActivity_Dynamic_Home.txt_app_name_home.setText(resultp.get("menu_item_title"));
                       }else{
                           MainActivity.txt_app_name.setText(resultp.get("menu_item_title"));
                       }

                   }else if(resultp.get("design_layout_id").equalsIgnoreCase("8")){

                       // Ids 8 and 18 start an activity instead of a fragment, so no title is
                       // changed; both send type "Camera", the title as product_Name and the
                       // content type pair.
                       Intent intent_login = new Intent(context,ImageViolation_Activity.class);
                       intent_login.putExtra("type","Camera");
                       intent_login.putExtra("product_Name",resultp.get("menu_item_title"));
                       intent_login.putExtra("content_type_id",resultp.get("content_type_id"));
                       intent_login.putExtra("content_type_value",resultp.get("content_type_value"));
                       context.startActivity(intent_login);

                   }else if(resultp.get("design_layout_id").equalsIgnoreCase("18")){

                       // Same extras as id 8, only the target class differs.
                       Intent intent_login = new Intent(context,ImageViolation_Activity_sec.class);
                       intent_login.putExtra("type","Camera");
                       intent_login.putExtra("product_Name",resultp.get("menu_item_title"));
                       intent_login.putExtra("content_type_id",resultp.get("content_type_id"));
                       intent_login.putExtra("content_type_value",resultp.get("content_type_value"));
                       context.startActivity(intent_login);

                   }else if(resultp.get("design_layout_id").equalsIgnoreCase("12")){

                       // The request is only started when a network is up.
                       if (isNetworkAvailable()){

                           // The URL is the stored API_CHANGE preference (read with
                           // R.string.api_url as second argument), then
                           // Sub_Splash_Screen.app_method, then content_type_id,
                           // content_type_value, db_name and User_id joined by "/". With id "4",
                           // value "Our office", db "shop" and user "7" the tail is "4/Our
                           // office/shop/7", whose space doInBackground later turns into %20.
                           url3 = ApplicationPreferences.getValue("API_CHANGE",context.getString(R.string.api_url),context) + Sub_Splash_Screen.app_method +
                                   resultp.get("content_type_id")+ "/" + resultp.get("content_type_value") + "/" +
                                   ApplicationPreferences.getValue("db_name", context) + "/"+ApplicationPreferences.getValue("User_id",context);
                           // execute must be called on the UI thread; onPreExecute runs inside
                           // this call, so the dialog is up before the request starts.
                           task = new product_perticulor_api_call().execute();

                       } else {
                           // Only a toast is shown; no task or dialog is created.
                           Toast.makeText(context, "No internet connection. ", Toast.LENGTH_LONG).show();
                       }

                   }else if(resultp.get("design_layout_id").equalsIgnoreCase("15")){
                       // Ids 15, 17, 14 and 16 follow the same pattern as id 12, each with its own
                       // URL field and task class.
                       if (isNetworkAvailable()){

                           url4 = ApplicationPreferences.getValue("API_CHANGE",context.getString(R.string.api_url),context) + Sub_Splash_Screen.app_method +
                                   resultp.get("content_type_id")+ "/" + resultp.get("content_type_value") + "/" +
                                   ApplicationPreferences.getValue("db_name", context) + "/"+ApplicationPreferences.getValue("User_id",context);
                           task = new product_perticulor_api_youtube().execute();

                       } else {
                           Toast.makeText(context, "No internet connection. ", Toast.LENGTH_LONG).show();
                       }

                   }else if(resultp.get("design_layout_id").equalsIgnoreCase("17")){


                       if (isNetworkAvailable()){

                           url5 = ApplicationPreferences.getValue("API_CHANGE",context.getString(R.string.api_url),context) + Sub_Splash_Screen.app_method +
                                   resultp.get("content_type_id")+ "/" + resultp.get("content_type_value") + "/" +
                                   ApplicationPreferences.getValue("db_name", context) + "/"+ApplicationPreferences.getValue("User_id",context);
                           task = new product_perticulor_api_browser().execute();

                       } else {
                           Toast.makeText(context, "No internet connection. ", Toast.LENGTH_LONG).show();
                       }

                   }else if(resultp.get("design_layout_id").equalsIgnoreCase("14")){

                       if (isNetworkAvailable()){

                           url6 = ApplicationPreferences.getValue("API_CHANGE",context.getString(R.string.api_url),context) + Sub_Splash_Screen.app_method +
                                   resultp.get("content_type_id")+ "/" + resultp.get("content_type_value") + "/" +
                                   ApplicationPreferences.getValue("db_name", context) + "/"+ApplicationPreferences.getValue("User_id",context);
                           task = new product_perticulor_api_pdf().execute();

                       } else {
                           Toast.makeText(context, "No internet connection. ", Toast.LENGTH_LONG).show();
                       }

                   }else if(resultp.get("design_layout_id").equalsIgnoreCase("16")){

                       if (isNetworkAvailable()){

                           url7 = ApplicationPreferences.getValue("API_CHANGE",context.getString(R.string.api_url),context) + Sub_Splash_Screen.app_method +
                                   resultp.get("content_type_id")+ "/" + resultp.get("content_type_value") + "/" +
                                   ApplicationPreferences.getValue("db_name", context) + "/"+ApplicationPreferences.getValue("User_id",context);
                           task = new product_perticulor_api_adio().execute();

                       } else {
                           Toast.makeText(context, "No internet connection. ", Toast.LENGTH_LONG).show();
                       }

                   }else if(resultp.get("design_layout_id").equalsIgnoreCase("22")){
                       // Ids 22 and 23 both push Dynamic_Fragment with the same four arguments, so
                       // from this banner the two ids behave the same.
                       Bundle arg = new Bundle();
                       FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                       FragmentTransaction ft = fm.beginTransaction();
                       Dynamic_Fragment fragment = new Dynamic_Fragment();
                       arg.putString("P_Id", resultp.get("menu_item_id"));
                       arg.putString("content_type_id", resultp.get("content_type_id"));
                       arg.putString("content_type_value", resultp.get("content_type_value"));
                       arg.putString("back", resultp.get("menu_item_title"));
                       fragment.setArguments(arg);


                       ft.add(R.id.main_fragment, fragment);
                       ft.addToBackStack(null);
                       ft.commit();

                       if(ApplicationPreferences.getValue("HomePageDesign","",context).equalsIgnoreCase("3")){
                           MainActivity_Dynamic_Home.txt_app_name_home.setText(resultp.get("menu_item_title"));
                       }else{
                           MainActivity.txt_app_name.setText(resultp.get("menu_item_title"));
                       }

                   }else if(resultp.get("design_layout_id").equalsIgnoreCase("23")){
                       Bundle arg = new Bundle();
                       FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                       FragmentTransaction ft = fm.beginTransaction();
                       Dynamic_Fragment fragment = new Dynamic_Fragment();
                       arg.putString("P_Id", resultp.get("menu_item_id"));
                       arg.putString("content_type_id", resultp.get("content_type_id"));
                       arg.putString("content_type_value", resultp.get("content_type_value"));
                       arg.putString("back", resultp.get("menu_item_title"));
                       fragment.setArguments(arg);


                       ft.add(R.id.main_fragment, fragment);
                       ft.addToBackStack(null);
                       ft.commit();

                       if(ApplicationPreferences.getValue("HomePageDesign","",context).equalsIgnoreCase("3")){
                           MainActivity_Dynamic_Home.txt_app_name_home.setText(resultp.get("menu_item_title"));
                       }else{
                           MainActivity.txt_app_name.setText(resultp.get("menu_item_title"));
                       }

                   }
                }
            });
        // Returning the view itself makes it the key object that isViewFromObject compares.
        return imageLayout;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the page's own view, since instantiateItem returns that view as the key.
        return view.equals(object);
    }


    /**
     * Left empty, so nothing is restored; this pairs with saveState returning null.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved, so after a restore the pages are simply rebuilt from IMAGES.
        return null;
    }

    /***
     * Check the internet connection.
     *
     * */

    public boolean isNetworkAvailable() {
        NetworkInfo netInfo = null;
        try {
            // getActiveNetworkInfo throws SecurityException when the app lacks the network-state
            // permission; the catch turns that into a false result.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            netInfo = cm.getActiveNetworkInfo();
            // A null NetworkInfo means no active network; isConnectedOrConnecting also accepts a
            // link that is still being set up.
            return netInfo != null && netInfo.isConnectedOrConnecting();

        } catch (SecurityException e) {
            return false;
        }
    }

//********************************* Fetch the phone number and place a call  *****************************\\

    private class product_perticulor_api_call extends AsyncTask<Void, Void, Void> {


        /**
         * Runs on a worker thread: fetches url3 and leaves the post_content in CALL with flag 1,
         * or sets flag 0.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            // Only spaces are encoded, e.g. "Our office" becomes "Our%20office"; every other
            // character is left as it is.
            url3= url3.replaceAll(" ", "%20");
            // A null return falls to the else branch at the bottom and sets flag to 0.
            jsonresponse_call = sh.makeServiceCall(url3, 1);

            if (jsonresponse_call != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse_call);
                    // Expected shape is {"success":"true","data":{"Post":[{"post_content":...}]}};
                    // a missing key throws JSONException, which the catch turns into flag 0.
                    if (jobj.getString("success").equalsIgnoreCase("true")) {


                        JSONObject jObject=jobj.getJSONObject("data");
                        JSONArray jArray_cat = jObject.getJSONArray("Post");

                        // An empty Post array counts as failure, so CALL keeps its earlier value
                        // but flag stays 0.
                        if(jArray_cat.length() != 0){

                            // Each post overwrites CALL, so with two posts only the second one's
                            // post_content is used.
                            for (int i = 0; i < jArray_cat.length(); i++) {
                                JSONObject json_post = jArray_cat.getJSONObject(i);

                                CALL=json_post.getString("post_content");
                            }

                            flag=1;

                        }else{

                            flag= 0;
                        }

                    } else {
                        flag= 0;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    flag=0;

                }
            } else {
                flag=0;
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Dismissed before the flag check so it closes on both success and failure.
            pDialog.dismiss();

            if(flag==1){


                // ACTION_CALL dials at once without opening the dialer, using CALL as it stands
                // after "tel:".
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + CALL));
                // Without the call permission nothing happens
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                context.startActivity(intent);
            }
        }
    }


    //********************************* Fetch the audio link and play it  *****************************\\

    private class product_perticulor_api_adio extends AsyncTask<Void, Void, Void> {


        /**
         * Same request and parsing as product_perticulor_api_call, but with url7 and the result
         * kept in audio.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            // Only spaces are encoded before the request.
            url7= url7.replaceAll(" ", "%20");
            jsonresponse_adio = sh.makeServiceCall(url7, 1);

            if (jsonresponse_adio != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse_adio);
                    if (jobj.getString("success").equalsIgnoreCase("true")) {


                        JSONObject jObject=jobj.getJSONObject("data");
                        JSONArray jArray_cat = jObject.getJSONArray("Post");

                        if(jArray_cat.length() != 0){

                            for (int i = 0; i < jArray_cat.length(); i++) {
                                JSONObject json_post = jArray_cat.getJSONObject(i);

                                // The last post in the array sets the link used.
                                audio=json_post.getString("post_content");
                            }

                            flag=1;

                        }else{

                            flag= 0;
                        }

                    } else {
                        flag= 0;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    flag=0;

                }
            } else {
                flag=0;
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            pDialog.dismiss();

            // onPostExecute runs on the UI thread, so it can start an activity directly.
            if(flag==1){

                // Any exception while starting the activity, such as no app for the type, is
                // caught and the tap ends without a message.
                try {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    // The type is fixed to audio/mp3 whatever the link points to, so only apps
                    // accepting that type are offered.
                    intent.setDataAndType(Uri.parse(audio), "audio/mp3");
                    context.startActivity(intent);
                }catch(Exception e){

                }
            }
        }
    }

    //********************************* Fetch the PDF link and open it  *****************************\\

    private class product_perticulor_api_pdf extends AsyncTask<Void, Void, Void> {


        /**
         * Same request and parsing as the other tasks, with url6 and the result kept in pdff.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            url6= url6.replaceAll(" ", "%20");
            jsonresponse_pdf = sh.makeServiceCall(url6, 1);

            if (jsonresponse_pdf != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse_pdf);
                    if (jobj.getString("success").equalsIgnoreCase("true")) {


                        JSONObject jObject=jobj.getJSONObject("data");
                        JSONArray jArray_cat = jObject.getJSONArray("Post");

                        if(jArray_cat.length() != 0){

                            for (int i = 0; i < jArray_cat.length(); i++) {
                                JSONObject json_post = jArray_cat.getJSONObject(i);

                              // As in the other tasks, the last post's post_content wins.
                              pdff=json_post.getString("post_content");
                            }

                            flag=1;

                        }else{

                            flag= 0;
                        }

                    } else {
                        flag= 0;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    flag=0;

                }
            } else {
                flag=0;
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            pDialog.dismiss();

            if(flag==1){


                // Declared outside the try so the catch can reuse it for the store intent.
                Intent i;
                try {
                    // No MIME type is set, so the app is chosen from the URI alone.
                    i = new Intent(Intent.ACTION_VIEW, Uri.parse(pdff));
                    context.startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(context, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                    i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=com.adobe.reader"));
                    context.startActivity(i);
                }
            }
        }
    }

    //********************************* Fetch the web link and open it in the browser  *****************************\\

    private class product_perticulor_api_browser extends AsyncTask<Void, Void, Void> {


        /**
         * Same request and parsing as the other tasks, with url5 and the result kept in browser.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            url5= url5.replaceAll(" ", "%20");
            jsonresponse_browser = sh.makeServiceCall(url5, 1);

            if (jsonresponse_browser != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse_browser);
                    if (jobj.getString("success").equalsIgnoreCase("true")) {


                        JSONObject jObject=jobj.getJSONObject("data");
                        JSONArray jArray_cat = jObject.getJSONArray("Post");

                        if(jArray_cat.length() != 0){

                            for (int i = 0; i < jArray_cat.length(); i++) {
                                JSONObject json_post = jArray_cat.getJSONObject(i);

                                // The last post's post_content becomes the link.
                                browser=json_post.getString("post_content");
                            }

                            flag=1;

                        }else{

                            flag= 0;
                        }

                    } else {
                        flag= 0;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    flag=0;

                }
            } else {
                flag=0;
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            pDialog.dismiss();

            if(flag==1){

                if (!browser.startsWith("http://") && !browser.startsWith("https://"))
                    browser = "http://" + browser;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(browser));
                context.startActivity(browserIntent);

            }
        }
    }


    //********************************* Fetch the YouTube video id and play it  *****************************\\

    private class product_perticulor_api_youtube extends AsyncTask<Void, Void, Void> {


        /**
         * Same request and parsing as the other tasks, with url4 and the result kept in youtube.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            url4= url4.replaceAll(" ", "%20");
            jsonresponse_youtbu = sh.makeServiceCall(url4, 1);

            if (jsonresponse_youtbu != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse_youtbu);
                    if (jobj.getString("success").equalsIgnoreCase("true")) {


                        JSONObject jObject=jobj.getJSONObject("data");
                        JSONArray jArray_cat = jObject.getJSONArray("Post");

                        if(jArray_cat.length() != 0){

                            for (int i = 0; i < jArray_cat.length(); i++) {
                                JSONObject json_post = jArray_cat.getJSONObject(i);

                                // The last post's post_content is the value passed on.
                                youtube=json_post.getString("post_content");
                            }

                            flag=1;

                        }else{

                            flag= 0;
                        }

                    } else {
                        flag= 0;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    flag=0;

                }
            } else {
                flag=0;
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            pDialog.dismiss();

            // When flag is 0 the dialog just closes and nothing opens.
            if(flag==1){

                // post_content goes unchanged into the "id" extra of
                // YouTubePlayerFragmentActivity.
                Intent login = new Intent(context, YouTubePlayerFragmentActivity.class);
                login.putExtra("id",youtube);
                context.startActivity(login);

            }
        }
    }

}
