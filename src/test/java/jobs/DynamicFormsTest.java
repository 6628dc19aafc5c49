package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import Fragments.Dynamic_Home_Fragment;
import Healper.ApplicationPreferences;
import android.Manifest;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.valtebex.valtebex.MainActivity;
import com.valtebex.valtebex.MainActivity_Dynamic_Home;
import com.valtebex.valtebex.R;
import com.valtebex.valtebex.ShowMapActivity;
import com.valtebex.valtebex.Sub_Splash_Screen;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import phone.Device;
import server.Backend;

/**
 * The dynamic home (J7), dynamic pages (layout 26, the 18/5002 cart page, the map picker), the
 * form list and form (layouts 23 and 22) and Select user category (layout 28), run through the
 * phone against the back-end stand-in. 9876500003 has the dynamic home (design 3), 9876500002
 * the classic one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DynamicFormsTest {
  /**
   * DYNAMIC must land on MainActivity_Dynamic_Home and CLASSIC on MainActivity, as the tests
   * assert; the other tests depend on which home each number reaches.
   */
  private static final String DYNAMIC = "9876500003", CLASSIC = "9876500002";
  private Device phone;

  @Before
  public void backEnd() {
    Backend.start();
    // Every test starts from the back end's starting data, because several tests change
    // Backend.data() directly.
    Backend.reset();
    // A static field keeps its value between tests in the same JVM, so each test sets it again
    // rather than rely on what an earlier one left.
    Sub_Splash_Screen.apptype = 1;
  }

  @After
  public void quit() {
    Device.quit();
  }

  /** Logs in from the launcher with the OTP the back end sent; ends on the user's home screen. */
  private void login(String mobile) throws Exception {
    phone = Jobs.login(mobile);
  }

  private boolean shows(String text) {
    return phone.screen().contains(text);
  }

  /** The form 5 (Feedback) entries the back end holds for that user id. */
  private List<JSONObject> feedback(String uid) throws Exception {
    List<JSONObject> out = new ArrayList<>();
    JSONArray all = Backend.data().getJSONArray("form_responses");
    for (int i = 0; i < all.length(); i++) {
      JSONObject r = all.getJSONObject(i);
      // getString throws on an entry without form_id or user_id, so every stored response must
      // carry both.
      if (r.getString("form_id").equals("5") && r.getString("user_id").equals(uid)) out.add(r);
    }
    return out;
  }

  private static String answers(JSONObject entry) throws Exception {
    StringBuilder sb = new StringBuilder();
    JSONArray fields = entry.getJSONArray("fields");
    // Every answer is followed by '|', so an empty answer shows as "||". For example,
    // "Dia|Chennai|Average|Vegetables||Nice|" has an empty fifth field.
    for (int i = 0; i < fields.length(); i++) sb.append(fields.getJSONObject(i).getString("field_op_value")).append('|');
    return sb.toString();
  }

  // ------------------------------------------------------------------------------------- jobs

  @Test
  public void dynamicHomeShowsItsPageDrawerCartAccountAndUsers() throws Exception {
    login(DYNAMIC);
    assertEquals(MainActivity_Dynamic_Home.class, phone.current().getClass());
    String home = phone.screen();
    assertTrue(home, home.contains("\"Welcome to Valtebex Store\"") && home.contains("(html \"Fresh fruit"));
    assertTrue(home, home.contains("notif_count_home \"2\"")); // the cart count: the user's two cart lines

    phone.tap("image"); // a banner: the Feedback form (layout 22), and the drawer stays shut
    assertTrue(shows("txt_app_name \"Feedback\"") && !shows("item_header_name"));
    phone.back();

    phone.tap("fr_cart_home"); // the 18/5002 page lists the cart lines
    assertTrue(shows("\"Red Apple 1kg\"") && shows("\"Tomato 500g\""));
    View delete = phone.find("Delete"); // drawn beside the quantity, on the screen
    int[] at = new int[2];
    delete.getLocationInWindow(at);
    // The button must have a width, and its right edge (left x plus width) must fall inside the
    // root view.
    assertTrue(delete.getWidth() > 0 && at[0] + delete.getWidth() <= delete.getRootView().getWidth());
    phone.back();

    phone.tap("img_menu");
    assertTrue(shows("item_header_name \"Dynamic page\""));
    phone.tap("textView_myaccount"); // the last design-1 drawer item: menu 11
    assertTrue(shows("txt_app_name \"My Account\"") && shows("stringName \"About us\""));
    phone.back();

    phone.tap("img_menu");
    phone.tap("txt_contact_us");
    assertTrue(shows("webview_contact_us (html \"Valtebex Store 12 Market Road"));
    assertNull(phone.dialog()); // the loading dialog closes with the page
    phone.back();

    // User 109 has no user name, yet the user spinner below still shows "asha".
    Jobs.unnamedUserFirst(); // not offered
    phone.tap("img_menu");
    phone.tap("txt_user_change");
    assertTrue(shows("spinner_user = \"asha\""));
    phone.tap("Ok");
    // Pressing Ok stores the chosen user's id, so the drawer that reloads afterwards belongs to
    // user 101.
    assertEquals("101", ApplicationPreferences.getValue("User_id", phone.current()));
    phone.tap("img_menu"); // the home reloads the drawer for the chosen user
    assertTrue(shows("item_header_name \"Fruits\""));
  }

  @Test
  public void drawerHomeTakesThePlaceOfTheHomeShown() throws Exception {
    login(DYNAMIC);
    // Going home twice from the drawer checks that the home is replaced rather than stacked; the
    // host must hold one child.
    for (int i = 0; i < 2; i++) {
      phone.tap("img_menu");
      phone.tap("lin_home");
    }
    assertEquals(1, ((ViewGroup) phone.current().findViewById(R.id.main_fragment)).getChildCount());
    assertTrue(shows("\"Welcome to Valtebex Store\""));
  }

  @Test
  public void dynamicPagesOpenAndTheMapPointComesBack() throws Exception {
    login(CLASSIC);
    assertEquals(MainActivity.class, phone.current().getClass());
    phone.tap("fr_cart_home"); // 18/5002 in MainActivity: Dynamic_Home_Fragment
    assertTrue(shows("\"My cart\""));
    phone.tap("img_menu"); // its back arrow
    assertFalse(shows("\"My cart\""));

    phone.tap("img_menu");
    phone.tap("txt_dynamic_home"); // 18/1
    phone.tap("Find us"); // layout 26, 18/2
    assertTrue(shows("\"Choose your delivery point\""));
    phone.gps(28.6139, 77.209);
    phone.tap("Choose your delivery point");
    assertEquals(ShowMapActivity.class, phone.current().getClass());
    phone.tap("My Location");
    phone.tap("txt_btn_ok");
    assertEquals(MainActivity.class, phone.current().getClass());
    assertTrue(shows("\"Choose your delivery point / 28.6139, 77.209\""));
  }

  /** Opens the map picker from layout 26 of the classic user, at a point that no test picks. */
  private void openMap() throws Exception {
    phone.tap("img_menu");
    phone.tap("txt_dynamic_home");
    phone.tap("Find us");
    // The picker opens at 20, 70, while the GPS fix below is elsewhere. Cancel must leave 20.0,
    // 70.0 in place, and a tap must move away from it.
    Dynamic_Home_Fragment.latitudeMap = 20;
    Dynamic_Home_Fragment.longitudeMap = 70;
    phone.gps(19.076, 72.8777);
    phone.tap("Choose your delivery point");
  }

  @Test
  public void mapPickerCancelKeepsThePointItOpenedWith() throws Exception {
    login(CLASSIC);
    openMap();
    phone.tap("My Location");
    phone.tap("txt_btn_cancel");
    assertTrue(shows("\"Choose your delivery point / 20.0, 70.0\""));
  }

  @Test
  public void mapPickerTakesATapWithoutLocationPermission() throws Exception {
    login(CLASSIC);
    // Permissions are denied before the picker opens, so the map never has location access while
    // it handles the touch.
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION);
    openMap();
    View map = phone.find("mapView2");
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
      // A down and an up at (10, 10) form one tap. Arguments: down time, event time, action, x, y,
      // meta state.
      map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0)); // up and left of the centre
    }
    phone.tap("txt_btn_ok");
    // Only a change from the opening point is checked; the exact coordinates depend on the map's
    // projection.
    assertTrue(shows("\"Choose your delivery point / "));
    assertFalse(shows("\"Choose your delivery point / 20.0, 70.0\""));
  }

  @Test
  public void feedbackIsSubmittedListedSearchedAndEdited() throws Exception {
    login(DYNAMIC);
    phone.tap("My feedback"); // layout 23; no entries yet, so the form opens at once
    phone.type("Name", "Dia");
    phone.pick("City", 2); // the drop-down, labelled by the text "City"
    phone.tap("Average");
    phone.tap("Vegetables");
    phone.type("Comment", "Nice");
    phone.tap("Submit");
    assertEquals("Success", phone.toast());
    // One entry after the first submit.
    assertEquals(1, feedback("103").size());
    assertEquals("Dia|Chennai|Average|Vegetables||Nice|", answers(feedback("103").get(0)));
    assertTrue(shows("txt_dynamic_values \"Dia, Nice, Chennai\""));

    phone.tap("Dia, Nice, Chennai"); // the entry opens for editing, with every answer
    assertEquals("Dia", ((EditText) phone.find("Name")).getText().toString());
    phone.type("Comment", "Very nice");
    phone.tap("Submit");
    // Editing an entry rewrites it, so the count stays at 1.
    assertEquals(1, feedback("103").size());
    assertEquals("Dia|Chennai|Average|Vegetables||Very nice|", answers(feedback("103").get(0)));
    assertTrue(shows("\"Dia, Very nice, Chennai\""));

    phone.tap("fab_add_form");
    phone.type("Name", "Mira");
    phone.tap("Submit");
    assertEquals(2, feedback("103").size());
    // Lower-case "mira" still finds "Mira": the search ignores case, and 1 of the 2 entries is
    // left.
    phone.type("search_src_text", "mira");
    String found = phone.screen();
    // With no comment typed, the row leaves the comment out.
    assertTrue(found, found.contains("dynamic_list_view (1 items)") && found.contains("\"Mira, Delhi\""));

    phone.tap("img_menu"); // the list's back arrow
    assertTrue(shows("txt_app_name \"Valtebex Store\""));
    assertFalse(shows("dynamic_list_view"));
  }

  @Test
  public void userCategoryIsChosenAndSubmitted() throws Exception {
    login(DYNAMIC);
    phone.tap("img_menu");
    phone.tap("Select category"); // layout 28: the category list
    // The main spinner starts on "Select", the first of its 3 items.
    assertTrue(shows("selectcat_spinner_main = \"Select\" (0 of 3)"));
    phone.pick("selectcat_spinner_main", 1); // North zone: its sub-categories
    assertTrue(shows("selectcat_spinner3 = \"Delhi\" (0 of 3)"));
    // The three child spinners now sit at 0, 1 and 2, so all differ. They are saved in that order
    // as ids 11, 12 and 13.
    phone.pick("selectcat_spinner2", 1);
    phone.pick("selectcat_spinner3", 2);
    phone.tap("txt_btn_submit_selectcat"); // saves the choice
    assertEquals("Success", phone.toast());
    JSONObject chosen = Backend.data().getJSONArray("user_categories").getJSONObject(0);
    assertEquals("103", chosen.getString("user_id"));
    assertEquals("[\"11\",\"12\",\"13\"]", chosen.getJSONArray("user_group_ids").toString());
  }

  // ------------------------------------------------------------------------------------ rules

  @Test
  public void equalChildGroupsAreRefused() throws Exception {
    login(DYNAMIC);
    phone.tap("img_menu");
    phone.tap("Select category");
    phone.pick("selectcat_spinner_main", 1);
    phone.tap("txt_btn_submit_selectcat"); // all three start at the first child
    assertEquals("You have selected same name.", phone.toast());
    phone.pick("selectcat_spinner2", 1); // first and third still equal
    phone.tap("txt_btn_submit_selectcat");
    assertEquals("You have selected same name.", phone.toast());
    // Neither refused submit may leave a saved choice.
    assertEquals(0, Backend.data().getJSONArray("user_categories").length());
  }

  @Test
  public void theAddButtonHidesAtTheSubmissionLimitAndAfterTheClosingDate() throws Exception {
    JSONArray all = Backend.data().getJSONArray("form_responses");
    for (String id : new String[] {"2", "3"}) {
      // new JSONObject(toString()) parses a separate copy, so the puts leave entry 0 unchanged.
      // User 103 starts with entries 2 and 3.
      all.put(new JSONObject(all.getJSONObject(0).toString()).put("user_id", "103").put("user_form_id", id));
    }
    login(DYNAMIC);
    phone.tap("My feedback");
    assertTrue(shows("dynamic_list_view (2 items)") && shows("fab_add_form")); // 2 of 3
    phone.tap("fab_add_form");
    phone.type("Name", "Third");
    phone.tap("Submit");
    assertEquals(3, feedback("103").size());
    assertTrue(shows("dynamic_list_view (3 items)") && !shows("fab_add_form")); // 3 of 3

    // The forms are read by position; the next assertion checks that index 3 is still form 5.
    JSONObject form = Backend.data().getJSONArray("forms").getJSONObject(3);
    assertEquals("5", form.getString("FormId"));
    form.put("subm_limit", "0").put("valid_upto", "2020-01-31T00:00:00"); // no limit, but closed
    // Leaving and reopening the list reloads it, so it reads the changed limit and date.
    phone.back();
    phone.tap("My feedback");
    assertTrue(shows("dynamic_list_view (3 items)") && !shows("fab_add_form"));
  }

  @Test
  public void anEmptyQuantityIsRefusedOnTheCartPage() throws Exception {
    login(DYNAMIC);
    phone.tap("fr_cart_home");
    // This reference is taken before the refused Add; its qty must stay "2".
    JSONObject apples = Backend.data().getJSONArray("orders").getJSONObject(0).getJSONObject("product");
    phone.type("Quantity", ""); // the first line, Red Apple 1kg (qty 2)
    phone.tap("Add");
    assertEquals("Please enter a quantity", phone.toast());
    assertEquals("2", apples.getString("qty"));
    phone.type("Quantity", "3");
    phone.tap("Add");
    // Read again after the update instead of reusing the earlier reference.
    apples = Backend.data().getJSONArray("orders").getJSONObject(0).getJSONObject("product");
    assertEquals("3", apples.getString("qty"));
  }
}
