/*
 * Drives LoginActivity against the local portal server. A good sign-in opens MainActivity and
 * stores the user with this device's Firebase token, and the Register and Forgot links start their
 * activities. An empty user name is caught before any request, a wrong password shows the portal's
 * message, and a user who must change the password is sent to ChangePasswordActivity.
 */
package ph.edu.norsalor.astra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends PortalTest {

    /**
     * The wait ends once the sign-in button is enabled, which the tests take as the sign that the
     * portal's reply has been handled.
     */
    private static LoginActivity tryToSignIn(String username, String password) throws InterruptedException {
        LoginActivity login = submitLogin(username, password);
        await(() -> login.findViewById(R.id.bLogin).isEnabled());
        return login;
    }

    @Test
    public void aParentSignsInAndMainOpens() throws Exception {
        assertTrue(signIn("msantos", "santos123") instanceof MainActivity);
        User user = new UserPref(RuntimeEnvironment.getApplication()).getLoggedInUser();
        assertEquals("Maria", user.getFirstName());
        // The stored registration key must equal the Firebase instance token, because the portal
        // records that key at sign-in and checks it on every later signed-in call.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), user.getRegistrationKey());
    }

    @Test
    public void theLinksOpenRegisterAndPasswordReset() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.bRegister).performClick();
        // getNextStartedActivity removes the intent it returns, so each check reads only the
        // activity requested by the click just before it.
        assertEquals(Register.class.getName(), nextActivity().getComponent().getClassName());
        login.findViewById(R.id.bForgotPassword).performClick();
        assertEquals(ResetPasswordActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyUserNameIsRefusedWithoutAsking() {
        LoginActivity login = submitLogin("", "santos123");
        // An empty name is refused on the device: the test expects a toast, focus on the field,
        // the button left enabled and no activity started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Username is required", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.etUsername).hasFocus());
        assertTrue(login.findViewById(R.id.bLogin).isEnabled());
        assertNull(nextActivity());
    }

    @Test
    public void aWrongPasswordShowsThePortalsMessage() throws Exception {
        tryToSignIn("msantos", "wrong");
        assertEquals("Invalid username or password.", ShadowToast.getTextOfLatestToast());
        assertNull(nextActivity());
        // A failed sign-in must leave no user stored.
        assertFalse(new UserPref(RuntimeEnvironment.getApplication()).isUserLoggedIn());
    }

    @Test
    public void aUserWhoMustChangeThePasswordGoesToChangeIt() throws Exception {
        // The expected result means this account carries the must-change-password flag, and the
        // login reply's IsRequiredChangePW decides the screen.
        assertTrue(signIn("lcruz", "temp1234") instanceof ChangePasswordActivity);
    }
}
