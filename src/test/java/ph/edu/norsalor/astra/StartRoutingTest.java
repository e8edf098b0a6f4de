/*
 * Launches SplashActivity with the launcher intent and checks which activity it starts next. With
 * no stored user it goes to login; a signed-in user the portal still accepts goes to main; a user
 * the portal has marked logged off is logged out and goes to login; a user who must change the
 * password goes to the change screen.
 */
package ph.edu.norsalor.astra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest extends PortalTest {

    /** Opens the app as the launcher does and returns where the splash screen sends it. */
    private static String launch() throws InterruptedException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // idleFor moves the main looper's clock on by one second so delayed work the splash posts
        // can run; the next start may still depend on a portal reply, hence the await.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return awaitNextActivity().getComponent().getClassName();
    }

    private static boolean loggedIn() {
        return new UserPref(RuntimeEnvironment.getApplication()).isUserLoggedIn();
    }

    @Test
    public void aSignedInUserIsCheckedWithThePortalAndOpensMain() throws Exception {
        signIn("msantos", "santos123");
        assertEquals(MainActivity.class.getName(), launch());
    }

    @Test
    public void withNoStoredUserTheLauncherOpensLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), launch());
    }

    @Test
    public void aUserLoggedOffOnThePortalIsLoggedOutToLogin() throws Exception {
        signIn("msantos", "santos123");
        // LogOff is set on the live data of the first account, so the portal's next signed-in
        // checks report logoff. The test assumes the signed-in account is first in Accounts.
        portal.data.getJSONArray("Accounts").getJSONObject(0).put("LogOff", true);
        assertEquals(LoginActivity.class.getName(), launch());
        assertFalse(loggedIn());
    }

    @Test
    public void aUserWhoMustChangeThePasswordIsSentToChangeIt() throws Exception {
        signIn("lcruz", "temp1234");
        assertEquals(ChangePasswordActivity.class.getName(), launch());
    }
}
