package jobs;

import android.widget.TextView;
import com.valtebex.valtebex.Regiser_Activity;
import org.json.JSONArray;
import org.json.JSONObject;
import phone.Device;
import server.Backend;

/** What the job tests share: a login as a person does it, and a view's text. */
final class Jobs {
  private Jobs() {}

  /** Logs in from the launcher with the OTP the back end sent; ends on the user's home. */
  static Device login(String mobile) throws Exception {
    Device d = new Device().launch();
    // The waits let the launch screens move on before the prompt is answered and the login field
    // is typed into.
    d.waitSeconds(4);
    d.allow();
    d.waitSeconds(4);
    d.type("edt_email_l", mobile);
    d.tap("txt_login");
    // The back end keys OTPs as "<db>/<mobile>", for example "Appsara_1069/9876500003".
    d.type("edt_put_otp", Backend.data().getJSONObject("otps").getString("Appsara_1069/" + mobile));
    d.tap("txt_verify_otp");
    // A number that lands on the registration screen registers first, so the method ends on a home
    // in both cases.
    if (d.current() instanceof Regiser_Activity) d.tap("txt_regist");
    return d;
  }

  /** Puts an active user of the store with no user name first in the back end's list. */
  static void unnamedUserFirst() throws Exception {
    // User 109 goes at index 0, and the earlier users follow in their old order.
    JSONArray users = new JSONArray().put(new JSONObject().put("uid", "109").put("db", "Appsara_1069")
        .put("mobile", "9876500019").put("is_active", "true"));
    JSONArray others = Backend.data().getJSONArray("users");
    for (int i = 0; i < others.length(); i++) users.put(others.get(i));
    Backend.data().put("users", users);
  }

  static String text(Device d, String id) {
    return ((TextView) d.find(id)).getText().toString();
  }
}
