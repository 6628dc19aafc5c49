/*
 * Shows a preview of a report before it is sent: a grid of the chosen photos plus the type and
 * address text, all taken from the launching Intent, and on confirm posts the whole form to a
 * server as JSON. onCreate tints the status bar and toolbar from the stored app color, then init
 * copies every Intent extra into fields. A confirm click starts GetDataTask, whose background step
 * calls PostMethod to encode the photos, build the JSON, send it and leave the reply in the shared
 * field result. onPostExecute then reads result on the UI thread and either shows a success dialog
 * that leads to MainActivity or a retry message. The confirm button stays disabled while a post is
 * running.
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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.General_Dialog;
import utility.Utility;

public class PreviewDetail_Activity_sec extends AppCompatActivity implements View.OnClickListener {
    /**
     * Log tag used when onPostExecute catches an exception.
     */
    private String TAG = "Preview detail";
    /**
     * Replaced in init by the "img_list" extra; its size (1 to 4) decides how many photos
     * PostMethod encodes.
     */
    ArrayList<String> array_image_path = new ArrayList<>();
    ArrayList<String> array_caption = new ArrayList<>();
    private Context mContext;
    private GridView gridView;
    ProgressDialog dialog1;
    private Button  btn_confirm;

    private TextView txt_type, txt_location;
    /**
     * HTTP objects kept as fields but only set and used inside PostMethod on the background
     * thread.
     */
    private HttpGet httpget;
    private HttpResponse resp;
    private HttpPost httppost;
    private DefaultHttpClient client;
    private StringEntity se;
    /**
     * Written by PostMethod on the background thread and read by onPostExecute on the UI thread;
     * an empty string means no reply was received.
     */
    public String result;
    /**
     * Parallel arrays indexed by form field slot and replaced by the Intent arrays in init;
     * PostMethod reads slots 0 through 7, so each array must hold at least 8 entries.
     */
    String[] strArrFieldId = new String[8];
    String[] strArrDtlFieldValues = new String[8];
    String[] strArrCompId = new String[8];
    String[] strArrOpId = new String[8];
    String strFormId = "";
    private String violation_type = "";
    private String address = "";
    private String id_selection = "";
    /**
     * Bundle.getDouble returns 0.0 when the extra is absent, so a missing location is posted as
     * 0.0.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    public String strComment = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.previewdetail_activity_sec);
        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            String strColor = ApplicationPreferences.getValue("AppColor", PreviewDetail_Activity_sec.this);
            // The stored color is expected as "#RRGGBB"; dropping the '#' and prefixing "#E6"
            // gives an ARGB value with alpha 0xE6 (230 of 255), e.g. "#1A2B3C" becomes
            // "#E61A2B3C".
            strColor = strColor.substring(1);
            window.setStatusBarColor(Color.parseColor("#E6" + strColor));
        }
        init();
    }


    private void init() {
        mContext = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", PreviewDetail_Activity_sec.this)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.left_arroww);

        gridView = (GridView) findViewById(R.id.gridView);
        txt_type = (TextView) findViewById(R.id.txt_type);
        txt_location = (TextView) findViewById(R.id.txt_location);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        // Every field below is overwritten from the Intent, so the starting Activity must supply
        // all of these extras.
        array_image_path = getIntent().getStringArrayListExtra("img_list");
        array_caption = getIntent().getStringArrayListExtra("caption_list");
        violation_type = getIntent().getExtras().getString("violation_type");
        id_selection = getIntent().getExtras().getString("id_selection");
        address = getIntent().getExtras().getString("address");
        latitude = getIntent().getExtras().getDouble("latitude");
        longitude = getIntent().getExtras().getDouble("longitude");
        strComment = getIntent().getExtras().getString("comment");

        strArrFieldId = getIntent().getStringArrayExtra("fieldId_list1");
        strArrDtlFieldValues = getIntent().getStringArrayExtra("fieldValues_list1");
        strArrCompId = getIntent().getStringArrayExtra("compId_list1");
        strArrOpId = getIntent().getStringArrayExtra("opId_list");
        strFormId = getIntent().getStringExtra("Form_Id");


        txt_type.setText(violation_type);
        txt_location.setText(address);
        // Only logs each caption; the grid shows images alone.
        for (int i = 0; i < array_caption.size(); i++) {
            System.out.println("Caption:" + array_caption.get(i));
        }
        ImageAdapter mImageAdapter = new ImageAdapter(mContext, array_image_path);
        gridView.setAdapter(mImageAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_confirm) {
            // A post is only attempted when both address and type are non-empty; otherwise the
            // click does nothing.
            if (!address.equals("") && !violation_type.equals("")) {
                if (isNetworkAvailable()) {
                    // Disabled so a second tap cannot start a parallel post; onPostExecute enables
                    // it again.
                    btn_confirm.setEnabled(false);
                    // The endpoint is the base address from Utility.getAPI(1, ...) followed by the
                    // service path.
                    new GetDataTask(Utility.getAPI(1, PreviewDetail_Activity_sec.this) + "appsarapost.svc/PostUserForm").execute();
                } else
                    Toast.makeText(PreviewDetail_Activity_sec.this, getString(R.string.nointernet), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Runs PostMethod off the UI thread behind a modal progress dialog and turns the stored reply
     * into UI feedback.
     */
    class GetDataTask extends AsyncTask<Void, Void, Void> {
        String jsonObject;
        String message = "";
        private String API_NO;

        private GetDataTask(String API_NO) {
            this.API_NO = API_NO;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the activity field dialog1 so violation_responce can dismiss it later.
            dialog1 = new ProgressDialog(mContext);
            dialog1.setMessage("Loading Data....");
            dialog1.setCancelable(false);
            dialog1.show();
        }

        @Nullable
        @Override
        protected Void doInBackground(Void... params) {
            // Blocks until the request ends or fails; the outcome is only visible through result.
            PostMethod(mContext, API_NO);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The post has ended, so the form can be sent again after a failure; a success leaves
            // through its own dialog.
            btn_confirm.setEnabled(true);
            try {
                System.out.println("Res : " + result);
                // PostMethod resets result to "" before sending, so an empty value here means the
                // request failed.
                if (!result.equals("")) {
                    try {
                        dialog1.cancel();
                        if (!result.equals("")) {
                            JSONObject jsonResult = new JSONObject(result);
                            // A reply counts as success only when it is a JSON object whose
                            // "success" value is the string "true", case ignored.
                            if (jsonResult.getString("success").equalsIgnoreCase("true")) {
                                violation_responce("Success");
                            } else {

                                Toast.makeText(mContext, "Please try again... ", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mContext, "Please try again... ", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException je) {
                    }
                } else {
                    dialog1.cancel();
                    General_Dialog.showDialog(mContext, "Unable to connect to server , Try again!");
                }
            } catch (Exception je) {
                Log.i(TAG, "" + je.getLocalizedMessage());
            }

        }
    }



    /**
     * Builds an ACTION_SEND_MULTIPLE intent with one recipient, a subject, a body made of the type
     * and the location, and one file Uri per path, then lets the user pick a mail app.
     */
    public void email(Context context, String emailTo, String location, String subject, String emailText,
                      List<String> filePaths) {
        // Create the intent.
        final Intent emailIntent = new Intent(
                android.content.Intent.ACTION_SEND_MULTIPLE);

        // Set the MIME type
        emailIntent.setType("text/plain");


        // Add the recipient.

        emailIntent
                .putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[]{emailTo});

        // Add the subject.
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

        // Add the message.
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                "Violation Type:-" + emailText + "\n" + "Address:-" + location);

        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String file : filePaths) {
            File fileIn = new File(file);
            Uri u = Uri.fromFile(fileIn);
            uris.add(u);
        }

        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Send it off to the Activity-Chooser
        context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

   /**
    * Encodes up to four photos as Base64 JPEG, puts them and the text fields into one JSON body,
    * posts it and stores the response text in result; on any caught exception result stays "".
    */
   public void PostMethod(Context ct, String url) {
        try {
            // Cleared first so that an early failure reads as "no reply" in onPostExecute.
            result="";
            // Four slots, one per photo; a slot with no photo stays null and is later sent as the
            // text "null" by imgPath[i] + "", e.g. with two photos slots 2 and 3.
            String[] imgPath = new String[4];
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 8 decodes at one eighth of the width and height, 1/64 of the pixels; a
            // 4000x3000 photo decodes to 500x375.
            options.inSampleSize = 8;
            // One branch per photo count from 1 to 4; with 0 or more than 4 paths no photo is
            // encoded and all four image values are "null".
            if (array_image_path.size() == 1) {
                Bitmap bitmap1 = BitmapFactory.decodeFile(array_image_path.get(0), options);
                // Quality 100 keeps JPEG loss minimal; the size saving comes from the sampled
                // decode above.
                imgPath[0] = encodeToBase64(bitmap1, Bitmap.CompressFormat.JPEG, 100);
                String caption1 = array_caption.get(0);
            } else if (array_image_path.size() == 2) {
                Bitmap bitmap1 = BitmapFactory.decodeFile(array_image_path.get(0), options);
                imgPath[0] = encodeToBase64(bitmap1, Bitmap.CompressFormat.JPEG, 100);

                Bitmap bitmap2 = BitmapFactory.decodeFile(array_image_path.get(1), options);
                imgPath[1] = encodeToBase64(bitmap2, Bitmap.CompressFormat.JPEG, 100);
                String caption1 = array_caption.get(1);
                String caption2 = array_caption.get(0);
            } else if (array_image_path.size() == 3) {
                Bitmap bitmap1 = BitmapFactory.decodeFile(array_image_path.get(0), options);
                imgPath[0] = encodeToBase64(bitmap1, Bitmap.CompressFormat.JPEG, 100);

                Bitmap bitmap2 = BitmapFactory.decodeFile(array_image_path.get(1), options);
                imgPath[1] = encodeToBase64(bitmap2, Bitmap.CompressFormat.JPEG, 100);

                Bitmap bitmap3 = BitmapFactory.decodeFile(array_image_path.get(2), options);
                imgPath[2] = encodeToBase64(bitmap3, Bitmap.CompressFormat.JPEG, 100);
                String caption1 = array_caption.get(2);
                String caption2 = array_caption.get(1);
                String caption3 = array_caption.get(0);
            }
            else if (array_image_path.size() == 4) {
                Bitmap bitmap1 = BitmapFactory.decodeFile(array_image_path.get(0), options);
                imgPath[0] = encodeToBase64(bitmap1, Bitmap.CompressFormat.JPEG, 100);

                Bitmap bitmap2 = BitmapFactory.decodeFile(array_image_path.get(1), options);
                imgPath[1] = encodeToBase64(bitmap2, Bitmap.CompressFormat.JPEG, 100);

                Bitmap bitmap3 = BitmapFactory.decodeFile(array_image_path.get(2), options);
                imgPath[2] = encodeToBase64(bitmap3, Bitmap.CompressFormat.JPEG, 100);

                Bitmap bitmap4 = BitmapFactory.decodeFile(array_image_path.get(3), options);
                imgPath[3] = encodeToBase64(bitmap4, Bitmap.CompressFormat.JPEG, 100);
                String caption1 = array_caption.get(3);
                String caption2 = array_caption.get(2);
                String caption3 = array_caption.get(1);
                String caption4 = array_caption.get(0);
            }
            JSONObject json = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // Header fields of the form; user id and database name come from stored preferences.
            json.put("form_id", strFormId);
            json.put("user_loc_lat", latitude);
            json.put("user_loc_long", longitude);
            json.put("form_response_status_id", "0");
            json.put("user_comment", strComment);
            json.put("user_comment_status_id", "1");
            json.put("user_id", ApplicationPreferences.getValue("User_id", PreviewDetail_Activity_sec.this));
            json.put("dbName", ApplicationPreferences.getValue("db_name", PreviewDetail_Activity_sec.this));

            // image fields are at index 0 and at indexes 3 to 5
            for (int i = 0; i < 4; i++) {
                JSONObject objValPut = new JSONObject();
                if (i >= 1) {
                    objValPut.put("dtl_form_fld_id", strArrDtlFieldValues[i + 2]);
                    objValPut.put("fld_id", strArrFieldId[i + 2]);
                    objValPut.put("field_op_id", strArrOpId[i + 2]);
                    objValPut.put("compid", strArrCompId[i + 2]);

                } else {
                    objValPut.put("dtl_form_fld_id", strArrDtlFieldValues[i]);
                    objValPut.put("fld_id", strArrFieldId[i]);
                    objValPut.put("field_op_id", strArrOpId[i]);
                    objValPut.put("compid", strArrCompId[i]);

                }

                objValPut.put("field_op_value", imgPath[i] + "");
                jsonArray.put(objValPut);

            }
            // Runs once: slot 1 carries the type text, with the option id taken from id_selection
            // instead of strArrOpId.
            for (int i = 0; i <1; i++) {
                JSONObject objValPut = new JSONObject();
                objValPut.put("dtl_form_fld_id", strArrDtlFieldValues[1]);
                objValPut.put("fld_id", strArrFieldId[1]);
                objValPut.put("field_op_id", id_selection);
                objValPut.put("field_op_value", violation_type);
                objValPut.put("compid", strArrCompId[1]);
                jsonArray.put(objValPut);
            }

            // Runs once: slot 2 carries the address.
            for (int i = 0; i <1; i++) {
                JSONObject objValPut = new JSONObject();
                objValPut.put("dtl_form_fld_id", strArrDtlFieldValues[2]);
                objValPut.put("fld_id", strArrFieldId[2]);
                objValPut.put("field_op_id", strArrOpId[2]);
                objValPut.put("field_op_value", address);
                objValPut.put("compid", strArrCompId[2]);
                jsonArray.put(objValPut);
            }

            // Runs once: slot 6 carries the user comment, which is also sent in the header as
            // user_comment.
            for (int i = 0; i <1; i++) {
                JSONObject objValPut = new JSONObject();
                objValPut.put("dtl_form_fld_id", strArrDtlFieldValues[6]);
                objValPut.put("fld_id", strArrFieldId[6]);
                objValPut.put("field_op_id", strArrOpId[6]);
                objValPut.put("field_op_value", strComment);
                objValPut.put("compid", strArrCompId[6]);
                jsonArray.put(objValPut);
            }

            // Runs once: slot 7 is always sent with the value "0".
            for (int i = 0; i < 1; i++) {
                JSONObject objValPut = new JSONObject();
                objValPut.put("dtl_form_fld_id", strArrDtlFieldValues[7]);
                objValPut.put("fld_id", strArrFieldId[7]);
                objValPut.put("field_op_id", strArrOpId[7]);
                objValPut.put("field_op_value", "0");
                objValPut.put("compid", strArrCompId[7]);
                jsonArray.put(objValPut);
            }
            // The "fields" array is ordered as four photo entries, then type, address, comment and
            // slot 7.
            json.put("fields", jsonArray);
            httppost = new HttpPost(url);
            // The body is encoded as UTF-8 so non-ASCII addresses and comments keep their
            // characters.
            se = new StringEntity(json.toString(), "UTF-8");
            httppost.setEntity(se);
            client = new DefaultHttpClient();
            resp = client.execute(httppost);
            // The whole response body becomes result, which onPostExecute parses as JSON.
            result = EntityUtils.toString(resp.getEntity());
            Log.e("", "------->" + result);
            // Returning here on success skips the Runnable posted below.
            return;

        } catch (UnknownHostException | SocketTimeoutException e) {

        } catch (HttpHostConnectException e) {

        } catch (ConnectTimeoutException e) {
        } catch (Exception e) {
            // Any other failure, including JSON building or a failed image encode, is printed and
            // also leaves result as "".
            e.printStackTrace();
            return;
        }
        ((Activity) ct).runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }
    /**
     * Compresses the bitmap to JPEG at quality 100 and returns the encoded bytes.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Decodes the bytes, re-encodes them as JPEG at quality 100, decodes that again and re-encodes
     * it; no scaling is applied, so dimensions stay the same.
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

    public String getAbsolutePathFromURI(Uri contentURI) {
        // Reads the DATA column of the first row returned for the Uri, which holds the media file
        // path.
        Cursor cursor = mContext.getContentResolver().query(contentURI, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Non-cancelable dialog; OK starts MainActivity with CLEAR_TASK and NEW_TASK so the report
     * screens are removed from the back stack, and passes "from_detail" as location_status.
     */
    public void violation_responce(String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent_otp = new Intent(mContext, MainActivity.class);
                intent_otp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent_otp.putExtra("location_status", "from_detail");
                startActivity(intent_otp);
                // dialog1 was already cancelled in onPostExecute; dismissing it again closes it if
                // it is still showing.
                dialog1.dismiss();
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * OK only re-checks the network and shows a toast when offline; it does not resend the form.
     */
    public void dialog_tryagain(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (!address.equals("") && !violation_type.equals("")) {
                    if (!isNetworkAvailable())
                        Toast.makeText(PreviewDetail_Activity_sec.this, getString(R.string.nointernet), Toast.LENGTH_SHORT).show();
                }
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = null;
        NetworkInfo netInfo = null;
        // If the lookup throws SecurityException, netInfo stays null and the method returns false.
        try {
            cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            netInfo = cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // A connection still being set up also counts as available.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Base64.DEFAULT wraps output lines, so the encoded string contains line breaks inside the
     * JSON value.
     */
    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }
}
