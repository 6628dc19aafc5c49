/*
 * Shows one image in a zoomable view and lets the user open an editing screen for it. bindid reads
 * the arguments and loads the passed image URL at once. It also swaps the host toolbar's menu icon
 * for a back arrow and starts product_perticulor_api_call with a URL built from the arguments and
 * stored preferences. The task parses the response into post_title, post_content_img and
 * content_type_value_id on a background thread, and onPostExecute then shows the title in the
 * toolbar and replaces the first image. onDestroy cancels an unfinished task and puts back the
 * host's title, menu icon and drawer toggle.
 */
package Fragments;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.valtebex.valtebex.MainActivity;
import com.valtebex.valtebex.MainActivity_Dynamic_Home;
import com.valtebex.valtebex.R;
import com.valtebex.valtebex.Sub_Splash_Screen;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

public class UserChange_Fragment extends Fragment_Base_Fragment implements View.OnClickListener{

    View view;
    /**
     * back is the title put back in the toolbar when the back arrow is pressed; content_type_id
     * and content_type_value come from the arguments and become two path segments of the request
     * URL.
     */
    String url,back,content_type_value,content_type_id;
    ServiceHandler sh;
    String jsonresponse;
    AsyncTask<Void, Void, Void> task;
    ProgressDialog pDialog;
    SubsamplingScaleImageView imageview_m;
    String post_content, from_page;
    /**
     * Written by doInBackground and read by onPostExecute: 1 means the response had success "true"
     * and at least one post, and 0 covers every other outcome.
     */
    int flag=0;
    /**
     * Filled from the last post in the response; both stay empty until the task succeeds.
     */
    String post_title="",post_content_img="";
    /**
     * Starts empty, so pressing the update button before the request finishes passes "" on to
     * Dynamic_Fragment.
     */
    String content_type_value_id="";
    TextView btn_updatePhoto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.imageview_fragment, null);

        bindid(view);

        return view;
    }


    private void bindid(View view) {
        sh = new ServiceHandler();

        imageview_m = (SubsamplingScaleImageView) view.findViewById(R.id.imageview_m);
        // Sets the largest zoom factor the view allows.
        imageview_m.setMaxScale(1200);
        btn_updatePhoto = (TextView) view.findViewById(R.id.txt_update_photo);
        // Color.parseColor throws IllegalArgumentException if the stored AppColor is not a color
        // string it can parse.
        btn_updatePhoto.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor",getActivity())));
        // Only a stored userType_id of "1" reveals the update button; for any other value its
        // visibility comes from the layout.
        if(ApplicationPreferences.getValue("userType_id",getActivity()).equals("1")) {
            btn_updatePhoto.setVisibility(View.VISIBLE);
        }
        // ZOOM_FOCUS_FIXED keeps the tapped point of the image in place while the double-tap zoom
        // scales around it.
        imageview_m.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_FIXED);

        // The HomePageDesign preference picks the host: "3" in any case means the
        // MainActivity_Dynamic_Home toolbar, and anything else means MainActivity's. onDestroy
        // makes the same choice, so the arrow set here is the one undone there.
        if((ApplicationPreferences.getValue("HomePageDesign","",getActivity())).equalsIgnoreCase("3")) {
            // The getDrawable overload that takes a Theme exists only from Lollipop on; older
            // versions use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            MainActivity_Dynamic_Home.img_menu_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pops the host's back stack first, then shows the title saved in back.
                    MainActivity_Dynamic_Home.ManageBackstack();
                    MainActivity_Dynamic_Home.txt_app_name_home.setText(back);
                }
            });
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            MainActivity.img_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.ManageBackstack();
                    MainActivity.txt_app_name.setText(back);
                }
            });
        }


        Bundle bundle = getArguments();
        // Without arguments nothing is loaded, no request is made and the update button gets no
        // click listener.
        if (bundle != null) {
            from_page = bundle.getString("from_sub_item_fragment", "");
            back = bundle.getString("back", "");


            post_content = bundle.getString("post_content", "");
            // Shows the image passed in post_content straight away; the image from the response
            // may replace it later. The bitmap goes to the scale view through ImageSource.bitmap.
            Glide.with(getActivity())
                    .load(post_content)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                            imageview_m.setImage(ImageSource.bitmap(bitmap));
                        }
                    });

            content_type_id = bundle.getString("content_type_id", "");
            content_type_value = bundle.getString("content_type_value", "");
            btn_updatePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens Dynamic_Fragment with the fixed type values "7" and "1" and the
                    // content_type_value_id read from the last response. add keeps this fragment
                    // underneath, and addToBackStack lets back remove the new one.
                    Bundle bundle = new Bundle();
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Dynamic_Fragment fragment = new Dynamic_Fragment();
                    bundle.putString("content_type_id","7");
                    bundle.putString("content_type_value","1");
                    bundle.putString("content_type_value_id",content_type_value_id);
                    bundle.putString("back",null);
                    fragment.setArguments(bundle);
                    ft.add(R.id.main_fragment,fragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }
            });

            if (isNetworkAvailable()) {

                // Example: with content_type_id "5" and content_type_value "12", the path ends in
                // 5/12/ followed by the stored db_name and User_id.
                url = Utility.getAPI(1,getActivity()) + Sub_Splash_Screen.app_method +  content_type_id + "/" +content_type_value + "/" + ApplicationPreferences.getValue("db_name",getActivity())
                        + "/" + ApplicationPreferences.getValue("User_id",getActivity());
                // The task is kept so that onDestroy can cancel it.
                task = new product_perticulor_api_call().execute();
            } else {
                toast(getString(R.string.nointernet));
            }

        }
    }





    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }


    /**
     * Fetches the post for the given content type. doInBackground writes the shared fields and
     * flag, and onPostExecute reads them on the main thread.
     */
    private class product_perticulor_api_call extends
            AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // replaceAll takes " " as a pattern for one literal space, so a db_name of "my db" is
            // sent as "my%20db".
            url = url.replaceAll(" ", "%20");
            jsonresponse = sh.makeServiceCall(url, 1);
            if (jsonresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    // A missing success, data or Post key throws JSONException, which the catch
                    // turns into flag 0.
                    String status = jobj.getString("success");
                    if (status.equalsIgnoreCase("true")) {
                        JSONObject jdata = jobj.getJSONObject("data");
                        JSONArray jArray_cat = jdata.getJSONArray("Post");
                        if (jArray_cat.length() != 0) {
                            // Each post overwrites the three fields, so with two posts only the
                            // second one's title, image and id remain.
                            for (int i = 0; i < jArray_cat.length(); i++) {
                                JSONObject json_post = jArray_cat.getJSONObject(i);
                                post_title = json_post.getString("post_title");
                                post_content_img=json_post.getString("post_content");
                                content_type_value_id=json_post.getString("content_type_value");
                            }
                            flag = 1;
                        } else {
                            flag = 0;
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
            // The user cannot dismiss the dialog; it closes only in onPostExecute.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            // On flag 0 nothing changes: the toolbar and the image from the arguments stay as they
            // are.
            if (flag == 1) {
                // The post title goes to the toolbar of the host, as in bindid.
                if (ApplicationPreferences.getValue("HomePageDesign", "", getActivity()).equalsIgnoreCase("3")) {
                    MainActivity_Dynamic_Home.txt_app_name_home.setText(post_title);
                } else {
                    MainActivity.txt_app_name.setText(post_title);
                }

                // Replaces the image shown from the arguments with the post_content from the
                // response.
                Glide.with(getActivity())
                        .load(post_content_img)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                                imageview_m.setImage(ImageSource.bitmap(bitmap));
                            }
                        });
            }

        }

    }

    /**
     * cancel(true) interrupts the background thread, and once an AsyncTask is cancelled
     * onPostExecute is not called.
     */
    public void onDestroy() {
        super.onDestroy();
        if(task != null) {
            if(task.getStatus() != AsyncTask.Status.FINISHED){
                task.cancel(true);
            }}
        // Restores what bindid changed on the same host: the app name, the list menu icon, and a
        // click that toggles the left drawer in place of back navigation.
        if((ApplicationPreferences.getValue("HomePageDesign","",getActivity())).equalsIgnoreCase("3")) {
            MainActivity_Dynamic_Home.txt_app_name_home.setText(MainActivity_Dynamic_Home.APPName_home);
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
            }
            else
            {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
            }
            MainActivity_Dynamic_Home.img_menu_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_Dynamic_Home.slide_me_home.toggleLeftDrawer();
                }
            });
        } else {
            MainActivity.txt_app_name.setText(MainActivity.APPName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
            }
            MainActivity.img_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.slide_me.toggleLeftDrawer();
                }
            });
        }
    }
}
