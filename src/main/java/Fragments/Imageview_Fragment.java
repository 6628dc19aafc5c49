/*
 * Shows one image in a zoomable view, first from a URL passed in the arguments, then from a post
 * fetched from a web service. bindid turns the host activity's menu icon into a back arrow, reads
 * the arguments, starts the first image load and launches product_perticulor_api_call. Which host
 * is used, MainActivity_Dynamic_Home or MainActivity, depends on whether the "HomePageDesign"
 * preference is "3", and both hosts' static toolbar views are changed directly. The task's parsed
 * fields (flag, post_title, post_content_img, content_type_value_id) are read by onPostExecute and
 * by the update-photo button. onDestroy cancels a pending task and puts back the host's title,
 * menu icon and drawer toggle.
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

public class Imageview_Fragment extends Fragment_Base_Fragment implements View.OnClickListener {
    View view;
    /**
     * 1 only when the reply had success "true" and a non-empty "Post" array; otherwise 0.
     */
    int flag = 0;
    ProgressDialog pDialog;
    String url, jsonresponse;
    AsyncTask<Void, Void, Void> task;
    ServiceHandler sh;
    SubsamplingScaleImageView imageview_m;
    TextView btn_updatePhoto;
    /**
     * back is the title written back to the toolbar when the back arrow is pressed.
     */
    String from_page, back, post_content, content_type_id, content_type_value;
    String post_title = "";
    String post_content_img ="";
    /**
     * Stays "" until the task succeeds, so a button press before then passes an empty id.
     */
    String content_type_value_id ="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.imageview_fragment, null);
        bindid(view);
        return view;
    }

    private void bindid(View view) {
        sh = new ServiceHandler();
        imageview_m = (SubsamplingScaleImageView) view.findViewById(R.id.imageview_m);
        // Lets the user zoom in up to a scale of 1200.
        imageview_m.setMaxScale(1200);
        btn_updatePhoto = (TextView) view.findViewById(R.id.txt_update_photo);
        // parseColor accepts forms such as "#3F51B5"; a stored value it cannot parse throws here,
        // before the rest of the view is set up.
        btn_updatePhoto.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", getActivity())));
        // The button is made visible only for userType_id "1"; for any other value it keeps the
        // visibility set in the layout.
        if(ApplicationPreferences.getValue("userType_id",getActivity()).equals("1"))
        {
            btn_updatePhoto.setVisibility(View.VISIBLE);
        }
        imageview_m.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_FIXED);
        if (ApplicationPreferences.getValue("HomePageDesign", "", getActivity()).equalsIgnoreCase("3")) {
            // getDrawable(int, Theme) exists from API 21 on; older devices use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= 21) {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().
                        getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().
                        getDrawable(R.drawable.leftarrow));
            }
            MainActivity_Dynamic_Home.img_menu_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back stack is handled by the host first, then the toolbar title is set
                    // to the "back" argument.
                    MainActivity_Dynamic_Home.ManageBackstack();
                    MainActivity_Dynamic_Home.txt_app_name_home.setText(back);

                }
            });
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                MainActivity.img_menu.setImageDrawable(getResources().
                        getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity.img_menu.setImageDrawable(getResources().
                        getDrawable(R.drawable.leftarrow));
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
        // Without arguments nothing is loaded, no request is made and the button gets no click
        // listener.
        if (bundle != null) {
            from_page = bundle.getString("from_sub_item_fragment", "");
            back = bundle.getString("back", "");
            post_content = bundle.getString("post_content", "");
            // post_content is used as an image URL here; this first image is later replaced by the
            // post's own image when the task succeeds.
            Glide.with(getActivity()).load(post_content).
                    asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                    imageview_m.setImage(ImageSource.bitmap(bitmap));
                }
            });
            content_type_id = bundle.getString("content_type_id", "");
            content_type_value = bundle.getString("content_type_value", "");
            // Opens Dynamic_Fragment with content type "7" and value "1" plus the post's
            // content_type_value_id.
            btn_updatePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Dynamic_Fragment fragment = new Dynamic_Fragment();
                    bundle.putString("content_type_id", "7");
                    bundle.putString("content_type_value", "1");
                    bundle.putString("content_type_value_id", content_type_value_id);
                    bundle.putString("back", null);
                    fragment.setArguments(bundle);
                    // add keeps this fragment beneath the new one, and addToBackStack lets Back
                    // remove the new one again.
                    ft.add(R.id.main_fragment, fragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }
            });
            if (isNetworkAvailable()) {
                // For content_type_id "5", content_type_value "12", db_name "shop" and User_id
                // "3", the URL ends with app_method followed by "5/12/shop/3".
                url = Utility.getAPI(1, getActivity()) + Sub_Splash_Screen.app_method + content_type_id + "/"
                        + content_type_value + "/" + ApplicationPreferences.getValue("db_name", getActivity()) + "/"
                        + ApplicationPreferences.getValue("User_id", getActivity());
                task = new product_perticulor_api_call().execute();
            } else {
                toast(getString(R.string.nointernet));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // No case is handled, so any click routed here does nothing.
        switch (v.getId()) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With cancel(true) AsyncTask skips onPostExecute, so a late reply cannot touch the
        // toolbar or image.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        // The same preference chooses which host to restore, matching the host changed in bindid.
        if (ApplicationPreferences.getValue("HomePageDesign", "", getActivity()).equalsIgnoreCase("3")) {
            MainActivity_Dynamic_Home.txt_app_name_home.setText(MainActivity_Dynamic_Home.APPName_home);
            if (Build.VERSION.SDK_INT >= 21) {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().
                        getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().
                        getDrawable(R.drawable.listmenu));
            }
            MainActivity_Dynamic_Home.img_menu_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu icon goes back to opening the left drawer instead of popping the
                    // back stack.
                    MainActivity_Dynamic_Home.slide_me_home.toggleLeftDrawer();
                }
            });
        } else {
            MainActivity.txt_app_name.setText(MainActivity.APPName);
            if (Build.VERSION.SDK_INT >= 21) {
                MainActivity.img_menu.setImageDrawable(getResources().
                        getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
            } else {
                MainActivity.img_menu.setImageDrawable(getResources().
                        getDrawable(R.drawable.listmenu));
            }
            MainActivity.img_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.slide_me.toggleLeftDrawer();
                }
            });
        }

    }

    private class product_perticulor_api_call extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Only spaces are encoded; other characters in the preference values are sent as they
            // are.
            url = url.replaceAll(" ", "%20");
            jsonresponse = sh.makeServiceCall(url, 1);
            if (jsonresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    // A missing key ("success", "data" or "Post") throws JSONException and ends in
                    // flag 0.
                    if (jobj.getString("success").equalsIgnoreCase("true")) {
                        JSONObject json_data = jobj.getJSONObject("data");
                        JSONArray jArray_cat = json_data.getJSONArray("Post");
                        // An empty "Post" array counts as a failure, so the image and title from
                        // the arguments stay.
                        if (jArray_cat.length() != 0) {
                            JSONObject json_post;
                            // Each pass overwrites the three fields, so with several posts only
                            // the last one's title, image and id are used.
                            for (int i = 0; i < jArray_cat.length(); i++) {
                                json_post = jArray_cat.getJSONObject(i);
                                post_title = json_post.getString("post_title");
                                post_content_img = json_post.getString("post_content");
                                // The update-photo button passes this value on to
                                // Dynamic_Fragment.
                                content_type_value_id = json_post.getString("content_type_value");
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
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Closed on every outcome; a failed request shows no message.
            pDialog.dismiss();

            if (flag == 1) {
                // The post title goes to the toolbar of the host, as in bindid.
                if (ApplicationPreferences.getValue("HomePageDesign", "", getActivity()).equalsIgnoreCase("3")) {
                    MainActivity_Dynamic_Home.txt_app_name_home.setText(post_title);
                } else {
                    MainActivity.txt_app_name.setText(post_title);
                }
                // post_content_img is loaded as an image URL, and the bitmap takes the place of
                // the one loaded from the arguments.
                Glide.with(getActivity()).load(post_content_img).
                        asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                        imageview_m.setImage(ImageSource.bitmap(bitmap));
                    }
                });
            }
        }
    }
}
