// Stand-in for the phone: runs the app's activities under Robolectric, follows the screens it
// opens and closes, drives its views like a person would and describes what is on the screen.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app the way a person does on a phone. Every command lets the main looper and the
 * app's background work settle before it returns (see {@link #settle()}); {@link #screen()} then
 * describes what is shown. Must be used on the test (main) thread in PAUSED looper mode.
 */
public class Device {
  /** How long one command may wait for the app's background work, in real milliseconds. */
  public long timeoutMs = 30000;

  private final Application app = RuntimeEnvironment.getApplication();
  private final List<Screen> stack = new ArrayList<>();
  private final AtomicInteger busy = new AtomicInteger();
  private final List<Throwable> backgroundErrors = new ArrayList<>();
  private ShadowActivity.PermissionsRequest answeredRequest;
  private ShadowActivity.IntentForResult outside; // last intent handed to another app
  private Activity outsideFrom;
  private int toastsSeen;
  private final List<String> newToasts = new ArrayList<>();
  private final Map<WebView, Object[]> pageLoads = new WeakHashMap<>();
  private static final List<Device> started = new ArrayList<>(); // for quit()

  /** One activity on the back stack. */
  private static class Screen {
    final ActivityController<? extends Activity> controller;
    final Activity caller; // the activity that asked for a result, or null
    final int requestCode;
    boolean stopped;

    Screen(ActivityController<? extends Activity> c, Activity caller, int requestCode) {
      this.controller = c;
      this.caller = caller;
      this.requestCode = requestCode;
    }

    Activity activity() {
      return controller.get();
    }
  }

  public Device() {
    // AsyncTask.execute() runs its tasks one after another, as on a phone; counting them lets
    // settle() wait for doInBackground and the onPostExecute it posts.
    final ExecutorService serial =
        Executors.newSingleThreadExecutor(
            r -> {
              Thread t = new Thread(r, "AsyncTask");
              t.setDaemon(true);
              return t;
            });
    // On a phone an exception from doInBackground crashes the app at once. Here it is kept and
    // thrown from the next settle() on the test thread, and later tasks still run.
    ShadowPausedAsyncTask.overrideExecutor(
        r -> {
          busy.incrementAndGet();
          serial.execute(
              () -> {
                try {
                  r.run();
                } catch (Throwable e) {
                  synchronized (backgroundErrors) {
                    backgroundErrors.add(e);
                  }
                } finally {
                  busy.decrementAndGet();
                }
              });
        });
    // A phone's shared storage has these folders; the camera writes its photos there.
    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
    toastsSeen = shadowOf(app).getShownToasts().size();
    started.add(this);
  }

  /** Closes every screen of the devices started so far, as when the app is killed; their timers end with them. */
  public static void quit() {
    // A killed process on a phone gets no more callbacks. Here every screen still goes through
    // onPause, onStop and onDestroy, top first, and no result is delivered.
    for (Device d : started) {
      while (!d.stack.isEmpty()) d.close(d.stack.remove(d.stack.size() - 1), false);
    }
    started.clear();
  }

  // ---------------------------------------------------------------- starting and screens

  /** Starts the manifest's launcher activity. */
  public Device launch() {
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (intent == null) throw new IllegalStateException("no launcher activity in the manifest");
    return launch(intent);
  }

  /** Starts the given activity as the first screen. */
  public Device launch(Class<? extends Activity> cls) {
    return launch(new Intent(app, cls));
  }

  private Device launch(Intent intent) {
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    start(activityClass(intent), intent, null, -1);
    settle();
    return this;
  }

  /** The activity on top, or null when the app has closed. */
  public Activity current() {
    return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
  }

  private Screen top() {
    return stack.isEmpty() ? null : stack.get(stack.size() - 1);
  }

