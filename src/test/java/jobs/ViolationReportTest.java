/*
 * Robolectric tests that drive the reporting screens through a simulated Device against an
 * in-process Backend, then read what was posted. Each test logs in by phone number, sets a GPS fix
 * whose address the screens show, walks the photo, type, location and review steps, and checks the
 * newest entry in the back end's form_responses. The helpers photo, lastReport and field are
 * shared by all tests. Some tests edit Backend.data() directly before logging in, to change a form
 * or make a post fail.
 */
package jobs;

import static jobs.Jobs.login;
import static jobs.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.valtebex.valtebex.ImageViolation_Activity;
import com.valtebex.valtebex.Location_Activity;
import com.valtebex.valtebex.MainActivity;
import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.R;
import com.valtebex.valtebex.SelectViolation_Activity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import phone.Device;
import server.Backend;

/** J20: a violation report, layout 8 (nine fields) and layout 18 (eight fields), and its checks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViolationReportTest {

  @Before
  public void setUp() {
    // Backend.start and reset run before every test, so each test starts from the same data even
    // though several tests edit Backend.data().
    Backend.start();
    Backend.reset();
  }

  @After
  public void quit() {
    // Closes the device after each test, pass or fail.
    Device.quit();
  }

  /** Takes a photo from the photo screen and gives it that caption. */
  static void photo(Device d, String caption) throws Exception {
    // The cell is found again at each call from the grid's current child count, so a second photo
    // also uses the last cell.
    ViewGroup grid = (ViewGroup) d.find("grid_violation_images");
    d.item("grid_violation_images", grid.getChildCount() - 1); // the "Take photo" cell
    d.photo();
    d.type("Caption", caption);
    d.tap("OK");
  }

  /**
   * The newest response is the last in the array; with an empty array, getJSONObject(-1) throws a
   * JSONException.
   */
  static JSONObject lastReport() throws Exception {
    JSONArray all = Backend.data().getJSONArray("form_responses");
    return all.getJSONObject(all.length() - 1);
  }

  /** The posted value of the field with that fld_id, or null. */
  static JSONObject field(JSONObject report, String fldId) throws Exception {
    // Scans in order and returns the first match; an entry without fld_id makes getString throw.
    JSONArray f = report.getJSONArray("fields");
    for (int i = 0; i < f.length(); i++) {
      if (f.getJSONObject(i).getString("fld_id").equals(fldId)) return f.getJSONObject(i);
    }
    return null;
  }

  @Test
  public void parkingReportFromTheGrid() throws Exception {
    // This login posts as user 102.
    Device d = login("9876500002");
    d.gps(28.6316, 77.2168);
    d.tap("Report parking");
    assertTrue(d.current() instanceof ImageViolation_Activity);
    photo(d, "Car on the kerb");
    photo(d, "KA01AB1234");
    d.tap("NEXT");
    // Three types are listed; item 1 is "Signal jump", posted as option 32.
    assertEquals(3, ((ViewGroup) d.find("listView")).getChildCount());
    d.item("listView", 1);
    assertEquals("Connaught Place, New Delhi, Delhi 110001, India", text(d, "edit_location"));
    // Moving the fix to Mumbai and back checks that img_location takes a fresh fix each time; the
    // Delhi fix is the one posted.
    d.gps(18.9433, 72.8232);
    d.tap("img_location"); // a new fix, not the first one again
    assertEquals("Marine Drive, Mumbai, Maharashtra 400020, India", text(d, "edit_location"));
    d.gps(28.6316, 77.2168);
    d.tap("img_location");
    // The plate is filled from the second photo's caption, "KA01AB1234".
    assertEquals("Enter Number Plate", text(d, "txt_number_title"));
    assertEquals("KA01AB1234", text(d, "edit_number_plat"));
    d.type("edit_comment", "Blocking the gate");
    d.tap("lin_report_violation_bottm");
    assertEquals("Signal jump", text(d, "txt_type"));
    assertEquals("KA01AB1234", text(d, "txt_numberplat"));
    // Both photos reach the review grid.
    assertEquals(2, ((ViewGroup) d.find("gridView")).getChildCount());
    d.tap("btn_confirm");
    assertEquals("Success", text(d, "message"));
    d.tap("OK");
    assertTrue(d.current() instanceof MainActivity);

    JSONObject r = lastReport();
    assertEquals("3", r.getString("form_id"));
    assertEquals("102", r.getString("user_id"));
    assertEquals(28.6316, r.getDouble("user_loc_lat"), 1e-9);
    assertEquals("Blocking the gate", r.getString("user_comment"));
    // Layout 8 posts nine fields; photos go in as fields 1 and 6, in the order they were taken.
    assertEquals(9, r.getJSONArray("fields").length());
    assertEquals(2, r.getJSONArray("images").length()); // both decoded as JPEG
    assertEquals(r.getJSONArray("images").getString(0), field(r, "1").getString("field_op_value"));
    assertEquals(r.getJSONArray("images").getString(1), field(r, "6").getString("field_op_value"));
    assertEquals("32", field(r, "3").getString("field_op_id"));
    assertEquals("Signal jump", field(r, "3").getString("field_op_value"));
    assertEquals("Connaught Place, New Delhi, Delhi 110001, India", field(r, "4").getString("field_op_value"));
    assertEquals("KA01AB1234", field(r, "5").getString("field_op_value"));
    assertEquals("Blocking the gate", field(r, "9").getString("field_op_value"));
  }

  @Test
  public void problemReportFromTheDrawer() throws Exception {
    Device d = login("9876500002");
    d.gps(12.9757, 77.6051);
    d.tap("img_menu");
    // Drawer row 2 is the "Report a problem" entry; its header text is clicked directly.
    ViewGroup drawer = (ViewGroup) d.find("main_recycler_l");
    TextView row = (TextView) drawer.getChildAt(2).findViewById(R.id.item_header_name);
    assertEquals("Report a problem", row.getText().toString());
    row.performClick();
    // Lets the opened screen finish starting before the photo helper uses it.
    d.settle();
    photo(d, "Pothole near the gate");
    d.tap("NEXT");
    d.tap("Pothole"); // the types come from form 4, fetched by this screen
    assertEquals("MG Road, Bengaluru, Karnataka 560001, India", text(d, "edit_location"));
    d.type("edit_comment", "Deep one");
    d.tap("lin_report_violation_bottm");
    assertEquals("Pothole", text(d, "txt_type"));
    d.tap("btn_confirm");
    assertEquals("Success", text(d, "message"));
    d.tap("OK");
    assertTrue(d.current() instanceof MainActivity);

    JSONObject r = lastReport();
    // The drawer entry posts form 4, eight fields, with "Pothole" as option 42.
    assertEquals("4", r.getString("form_id"));
    assertEquals(77.6051, r.getDouble("user_loc_long"), 1e-9);
    assertEquals(8, r.getJSONArray("fields").length());
    assertEquals(1, r.getJSONArray("images").length());
    assertEquals("42", field(r, "3").getString("field_op_id"));
    assertEquals("MG Road, Bengaluru, Karnataka 560001, India", field(r, "4").getString("field_op_value"));
    assertEquals("Deep one", field(r, "9").getString("field_op_value"));
  }

  /** Layout 18 takes a form of more than eight fields, a new fix, and a failed post sent again. */
  @Test
  public void problemReportTakesALongFormANewFixAndASecondTry() throws Exception {
    JSONArray forms = Backend.data().getJSONArray("forms");
    for (int i = 0; i < forms.length(); i++) {
      JSONObject form = forms.getJSONObject(i);
      // Form 4 gets a ninth field: a copy of its first field with FldId 10. The copy goes through
      // toString so that changing FldId leaves the first field unchanged.
      if (form.getString("FormId").equals("4")) {
        form.getJSONArray("Field").put(new JSONObject(form.getJSONArray("Field").getJSONObject(0).toString()).put("FldId", "10"));
      }
    }
    Device d = login("9876500002");
    d.gps(12.9757, 77.6051);
    d.tap("img_menu");
    ViewGroup drawer = (ViewGroup) d.find("main_recycler_l");
    drawer.getChildAt(2).findViewById(R.id.item_header_name).performClick(); // Report a problem
    d.settle();
    // An empty caption still counts as a photo.
    photo(d, "");
    d.tap("NEXT");
    d.tap("Pothole");
    d.gps(28.6316, 77.2168);
    d.tap("img_location"); // a new fix, not the first one again
    assertEquals("Connaught Place, New Delhi, Delhi 110001, India", text(d, "edit_location"));
    d.tap("lin_report_violation_bottm");
    // With form_responses taken away the post fails; the button must be enabled again for a second
    // try.
    JSONArray saved = (JSONArray) Backend.data().remove("form_responses");
    d.tap("btn_confirm"); // the back end fails
    assertTrue(d.find("btn_confirm").isEnabled());
    // Putting the array back lets the same confirm succeed.
    Backend.data().put("form_responses", saved);
    d.tap("btn_confirm");
    assertEquals("Success", text(d, "message"));
  }

  /** A location request ends with its screen: no timer is left to report "not found" later. */
  @Test
  public void leavingTheLocationScreenEndsItsRequests() throws Exception {
    Device d = login("9876500002");
    // The network provider is on but no location is set, so the request never gets a fix.
    ShadowLocationManager lm = shadowOf((LocationManager) d.current().getSystemService(Context.LOCATION_SERVICE));
    lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true); // on, but no fix yet
    d.tap("Report parking");
    photo(d, "");
    d.tap("NEXT");
    d.item("listView", 0); // the location screen waits for a fix
    // Closing the screen directly stands in for the system ending it, instead of a tap.
    d.current().finish(); // closed by the system
    d.settle();
    // The dialog count before the wait; an equal count after it shows no late dialog.
    int dialogs = ShadowDialog.getShownDialogs().size();
    d.waitSeconds(23); // past the 20 seconds it gives a fix
    assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
  }

  /** Nothing goes on without a photo or without an address. */
  @Test
  public void photoAndAddressAreRequired() throws Exception {
    // The response count before the test; at the end it must be unchanged, since nothing was
    // posted.
    int before = Backend.data().getJSONArray("form_responses").length();
    Device d = login("9876500002");
    d.gps(28.6316, 77.2168);
    d.tap("Report parking");
    // NEXT with no photo shows a toast and stays on the photo screen.
    d.tap("NEXT");
    assertEquals("Please take at least one photo", d.toast());
    assertTrue(d.current() instanceof ImageViolation_Activity);

    photo(d, "");
    d.tap("NEXT");
    d.item("listView", 0);
    // Clears the filled address so the bottom button must refuse.
    d.type("edit_location", "");
    d.tap("lin_report_violation_bottm");
    assertEquals("Please Enter Address", d.toast());
    assertTrue(d.current() instanceof Location_Activity);
    assertEquals(before, Backend.data().getJSONArray("form_responses").length());
  }

  /** A layout-8 form with no violation types skips the choice and posts no type. */
  @Test
  public void formWithoutTypesPostsNoType() throws Exception {
    JSONArray forms = Backend.data().getJSONArray("forms");
    for (int i = 0; i < forms.length(); i++) {
      if (forms.getJSONObject(i).getString("FormId").equals("3")) {
        // The second field of form 3 becomes FldId 2 with no OpectionValue, so the form has no
        // violation types.
        JSONObject type = forms.getJSONObject(i).getJSONArray("Field").getJSONObject(1);
        type.put("FldId", "2");
        type.remove("OpectionValue");
      }
    }
    Device d = login("9876500002");
    d.gps(28.6316, 77.2168);
    d.tap("Report parking");
    photo(d, "");
    d.tap("NEXT");
    // With no types, NEXT goes straight to the location screen, past the type choice.
    assertTrue(d.current() instanceof Location_Activity);
    d.tap("lin_report_violation_bottm");
    // The review screen hides the type row.
    assertEquals(View.GONE, d.current().findViewById(R.id.lin_type).getVisibility());
    d.tap("btn_confirm");
    d.tap("OK");

    JSONObject r = lastReport();
    assertEquals("3", r.getString("form_id"));
    // One field fewer than layout 8's nine, and no field 2 at all.
    assertEquals(8, r.getJSONArray("fields").length());
    assertNull(field(r, "2"));
  }

  /** The shopping drawer's "Report parking" hands on the form and returns to the shopping home. */
  @Test
  public void shoppingReportReturnsToTheShoppingHome() throws Exception {
    // This login posts as user 101 and has the shopping drawer.
    Device d = login("9876500001");
    d.gps(18.9433, 72.8232);
    d.tap("img_menu");
    d.tap("Report parking");
    photo(d, "");
    d.tap("NEXT");
    // Unlike the problem form, this flow stops at the type list.
    assertTrue(d.current() instanceof SelectViolation_Activity);
    // Item 0 is "No parking", the posted type.
    d.item("listView", 0);
    d.tap("lin_report_violation_bottm");
    d.tap("btn_confirm");
    d.tap("OK");
    // After OK the app returns to the shopping home, not MainActivity.
    assertTrue(d.current() instanceof MainActivity_shopping);
    JSONObject r = lastReport();
    assertEquals("101", r.getString("user_id"));
    assertEquals("No parking", field(r, "3").getString("field_op_value"));
    assertEquals("Marine Drive, Mumbai, Maharashtra 400020, India", field(r, "4").getString("field_op_value"));
  }
}
