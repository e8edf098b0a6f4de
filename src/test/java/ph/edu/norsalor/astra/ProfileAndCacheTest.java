/*
 * Checks the profile card against the user stored in UserPref. It also checks CacheBitmap's
 * download and memory cache: a throwaway loopback HttpServer serves one PNG, and the test waits
 * for the cache's AsyncTask to finish before reading the LRU under the given key.
 */
package ph.edu.norsalor.astra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileAndCacheTest extends PortalTest {

    @Test
    public void theProfileCardShowsTheSignedInUser() throws Exception {
        MainActivity main = signIn("msantos", "santos123");
        UserPref userPref = new UserPref(main);
        User user = userPref.getLoggedInUser();
        // Designation and department are set and stored locally before the fragment is created,
        // since the sign-in reply carries neither field.
        user.setDesignation("Treasurer");
        user.setDepartment("Parents' Association");
        userPref.storeUser(user);
        show(main, new UserProfileFragment());
        // The looper is idled so any work the fragment posted runs before its text views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Maria", text(main, R.id.profileName));
        assertEquals("Treasurer", text(main, R.id.profilePosition));
        assertEquals("maria.santos@parent.example", text(main, R.id.profileEmail));
    }

    /** Downloads a picture through the cache from a loopback server that has only /logo.png. */
    private static void download(String path, String key) throws Exception {
        // The PNG is read by a path relative to the working directory, so the test must run from
        // the project root.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_launcher_2.png"));
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/logo.png");
            // Any path other than /logo.png gets a 404 with length -1, which HttpServer takes to
            // mean no response body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            if (found) {
                exchange.getResponseBody().write(png);
            }
            // Closing the exchange ends the response, so the client's read completes in both the
            // 200 and 404 cases.
            exchange.close();
        });
        images.start();
        CacheBitmap cache = CacheBitmap.getInstance();
        // The URL carries the server's ephemeral port; the picture is requested at 24 by 24, which
        // the width check later confirms.
        cache.saveBitmapToCahche("http://127.0.0.1:" + images.getAddress().getPort() + path, 24, 24, key,
                new ImageView(RuntimeEnvironment.getApplication()));
        // The wait reads the cache's loadBitmapImage task, so the server is stopped only after the
        // download has finished or failed.
        await(() -> cache.loadBitmapImage.getStatus() == AsyncTask.Status.FINISHED);
        images.stop(0);
    }

    @Test
    public void aDownloadedPictureIsKeptUnderItsKey() throws Exception {
        // The cache is cleared first so that size() counts only the picture downloaded here.
        CacheBitmap.getInstance().ClearCache();
        download("/logo.png", "logo");
        Bitmap kept = (Bitmap) CacheBitmap.getInstance().getLru().get("logo");
        // With a single entry, the LRU size must equal that bitmap's byte count divided by 1024 in
        // integer division; for example, 2304 bytes counts as 2.
        assertEquals(24, kept.getWidth());
        assertEquals(kept.getByteCount() / 1024, CacheBitmap.getInstance().getLru().size()); // counted in kilobytes
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        CacheBitmap.getInstance().retrieveBitmapFromCache("logo", view);
        // assertSame requires the view to get the very Bitmap object held in the cache.
        assertSame(kept, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    @Test
    public void aFailedDownloadIsNotKept() throws Exception {
        // The cache is not cleared first, so a null here relies on no earlier test having stored
        // anything under "missing".
        download("/missing.png", "missing");
        assertNull(CacheBitmap.getInstance().getLru().get("missing"));
    }
}
