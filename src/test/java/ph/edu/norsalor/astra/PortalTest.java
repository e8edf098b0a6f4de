package ph.edu.norsalor.astra;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/**
 * Starts the portal stand-in for each test and points the app at it; helpers to wait for replies
 * and to follow the app from screen to screen.
 */
public abstract class PortalTest {
    protected PortalServer portal;

    @Before
    public void startPortal() throws Exception {
        portal = new PortalServer("stubs/portal/data.json");
        System.setProperty("app_server_request", portal.start(0));
    }

    @After
    public void stopPortal() {
        portal.stop();
        System.clearProperty("app_server_request");
    }

    /** Runs the main looper until the condition holds; server replies come back on other threads. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The activity the app asked to start last, or null. */
    protected static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and returns its intent. */
    protected static Intent awaitNextActivity() throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextActivity()) != null);
        return next[0];
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        assertNotNull("no activity was started", intent);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs in through LoginActivity and returns the screen it opens. */
    protected static <T extends Activity> T signIn(String username, String password) throws Exception {
        submitLogin(username, password);
        return open(awaitNextActivity());
    }

    /** Opens LoginActivity, types the user name and password, and taps Sign in. */
    protected static LoginActivity submitLogin(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.bLogin).performClick();
        return login;
    }

    /** Taps the row at a position once the list shows it. */
    protected static void tapRow(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a row of the More menu, as a tap on the bottom bar and then on the row does. */
    protected static Fragment more(MainActivity main, int row) throws InterruptedException {
        main.findViewById(R.id.bMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(main.findViewById(R.id.rvMore), row);
        return shown(main);
    }

    /** Puts a screen into MainActivity's content, as the app's own fragment transactions do. */
    protected static void show(MainActivity main, Fragment fragment) {
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitNow();
    }

    /**
     * The HTML a WebView page shows once its reply has arrived. A WebView reads loadData's text as
     * a data: URL, which ends at the first '#'.
     */
    protected static String page(MainActivity main, Fragment page, Bundle arguments) throws InterruptedException {
        page.setArguments(arguments);
        show(main, page);
        WebView web = main.findViewById(R.id.webView);
        await(() -> shadowOf(web).getLastLoadData() != null || shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadData() != null ? shadowOf(web).getLastLoadData().data.split("#")[0]
                : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Gives the adapter of a list a listener, then taps a row that the adapter makes and binds to
     * its first item; returns the view the listener was told of, or null.
     */
    @SuppressWarnings("unchecked")
    protected static View tapNewRow(RecyclerView list, Consumer<CardItemClickListener> setClickListener) {
        View[] tapped = new View[1];
        setClickListener.accept((view, position) -> tapped[0] = view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        row.itemView.performClick();
        return tapped[0];
    }

    protected static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The text of a view in the row at a position, once the list shows that row. */
    protected static String rowText(RecyclerView list, int position, int id) throws InterruptedException {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
