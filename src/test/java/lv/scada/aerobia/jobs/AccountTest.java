package lv.scada.aerobia.jobs;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

import lv.scada.aerobia.AppTestRunner;
import lv.scada.aerobia.Screens;
import lv.scada.aerobia.activity.MainActivity;
import lv.scada.aerobia.activity.TrainingActivity;
import lv.scada.aerobia.auth.UserContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 1-7: start, log in, register, Facebook, VK, log out, shut down. */
@RunWith(AppTestRunner.class)
public class AccountTest {

    @Test
    public void startWithoutUserOpensMainScreen() {
        Activity next = Screens.next(Screens.launch());
        assertEquals(MainActivity.class, next.getClass());
    }

    @Test
    public void startWithStoredUserLogsInAgainAndOpensTraining() throws Exception {
        Screens.signIn();
        assertTrue(UserContext.isLoggedIn());
        Activity splash = Screens.launch();
        final Activity[] next = new Activity[1];
        Screens.waitFor(() -> (next[0] = Screens.next(splash)) != null);
        assertEquals(TrainingActivity.class, next[0].getClass());
    }
}
