/*
 * Robolectric tests that drive the registration, forgotten-password and required password change
 * screens against the portal set up by PortalTest, checking toasts, field states and which screen
 * sign-in lands on. Replies arrive asynchronously, so the helpers drain the main looper after a
 * tap and the tests wait on toasts, labels or button states rather than asserting at once. Mailed
 * codes and passwords are read back from the portal's outbox with a regular expression.
 */
package ph.edu.norsalor.astra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register, reset a forgotten password, and the required password change. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends PortalTest {

    private static void fill(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /**
     * Idling the main looper after the click runs any posted UI work before the test looks at the
     * screen.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits instead of asserting directly because the toast appears only once the server reply is
     * handled.
     */
    private static void toast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Takes the newest mail in the outbox and returns the first capture group; the assertion fails
     * the test if nothing matches. With "code: (\\d+)", a mail containing "code: 123456" gives
     * "123456".
     */
    private String mailed(String pattern) {
        Matcher m = Pattern.compile(pattern).matcher(portal.outbox.get(portal.outbox.size() - 1));
        assertTrue(m.find());
        return m.group(1);
    }

    /**
     * Opens a fresh Register screen and submits the code and ID number, then returns once either
     * Validate is enabled or Register is visible, so the helper serves both the refused and the
     * accepted case.
     */
    private static Register validate(String code, String idNumber) throws InterruptedException {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        fill(register, R.id.etAccessCode, code);
        fill(register, R.id.etIdNumber, idNumber);
        tap(register, R.id.bValidate);
        await(() -> register.findViewById(R.id.bValidate).isEnabled() || register.findViewById(R.id.bRegister).getVisibility() == View.VISIBLE);
        return register;
    }

    @Test
    public void aParentRegistersWithAnAccessCodeAndSignsInWithTheMailedPassword() throws Exception {
        Register register = validate("PAR-5501", "2022-0105");
        fill(register, R.id.etEmailAddress, "rosa.lim@parent.example");
        fill(register, R.id.etLastName, "Lim");
        fill(register, R.id.etFirstName, "Rosa");
        ((CheckBox) register.findViewById(R.id.chkTermAndCondition)).setChecked(true);
        // The Register button's label turning to Done marks a finished registration.
        tap(register, R.id.bRegister);
        await(() -> ((Button) register.findViewById(R.id.bRegister)).getText().toString().equals("Done"));
        // The temporary password comes from the newest mail, and the test expects signing in with
        // it to land on ChangePasswordActivity.
        assertTrue(signIn("rosa.lim@parent.example", mailed("Temporary password: (\\d+)")) instanceof ChangePasswordActivity);
    }

    @Test
    public void aWrongAccessCodeIsRefused() throws Exception {
        Register register = validate("PAR-9999", "2022-0105");
        assertEquals("Invalid access code or ID number.", ShadowToast.getTextOfLatestToast());
        // Validate keeps its first label, so the form has not moved on.
        assertEquals("VALIDATE CODE", ((Button) register.findViewById(R.id.bValidate)).getText().toString());
    }

    @Test
    public void aParentCodeAsksForTheDetailsAndAStudentCodeFillsAndLocksThem() throws Exception {
        Register parent = validate("PAR-5501", "2022-0105");
        // A parent code leaves the details empty and editable.
        assertTrue(parent.findViewById(R.id.etEmailAddress).isEnabled());
        assertEquals("", text(parent, R.id.etEmailAddress));

        // A student code fills the details from the portal and disables the fields.
        Register student = validate("STU-4401", "2020-0104");
        assertFalse(student.findViewById(R.id.etEmailAddress).isEnabled());
        assertEquals("dino.cruz@student.example", text(student, R.id.etEmailAddress));
        assertEquals("Dino", text(student, R.id.etFirstName));
    }

    @Test
    public void registeringWithoutAcceptingTheTermsIsRefused() throws Exception {
        Register register = validate("STU-4401", "2020-0104");
        // The terms box is left unchecked here.
        tap(register, R.id.bRegister);
        assertEquals("You must accept the terms and conditions.", ShadowToast.getTextOfLatestToast());
        // The label stays Register rather than turning to Done.
        assertEquals("Register", ((Button) register.findViewById(R.id.bRegister)).getText().toString());
    }

    /**
     * Opens a fresh reset screen and asks for a code for the given email; callers wait on the
     * toast themselves because the answer comes asynchronously.
     */
    private static ResetPasswordActivity requestCode(String email) throws InterruptedException {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        fill(reset, R.id.etEmailAddress, email);
        tap(reset, R.id.bRequestCode);
        return reset;
    }

    private static void resetWith(ResetPasswordActivity reset, String code, String password, String confirm) {
        fill(reset, R.id.etPasswordCode, code);
        fill(reset, R.id.etNewPassword, password);
        fill(reset, R.id.etConfirmPassword, confirm);
        tap(reset, R.id.bResetPassword);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheMailedCode() throws Exception {
        ResetPasswordActivity reset = requestCode("maria.santos@parent.example");
        toast("A code has been sent to your email.");
        // The code is read only after the request toast, so the mail is in the outbox by then.
        resetWith(reset, mailed("code: (\\d+)"), "fresh2025", "fresh2025");
        toast("Your password has been reset. You may now sign in.");
        assertTrue(signIn("msantos", "fresh2025") instanceof MainActivity);
    }

    @Test
    public void anInvalidEmailIsRefusedWithoutAsking() throws Exception {
        // An address with no domain part is refused on the screen itself.
        requestCode("maria.santos");
        assertEquals("Email Address is invalid", ShadowToast.getTextOfLatestToast());
        // An empty outbox shows no code mail was sent.
        assertTrue(portal.outbox.isEmpty());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheFormReopens() throws Exception {
        ResetPasswordActivity reset = requestCode("maria.santos@parent.example");
        toast("A code has been sent to your email.");
        // A code ending in a letter cannot match the digits that were mailed.
        resetWith(reset, "000000x", "fresh2025", "fresh2025");
        toast("Invalid password code.");
        // After the refusal the reset button is usable again.
        assertTrue(reset.findViewById(R.id.bResetPassword).isEnabled());
    }

    @Test
    public void aResetReplyWithoutItsFieldsReopensTheFormAndSaysSo() throws Exception {
        ResetPasswordActivity reset = requestCode("maria.santos@parent.example");
        toast("A code has been sent to your email.");
        // A local HTTP server on a port the system picks (port 0) answers every path with an empty
        // JSON object, a reply without the fields the screen reads.
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> {
            // Content length 2 matches the two bytes of the body.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        broken.start();
        // Set after the code request, so only the reset call is sent to this server.
        System.setProperty("app_server_request", "http://127.0.0.1:" + broken.getAddress().getPort() + "/");
        try {
            resetWith(reset, "123456", "fresh2025", "fresh2025");
            toast("Error connection from the server");
        } finally {
            // Stopped in finally so the server is shut down even if the toast never appears.
            broken.stop(0);
        }
        // Both the button and the password field must be editable again after the broken reply.
        assertTrue(reset.findViewById(R.id.bResetPassword).isEnabled());
        assertTrue(reset.findViewById(R.id.etNewPassword).isEnabled());
    }

    @Test
    public void differentNewAndConfirmPasswordsAreRefused() throws Exception {
        ResetPasswordActivity reset = requestCode("maria.santos@parent.example");
        toast("A code has been sent to your email.");
        resetWith(reset, "123456", "fresh2025", "fresh2026");
        assertEquals("New password does not match!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRequiredChangeSetsThePasswordAndOpensMain() throws Exception {
        // This account's sign-in is expected to land on the required change screen.
        ChangePasswordActivity change = signIn("lcruz", "temp1234");
        fill(change, R.id.newPassword, "lita2025");
        fill(change, R.id.confirmPassword, "lita2025");
        tap(change, R.id.changePasswordButton);
        // awaitNextActivity gives the intent the change screen started, which must target
        // MainActivity.
        assertEquals(MainActivity.class.getName(), awaitNextActivity().getComponent().getClassName());
        // Signing in again with the new password shows the server stored it.
        assertTrue(signIn("lcruz", "lita2025") instanceof MainActivity);
    }

    @Test
    public void theRequiredChangeRefusesAMismatch() throws Exception {
        ChangePasswordActivity change = signIn("lcruz", "temp1234");
        fill(change, R.id.newPassword, "lita2025");
        fill(change, R.id.confirmPassword, "lita2026");
        tap(change, R.id.changePasswordButton);
        assertEquals("New password does not match!", ShadowToast.getTextOfLatestToast());
        // A mismatch starts no activity.
        assertNull(nextActivity());
    }
}
