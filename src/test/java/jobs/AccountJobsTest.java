/*
 * Drives the account screens end to end under Robolectric: a Device launches the app and taps or
 * types by view id, while the tests read and edit the Backend's JSON data directly. Each test
 * starts from a reset back end and ends with Device.quit. The static Sub_Splash_Screen.apptype
 * picks the mobile and OTP login (1) or the web login (2), so it is set back to 1 before every
 * test. The helpers chain into one path: start reaches the login screen, and login types a mobile,
 * reads the code the back end recorded for it, verifies it and submits the prefilled profile.
 * Assertions check the activity shown and what landed in ApplicationPreferences or the back end's
 * users array.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Healper.ApplicationPreferences;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.EditText;
import com.valtebex.valtebex.Login_Activity;
import com.valtebex.valtebex.Login_Web_Activity;
import com.valtebex.valtebex.MainActivity;
import com.valtebex.valtebex.MainActivity_Dynamic_Home;
import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.OTPVerify_Activity;
import com.valtebex.valtebex.R;
import com.valtebex.valtebex.Regiser_Activity;
import com.valtebex.valtebex.Sub_Splash_Screen;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowActivity;
import phone.Device;
import server.Backend;

/** Jobs J1-J5 and J31: splash, log in, OTP, register/profile, web login and log out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
  /**
   * pref reads through this Application, so it sees the same preference store the app writes
   * during the test.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() {
    // Several tests remove keys or trim arrays in Backend.data(), so every test begins with reset.
    Backend.start();
    Backend.reset();
    // apptype is static and outlives a test in the same JVM; 1 sends the splash to Login_Activity,
    // while the web login test sets 2 to reach Login_Web_Activity.
    Sub_Splash_Screen.apptype = 1;
  }

  @After
  public void quit() {
    Device.quit();
  }

  // ---------------------------------------------------------------- helpers

  /** The README's start: launcher, wait 4, allow, wait 4. */
  private static Device start() {
    // The first wait gives the splash time to ask for permissions, allow grants them, and the
    // second wait lets the splash move on; without it the test would still see the splash.
    Device d = new Device().launch();
    d.waitSeconds(4);
    d.allow();
    d.waitSeconds(4);
    return d;
  }

  /** The code the back end last sent by SMS to MOBILE of store DB. */
  private static String sms(String db, String mobile) throws Exception {
    // The key joins store and mobile with a slash, e.g. "Appsara_1069/9876500002"; getString
    // throws when no code was sent, so a missing code fails the test instead of yielding null.
    return Backend.data().getJSONObject("otps").getString(db + "/" + mobile);
  }

  private static JSONObject user(String mobile) throws Exception {
    // The users array is scanned by mobile on each call, so edits made after login are seen; null
    // when no user has that mobile, which emptyFieldsAreRefused relies on.
    for (int i = 0; i < Backend.data().getJSONArray("users").length(); i++) {
      JSONObject u = Backend.data().getJSONArray("users").getJSONObject(i);
      if (u.getString("mobile").equals(mobile)) return u;
    }
    return null;
  }

  private String pref(String key) {
    // The empty default makes a cleared key read as "", which the logout test asserts for login
    // and User_id.
    return ApplicationPreferences.getValue(key, "", app);
  }

  /** From the login screen: mobile, the SMS code, the prefilled profile as it is. */
  private static void login(Device d, String mobile) throws Exception {
    // The login always uses store "Appsara_1069"; the last tap submits the profile unchanged,
    // which only passes for a user whose full name the back end already holds.
    d.type("edt_email_l", mobile);
    d.tap("txt_login");
    d.type("edt_put_otp", sms("Appsara_1069", mobile));
    d.tap("txt_verify_otp");
    d.tap("txt_regist");
  }

  private static void logout(Device d) {
    d.tap("img_menu");
    d.tap("txt_logout");
    d.tap("Yes");
  }

  /** Sets the hidden store id field of the login screen. */
  private static void store(Device d, String db) {
    ((EditText) d.current().findViewById(R.id.edt_id)).setText(db);
  }

  private static void fillProfile(Device d, String name, String mobile) {
    d.type("edt_full_name", name);
    d.type("edt_username", name.toLowerCase());
    d.type("edt_email", name.toLowerCase() + "@valtebex.example");
    d.type("edt_passwo", "pw1");
    d.type("edt_con_passwo", "pw1");
    d.type("edt_mobile", mobile);
  }

  // ---------------------------------------------------------------- the start

  @Test
  public void start_reachesLogin_andAKnownUserReachesTheHomeOfItsDesign() throws Exception {
    Device d = start();
    assertTrue(d.screen(), d.current() instanceof Login_Activity);
    assertTrue(d.screen(), d.screen().contains("EditText edt_email_l"));
    login(d, "9876500001");
    assertTrue(d.screen(), d.current() instanceof MainActivity_shopping);
    assertTrue(d.screen(), d.screen().contains("txt_app_name \"Valtebex Store\""));
  }

  // ---------------------------------------------------------------- jobs

  @Test
  public void splash_sendsALoggedInUserOfEachDesignToItsHomeOnce() throws Exception {
    // Every activity created while the splash runs is recorded, so the test can count how many
    // homes it opened; Callbacks supplies the other callbacks empty.
    final List<Activity> created = new ArrayList<>();
    app.registerActivityLifecycleCallbacks(new Callbacks() {
      @Override
      public void onActivityCreated(Activity a, Bundle b) {
        created.add(a);
      }
    });
    // Index i pairs HomePageDesign i+1 with user and home: design 1 is the shopping home, 2 the
    // classic MainActivity, 3 the dynamic home.
    Class<?>[] homes = {MainActivity_shopping.class, MainActivity.class, MainActivity_Dynamic_Home.class};
    String[] users = {"101", "102", "103"};
    for (int i = 0; i < 3; i++) {
      // Permissions are taken back each round, so every pass goes through the same permission
      // request as the first.
      shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
      // These preferences form a logged-in session; the id for i=0 is "987650000" + 1, i.e.
      // "9876500001".
      for (String[] kv : new String[][] {{"login", "yes"}, {"HomePageDesign", String.valueOf(i + 1)},
          {"User_id", users[i]}, {"id", "987650000" + (i + 1)}, {"db_name", "Appsara_1069"},
          {"AppName", "Valtebex Store"}, {"AppColor", "#1E88E5"}}) {
        ApplicationPreferences.setValue(kv[0], kv[1], app);
      }
      // Cleared so only the activities of this round are counted.
      created.clear();
      Device d = start();
      d.waitSeconds(4);
      int homesOpened = 0;
      // Exactly one non-splash activity must appear, so a splash that opens the home twice fails
      // here even when the right home is on top.
      for (Activity a : created) if (a.getClass() != Sub_Splash_Screen.class) homesOpened++;
      assertEquals(d.screen(), homes[i], d.current().getClass());
      assertEquals(1, homesOpened);
    }
  }

  @Test
  public void splash_withoutNetwork_showsTheNoInternetToast() {
    // With no active network info the app finds no connection at all.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    Device d = new Device().launch();
    d.waitSeconds(4);
    assertEquals("No internet connection", d.toast());
    assertTrue(d.current() instanceof Sub_Splash_Screen);
  }

  @Test
  public void splash_aRefusedPermissionIsNotAskedAgain_andTheLoginOpens() {
    Device d = new Device().launch();
    d.waitSeconds(4);
    Activity splash = d.current();
    // The last permission request is answered with a denial for each permission; the same request
    // object must still be the last one afterwards, so none was made again.
    ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
    int[] refused = new int[asked.requestedPermissions.length];
    Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
    splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
    d.waitSeconds(4);
    assertSame(asked, shadowOf(splash).getLastRequestedPermission());
    assertTrue(d.screen(), d.current() instanceof Login_Activity);
  }

  @Test
  public void splash_aFailedLookupIsToldToTheUser() {
    // Without app_url in the data the splash's lookup cannot succeed.
    Backend.data().remove("app_url");
    Device d = new Device().launch();
    d.waitSeconds(4);
    assertEquals("Please try again...", d.toast());
  }

  @Test
  public void login_storesTheUserAndBranding_andOpensOtp() throws Exception {
    Device d = start();
    d.type("edt_email_l", "9876500002");
    d.tap("txt_login");
    assertTrue(d.screen(), d.current() instanceof OTPVerify_Activity);
    // The code the back end sent holds four characters.
    assertEquals(4, sms("Appsara_1069", "9876500002").length());
    assertEquals("102", pref("User_id"));
    assertEquals("Ravi Classic", pref("user_full_name"));
    assertEquals("Powered by Valtebex", pref("Branding_Text"));
    assertEquals("1", pref("cart_show"));
    assertEquals("Appsara_1069", pref("db_name"));
  }

  @Test
  public void login_withSevenAppSettings_stillStoresTheUser() throws Exception {
    // Only the first seven Appsetting entries are kept; the user is still stored, while
    // Branding_Text, which comes from a later entry, stays empty.
    JSONArray settings = Backend.data().getJSONObject("settings").getJSONArray("Appsetting");
    while (settings.length() > 7) settings.remove(7);
    Device d = start();
    d.type("edt_email_l", "9876500002");
    d.tap("txt_login");
    assertTrue(d.screen(), d.current() instanceof OTPVerify_Activity);
    assertEquals("102", pref("User_id"));
    assertEquals("", pref("Branding_Text"));
  }

  @Test
  public void otp_resendFetchesANewCode_thatOpensRegister() throws Exception {
    Device d = start();
    d.type("edt_email_l", "9876500002");
    d.tap("txt_login");
    // The first code is removed, so the code typed next must be the one the resend produced.
    Backend.data().getJSONObject("otps").remove("Appsara_1069/9876500002");
    d.tap("txt_resend_otp");
    assertEquals("OTP sent Successfully.", d.toast());
    d.type("edt_put_otp", sms("Appsara_1069", "9876500002"));
    d.tap("txt_verify_otp");
    assertTrue(d.screen(), d.current() instanceof Regiser_Activity);
    assertTrue(d.screen(), d.screen().contains("edt_full_name \"Ravi Classic\""));
  }

  @Test
  public void register_postsTheProfile_storesBranding_andOpensTheDynamicHome() throws Exception {
    Device d = start();
    d.type("edt_email_l", "9876500003");
    d.tap("txt_login");
    d.type("edt_put_otp", sms("Appsara_1069", "9876500003"));
    d.tap("txt_verify_otp");
    // A name with accented and Devanagari letters checks that the profile reaches the back end
    // unchanged.
    d.type("edt_full_name", "Diya Śarmā दिया");
    d.tap("txt_regist");
    assertTrue(d.screen(), d.current() instanceof MainActivity_Dynamic_Home);
    assertEquals("Diya Śarmā दिया", user("9876500003").getString("user_full_name"));
    assertEquals("Valtebex Store", pref("AppName"));
    assertEquals("#1E88E5", pref("AppColor"));
    assertEquals("3", pref("HomePageDesign"));
    assertEquals("yes", pref("login"));
  }

  @Test
  public void register_aUserAwaitingApproval_goesBackToLogin_andIsNotLetIn() throws Exception {
    Device d = start();
    // Store "Appsara_1070" skips the OTP screen, so txt_login leads straight to Regiser_Activity.
    store(d, "Appsara_1070"); // no OTP, approval by the shop
    d.type("edt_email_l", "9876500009");
    d.tap("txt_login");
    assertTrue(d.screen(), d.current() instanceof Regiser_Activity);
    fillProfile(d, "Neo", "9876500009");
    d.tap("txt_regist");
    assertTrue(d.screen(), d.current() instanceof Login_Activity);
    assertEquals("You registered Successfully. Please check after some time.", d.toast());
    // The new user is kept inactive, held as the string "false", and no session is started.
    assertEquals("false", user("9876500009").getString("is_active"));
    assertNotEquals("yes", pref("login"));
    store(d, "Appsara_1070");
    d.type("edt_email_l", "9876500009");
    d.tap("txt_login");
    assertEquals("Not authorised to use app.", d.toast());
    assertTrue(d.current() instanceof Login_Activity);
  }

  @Test
  public void profile_fromTheShoppingDrawer_updatesTheProfile() throws Exception {
    Device d = start();
    login(d, "9876500001");
    d.tap("img_menu");
    d.tap("textView_myprofile");
    assertTrue(d.screen(), d.screen().contains("edt_full_name \"Asha Shopper\""));
    d.type("edt_email", "asha.new@valtebex.example");
    d.tap("txt_regist");
    assertTrue(d.screen(), d.current() instanceof MainActivity_shopping);
    assertEquals("asha.new@valtebex.example", user("9876500001").getString("user_email"));
    assertEquals("asha.new@valtebex.example", pref("user_email"));
  }

  @Test
  public void profile_photoTakenAfterAPermissionGrant_isSent() throws Exception {
    Device d = start();
    d.type("edt_email_l", "9876500002");
    d.tap("txt_login");
    d.type("edt_put_otp", sms("Appsara_1069", "9876500002"));
    d.tap("txt_verify_otp");
    shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE); // taken back in the settings
    d.tap("img_cep_image");
    d.tap("Take Photo");
    d.allow();
    d.photo();
    d.tap("txt_regist");
    assertTrue(d.screen(), d.current() instanceof MainActivity);
    // The stored image must be a URL the back end served, and the back end's record must no longer
    // hold the default picture.
    assertTrue(pref("UserImage"), pref("UserImage").startsWith("http://api.example/img/"));
    assertNotEquals("img/user.png", user("9876500002").getString("UserImage"));
  }

  @Test
  public void webLogin_opensTheDynamicHome_andLogoutReturnsToIt() throws Exception {
    // apptype is restored in finally, so a failing assertion cannot leave the web login on for
    // later tests.
    Sub_Splash_Screen.apptype = 2;
    try {
      // The password holds /, #, ? and % to check that it reaches the back end unchanged.
      user("9876500003").put("user_pass", "dia/1#2?%3");
      Device d = start();
      assertTrue(d.screen(), d.current() instanceof Login_Web_Activity);
      d.type("web_edt_emailid", "dia@valtebex.example");
      d.type("web_edt_psw", "dia/1#2?%3");
      d.tap("web_btn_login");
      assertTrue(d.screen(), d.current() instanceof MainActivity_Dynamic_Home);
      assertEquals("103", pref("User_id"));
      assertEquals("yes", pref("web_login"));
      logout(d);
      assertTrue(d.screen(), d.current() instanceof Login_Web_Activity);
      assertEquals("no", pref("login"));
    } finally {
      Sub_Splash_Screen.apptype = 1;
    }
  }

  @Test
  public void logout_fromEachHome_clearsTheLogin_andReturnsToLogin() throws Exception {
    Device d = start();
    String[] mobiles = {"9876500001", "9876500002", "9876500003"};
    Class<?>[] homes = {MainActivity_shopping.class, MainActivity.class, MainActivity_Dynamic_Home.class};
    // One Device serves all three logins, so each logout has to land on a login screen where the
    // next login can run.
    for (int i = 0; i < 3; i++) {
      login(d, mobiles[i]);
      assertEquals(d.screen(), homes[i], d.current().getClass());
      logout(d);
      assertTrue(d.screen(), d.current() instanceof Login_Activity);
      assertEquals("", pref("login"));
      assertEquals("", pref("User_id"));
    }
  }

  // ---------------------------------------------------------------- rules

  @Test
  public void otp_aWrongOrEmptyCodeIsRefused() throws Exception {
    Device d = start();
    d.type("edt_email_l", "9876500001");
    d.tap("txt_login");
    // "0000" is not the code sent, so the verify step refuses it.
    d.type("edt_put_otp", "0000");
    d.tap("txt_verify_otp");
    assertEquals("Invalid verification code.", d.toast());
    d.type("edt_put_otp", "");
    d.tap("txt_verify_otp");
    assertEquals("Please input OTP.", d.toast());
    assertTrue(d.current() instanceof OTPVerify_Activity);
  }

  @Test
  public void login_anUnknownMobileGoesOnToRegistration_andIsCreated() throws Exception {
    Device d = start();
    d.type("edt_email_l", "9876500099");
    d.tap("txt_login");
    d.type("edt_put_otp", sms("Appsara_1069", "9876500099"));
    d.tap("txt_verify_otp");
    // An unknown mobile reaches registration with an empty full name.
    assertTrue(d.screen(), d.screen().contains("edt_full_name \"\""));
    fillProfile(d, "Uma", "9876500099");
    d.tap("txt_regist");
    assertTrue(d.screen(), d.current() instanceof MainActivity);
    assertEquals("Uma", user("9876500099").getString("user_full_name"));
    // User_id is the uid the back end assigned to the new user.
    assertEquals(user("9876500099").getString("uid"), pref("User_id"));
  }

  @Test
  public void emptyFieldsAreRefusedWithTheCodesMessages() throws Exception {
    Device d = start();
    d.tap("txt_login");
    assertEquals("Please enter a valid mobile number", d.toast());
    assertTrue(d.current() instanceof Login_Activity);
    d.type("edt_email_l", "9876500098");
    d.tap("txt_login");
    d.type("edt_put_otp", sms("Appsara_1069", "9876500098"));
    d.tap("txt_verify_otp");
    d.tap("txt_regist");
    assertEquals("Please enter your full name", d.toast());
    assertTrue(d.current() instanceof Regiser_Activity);
    // A refused registration creates no user at all.
    assertEquals(null, user("9876500098"));
  }

  /** Activity lifecycle callbacks with empty defaults. */
  private abstract static class Callbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Empty defaults let a test override only the callback it needs.
     */
    @Override public void onActivityCreated(Activity a, Bundle b) {}
    @Override public void onActivityStarted(Activity a) {}
    @Override public void onActivityResumed(Activity a) {}
    @Override public void onActivityPaused(Activity a) {}
    @Override public void onActivityStopped(Activity a) {}
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
    @Override public void onActivityDestroyed(Activity a) {}
  }
}
