/*
 * Checks with Robolectric that the bottom bar and the More menu swap the fragment in R.id.content,
 * and that the action bar's title and up arrow follow whichever fragment is shown.
 */
package ph.edu.norsalor.astra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends PortalTest {

    /**
     * Display options form a bit set, so the up arrow counts as shown only when the
     * DISPLAY_HOME_AS_UP bit is on, whatever other bits are set.
     */
    private static boolean upShown(ActionBar bar) {
        return (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void homeAndMoreSwitchAndTheTitleAndUpFollowTheFragments() throws Exception {
        MainActivity main = signIn("msantos", "santos123");
        ActionBar bar = main.getSupportActionBar();
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals("Astra", bar.getTitle());

        assertTrue(more(main, 1) instanceof ChangePasswordFragment);
        assertEquals("Change Password", bar.getTitle());
        assertTrue(upShown(bar));

        // The test idles the main looper after navigating up, so any transaction the navigation
        // posted has run before the content and title are read.
        main.onSupportNavigateUp();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MoreFragment);
        assertEquals("Astra", bar.getTitle());
        assertEquals(false, upShown(bar));

        main.findViewById(R.id.bHome).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof HomeFragment);
    }
}
