/*
 * Keeps two aligned lists while the user works. array_image_path holds each photo's file path
 * followed by the ADD_IMAGE marker, and array_caption holds one caption per photo, so a photo has
 * the same index in both and there is one fewer caption than path. A tap on the grid either starts
 * the camera, after a runtime permission check when needed, or opens the caption dialog. A
 * successful capture inserts the file before the marker and opens that dialog. Both lists and the
 * pending photo path survive recreation of the activity through the instance state. The next
 * button runs nextStep, whose api_call task parses the form into nine-slot arrays and
 * violation_array_data and then opens the next screen.
 */
package com.valtebex.valtebex;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

/**
 * First step of a violation report (design layout 8): takes up to four photos with the camera,
 * each with a caption, fetches the violation form for content_type_id/content_type_value and
 * hands everything on to SelectViolation_Activity. The photo grid ends with a "take photo" cell;
 * its entry (ADD_IMAGE) stays at the end of img_list, and Location_Activity drops it.
 */
public class ImageViolation_Activity extends Base_Action_Activity {

    /** Violation types of the form (field with FldId "3"): rows with "title" and "id_selection". */
    public static ArrayList<HashMap<String, String>> violation_array_data = new ArrayList<HashMap<String, String>>();

    /**
     * Marker value stored in array_image_path for the "take photo" cell; it is compared by value
     * and is never a file path.
     */
    static final String ADD_IMAGE = "add_image";
    /**
     * Checked against array_caption, which counts photos only, so four photos block a fifth while
     * the marker cell stays visible.
     */
    static final int MAX_IMAGES = 4;
    /**
     * REQUEST_CAMERA tags the result of the capture intent; REQUEST_PERMISSION_CAMERA tags the
     * camera permission request.
     */
    private static final int REQUEST_CAMERA = 0, REQUEST_PERMISSION_CAMERA = 124;

