/*
 * Launches the splash screen, then repeatedly prints the current screen's class name and its
 * visible texts and follows the activity it started, stopping when none was started or after five
 * screens.
 */
package lv.scada.aerobia;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start: runs the program the way Android does, on Robolectric as its host, against the stand-in
 * server (AppTestRunner points the app at it). The manifest's Application is created first, then the
 * launcher activity; each screen that shows is followed and printed with its visible texts.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity activity = Screens.launch();
        for (int shown = 0; activity != null && shown < 5; shown++) {
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            // The multiline regex puts two spaces before every line, indenting the texts under
            // their screen name.
            System.out.print(Screens.texts(activity).replaceAll("(?m)^", "  "));
            activity = Screens.next(activity);
        }
    }
}
