// Stand-in for the phone itself: starts the back end and the app, then takes a person's commands
// (one per line on standard input) and prints the screen after each. See Device for the commands.
package phone;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

  @Test
  public void run() throws Exception {
    server.Backend.start();
    Device phone = new Device();
    try {
      phone.launch();
    } catch (Throwable e) {
      report(e);
    }
    System.out.print(phone.screen());
    System.out.flush();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line; (line = in.readLine()) != null; ) {
      if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
      System.out.println("> " + line.trim());
      try {
        phone.command(line);
      } catch (IllegalArgumentException e) {
        System.out.println("error: " + e.getMessage());
        if ("unknown command".equals(e.getMessage()) || "wrong arguments".equals(e.getMessage())) {
          System.out.println(Device.USAGE);
        }
      } catch (Throwable e) {
        report(e);
      }
      System.out.print(phone.screen());
      System.out.flush();
    }
  }

  /** Prints the error, its causes and where the innermost one was thrown. */
  private static void report(Throwable e) {
    System.out.println("error: " + e);
    Throwable c = e;
    while (c.getCause() != null && c.getCause() != c) {
      c = c.getCause();
      System.out.println("  caused by: " + c);
    }
    StackTraceElement[] at = c.getStackTrace();
    for (int i = 0; i < Math.min(3, at.length); i++) System.out.println("    at " + at[i]);
  }

  public static void main(String[] args) {
    Result r = new JUnitCore().run(Phone.class);
    for (Failure f : r.getFailures()) {
      System.out.println("failure: " + f.getTestHeader());
      System.out.println(f.getTrace());
    }
    System.exit(r.wasSuccessful() ? 0 : 1);
  }
}
