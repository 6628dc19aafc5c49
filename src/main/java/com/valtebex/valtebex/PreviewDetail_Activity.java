/*
 * Shows a preview of a report that earlier screens passed in as intent extras: images, captions,
 * address, plate number, type and form field ids. When the user confirms, it posts everything to a
 * server as one JSON form. init copies the extras into fields and fills the views and image grid.
 * onClick checks the address and network, disables the button and starts GetDataTask. That task
 * shows dialog1, runs PostMethod off the UI thread, and reads the shared result field in
 * onPostExecute. A JSON "success" of true leads to violation_responce, which restarts the home
 * screen; an empty result re-enables the button.
 */
package com.valtebex.valtebex;

import LorsaTo.ImageAdapter;

import Healper.ApplicationPreferences;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.General_Dialog;
import utility.Utility;

/**
 * Implements View.OnClickListener so the confirm button, registered in init, is handled by
 * onClick.
 */
public class PreviewDetail_Activity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private TextView txt_type, txtNumTitle, txt_location, txt_numberplat;
    private LinearLayout linType, linTypeLine;
    private Button btn_confirm;
    private String TAG = "Preview detail";
    private GridView gridView;
    /**
     * The two lists are parallel: caption i belongs to image path i, and both are replaced by
     * intent extras in init.
     */
    ArrayList<String> array_image_path = new ArrayList<String>();
    ArrayList<String> array_caption = new ArrayList<String>();
    /**
     * The four arrays are parallel, indexed by form field slot. PostMethod reads slot 0 and slots
     * 4 to 6 for images, 2 for the address, 3 for the plate, 7 for the comment, 8 for a fixed "0"
     * and 1 for the type, so any array from the intent needs at least 9 entries.
     */
    String[] strArrFieldId = new String[9];
    String[] strArrDtlFieldValues = new String[9];
    String[] strArrCompId = new String[9];
    String[] strArrOpId = new String[9];
    /**
     * A new dialog is created in each GetDataTask.onPreExecute; both onPostExecute and
     * violation_responce close it.
     */
    ProgressDialog dialog1;
    double latitude;
    double longitude;
    String strFormId = "";

    private HttpPost httppost;
    private HttpResponse resp;
    private HttpGet httpget;
    private DefaultHttpClient client;
    private StringEntity se;
    /**
     * Written by PostMethod on the background thread and read by onPostExecute; it is reset to ""
     * first, so "" means no response arrived.
     */
    public String result;


    /**
     * These "" defaults remain only for extras that init's try block never reaches.
     */
    private String violation_type = "", address = "", id_selection = "";
    public String number_plat = "", strComment = "", strNumber = "", optionFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.previewdetail_activity);

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            String colorApp = ApplicationPreferences.getValue("AppColor", PreviewDetail_Activity.this);

            // AppColor is expected as "#RRGGBB". Dropping the '#' and prefixing "#E6" gives an
            // ARGB color with alpha 0xE6 (230 of 255). For example "#1A2B3C" becomes "#E61A2B3C".
            String finalColorApp = colorApp.substring(1);

            window.setStatusBarColor(Color.parseColor("#E6" + finalColorApp));
        }



        init();
    }

    private void init() {

        mContext = PreviewDetail_Activity.this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        toolbar.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", PreviewDetail_Activity.this)));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.left_arroww);

        gridView = (GridView) findViewById(R.id.gridView);

        txt_type = (TextView) findViewById(R.id.txt_type);

        txtNumTitle = (TextView) findViewById(R.id.txt_num_title);

        txt_location = (TextView) findViewById(R.id.txt_location);

        txt_numberplat = (TextView) findViewById(R.id.txt_numberplat);

        linType = (LinearLayout) findViewById(R.id.lin_type);

        linTypeLine = (LinearLayout) findViewById(R.id.lin_type_line);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        btn_confirm.setOnClickListener(this);

        // If any extra read throws, the remaining fields keep their earlier values, and the error
        // is only printed.
        try {

            array_image_path = getIntent().getStringArrayListExtra("img_list");

            array_caption = getIntent().getStringArrayListExtra("caption_list");

            address = getIntent().getExtras().getString("address");
            latitude = getIntent().getExtras().getDouble("latitude");
            longitude = getIntent().getExtras().getDouble("longitude");
            number_plat = getIntent().getExtras().getString("number_plat");
            strNumber = getIntent().getStringExtra("number_title");
            strComment = getIntent().getExtras().getString("comment");
            strFormId = getIntent().getStringExtra("Form_Id");
            strArrFieldId = getIntent().getStringArrayExtra("fieldId_list1");
            strArrDtlFieldValues = getIntent().getStringArrayExtra("fieldValues_list1");

            strArrCompId = getIntent().getStringArrayExtra("compId_list1");

            strArrOpId = getIntent().getStringArrayExtra("opId_list");

            optionFlag = getIntent().getStringExtra("option_flag");

            violation_type = getIntent().getExtras().getString("violation_type");

            id_selection = getIntent().getExtras().getString("id_selection");


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        txtNumTitle.setText(strNumber + ":- ");

        txt_numberplat.setText(number_plat);

        // Option "1" hides the type row. PostMethod likewise sends the type field only when the
        // flag is "0".
        if (optionFlag.equals("1")) {

            linType.setVisibility(View.GONE);

            linTypeLine.setVisibility(View.GONE);

        }


        try {

            txt_type.setText(violation_type);

            txt_location.setText(address);

        } catch (Exception ex) {

            ex.printStackTrace();

        }

        // The captions are only logged here; they are sent to the server later by PostMethod.
        for (int i = 0; i < array_caption.size(); i++) {

            System.out.println("Caption:" + array_caption.get(i));

        }

        // The grid gets the image path list through ImageAdapter.
        ImageAdapter mImageAdapter = new ImageAdapter(mContext, array_image_path);

        gridView.setAdapter(mImageAdapter);
    }

    @Override
    public void onClick(View v) {

        // The confirm button is the only view registered with this listener.
        if (v == btn_confirm) {

            // An empty address makes the click do nothing. Disabling the button prevents a second
            // post while one is running; only the empty-result path in onPostExecute re-enables
            // it.
            if (!address.equals("")) {

                if (isNetworkAvailable()) {

                    btn_confirm.setEnabled(false);

                    new GetDataTask(Utility.getAPI(1, this) + "appsarapost.svc/PostUserForm").execute();

                } else {

                    Toast.makeText(PreviewDetail_Activity.this, getString(R.string.nointernet), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds an ACTION_SEND_MULTIPLE intent with one file Uri per path, puts the type and address
     * into the body text, and lets the user pick an app through a chooser.
     */
    public void email(Context context, String emailTo, String location, String subject, String emailText, List<String> filePaths) {

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("text/plain");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Violation Type:-" + emailText + "\nAddress:-" + location);
        ArrayList<Uri> uris = new ArrayList<Uri>();
        //convert from paths to Android friendly Parcelable Uri's
        for (String file : filePaths) {
            File fileIn = new File(file);
            Uri u = Uri.fromFile(fileIn);
            uris.add(u);
        }
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));

    }

    /**
     * Runs on GetDataTask's background thread. It builds the form JSON, posts it to url and stores
     * the response body in result. Any exception leaves result as "", which onPostExecute treats
     * as a connection failure.
     */
    public void PostMethod(Context ct, String url) {
        result = "";
        try {
            String[] imgPath = new String[4];
            String[] imgCap = new String[4];
            Bitmap bitmap1 = null, bitmap2 = null, bitmap3 = null, bitmap4 = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 8 decodes each image at one eighth of its width and height, so a
            // 4000x3000 photo becomes 500x375. This keeps the Base64 payload small.
            options.inSampleSize = 8;


            // Only 1 to 4 paths are handled. With 0 or more than 4 paths no image is encoded. The
            // caption list needs at least as many entries as paths encoded; otherwise the general
            // catch leaves result "".
            if (array_image_path.size() == 1) {

                bitmap1 = BitmapFactory.decodeFile(array_image_path.get(0), options);
                imgPath[0] = encodeToBase64(bitmap1, Bitmap.CompressFormat.JPEG, 100);
                imgCap[0] = array_caption.get(0);

            } else if (array_image_path.size() == 2) {

                bitmap1 = BitmapFactory.decodeFile(array_image_path.get(0), options);
                imgPath[0] = encodeToBase64(bitmap1, Bitmap.CompressFormat.JPEG, 100);

                bitmap2 = BitmapFactory.decodeFile(array_image_path.get(1), options);
                imgPath[1] = encodeToBase64(bitmap2, Bitmap.CompressFormat.JPEG, 100);

                imgCap[0] = array_caption.get(0);
                imgCap[1] = array_caption.get(1);

            } else if (array_image_path.size() == 3) {

                bitmap1 = BitmapFactory.decodeFile(array_image_path.get(0), options);
                imgPath[0] = encodeToBase64(bitmap1, Bitmap.CompressFormat.JPEG, 100);

                bitmap2 = BitmapFactory.decodeFile(array_image_path.get(1), options);
                imgPath[1] = encodeToBase64(bitmap2, Bitmap.CompressFormat.JPEG, 100);

                bitmap3 = BitmapFactory.decodeFile(array_image_path.get(2), options);
                imgPath[2] = encodeToBase64(bitmap3, Bitmap.CompressFormat.JPEG, 100);


                imgCap[0] = array_caption.get(0);
                imgCap[1] = array_caption.get(1);
                imgCap[2] = array_caption.get(2);

            } else if (array_image_path.size() == 4) {

                bitmap1 = BitmapFactory.decodeFile(array_image_path.get(0), options);
                imgPath[0] = encodeToBase64(bitmap1, Bitmap.CompressFormat.JPEG, 100);

                bitmap2 = BitmapFactory.decodeFile(array_image_path.get(1), options);
                imgPath[1] = encodeToBase64(bitmap2, Bitmap.CompressFormat.JPEG, 100);

                bitmap3 = BitmapFactory.decodeFile(array_image_path.get(2), options);
                imgPath[2] = encodeToBase64(bitmap3, Bitmap.CompressFormat.JPEG, 100);

                bitmap4 = BitmapFactory.decodeFile(array_image_path.get(3), options);
                imgPath[3] = encodeToBase64(bitmap4, Bitmap.CompressFormat.JPEG, 100);

                imgCap[0] = array_caption.get(0);
                imgCap[1] = array_caption.get(1);
                imgCap[2] = array_caption.get(2);
                imgCap[3] = array_caption.get(3);
            }


            JSONObject json = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            json.put("form_id", strFormId);
            json.put("user_loc_lat", latitude);
            json.put("user_loc_long", longitude);
            // The two status ids are fixed literals, sent as strings.
            json.put("form_response_status_id", "0");
            json.put("user_comment", strComment);
            json.put("user_comment_status_id", "1");
            json.put("user_id", ApplicationPreferences.getValue("User_id", PreviewDetail_Activity.this));
            json.put("dbName", ApplicationPreferences.getValue("db_name", PreviewDetail_Activity.this));


            // Image fields: the first uses index 0, the rest indices 4 to 6
            for (int s = 0; s < 4; s++) {

                JSONObject objValPut = new JSONObject();

                // For s = 1, 2, 3 the slot is s + 3, so s = 2 reads slot 5 and sends imgPath[2].
                if (s >= 1) {

                    objValPut.put("dtl_form_fld_id", strArrDtlFieldValues[s + 3]);
                    objValPut.put("fld_id", strArrFieldId[s + 3]);
                    objValPut.put("field_op_id", strArrOpId[s + 3]);
                    objValPut.put("compid", strArrCompId[s + 3]);

                } else {

                    objValPut.put("dtl_form_fld_id", strArrDtlFieldValues[s]);
                    objValPut.put("fld_id", strArrFieldId[s]);
                    objValPut.put("field_op_id", strArrOpId[s]);
                    objValPut.put("compid", strArrCompId[s]);
                }

                // Concatenating with "" turns an unfilled image slot into the text "null". Four
                // image entries are therefore always sent, whatever the image count.
                objValPut.put("field_op_value", "" + imgPath[s]);

                jsonArray.put(objValPut);

            }


            // Each single-pass loop adds one field entry, taking its ids from a fixed slot of the
            // parallel arrays.
            for (int i = 0; i < 1; i++) {

                JSONObject objValPutaddr = new JSONObject();

                objValPutaddr.put("dtl_form_fld_id", strArrDtlFieldValues[2]);
                objValPutaddr.put("fld_id", strArrFieldId[2]);
                objValPutaddr.put("field_op_id", strArrOpId[2]);
                objValPutaddr.put("field_op_value", address);
                objValPutaddr.put("compid", strArrCompId[2]);

                jsonArray.put(objValPutaddr);

            }

            for (int i = 0; i < 1; i++) {

                JSONObject objValPutNumber = new JSONObject();

                objValPutNumber.put("dtl_form_fld_id", strArrDtlFieldValues[3]);
                objValPutNumber.put("fld_id", strArrFieldId[3]);
                objValPutNumber.put("field_op_id", strArrOpId[3]);
                objValPutNumber.put("field_op_value", number_plat);
                objValPutNumber.put("compid", strArrCompId[3]);

                jsonArray.put(objValPutNumber);

            }

            // The comment is sent twice: here in slot 7 and as the top-level user_comment.
            for (int i = 0; i < 1; i++) {

                JSONObject objValComment = new JSONObject();

                objValComment.put("dtl_form_fld_id", strArrDtlFieldValues[7]);
                objValComment.put("fld_id", strArrFieldId[7]);
                objValComment.put("field_op_id", strArrOpId[7]);
                objValComment.put("field_op_value", strComment);
                objValComment.put("compid", strArrCompId[7]);

                jsonArray.put(objValComment);

            }
            for (int i = 0; i < 1; i++) {

                JSONObject objValCat = new JSONObject();

                objValCat.put("dtl_form_fld_id", strArrDtlFieldValues[8]);
                objValCat.put("fld_id", strArrFieldId[8]);
                objValCat.put("field_op_id", strArrOpId[8]);
                objValCat.put("field_op_value", "0");
                objValCat.put("compid", strArrCompId[8]);

                jsonArray.put(objValCat);

            }
            // Here field_op_id comes from id_selection instead of strArrOpId[1]. The fields array
            // has 9 entries when the flag is "0" and 8 otherwise.
            if (optionFlag.equals("0")) {

                for (int i = 0; i < 1; i++) {

                    JSONObject objValvtype = new JSONObject();

                    objValvtype.put("dtl_form_fld_id", strArrDtlFieldValues[1]);
                    objValvtype.put("fld_id", strArrFieldId[1]);
                    objValvtype.put("field_op_id", id_selection);
                    objValvtype.put("field_op_value", violation_type);
                    objValvtype.put("compid", strArrCompId[1]);

                    jsonArray.put(objValvtype);

                }
            }


            json.put("fields", jsonArray);

            httppost = new HttpPost(url);
            // The whole JSON text is the request body, encoded as UTF-8.
            se = new StringEntity(json.toString(), HTTP.UTF_8);
            httppost.setEntity(se);

            client = new DefaultHttpClient();
            resp = client.execute(httppost);
            // A non-empty body is what lets onPostExecute try to parse a reply.
            result = EntityUtils.toString(resp.getEntity());
            Log.e("", "------->" + result);
            return;

        } catch (UnknownHostException | SocketTimeoutException e) {

        } catch (HttpHostConnectException e) {


        } catch (ConnectTimeoutException e) {

        } catch (Exception e) {

            // Failures while building the JSON, such as a missing array slot, also end here with
            // result still "".
            e.printStackTrace();
            return;

        }

        ((Activity) ct).runOnUiThread(new Runnable() {

            @Override
            public void run() {

            }
        });

    }

    /**
     * Encodes the bitmap as full-quality JPEG and returns the bytes.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Decodes the input, re-encodes it as JPEG at quality 100, decodes that, and encodes again.
     * Nothing scales the image, so the output keeps the input's width and height.
     */
    byte[] resizeImage(byte[] input) {
        Bitmap original = BitmapFactory.decodeByteArray(input, 0, input.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        original.compress(Bitmap.CompressFormat.JPEG, 100, out);
        Bitmap resized = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));

        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        resized.compress(Bitmap.CompressFormat.JPEG, 100, blob);
        return blob.toByteArray();
    }

    /**
     * Returns the DATA column of the first row the content resolver gives for uri. The query must
     * return a cursor with at least one row.
     */
    public String getAbsolutePathFromURI(Uri uri) {

        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);

        cursor.moveToFirst();

        int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);

        String path = cursor.getString(index);

        return path;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar's home arrow behaves exactly like the Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;

        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * The dialog cannot be cancelled, so leaving it requires OK, which starts the home screen.
     */
    public void violation_responce(String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

        alertDialog.setMessage(message);

        alertDialog.setCancelable(false);

        // On pressing OK button
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            // Clearing the task returns to the home (the shopping one for HomePageDesign "1") as a
            // fresh stack, so this preview cannot be reached again with Back after a successful post.
            public void onClick(DialogInterface dialog, int which) {

                Intent intent_otp = new Intent(mContext, ApplicationPreferences.getValue("HomePageDesign", "", mContext).equalsIgnoreCase("1") ? MainActivity_shopping.class : MainActivity.class);
                intent_otp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent_otp.putExtra("location_status", "from_detail");
                startActivity(intent_otp);

                dialog1.dismiss();
                dialog.cancel();

            }
        });
        alertDialog.show();
    }

    /**
     * Unlike onClick, a retry also requires a non-empty type before reposting to the same
     * endpoint.
     */
    public void dialog_tryagain(String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

        alertDialog.setMessage(message);

        // On pressing OK button
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (!address.equals("") && !violation_type.equals("")) {

                    if (isNetworkAvailable()) {

                        btn_confirm.setEnabled(false);

                        new GetDataTask(Utility.getAPI(1, PreviewDetail_Activity.this) + "appsarapost.svc/PostUserForm").execute();

                    } else {

                        Toast.makeText(PreviewDetail_Activity.this, getString(R.string.nointernet), Toast.LENGTH_SHORT).show();
                    }

                }

                dialog.cancel();

            }
        });
        alertDialog.show();
    }

    /**
     * Returns true only when there is an active network that is connected or connecting. A
     * SecurityException, such as a missing network-state permission, leaves the info null, so the
     * result is false.
     */
    public boolean isNetworkAvailable() {

        NetworkInfo activeNetworkInfo = null;

        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        } catch (SecurityException e) {

            e.printStackTrace();
        }

        return (activeNetworkInfo!=null && activeNetworkInfo.isConnectedOrConnecting());

    }
    /**
     * Base64.DEFAULT wraps lines, so the returned string contains line breaks. The server receives
     * the image text in that form.
     */
    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality)
    {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Runs one post: a progress dialog on the UI thread, PostMethod in the background, then
     * handling of the response on the UI thread.
     */
    class GetDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * Holds the full endpoint URL built by the caller.
         */
        private String API_NO;
        String message = "", jsonObject;

        private GetDataTask(String API_NO) {
            this.API_NO = API_NO;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the user waits until onPostExecute closes it.
            dialog1 = new ProgressDialog(mContext);
            dialog1.setMessage("Loading Data....");
            dialog1.setCancelable(false);
            dialog1.show();

        }

        @Override
        @Nullable
        protected Void doInBackground(Void... params) {

            // PostMethod writes result; onPostExecute reads it only after this method returns.
            PostMethod(mContext, API_NO);

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {

                System.out.println("Res : "+result);

                // A non-empty result closes the progress dialog and is parsed. A "success" value
                // equal to "true", ignoring case, shows the success dialog; anything else shows a
                // toast, and the confirm button stays disabled on both paths.
                if (!result.equals("")) {

                    try {

                        dialog1.cancel();

                        if (!result.equals("")) {

                            JSONObject jsonObject = new JSONObject(result);

                            if (jsonObject.getString("success").equalsIgnoreCase("true")) {

                                violation_responce("Success");

                            } else {

                                Toast.makeText(mContext, "Please try again... ", Toast.LENGTH_LONG).show();

                            }
                        } else {

                            Toast.makeText(mContext, "Please try again... ", Toast.LENGTH_LONG).show();

                        }

                    } catch (JSONException je) {

                        // A body that is not JSON, or that lacks "success", is only printed; the
                        // progress dialog is already closed and the button stays disabled.
                        je.printStackTrace();

                    }

                } else {

                    // With no response, the button is re-enabled so the user can try again after
                    // the notice.
                    dialog1.cancel();

                    btn_confirm.setEnabled(true);

                    General_Dialog.showDialog(mContext, "Unable to connect to server , Try again!");

                }

            } catch (Exception je) {

                // Any other error while handling the response is only logged, at info level.
                Log.i(TAG, "" + je.getLocalizedMessage());

            }
        }
    }
}