    String jsonresponse;
    ServiceHandler sh;
    Context mcContext;
    ProgressDialog pDialog;
    String url;
    /**
     * api_call sets this to 1 only when the response parsed with success "true"; onPostExecute
     * branches on it.
     */
    int flag = 0;
    private GridView gridView;
    private LinearLayout lin_next;
    private Image_Adapter mImage_Adapter;
    /**
     * Photo paths in the order taken, with ADD_IMAGE kept as the last entry.
     */
    ArrayList<String> array_image_path = new ArrayList<String>();
    /**
     * Caption of the photo at the same index of array_image_path; it is "" until the user writes
     * one.
     */
    ArrayList<String> array_caption = new ArrayList<String>();
    String content_type_id = "";
    String content_type_value = "";
    /**
     * Target file of the capture in progress. It is saved with the instance state so that
     * onActivityResult can still find the file if this activity is recreated while the camera app
     * runs.
     */
    private String pictureImagePath = "";
    /**
     * Nine field slots filled by index from the form's "Field" array; slots beyond the number of
     * fields stay null.
     */
    String[] strArrFieldId = new String[9];
    String[] strArrDtlFieldValues = new String[9];
    String[] strArrCompId = new String[9];
    String[] strArrOpId = new String[9];
    /**
     * strNumber takes the label of field slot 3; optionFlag becomes "1" when the form lists no
     * violation types.
     */
    String strFormId = "", strNumber = "", optionFlag = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageviolation_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            String strColor = ApplicationPreferences.getValue("AppColor", ImageViolation_Activity.this);
            // Drops the first character, the '#', and prefixes alpha E6, so "#3F51B5" becomes
            // "#E63F51B5", a slightly see-through status bar color.
            strColor = strColor.substring(1);
            window.setStatusBarColor(Color.parseColor("#E6" + strColor));
        }
        if (savedInstanceState != null) {
            // The camera app may push this screen out of memory; the photos taken so far come back.
            array_image_path = savedInstanceState.getStringArrayList("img_list");
            array_caption = savedInstanceState.getStringArrayList("caption_list");
            pictureImagePath = savedInstanceState.getString("picture_path");
        }
        init();
    }

    private void init() {
        sh = new ServiceHandler();
        mcContext = this;

        // The shopping path sends no title, so it may be missing.
        String strTitle = getIntent().getStringExtra("product_Name");
        // product_Name wins over item_title; with neither, the default activity title stays.
        if (strTitle == null)
            strTitle = getIntent().getStringExtra("item_title");
        if (strTitle != null)
            setTitle(strTitle);
        content_type_id = getIntent().getStringExtra("content_type_id");
        content_type_value = getIntent().getStringExtra("content_type_value");
        // Missing ids become "", so the URL built in nextStep gets empty segments instead of the
        // text "null".
        if (content_type_id == null)
            content_type_id = "";
        if (content_type_value == null)
            content_type_value = "";

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar takes the stored AppColor as is, without the alpha prefix used for the
        // status bar.
        toolbar.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", ImageViolation_Activity.this)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.left_arroww);

        gridView = (GridView) findViewById(R.id.grid_violation_images);
        lin_next = (LinearLayout) findViewById(R.id.lin_image_next);

        // Only a fresh list gets the marker; a restored list already ends with it.
        if (array_image_path.isEmpty())
            array_image_path.add(ADD_IMAGE);
        mImage_Adapter = new Image_Adapter();
        gridView.setAdapter(mImage_Adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the marker cell asks for a new photo; a tap on a photo opens its
                // caption dialog, where the same index addresses both lists.
                if (array_image_path.get(position).equals(ADD_IMAGE)) {
                    if (array_caption.size() < MAX_IMAGES) {
                        // When permission must be requested this returns false, and the camera
                        // opens later from onRequestPermissionsResult instead.
                        if (checkCameraPermission())
                            openBackCamera();
                    } else {
                        toast("You can add up to " + MAX_IMAGES + " photos");
                    }
                } else {
                    captionDialog(position);
                }
            }
        });

        lin_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one photo is required, which also means the caption list is never empty
                // when onPostExecute reads its last entry.
                if (array_caption.size() == 0) {
                    toast("Please take at least one photo");
                } else {
                    nextStep();
                }
            }
        });
    }

    /**
     * Layout 8: fetches the violation form, then opens SelectViolation_Activity.
     */
    protected void nextStep() {
        // Without a connection only a toast is shown and no request starts.
        if (isNetworkAvailable()) {
            // Joins content_type_id, content_type_value, db_name and User_id with slashes after
            // the base and app_method; for example, ids "8" and "42" give base + app_method +
            // "8/42/" + db_name + "/" + User_id.
            url = Utility.getAPI(1, ImageViolation_Activity.this) + Sub_Splash_Screen.app_method + content_type_id + "/" + content_type_value + "/" +
                    ApplicationPreferences.getValue("db_name", ImageViolation_Activity.this) + "/" + ApplicationPreferences.getValue("User_id", ImageViolation_Activity.this);
            new api_call().execute();
        } else {
            toast(getString(R.string.nointernet));
        }
    }

    private boolean checkCameraPermission() {
        // Below API 23 the install-time grant covers the camera, so only newer devices are checked
        // at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            // An empty grantResults means the request was interrupted, and that is treated as a
            // refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                openBackCamera();
            else
                toast("Camera permission is needed to take photos");
        }
    }

    private void openBackCamera() {
        // The current time in milliseconds names the file, so successive captures get distinct
        // names.
        String timeStamp = System.currentTimeMillis() + ".jpg";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the public Pictures directory if it does not exist yet.
        storageDir.mkdirs();
        pictureImagePath = storageDir.getAbsolutePath() + "/" + timeStamp;
        File file = new File(pictureImagePath);
        Uri outputFileUri = getOutputMediaFileUri(file);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        // Lets the camera app write into the FileProvider URI it receives.
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    public Uri getOutputMediaFileUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the camera gets a content URI from the FileProvider with this
            // authority, which must match the provider's declared authority; older versions get a
            // plain file URI.
            return FileProvider.getUriForFile(this, "com.valtebex.valtebex.provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a cancelled capture are ignored, leaving both lists unchanged.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            File imgFile = new File(pictureImagePath);
            // A RESULT_OK capture is accepted only if the file was actually written and is
            // non-empty.
            if (imgFile.exists() && imgFile.length() > 0) {
                // The new photo goes in front of the "take photo" cell, with an empty caption
                // until the user writes one.
                array_image_path.add(array_image_path.size() - 1, imgFile.getAbsolutePath());
                // The empty caption is appended after the path is inserted, so both lists grow
                // together.
                array_caption.add("");
                mImage_Adapter.notifyDataSetChanged();
                // Opens the caption dialog for the new photo, whose index is the last caption
                // index.
                captionDialog(array_caption.size() - 1);
            } else {
                toast("Photo not saved, please try again");
            }
        }
    }

    private void captionDialog(final int position) {
        View dialogView = LayoutInflater.from(mcContext).inflate(R.layout.imageviolation_caption, null);
        final EditText edt_caption = (EditText) dialogView.findViewById(R.id.edt_caption);
        // Prefilled with the stored caption, so OK on an untouched dialog keeps it.
        edt_caption.setText(array_caption.get(position));
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mcContext);
        // Photos are numbered from 1, so index 0 is titled "Photo 1".
        alertDialog.setTitle("Photo " + (position + 1));
        alertDialog.setView(dialogView);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Stores the trimmed text; an empty result shows "Add caption" in the grid again.
                array_caption.set(position, edt_caption.getText().toString().trim());
                mImage_Adapter.notifyDataSetChanged();
                dialog.cancel();
            }
        });
        alertDialog.setNegativeButton("Remove", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Removing the same index from both lists keeps photos and captions aligned.
                array_image_path.remove(position);
                array_caption.remove(position);
                mImage_Adapter.notifyDataSetChanged();
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved with the marker included, so the restored list needs no new one.
        outState.putStringArrayList("img_list", array_image_path);
        outState.putStringArrayList("caption_list", array_caption);
        outState.putString("picture_path", pictureImagePath);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /** The photos, then the "take photo" cell, each with its caption below. */
    class Image_Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts the marker too, so the grid shows one cell more than there are photos.
            return array_image_path.size();
        }

        @Override
        public Object getItem(int position) {
            return array_image_path.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, so each branch below sets every view property it touches.
            if (convertView == null)
                convertView = LayoutInflater.from(mcContext).inflate(R.layout.imageviolation_item, parent, false);
            ImageView img_violation = (ImageView) convertView.findViewById(R.id.img_violation);
            TextView txt_caption = (TextView) convertView.findViewById(R.id.txt_caption);
            if (array_image_path.get(position).equals(ADD_IMAGE)) {
                // Cancels any photo load still bound to a recycled cell, which would otherwise
                // replace the camera icon when it finished.
                Glide.clear(img_violation);
                img_violation.setScaleType(ImageView.ScaleType.CENTER);
                img_violation.setImageResource(android.R.drawable.ic_menu_camera);
                txt_caption.setText("Take photo");
            } else {
                img_violation.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(mcContext).load(array_image_path.get(position)).centerCrop().into(img_violation);
                // Photo cells read array_caption at the same position; this works because the
                // marker is last and has no caption.
                txt_caption.setText(array_caption.get(position).equals("") ? "Add caption" : array_caption.get(position));
            }
            return convertView;
        }
    }

    private class api_call extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog blocks further taps until onPostExecute dismisses it.
            pDialog = new ProgressDialog(ImageViolation_Activity.this);
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Spaces in the path segments are encoded as %20 before the call.
            url = url.replaceAll(" ", "%20");
            jsonresponse = sh.makeServiceCall(url, 1);
            flag = 0;
            ArrayList<HashMap<String, String>> array_data = new ArrayList<HashMap<String, String>>();
            // Fresh arrays and an empty strNumber on each call, so a retry never carries slots
            // over from an earlier response.
            strArrFieldId = new String[9];
            strArrDtlFieldValues = new String[9];
            strArrCompId = new String[9];
            strArrOpId = new String[9];
            strNumber = "";

            if (jsonresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    // Any other success value leaves flag at 0, which onPostExecute reports as a
                    // failure.
                    if (jobj.getString("success").equalsIgnoreCase("true")) {
                        JSONArray jArray_post = jobj.getJSONArray("Form");
                        for (int j = 0; j < jArray_post.length(); j++) {
                            JSONObject json_data = jArray_post.getJSONObject(j);
                            // With several forms, each one overwrites strFormId and refills the
                            // field slots from index 0, while violation options from every form
                            // are collected.
                            strFormId = json_data.getString("FormId");
                            JSONArray jArray_postd = json_data.getJSONArray("Field");
                            // The later screens know nine field slots; further fields are ignored.
                            for (int h = 0; h < jArray_postd.length() && h < strArrFieldId.length; h++) {
                                JSONObject json_datah = jArray_postd.getJSONObject(h);
                                strArrFieldId[h] = json_datah.getString("FldId");
                                strArrDtlFieldValues[h] = json_datah.getString("DtlFieldValues");
                                strArrCompId[h] = json_datah.getString("CompId");
                                JSONArray jArray_OpectionValue = json_datah.getJSONArray("OpectionValue");
                                // The field with FldId "3" lists the violation types: every option
                                // becomes a row, and its strArrOpId slot stays null.
                                if (json_datah.getString("FldId").equalsIgnoreCase("3")) {
                                    for (int e = 0; e < jArray_OpectionValue.length(); e++) {
                                        JSONObject json_e = jArray_OpectionValue.getJSONObject(e);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        // OpValue is shown as the type's title, and OpId is kept
                                        // as its selection id.
                                        map.put("title", json_e.getString("OpValue"));
                                        map.put("id_selection", json_e.getString("OpId"));
                                        array_data.add(map);
                                    }
                                } else {
                                    // Other fields keep only their first option's id; a field with
                                    // no options throws a JSONException, which ends parsing with
                                    // flag 0.
                                    strArrOpId[h] = jArray_OpectionValue.getJSONObject(0).getString("OpId");
                                    // Slot 3 holds the number plate; its option's value names it.
                                    if (h == 3)
                                        strNumber = jArray_OpectionValue.getJSONObject(0).optString("OpValue");
                                }
                            }
                        }
                        // Published only after the whole response parsed, so a failed call leaves
                        // the previous list in place.
                        violation_array_data = array_data;
                        flag = 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    flag = 0;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before either outcome.
            pDialog.dismiss();
            if (flag == 1) {
                // With no violation types in the form there is nothing to choose: option_flag "1"
                // hides the type on the preview and leaves it out of the post.
                optionFlag = violation_array_data.isEmpty() ? "1" : "0";
                // optString gives "" for a missing value, and a JSON null comes through as the
                // text "null"; both fall back to the label "Number Plate".
                if (strNumber.equals("") || strNumber.equals("null"))
                    strNumber = "Number Plate";
                // optionFlag picks the screen: Location_Activity when there are no types to
                // choose, otherwise SelectViolation_Activity.
                Intent intent_login = new Intent(mcContext, optionFlag.equals("1") ? Location_Activity.class : SelectViolation_Activity.class);
                // The copied path list keeps the ADD_IMAGE marker at its end, one entry more than
                // caption_list.
                intent_login.putStringArrayListExtra("img_list", new ArrayList<String>(array_image_path));
                intent_login.putStringArrayListExtra("caption_list", new ArrayList<String>(array_caption));
                // The last photo's caption is offered as the number plate.
                intent_login.putExtra("number_plat", array_caption.get(array_caption.size() - 1));
                // The four arrays go over as nine-element String arrays, with slots in the order
                // of the form's fields.
                intent_login.putExtra("fieldId_list", strArrFieldId);
                intent_login.putExtra("fieldValues_list", strArrDtlFieldValues);
                intent_login.putExtra("compId_list", strArrCompId);
                intent_login.putExtra("opId_list", strArrOpId);
                intent_login.putExtra("form_id", strFormId);
                intent_login.putExtra("number_title", strNumber);
                intent_login.putExtra("option_flag", optionFlag);
                // Location_Activity receives no chosen type, so the type and selection extras are
                // sent empty.
                if (optionFlag.equals("1")) {
                    intent_login.putExtra("violation_type", "");
                    intent_login.putExtra("id_selection", "");
                }
                startActivity(intent_login);
            } else {
                // Reached when there was no response, when success was other than "true", or after
                // a parse error.
                toast("Please try again... ");
            }
        }
    }
}
