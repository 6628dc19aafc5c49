/*
 * Runs the registration screen: it fills the form from saved preferences, lets the user pick a
 * profile photo from the camera or gallery, and posts the form to the server as JSON. A chosen
 * photo is decoded to a Bitmap, shown as a rounded avatar through Glide, and kept as an encoded
 * JPEG string in imagepath1 for the request. Pressing Register runs the field checks, then
 * GetDataTask, which shows a blocking progress dialog, calls PostMethod on a background thread,
 * and parses the shared result field back on the UI thread. A successful reply either sends the
 * user to the login screen or saves the returned profile into preferences and opens one of three
 * home screens chosen by the reply.
 */
package com.valtebex.valtebex;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import utility.ControlView;
import utility.Utility;

public class Regiser_Activity extends Base_Activity {
    private HttpGet httpget;
    private StringEntity se;
    private HttpPost httppost;
    /**
     * Launch flags read from the intent in onCreate; backTo starts as "0" and is reset to "0" when
     * the FROM_HOME extra is absent, so its equals calls never run on null.
     */
    String strLoginMode = "", strIsActiveMode = "", backTo = "0";
    private DefaultHttpClient client;
    private HttpResponse resp;
    /**
     * Written by PostMethod on the background thread and read in onPostExecute on the UI thread;
     * AsyncTask orders those two steps, and an empty string means the request failed or returned
     * nothing.
     */
    public String result;
    /**
     * Created and shown in onPreExecute and cancelled first thing in onPostExecute.
     */
    ProgressDialog dialog1;
    EditText edt_username, edt_email, edt_passwo, edt_mobile, edt_con_passwo, edt_full_name;
    ImageView img_back, img_cep_image, iv_camera;
    ServiceHandler sh;
    TextView txt_regist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regiser);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.app));
        }
        sh = new ServiceHandler();

        try {
            Intent intent = getIntent();
            strLoginMode = intent.getStringExtra("LoginMode");
            strIsActiveMode = intent.getStringExtra("isActive");
            backTo = intent.getStringExtra("FROM_HOME");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (backTo == null)
            backTo = "0";
        // Concatenating with "" turns a null ANDROID_ID into the text "null"; PostMethod later
        // sends this stored value as the "Emi" field, so it has to be saved before any request
        // runs.
        String strAndroidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        ApplicationPreferences.setValue("device_id", strAndroidID + "", Regiser_Activity.this);

        edt_full_name = (EditText) findViewById(R.id.edt_full_name);
        edt_username = (EditText) findViewById(R.id.edt_username);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_passwo = (EditText) findViewById(R.id.edt_passwo);
        edt_con_passwo = (EditText) findViewById(R.id.edt_con_passwo);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        // Each hint is a label in one color followed by a small asterisk in another, marking all
        // six fields as required.
        edt_email.setHint(Html.fromHtml("<font color=#999999>" + getResources().getString(R.string.email) + "</font>" + "<font color=#DC2D34><small> *</small></font>"));
        edt_username.setHint(Html.fromHtml("<font color=#999999>" + getResources().getString(R.string.uname) + "</font>" + "<font color=#DC2D34><small> *</small></font>"));
        edt_full_name.setHint(Html.fromHtml("<font color=#999999>" + getResources().getString(R.string.fname) + "</font>" + "<font color=#DC2D34><small> *</small></font>"));
        edt_passwo.setHint(Html.fromHtml("<font color=#999999>" + getResources().getString(R.string.pass) + "</font>" + "<font color=#DC2D34><small> *</small></font>"));
        edt_con_passwo.setHint(Html.fromHtml("<font color=#999999>" + getResources().getString(R.string.c_pass) + "</font>" + "<font color=#DC2D34><small> *</small></font>"));
        edt_mobile.setHint(Html.fromHtml("<font color=#999999>" + getResources().getString(R.string.mobile_no) + "</font>" + "<font color=#DC2D34><small> *</small></font>"));
        txt_regist = (TextView) findViewById(R.id.txt_regist);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_cep_image = (ImageView) findViewById(R.id.img_cep_image);
        iv_camera = (ImageView) findViewById(R.id.iv_camera);

        // Click event on back image
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of "1" means the screen was opened from the shopping home, so back
                // returns there; any other value goes to the login screen.
                if (backTo.equals("1")) {
                    Intent i = new Intent(getApplicationContext(), MainActivity_shopping.class);
                    startActivity(i);
                    Regiser_Activity.this.finish();
                } else {
                    Intent i = new Intent(getApplicationContext(), Login_Activity.class);
                    startActivity(i);
                    Regiser_Activity.this.finish();
                }
            }
        });
        // Prefills from earlier saved values, defaulting to empty; both password fields read
        // "user_pass", so a saved password already matches its confirmation.
        edt_email.setText(ApplicationPreferences.getValue("user_email", "", Regiser_Activity.this));
        edt_username.setText(ApplicationPreferences.getValue("user_name", "", Regiser_Activity.this));
        edt_full_name.setText(ApplicationPreferences.getValue("user_full_name", "", Regiser_Activity.this));
        edt_passwo.setText(ApplicationPreferences.getValue("user_pass", "", Regiser_Activity.this));
        edt_con_passwo.setText(ApplicationPreferences.getValue("user_pass", "", Regiser_Activity.this));
        edt_mobile.setText(ApplicationPreferences.getValue("user_mobile", "", Regiser_Activity.this));

        // The placeholder shows at once, while Glide loads either the saved image URL or the same
        // bundled drawable and replaces it with a circular, bordered version from ControlView.
        img_cep_image.setImageDrawable(getResources().getDrawable(R.drawable.userphoto));
        if (!ApplicationPreferences.getValue("UserImage", "", Regiser_Activity.this).equalsIgnoreCase("")) {
            Glide.with(this).load(ApplicationPreferences.getValue("UserImage", "", Regiser_Activity.this)).asBitmap().centerCrop().into(new BitmapImageViewTarget(img_cep_image) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = ControlView.createRoundedBitmapDrawableWithBorder(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    img_cep_image.setImageDrawable(circularBitmapDrawable);
                }
            });
        } else {
            Glide.with(this).load(R.drawable.userphoto).asBitmap().centerCrop().into(new BitmapImageViewTarget(img_cep_image) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = ControlView.createRoundedBitmapDrawableWithBorder(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    img_cep_image.setImageDrawable(circularBitmapDrawable);
                }
            });
        }

        img_cep_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the keyboard first keeps it from staying open behind the photo-choice
                // dialog.
                hideSoftKeyboard();
                selectImage();
            }
        });
        // Click event on Register Text
        txt_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validating empty fields
                if (!isempty_edittext(edt_full_name) && !isempty_edittext(edt_username) && !isempty_edittext(edt_email)
                        && !isempty_edittext(edt_passwo) && !isempty_edittext(edt_con_passwo) && !isempty_edittext(edt_mobile)) {
                    // Checks run in a fixed order: all fields non-empty, then email format, then
                    // matching passwords, then network, and only the first failing check shows a
                    // toast.
                    if (isValidEmail(edt_email.getText().toString().trim())) {
                        // The comparison trims both fields, so "abc " and "abc" count as matching,
                        // while PostMethod still sends the untrimmed password text.
                        if (edt_passwo.getText().toString().trim().equals(edt_con_passwo.getText().toString().trim())) {
                            // checking internet availability
                            if (isNetworkAvailable()) {
                                // post data to server
                                new GetDataTask(Utility.getAPI(1, Regiser_Activity.this) + "appsarapost.svc/PostUserRegDetail").execute();
                            } else {
                                toast(getString(R.string.nointernet));
                            }
                        } else {
                            toast(getString(R.string.entersame_password));
                        }
                    } else {
                        toast(getString(R.string.entervalidemail));
                    }
                } else {
                    // Since the compound check failed, at least one field is empty; this chain
                    // names only the first empty field, from full name down to mobile.
                    if (isempty_edittext(edt_full_name))
                        toast(getString(R.string.entername_ep));
                    else if (isempty_edittext(edt_username))
                        toast(getString(R.string.entername_user));
                    else if (isempty_edittext(edt_email))
                        toast(getString(R.string.entervalidemaild));
                    else if (isempty_edittext(edt_passwo))
                        toast(getString(R.string.entervalid_pass));
                    else if (isempty_edittext(edt_con_passwo))
                        toast(getString(R.string.entervalid_pass_c));
                    else if (isempty_edittext(edt_mobile))
                        toast(getString(R.string.entervalid_mobile));
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the read-storage request code is handled; a denied grant or an empty grantResults
        // array (a cancelled prompt) leaves the pending choice unrun.
        switch (requestCode) {
            case Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // userChoosenTask is set in selectImage before permission is checked, so it tells
                // which action to resume once access is granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    if (userChoosenTask.equals("Take Photo"))
                        openBackCamera();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                break;
        }
    }

    /**
     * Last action picked in the photo dialog, either "Take Photo" or "Choose from Library", read
     * again after a permission result.
     */
    private String userChoosenTask;
    /**
     * Target file path for the camera picture; set in openBackCamera and read back in
     * onCaptureImageResult, so both must happen in the same activity instance.
     */
    private String pictureImagePath = "";
    /**
     * Request codes that onActivityResult uses to route a returned result to the gallery or camera
     * handler.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // When checkPermission returns false nothing opens now, and the stored choice is
                // resumed from onRequestPermissionsResult instead.
                boolean result = Utility.checkPermission(Regiser_Activity.this);
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        openBackCamera();
                } else if (items[item].equals("Choose from Gallery")) {
                    userChoosenTask = "Choose from Library";
                    if (result)
                        galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void openBackCamera() {
        // The file name is the current time in milliseconds plus ".jpg", for example 1234567.jpg,
        // so each capture gets its own file in the public Pictures directory.
        String timeStamp = System.currentTimeMillis() + ".jpg";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictureImagePath = storageDir.getAbsolutePath() + "/" + timeStamp;
        File file = new File(pictureImagePath);
        Uri outputFileUri = getOutputMediaFileUri(file);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera app writes the full image to this file, which is why
        // onCaptureImageResult reads the file instead of the returned intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    public Uri getOutputMediaFileUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 up, a content URI from FileProvider is used; the authority must match a
            // provider the app declares, or getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(this, "com.valtebex.valtebex.provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera or gallery leaves the current avatar
        // and imagepath1 unchanged.
        if (resultCode == RESULT_OK)
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
    }

    /**
     * Encoded photo sent as the "Image" field; it stays empty when no photo was chosen.
     */
    String imagepath1 = "";

    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = null;
        File imgFile = new File(pictureImagePath);
        // If the camera saved no file, nothing changes and any earlier imagepath1 is kept.
        if (imgFile.exists()) {
            // The full-size decoded file is encoded below, while Glide loads the same path
            // separately just for the round preview.
            thumbnail = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            Glide.with(this).load(imgFile.getAbsolutePath()).asBitmap().centerCrop().into(new BitmapImageViewTarget(img_cep_image) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = ControlView.createRoundedBitmapDrawableWithBorder(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    img_cep_image.setImageDrawable(circularBitmapDrawable);
                }
            });
            imagepath1 = "";
            // Encoded by PreviewDetail_Activity.encodeToBase64 as JPEG at quality 75.
            imagepath1 = PreviewDetail_Activity.encodeToBase64(thumbnail, Bitmap.CompressFormat.JPEG, 75);
        }
    }

    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        if (data != null) {
            try {
                // Decodes the chosen content URI through the content resolver; an IOException is
                // only printed and bm stays null.
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Glide loads the URI on its own for display, so the preview does not depend on the bitmap
        // decoded above.
        Glide.with(this).load(data.getData()).asBitmap().centerCrop().into(new BitmapImageViewTarget(img_cep_image) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = ControlView.createRoundedBitmapDrawableWithBorder(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                img_cep_image.setImageDrawable(circularBitmapDrawable);
            }
        });
        imagepath1 = "";
        imagepath1 = PreviewDetail_Activity.encodeToBase64(bm, Bitmap.CompressFormat.JPEG, 75);
    }

    // Email Validation check
    public final static boolean isValidEmail(CharSequence target) {
        // TextUtils.isEmpty returns true for null or zero length, so such input is rejected before
        // the pattern runs; the pattern must match the whole string.
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    // check empty fields
    @Override
    protected boolean isempty_edittext(EditText edt) {
        // True only for zero-length text, so a field holding just spaces counts as filled and
        // passes the empty check.
        boolean iss = false;
        if (edt.getText().length() == 0 && edt.getText().toString().equalsIgnoreCase("")) {
            iss = true;
        }
        return iss;
    }

    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // getCurrentFocus returns null when no view has focus, and then there is no window token
        // to hide the keyboard from.
        if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /*********************************  postJSON Method  *****************************************/
    public void PostMethod(Context ct, String urls) {
        // Clearing result first means any exception below leaves it empty, which onPostExecute
        // reports as "Please try again".
        result = "";
        try {

            // Create JSON Object
            JSONObject json = new JSONObject();

            // The body mixes form text with stored values: the saved id, the database name and the
            // device id written in onCreate.
            json.put("id", ApplicationPreferences.getValue("id", Regiser_Activity.this));
            json.put("FullName", edt_full_name.getText().toString());
            json.put("UserName", edt_username.getText().toString());
            json.put("Email", edt_email.getText().toString());
            json.put("Password", edt_passwo.getText().toString());
            json.put("Phone", edt_mobile.getText().toString());
            json.put("Image", imagepath1);
            json.put("dbName", ApplicationPreferences.getValue("db_name", Regiser_Activity.this));
            json.put("Emi", ApplicationPreferences.getValue("device_id", Regiser_Activity.this));
            httppost = new HttpPost(urls);
            // The JSON text is encoded as UTF-8, so non-ASCII names and passwords keep their
            // characters.
            se = new StringEntity(json.toString(), HTTP.UTF_8);
            httppost.setEntity(se);
            client = new DefaultHttpClient();
            resp = client.execute(httppost);
            // The whole response body is read as a string and kept for onPostExecute to parse; a
            // new client is made on each call.
            result = EntityUtils.toString(resp.getEntity());
            Log.e("", "------->" + result);
        } catch (UnknownHostException e) {
            ((Activity) ct).runOnUiThread(new Runnable() {
                public void run() {

                }
            });
        } catch (SocketTimeoutException e) {
            ((Activity) ct).runOnUiThread(new Runnable() {
                public void run() {

                }
            });
        } catch (HttpHostConnectException e) {
            ((Activity) ct).runOnUiThread(new Runnable() {
                public void run() {

                }
            });
        } catch (ConnectTimeoutException e) {
            ((Activity) ct).runOnUiThread(new Runnable() {
                public void run() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // AsyncTask for Background Operations
    class GetDataTask extends AsyncTask<Void, Void, Void> {
        String jsonObject;
        String message = "";
        private String API_NO = "";

        /**
         * API_NO holds the full endpoint URL passed from the Register click, not a number.
         */
        private GetDataTask(String strAPINO) {
            this.API_NO = strAPINO;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks the form until onPostExecute cancels it, so the
            // request cannot be fired twice while one is running.
            dialog1 = new ProgressDialog(Regiser_Activity.this);
            dialog1.setMessage("Loading Data....");
            dialog1.setCancelable(false);
            dialog1.show();
        }

        @Nullable
        @Override
        protected Void doInBackground(Void... arg0) {
            // Call POST Method
            PostMethod(Regiser_Activity.this, API_NO);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                System.out.println("Res : " + result);
                // The dialog is cancelled before parsing, so it also closes when the body is not
                // JSON and the JSONException below is only printed.
                dialog1.cancel();
                if (!result.equals("")) {
                    JSONObject obj = new JSONObject(result);
                    // getString throws JSONException when "success" is missing; any value other
                    // than "true", in any letter case, is treated as failure.
                    if (obj.getString("success").equalsIgnoreCase("true")) {
                        // Because && binds tighter than ||, this means not from home and LoginMode
                        // "1" with isActive "null" or "false"; for example LoginMode "1", isActive
                        // "false" and no FROM_HOME gives backTo "0" and goes to login.
                        if (!backTo.equals("1") && (strLoginMode.equals("1") && strIsActiveMode.equals("null") || strLoginMode.equals("1") && strIsActiveMode.equals("false"))) {
                            Intent i = new Intent(Regiser_Activity.this, Login_Activity.class);
                            startActivity(i);
                            finish();
                            toast("You registered Successfully. Please check after some time.");
                        } else {
                            // Saves the returned id, image, app name, color and home design along
                            // with the typed form values, so the form prefills next time; a
                            // missing key throws before the later writes run.
                            ApplicationPreferences.setValue("User_id", obj.getString("uid"), Regiser_Activity.this);
                            ApplicationPreferences.setValue("UserImage", obj.getString("UserImage"), Regiser_Activity.this);
                            ApplicationPreferences.setValue("AppName", obj.getString("AppName"), Regiser_Activity.this);
                            ApplicationPreferences.setValue("AppColor", obj.getString("AppColor"), Regiser_Activity.this);
                            ApplicationPreferences.setValue("HomePageDesign", obj.getString("HomePageDesign"), Regiser_Activity.this);
                            ApplicationPreferences.setValue("user_email", edt_email.getText().toString(), Regiser_Activity.this);
                            ApplicationPreferences.setValue("user_name", edt_username.getText().toString(), Regiser_Activity.this);
                            ApplicationPreferences.setValue("user_mobile", edt_mobile.getText().toString(), Regiser_Activity.this);
                            ApplicationPreferences.setValue("user_pass", edt_passwo.getText().toString(), Regiser_Activity.this);
                            ApplicationPreferences.setValue("user_full_name", edt_full_name.getText().toString(), Regiser_Activity.this);
                            ApplicationPreferences.setValue("login", "yes", Regiser_Activity.this);
                            // HomePageDesign "1" opens the shopping home and sets From_Shopping to
                            // "1"; "3" opens the dynamic home; any other value opens MainActivity,
                            // and both of those set it to "0".
                            if (obj.getString("HomePageDesign").equalsIgnoreCase("1")) {
                                Intent i = new Intent(getApplicationContext(), MainActivity_shopping.class);
                                ApplicationPreferences.setValue("From_Shopping", "1", Regiser_Activity.this);
                                startActivity(i);
                                Regiser_Activity.this.finish();
                            } else if (obj.getString("HomePageDesign").equalsIgnoreCase("3")) {
                                Intent i = new Intent(getApplicationContext(), MainActivity_Dynamic_Home.class);
                                ApplicationPreferences.setValue("From_Shopping", "0", Regiser_Activity.this);
                                startActivity(i);
                                Regiser_Activity.this.finish();
                            } else {
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                ApplicationPreferences.setValue("From_Shopping", "0", Regiser_Activity.this);
                                startActivity(i);
                                Regiser_Activity.this.finish();
                            }
                        }
                    } else {
                        toast("Please try again... ");
                    }
                } else {
                    toast("Please try again... ");
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }
}
