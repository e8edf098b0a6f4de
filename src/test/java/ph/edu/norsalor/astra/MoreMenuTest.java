/*
 * Signs in against the local portal server and opens rows of the More menu by position. It checks
 * the screen each row opens, how a reused row is bound, and the round trips for password change,
 * access code, terms page and log out. Replies come back on other threads and show up as toasts,
 * which the tests wait for with await.
 */
package ph.edu.norsalor.astra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest extends PortalTest {

    /**
     * The id must name an EditText inside root: another view type fails the cast, and a missing id
     * gives a NullPointerException on setText.
     */
    private static void fill(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /** Asks for a change from the old password to maria2025. */
    private static void changePassword(View form, String oldPassword) {
        // Both new-password fields get the same value, so only the old password decides whether
        // the portal accepts the change.
        fill(form, R.id.oldPassword, oldPassword);
        fill(form, R.id.newPassword, "maria2025");
        fill(form, R.id.confirmPassword, "maria2025");
        form.findViewById(R.id.changePasswordButton).performClick();
    }

    @Test
    public void theMenuListsItsRowsAndRoutesByMenuCode() throws Exception {
        MainActivity main = signIn("msantos", "santos123");
        // Row 3 opens the access code form; navigating up returns to the menu so its rows can be
        // tapped and read.
        assertTrue(more(main, 3) instanceof AddAccessCodeFragment);
        main.onSupportNavigateUp();
        RecyclerView menu = main.findViewById(R.id.rvMore);
        // Row 0 shows the user's name, and tapping it must leave MoreFragment in place.
        tapRow(menu, 0);
        assertTrue(shown(main) instanceof MoreFragment);
        assertEquals("Maria", rowText(menu, 0, R.id.tvOtherMenuTitle));
        assertEquals("Balance", rowText(menu, 5, R.id.tvOtherMenuTitle));
    }

    @Test
    public void aRowRecycledFromAHeaderShowsAsAMenuRow() throws Exception {
        MainActivity main = signIn("msantos", "santos123");
        main.findViewById(R.id.bMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = main.findViewById(R.id.rvMore);
        OtherMenuAdapter adapter = (OtherMenuAdapter) menu.getAdapter();
        // A holder made by hand with view type 0 is bound first to the header position and then to
        // a menu position, so the second bind has to undo every change the header bind made to the
        // same views.
        OtherMenuAdapter.ViewHolder row = adapter.createViewHolder(menu, 0);
        adapter.bindViewHolder(row, 2); // the account header
        adapter.bindViewHolder(row, 5);
        // After rebinding, the header layout must be gone and the footer visible, as on a row that
        // was never a header.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.lnUserMenuHeader).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.lnUserMenuFooter).getVisibility());
        assertEquals("Balance", text(row.itemView, R.id.tvOtherMenuTitle));
    }

    @Test
    public void changePasswordChangesItOnThePortal() throws Exception {
        MainActivity main = signIn("msantos", "santos123");
        View form = more(main, 1).getView();
        changePassword(form, "santos123");
        // await idles the main looper every 10 ms until the success toast appears, failing after
        // ten seconds.
        await(() -> "Your password has been changed.".equals(ShadowToast.getTextOfLatestToast()));
        // On success the old password field is cleared.
        assertEquals("", text(form, R.id.oldPassword));
        // A fresh sign-in with the new password proves the portal kept the change; the same server
        // runs for the whole test.
        assertTrue(signIn("msantos", "maria2025") instanceof MainActivity);
    }

    @Test
    public void aWrongOldPasswordIsRefusedByThePortal() throws Exception {
        View form = more(signIn("msantos", "santos123"), 1).getView();
        changePassword(form, "wrong");
        await(() -> "Your old password is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the old password stays in the field, unlike the success case where it is
        // cleared.
        assertEquals("wrong", text(form, R.id.oldPassword));
    }

    @Test
    public void anAccessCodeAddsItsStudent() throws Exception {
        View form = more(signIn("msantos", "santos123"), 3).getView();
        // The portal accepts only an unused code whose student has this ID number, and then marks
        // the code used. A new server reloads the data file before each test, so the code is
        // unused again here.
        fill(form, R.id.etAccessCode, "STU-4401");
        fill(form, R.id.etIdNumber, "2020-0104");
        form.findViewById(R.id.bAddAccessCode).performClick();
        await(() -> "The student has been added to your account.".equals(ShadowToast.getTextOfLatestToast()));
        // On success the access code field is cleared.
        assertEquals("", text(form, R.id.etAccessCode));
    }

    @Test
    public void termsLoadTheirPage() throws Exception {
        // Row 7 is expected to load the terms URL into its WebView directly, so the last loaded
        // URL is checked rather than loadData text.
        WebView page = more(signIn("msantos", "santos123"), 7).getView().findViewById(R.id.webView);
        assertEquals("https://school.example/terms-and-conditions", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void logOutClearsTheUserAndOpensLogin() throws Exception {
        MainActivity main = signIn("msantos", "santos123");
        // Row 9 logs out. The test waits until the stored user is cleared, then checks that
        // LoginActivity was the next activity requested.
        more(main, 9);
        await(() -> !new UserPref(RuntimeEnvironment.getApplication()).isUserLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        // This check reads index 0 of Accounts, so it assumes the signed-in account is the first
        // one in the data file.
        assertTrue(portal.data.getJSONArray("Accounts").getJSONObject(0).getBoolean("LogOff"));
    }
}