  @SuppressWarnings("unchecked")
  private Class<? extends Activity> activityClass(Intent intent) {
    ComponentName c = intent.getComponent();
    if (c == null) {
      ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
      if (ri == null || ri.activityInfo == null) return null;
      c = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
    }
    if (!c.getPackageName().equals(app.getPackageName())) return null;
    try {
      return (Class<? extends Activity>) Class.forName(c.getClassName(), true, app.getClassLoader());
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  private void start(Class<? extends Activity> cls, Intent intent, Activity caller, int requestCode) {
    // Of the launch flags, only NEW_TASK together with CLEAR_TASK has an effect here. A phone also
    // honours others, such as CLEAR_TOP or SINGLE_TOP, which here still open a new screen on top.
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0
        && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
      while (!stack.isEmpty()) close(stack.remove(stack.size() - 1), false);
    }
    Screen below = top();
    if (below != null && !below.stopped) below.controller.pause();
    ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
    Screen s = new Screen(c, caller, requestCode);
    try {
      c.setup();
    } catch (RuntimeException e) {
      if (below != null && !below.stopped) below.controller.resume(); // the new screen crashed
      throw e;
    }
    stack.add(s);
    if (below != null && !below.stopped) {
      below.controller.stop();
      below.stopped = true;
    }
  }

  private void close(Screen s, boolean deliverResult) {
    Activity a = s.activity();
    if (!s.stopped) {
      s.controller.pause();
    }
    Screen next = top();
    if (next != null && next.stopped) {
      next.controller.restart();
      next.stopped = false;
      if (deliverResult && s.requestCode >= 0 && s.caller == next.activity()) {
        ShadowActivity sa = shadowOf(a);
        shadowOf(s.caller).receiveResult(a.getIntent(), sa.getResultCode(), sa.getResultIntent());
      }
      next.controller.resume();
    }
    if (!s.stopped) s.controller.stop();
    s.controller.destroy();
  }

  /** Opens the screens the app started and closes the ones that finished. Returns true if any. */
  private boolean follow() {
    boolean changed = false;
    ShadowActivity.IntentForResult started;
    while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
      changed = true;
      if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
        continue; // the system's permission dialog: see allow()
      }
      Class<? extends Activity> cls = activityClass(started.intent);
      if (cls == null) {
        // No other app opens: the intent is only remembered, and unlike on a phone the screen on
        // top is neither paused nor stopped. Only the last such intent is kept until back() or
        // photo() answers it.
        outside = started;
        outsideFrom = current();
      } else {
        start(cls, started.intent, started.requestCode >= 0 ? current() : null, started.requestCode);
      }
    }
    for (int i = stack.size() - 1; i >= 0; i--) {
      Screen s = stack.get(i);
      if (s.activity().isFinishing() || s.activity().isDestroyed()) {
        changed = true;
        stack.remove(i);
        if (i == stack.size()) {
          close(s, true);
        } else {
          if (!s.stopped) s.controller.pause().stop();
          s.controller.destroy();
        }
      }
    }
    return changed;
  }

  // ---------------------------------------------------------------- settling

  private static ShadowLooper mainLooper() {
    return shadowOf(Looper.getMainLooper());
  }

  /**
   * Runs what is due on the main looper, follows new and finished screens, and waits (in real
   * time, up to {@link #timeoutMs}) for AsyncTasks to finish, until all is quiet. The clock does
   * not move.
   */
  public void settle() {
    long deadline = System.currentTimeMillis() + timeoutMs;
    int quiet = 0;
    while (quiet < 3) {
      mainLooper().idle();
      boolean changed = follow() | finishPageLoads();
      if (changed || busy.get() > 0 || !mainLooper().isIdle()) {
        quiet = 0;
      } else {
        quiet++;
      }
      if (System.currentTimeMillis() > deadline) {
        System.out.println("(still busy after " + timeoutMs / 1000 + " s; going on)");
        break;
      }
      if (quiet < 3 && !changed) sleep(busy.get() > 0 ? 5 : 10);
    }
    collectToasts();
    synchronized (backgroundErrors) {
      if (!backgroundErrors.isEmpty()) {
        Throwable e = backgroundErrors.remove(0);
        backgroundErrors.clear();
        throw new RuntimeException("in a background task", e);
      }
    }
  }

  /**
   * A phone's WebView reports each page it loads as finished; Robolectric's loads nothing, so its
   * client is told here, once per load (also when the client is set after the load).
   */
  private boolean finishPageLoads() {
    // Only onPageFinished is called; onPageStarted, which a phone's WebView calls first, never is.
    if (current() == null) return false;
    List<View> all = new ArrayList<>();
    collect(current().getWindow().getDecorView(), all);
    boolean any = false;
    for (View v : all) {
      if (!(v instanceof WebView)) continue;
      ShadowWebView w = shadowOf((WebView) v);
      WebViewClient client = w.getWebViewClient();
      Object[] load = {client, w.getLastLoadedUrl(), w.getLastLoadData(), w.getLastLoadDataWithBaseURL()};
      Object[] seen = pageLoads.get(v);
      if (client == null || (load[1] == null && load[2] == null && load[3] == null)) continue;
      if (seen != null && seen[0] == load[0] && seen[1] == load[1] && seen[2] == load[2] && seen[3] == load[3]) continue;
      pageLoads.put((WebView) v, load);
      String url = seen == null || seen[1] != load[1] ? w.getLastLoadedUrl() : null;
      client.onPageFinished((WebView) v, url != null ? url : "about:blank");
      any = true;
    }
    return any;
  }

  private static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  private void collectToasts() {
    List<Toast> shown = shadowOf(app).getShownToasts();
    for (; toastsSeen < shown.size(); toastsSeen++) {
      newToasts.add(toastText(shown.get(toastsSeen)));
    }
  }

  private static String toastText(Toast t) {
    String s = ReflectionHelpers.getField(shadowOf(t), "text");
    if (s == null && t.getView() != null) {
      TextView tv = first(t.getView(), TextView.class);
      if (tv != null) s = tv.getText().toString();
    }
    return s == null ? "" : s;
  }

  /** The text of the newest toast, or null if none was shown. */
  public String toast() {
    List<Toast> shown = shadowOf(app).getShownToasts();
    return shown.isEmpty() ? null : toastText(shown.get(shown.size() - 1));
  }

  /** True while a java.util.Timer of the app is alive: its tasks run in real time. */
  private static boolean timersAlive() {
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      if (t.isAlive() && t.getName().startsWith("Timer-")) return true;
    }
    return false;
  }

  // ---------------------------------------------------------------- commands

  /** Lets SECONDS pass: the clock moves on, running Handler tasks as they fall due. */
  public void waitSeconds(double seconds) {
    long end = SystemClock.uptimeMillis() + (long) (seconds * 1000);
    settle();
    while (SystemClock.uptimeMillis() < end) {
      long now = SystemClock.uptimeMillis();
      long next = mainLooper().getNextScheduledTaskTime().toMillis();
      long step = next <= now || next > end ? end - now : next - now;
      boolean timers = timersAlive();
      if (timers) step = Math.min(step, 100);
      mainLooper().idleFor(Duration.ofMillis(Math.max(step, 1)));
      if (timers) sleep(step); // java.util.Timer runs on the real clock
      settle();
    }
  }

  /** Clicks the view with that id name or text (in the open dialog, if there is one). */
  public void tap(String idOrText) {
    PopupMenu p = popupMenu();
    MenuItem item = p == null ? null : menuItem(p.getMenu(), idOrText);
    if (item != null) {
      p.dismiss(); // a chosen item closes the menu and is told to its listener
      // On a phone the item's listener runs first and the menu closes after it. Here any dismiss
      // listener has already run when the item's listener is told.
      PopupMenu.OnMenuItemClickListener l = shadowOf(p).getOnMenuItemClickListener();
      if (l != null) l.onMenuItemClick(item);
    } else {
      click(find(idOrText));
    }
    settle();
  }

  /** The popup menu open over the screen on top, or null. */
  public PopupMenu popupMenu() {
    PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
    if (p == null || !shadowOf(p).isShowing()) return null;
    View anchor = ReflectionHelpers.getField(p, "mAnchor");
    return anchor.isAttachedToWindow() && activityOf(anchor.getContext()) == current() ? p : null;
  }

  /** Collects the shown items of the menu and, indented after their item, of its submenus. */
  private static void menuItems(Menu menu, String indent, List<MenuItem> items, List<String> lines) {
    for (int i = 0; i < menu.size(); i++) {
      MenuItem item = menu.getItem(i);
      if (!item.isVisible()) continue;
      items.add(item);
      lines.add(indent + item.getTitle());
      if (item.hasSubMenu()) menuItems(item.getSubMenu(), indent + "  ", items, lines);
    }
  }

  private static List<String> menuLines(PopupMenu p) {
    List<String> lines = new ArrayList<>();
    menuItems(p.getMenu(), "", new ArrayList<>(), lines);
    return lines;
  }

  private static MenuItem menuItem(Menu menu, String title) {
    List<MenuItem> items = new ArrayList<>();
    menuItems(menu, "", items, new ArrayList<>());
    for (MenuItem item : items) if (title.equalsIgnoreCase(String.valueOf(item.getTitle()).trim())) return item;
    return null;
  }

  /** Types TEXT into the EditText (or SearchView) with that id name. */
  public void type(String id, String text) {
    View v = find(id);
    if (!(v instanceof EditText) && call(v, "setQuery", text, false) == NONE) {
      EditText e = first(v, EditText.class);
      if (e == null) throw new IllegalArgumentException(id + " takes no text");
      v = e;
    }
    // A phone's keyboard enters text key by key after what is already there. Here the whole text
    // is replaced at once, so a TextWatcher sees a single change.
    if (v instanceof EditText) {
      v.requestFocus();
      ((EditText) v).setText(text);
      ((EditText) v).setSelection(text.length());
    }
    settle();
  }

  /** Selects position INDEX of the Spinner with that id name. */
  public void pick(String id, int index) {
    View v = find(id);
    if (!(v instanceof Spinner)) { // a drop-down labelled by a text of the same name: by its description
      List<View> all = new ArrayList<>();
      collect(root(), all);
      for (View x : all) {
        CharSequence cd = x.getContentDescription();
        if (x instanceof Spinner && cd != null && id.equalsIgnoreCase(cd.toString().trim())) v = x;
      }
    }
    if (!(v instanceof Spinner)) throw new IllegalArgumentException(id + " is not a spinner");
    Spinner sp = (Spinner) v;
    if (sp.getAdapter() == null || index < 0 || index >= sp.getAdapter().getCount()) {
      throw new IllegalArgumentException("no item " + index + " in " + id);
    }
    // Robolectric's AbsSpinner tells the listener at once and then again after layout; a phone
    // tells it once, after layout, which is what the real selection does.
    String real = "robolectric.useRealSpinnerSelection";
    String was = System.getProperty(real);
    System.setProperty(real, "true");
    try {
      sp.setSelection(index);
    } finally {
      if (was == null) System.clearProperty(real);
      else System.setProperty(real, was);
    }
    settle();
  }

  /** Taps row INDEX of the list, grid, recycler or pager with that id name. */
  public void item(String id, int index) {
    View v = find(id);
    if (v instanceof AdapterView) {
      AdapterView<?> list = (AdapterView<?>) v;
      if (list.getAdapter() == null || index < 0 || index >= list.getAdapter().getCount()) {
        throw new IllegalArgumentException("no item " + index + " in " + id);
      }
      View row = list.getChildAt(index - list.getFirstVisiblePosition());
      if (row == null) {
        list.setSelection(index);
        settle();
        row = list.getChildAt(index - list.getFirstVisiblePosition());
      }
      if (list.getOnItemClickListener() != null || row == null) {
        list.performItemClick(row, index, list.getAdapter().getItemId(index));
      } else {
        touch(row); // the row's own views listen for the tap
      }
    } else if (isA(v, "RecyclerView")) {
      View row = rowAt((ViewGroup) v, index);
      if (row == null) {
        call(v, "scrollToPosition", index);
        settle();
        row = rowAt((ViewGroup) v, index);
      }
      if (row == null) throw new IllegalArgumentException("no item " + index + " in " + id);
      if (row.hasOnClickListeners()) row.performClick();
      else touch(row);
    } else if (isA(v, "ViewPager")) {
      if (call(v, "setCurrentItem", index, false) == NONE) call(v, "setCurrentItem", index);
      settle();
      touch(v);
    } else {
      throw new IllegalArgumentException(id + " is not a list");
    }
    settle();
  }

  /** The back key: closes the dialog, or returns from another app, or goes back a screen. */
  public void back() {
    Dialog d = dialog();
    if (d != null) {
      d.onBackPressed();
    } else if (outside != null) {
      answerOutside(Activity.RESULT_CANCELED, null);
    } else if (current() != null) {
      current().onBackPressed();
    }
    settle();
  }

  /** Grants the permissions the app asked for last and tells the asking activity. */
  public void allow() {
    Activity a = null;
    ShadowActivity.PermissionsRequest req = null;
    for (int i = stack.size() - 1; i >= 0 && req == null; i--) {
      ShadowActivity.PermissionsRequest r = shadowOf(stack.get(i).activity()).getLastRequestedPermission();
      if (r != null && r != answeredRequest) {
        req = r;
        a = stack.get(i).activity();
      }
    }
    if (req == null) throw new IllegalStateException("the app asked for no permission");
    answeredRequest = req;
    // Unlike the phone's dialog, which lets the user deny, every permission asked for is granted;
    // no command denies one.
    shadowOf(app).grantPermissions(req.requestedPermissions);
    int[] grants = new int[req.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
    Screen s = top();
    boolean onTop = s != null && s.activity() == a;
    if (onTop) s.controller.pause(); // the system's permission dialog covered it
    a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, grants);
    if (onTop) s.controller.resume();
    settle();
  }

  /** Puts the phone at LAT,LNG: both providers on, last known fixes set, listeners told. */
  public void gps(double lat, double lng) {
    ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    lm.setLocationEnabled(true);
    for (String p : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
      lm.setProviderEnabled(p, true);
      Location l = new Location(p);
      l.setLatitude(lat);
      l.setLongitude(lng);
      l.setAccuracy(5);
      l.setTime(System.currentTimeMillis());
      l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
      lm.setLastKnownLocation(p, l);
      lm.simulateLocation(l);
    }
    settle();
  }

  /** Answers the last camera request with a small photo. */
  public void photo() throws Exception {
    if (outside == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(outside.intent.getAction())) {
      throw new IllegalStateException("the app has not opened the camera");
    }
    // On a phone the camera app takes a real photo. Here it is always this 160 by 120 image in one
    // colour, written as JPEG to EXTRA_OUTPUT if that is given, with an 80 by 60 copy as the
    // "data" extra.
    Bitmap b = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
    new Canvas(b).drawColor(Color.rgb(70, 130, 180));
    Uri out = outside.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    if (out != null) {
      OutputStream os;
      if ("file".equals(out.getScheme())) {
        File f = new File(out.getPath());
        f.getParentFile().mkdirs();
        os = new FileOutputStream(f);
      } else {
        os = app.getContentResolver().openOutputStream(out);
      }
      try {
        b.compress(Bitmap.CompressFormat.JPEG, 90, os);
      } finally {
        os.close();
      }
    }
    answerOutside(Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createScaledBitmap(b, 80, 60, true)));
    settle();
  }

  private void answerOutside(int resultCode, Intent data) {
    ShadowActivity.IntentForResult req = outside;
    Activity from = outsideFrom;
    outside = null;
    if (req.requestCode >= 0 && from != null && !from.isDestroyed()) {
      shadowOf(from).receiveResult(req.intent, resultCode, data);
    }
  }

  /** Draws the screen (and an open dialog over it) to a PNG file. */
  public void shot(String file) throws Exception {
    Activity a = current();
    if (a == null) throw new IllegalStateException("the app is closed");
    View decor = a.getWindow().getDecorView();
    Bitmap b = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(b);
    c.drawColor(Color.WHITE);
    decor.draw(c);
    Dialog d = dialog();
    if (d != null) {
      View dv = d.getWindow().getDecorView();
      Paint dim = new Paint();
      dim.setColor(Color.argb(120, 0, 0, 0));
      c.drawRect(0, 0, b.getWidth(), b.getHeight(), dim);
      c.save();
      c.translate((b.getWidth() - dv.getWidth()) / 2f, (b.getHeight() - dv.getHeight()) / 2f);
      dv.draw(c);
      c.restore();
    }
    PopupMenu p = popupMenu();
    if (p != null) { // a white box of its items under its anchor, as a phone draws it
      View anchor = ReflectionHelpers.getField(p, "mAnchor");
      int[] at = new int[2];
      anchor.getLocationInWindow(at);
      List<String> lines = menuLines(p);
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setTextSize(16);
      float w = 0;
      for (String line : lines) w = Math.max(w, paint.measureText(line) + 32);
      float x = Math.max(0, Math.min(at[0], b.getWidth() - w)), y = at[1] + anchor.getHeight();
      paint.setColor(Color.GRAY); // its edge
      c.drawRect(x - 1, y - 1, x + w + 1, y + 36 * lines.size() + 1, paint);
      paint.setColor(Color.WHITE);
      c.drawRect(x, y, x + w, y + 36 * lines.size(), paint);
      paint.setColor(Color.BLACK);
      for (int i = 0; i < lines.size(); i++) c.drawText(lines.get(i), x + 16, y + 36 * i + 24, paint);
    }
    File f = new File(file).getAbsoluteFile();
    if (f.getParentFile() != null) f.getParentFile().mkdirs();
    try (FileOutputStream os = new FileOutputStream(f)) {
      b.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
  }

  /** Runs one line of input (see {@link Phone}). */
  public void command(String line) throws Exception {
    String[] w = line.trim().split("\\s+", 3);
    String cmd = w[0];
    String rest = line.trim().substring(cmd.length()).trim();
    Matcher quoted = Pattern.compile("\"([^\"]*)\"\\s*(.*)").matcher(rest); // type "Visit date" 2026-12-01
    if (quoted.matches()) {
      rest = quoted.group(1);
      w = quoted.group(2).isEmpty() ? new String[] {cmd, rest} : new String[] {cmd, rest, quoted.group(2)};
    }
    switch (cmd) {
      case "show": break;
      case "tap": need(rest.length() > 0); tap(rest); break;
      case "type": need(w.length >= 2); type(w[1], w.length > 2 ? w[2] : ""); break;
      case "pick": need(w.length == 3); pick(w[1], Integer.parseInt(w[2])); break;
      case "item": need(w.length == 3); item(w[1], Integer.parseInt(w[2])); break;
      case "back": back(); break;
      case "wait": need(w.length == 2); waitSeconds(Double.parseDouble(w[1])); break;
      case "allow": allow(); break;
      case "gps": need(w.length == 3); gps(Double.parseDouble(w[1]), Double.parseDouble(w[2])); break;
      case "photo": photo(); break;
      case "shot": need(w.length == 2); shot(w[1]); break;
      default: throw new IllegalArgumentException("unknown command");
    }
  }

  public static final String USAGE =
      "commands: show | tap ID-or-TEXT | type ID TEXT (a name with spaces in \"quotes\") | pick ID INDEX | item ID INDEX | back"
          + " | wait SECONDS | allow | gps LAT LNG | photo | shot FILE.png";

  private static void need(boolean ok) {
    if (!ok) throw new IllegalArgumentException("wrong arguments");
  }

  // ---------------------------------------------------------------- finding and clicking views

  /** The open dialog of the screen on top, or null. */
  public Dialog dialog() {
    List<Dialog> shown = ShadowDialog.getShownDialogs();
    for (int i = shown.size() - 1; i >= 0; i--) {
      Dialog d = shown.get(i);
      if (!d.isShowing()) continue;
      Activity owner = activityOf(d.getContext());
      if (owner == null || owner == current()) return d;
    }
    return null;
  }

  private static Activity activityOf(Context c) {
    while (c instanceof ContextWrapper) {
      if (c instanceof Activity) return (Activity) c;
      c = ((ContextWrapper) c).getBaseContext();
    }
    return null;
  }

  private View root() {
    Dialog d = dialog();
    if (d != null) return d.getWindow().getDecorView();
    if (current() == null) throw new IllegalStateException("the app is closed");
    return current().getWindow().getDecorView();
  }

  /** The shown view with that id name, else with that text (exact, then ignoring case), else that hint. */
  public View find(String idOrText) {
    List<View> all = new ArrayList<>();
    collect(root(), all);
    for (View v : all) if (idOrText.equals(idName(v))) return v;
    for (View v : all) if (v instanceof TextView && idOrText.equals(text(v))) return v;
    for (View v : all) if (v instanceof TextView && idOrText.equalsIgnoreCase(text(v))) return v;
    for (View v : all) if (v instanceof EditText && idOrText.equals(String.valueOf(((EditText) v).getHint()))) return v;
    for (View v : all) {
      CharSequence cd = v.getContentDescription();
      if (cd != null && idOrText.equalsIgnoreCase(cd.toString().trim())) return v;
    }
    throw new IllegalArgumentException("nothing called \"" + idOrText + "\" on the screen");
  }

  private static void collect(View v, List<View> out) {
    if (v.getVisibility() != View.VISIBLE) return;
    out.add(v);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = firstShown(g); i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
    }
  }

  /**
   * In its fragment container the app stacks each fragment's screen on the last one: a screen that a later one
   * with a background covers whole is not on the screen.
   */
  private static int firstShown(ViewGroup g) {
    if (!(g instanceof FrameLayout) || !"main_fragment".equals(appId(g))) return 0;
    for (int i = g.getChildCount() - 1; i > 0; i--) {
      View c = g.getChildAt(i);
      if (c.getVisibility() == View.VISIBLE && c.getBackground() != null && c.getLeft() <= 0 && c.getTop() <= 0
          && c.getWidth() >= g.getWidth() && c.getHeight() >= g.getHeight()) {
        return i;
      }
    }
    return 0;
  }

  private static <T> T first(View v, Class<T> type) {
    List<View> all = new ArrayList<>();
    collect(v, all);
    for (View x : all) if (type.isInstance(x)) return type.cast(x);
    return null;
  }

  /**
   * Clicks as a finger would: the nearest view (itself or a parent) with a click listener gets
   * performClick, a row of a list gets performItemClick; where nothing listens for clicks (a
   * recycler row handled by an OnItemTouchListener) a real touch is dispatched at its centre.
   */
  private void click(View v) {
    View n = v;
    while (n != null) {
      if (n.hasOnClickListeners() || (n == v && n instanceof CompoundButton)) {
        n.performClick();
        return;
      }
      View parent = n.getParent() instanceof View ? (View) n.getParent() : null;
      if (parent instanceof AdapterView && !(parent instanceof Spinner)) {
        AdapterView<?> list = (AdapterView<?>) parent;
        int pos = list.getPositionForView(n);
        list.performItemClick(n, pos, list.getAdapter().getItemId(pos));
        return;
      }
      if (parent != null && isA(parent, "RecyclerView")) break;
      n = parent;
    }
    touch(v);
  }

  /** Dispatches a finger's DOWN and UP at the centre of the view, through its window. */
  private void touch(View v) {
    if (v.getWidth() == 0 || v.getHeight() == 0) throw new IllegalStateException("that view has no size on the screen");
    // a person scrolls a view below the fold into sight first
    if (v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true)) settle();
    int[] at = new int[2];
    v.getLocationInWindow(at);
    float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
    View root = v.getRootView();
    long t = SystemClock.uptimeMillis();
    // DOWN and UP share one time and one point, so the touch has no duration and a long press
    // never happens.
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
      MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
      e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
      root.dispatchTouchEvent(e);
      e.recycle();
    }
    settle();
    // a single tap is confirmed once the double-tap time has passed without a second one
    mainLooper().idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));
  }

  // ---------------------------------------------------------------- reflection on support views

  private static final Object NONE = new Object();

  /** Calls a public method by name and argument count; NONE if there is no such method. */
  private static Object call(Object o, String name, Object... args) {
    for (Method m : o.getClass().getMethods()) {
      if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
      try {
        m.setAccessible(true); // an app adapter may be a package-private class
        return m.invoke(o, args);
      } catch (IllegalArgumentException e) {
        continue; // another overload
      } catch (InvocationTargetException e) {
        throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
      } catch (IllegalAccessException e) {
        continue;
      }
    }
    return NONE;
  }

  private static boolean isA(View v, String simpleName) {
    for (Class<?> c = v.getClass(); c != null; c = c.getSuperclass()) {
      if (c.getSimpleName().equals(simpleName)) return true;
    }
    return false;
  }

  private static int intOf(Object o) {
    return o instanceof Integer ? (Integer) o : -1;
  }

  private static int recyclerCount(View rv) {
    Object adapter = call(rv, "getAdapter");
    return adapter == null || adapter == NONE ? -1 : intOf(call(adapter, "getItemCount"));
  }

  private static int rowPosition(ViewGroup rv, View child) {
    for (String m : new String[] {"getChildAdapterPosition", "getChildLayoutPosition", "getChildPosition"}) {
      int p = intOf(call(rv, m, child));
      if (p >= 0) return p;
    }
    return rv.indexOfChild(child);
  }

  private static View rowAt(ViewGroup rv, int index) {
    for (int i = 0; i < rv.getChildCount(); i++) {
      if (rowPosition(rv, rv.getChildAt(i)) == index) return rv.getChildAt(i);
    }
    return null;
  }

  // ---------------------------------------------------------------- describing the screen

  /** What is on the screen: activity, views, open dialog, new toasts, a request to another app. */
  public String screen() {
    StringBuilder sb = new StringBuilder();
    Activity a = current();
    if (a == null) {
      sb.append("(the app is closed)\n");
    } else {
      sb.append("== ").append(a.getClass().getSimpleName()).append(" ==\n");
      describe(a.getWindow().getDecorView(), 0, "", sb);
      Dialog d = dialog();
      if (d != null) {
        sb.append("-- dialog --\n");
        describe(d.getWindow().getDecorView(), 1, "", sb);
      }
      PopupMenu p = popupMenu();
      if (p != null) {
        sb.append("-- popup menu --\n");
        for (String line : menuLines(p)) indent(sb, 1).append(line).append('\n');
      }
    }
    for (String t : newToasts) sb.append("toast: \"").append(oneLine(t)).append("\"\n");
    newToasts.clear();
    if (outside != null) {
      Intent i = outside.intent;
      sb.append("outside the app: ").append(i.getAction() == null ? i.toString() : i.getAction());
      if (i.getData() != null) sb.append(' ').append(i.getData());
      sb.append(outside.requestCode >= 0 ? " (waiting for a result; back cancels)\n" : "\n");
      Intent shared = i.getParcelableExtra(Intent.EXTRA_INTENT); // what a chooser offers to share
      if (shared != null) i = shared;
      CharSequence text = i.getCharSequenceExtra(Intent.EXTRA_TEXT);
      if (text != null) sb.append("  text \"").append(oneLine(text.toString())).append("\"\n");
      List<Uri> streams = i.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
      if (Intent.ACTION_SEND_MULTIPLE.equals(i.getAction()) && streams != null) {
        sb.append("  ").append(streams.size()).append(" streams:");
        for (Uri u : streams) sb.append(' ').append(u.getLastPathSegment());
        sb.append('\n');
      }
    }
    return sb.toString();
  }

  /** Appends the view's lines; returns whether it printed anything. */
  private boolean describe(View v, int depth, String prefix, StringBuilder sb) {
    if (v.getVisibility() != View.VISIBLE) return false;
    String own = line(v);
    boolean special = own.contains("(");
    boolean named = appId(v) != null;
    if (!(v instanceof ViewGroup) || v instanceof WebView || v instanceof Spinner) {
      if (!named && !(v instanceof TextView) && !(v instanceof WebView) && !(v instanceof Spinner)
          && prefix.isEmpty()) {
        return false;
      }
      if (v instanceof TextView && !named && text(v).isEmpty() && !(v instanceof EditText)) return false;
      indent(sb, depth).append(prefix).append(own).append('\n');
      return true;
    }
    ViewGroup g = (ViewGroup) v;
    boolean list = v instanceof AdapterView || isA(v, "RecyclerView");
    boolean printSelf = named || special || !prefix.isEmpty();
    int mark = sb.length();
    if (printSelf) indent(sb, depth).append(prefix).append(own).append('\n');
    int inner = printSelf ? depth + 1 : depth;
    boolean any = false;
    int rows = 0;
    for (int i = firstShown(g); i < g.getChildCount(); i++) {
      View c = g.getChildAt(i);
      String p = "";
      if (list && c.getVisibility() == View.VISIBLE) {
        if (++rows > 12) {
          indent(sb, inner).append("... more rows\n");
          break;
        }
        int pos = v instanceof AdapterView ? ((AdapterView<?>) v).getPositionForView(c) : rowPosition(g, c);
        p = "#" + pos + " ";
      }
      any |= describe(c, inner, p, sb);
    }
    if (!any && printSelf && !special && prefix.isEmpty()) {
      sb.setLength(mark); // an empty layout container
      return false;
    }
    return any || printSelf;
  }

  private static StringBuilder indent(StringBuilder sb, int depth) {
    for (int i = 0; i < depth; i++) sb.append("  ");
    return sb;
  }

  private static String line(View v) {
    StringBuilder s = new StringBuilder();
    Class<?> c = v.getClass();
    while (c.getSimpleName().isEmpty()) c = c.getSuperclass();
    s.append(c.getSimpleName());
    String id = idName(v);
    if (id != null) s.append(' ').append(id);
    if (v instanceof CompoundButton) s.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
    if (v instanceof Spinner) {
      Spinner sp = (Spinner) v;
      int n = sp.getAdapter() == null ? 0 : sp.getAdapter().getCount();
      int pos = sp.getSelectedItemPosition();
      View sel = sp.getSelectedView();
      String t = sel instanceof TextView ? text(sel)
          : sp.getSelectedItem() == null ? "" : oneLine(sp.getSelectedItem().toString());
      s.append(" = \"").append(t).append("\" (").append(pos).append(" of ").append(n).append(')');
    } else if (v instanceof AdapterView) {
      s.append(" (").append(((AdapterView<?>) v).getCount()).append(" items)");
    } else if (isA(v, "RecyclerView")) {
      int n = recyclerCount(v);
      s.append(" (").append(n >= 0 ? n : ((ViewGroup) v).getChildCount()).append(" items)");
    } else if (isA(v, "ViewPager")) {
      Object adapter = call(v, "getAdapter");
      int n = adapter == null || adapter == NONE ? 0 : intOf(call(adapter, "getCount"));
      s.append(" (page ").append(intOf(call(v, "getCurrentItem"))).append(" of ").append(n).append(')');
    } else if (v instanceof WebView) {
      ShadowWebView w = shadowOf((WebView) v);
      if (w.getLastLoadDataWithBaseURL() != null) {
        s.append(" (html \"").append(cut(html(w.getLastLoadDataWithBaseURL().data))).append("\")");
      } else if (w.getLastLoadData() != null) {
        s.append(" (html \"").append(cut(html(w.getLastLoadData().data))).append("\")");
      } else if (w.getLastLoadedUrl() != null) {
        s.append(" (url ").append(w.getLastLoadedUrl()).append(')');
      } else {
        s.append(" (blank)");
      }
    } else if (v instanceof TextView) {
      TextView tv = (TextView) v;
      s.append(" \"").append(text(v)).append('"');
      if (v instanceof EditText && tv.getText().length() == 0 && tv.getHint() != null) {
        s.append(" (hint \"").append(oneLine(tv.getHint().toString())).append("\")");
      }
    } else if (v instanceof ImageView && ((ImageView) v).getDrawable() == null) {
      s.append(" (no image)");
    }
    if (!v.isEnabled()) s.append(" (disabled)");
    return s.toString();
  }

  private static String html(String data) {
    return data == null ? "" : data.replaceAll("(?s)<[^>]*>", " ").replaceAll("&nbsp;", " ");
  }

  private static String text(View v) {
    return cut(((TextView) v).getText().toString());
  }

  private static String oneLine(String s) {
    return s.trim().replaceAll("\\s*\\n\\s*", " / ").replaceAll("\\s+", " ");
  }

  private static String cut(String s) {
    s = oneLine(s);
    return s.length() > 100 ? s.substring(0, 97) + "..." : s;
  }

  /** The view's id name (R.id name), or null. */
  public static String idName(View v) {
    if (v.getId() == View.NO_ID || v.getId() == 0) return null;
    try {
      return v.getResources().getResourceEntryName(v.getId());
    } catch (RuntimeException e) {
      return null;
    }
  }

  /** The id name if the id is the app's own (not one of the framework's). */
  private static String appId(View v) {
    String n = idName(v);
    if (n == null) return null;
    try {
      return "android".equals(v.getResources().getResourcePackageName(v.getId())) ? null : n;
    } catch (RuntimeException e) {
      return null;
    }
  }
}
