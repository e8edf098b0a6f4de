/*
 * Robolectric tests for the balance screens reached through More: the student picker, the balance
 * card with its fee lists and totals, and the HTML page built by AccountBalanceFragment. Some
 * tests edit portal.data before signing in to set up paid-up, overpaid, fractional or missing
 * enrollments, then read text, visibility and row counts from the views.
 */
package ph.edu.norsalor.astra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BalanceTest extends PortalTest {

    /** More > Balance, then the student at that row of the list. */
    private static View balanceOf(MainActivity main, int student) throws InterruptedException {
        more(main, 5);
        tapRow(main.findViewById(R.id.rvStudents), student);
        return balance(main);
    }

    /** The balance card once the reply is shown. */
    private static View balance(MainActivity main) throws InterruptedException {
        RecyclerView list = shown(main).getView().findViewById(R.id.rvBalance);
        // The adapter is set only when the reply arrives; idling then lets the list lay out so
        // position 0 has a view holder.
        await(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The card is the first row of rvBalance.
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static int rows(View card, int list) {
        return ((RecyclerView) card.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void aParentPicksAStudentAndSeesTheBalanceWithTheBackAccountNotice() throws Exception {
        MainActivity main = signIn("msantos", "santos123");
        View card = balanceOf(main, 0);
        // The tapped row passes the student id into the fragment's arguments.
        assertEquals(101, shown(main).getArguments().getInt("StudentId"));
        assertEquals("School Year 2025-2026", text(card, R.id.tvSchoolYear));
        assertEquals("9,200.00", text(card, R.id.tvTotal));
        assertEquals("1,200.50", text(card, R.id.tvOtherFeeTotal));
        // The overall total adds the two totals: 9,200.00 + 1,200.50 = 10,400.50.
        assertEquals("10,400.50", text(card, R.id.tvOverallTotal));
        assertEquals("BACK ACCOUNTS NOT YET INCLUDED.", text(main, R.id.tvMessage));
    }

    @Test
    public void onlyPositiveBalancesAreRowsWhileTheTotalsTakeEveryLine() throws Exception {
        MainActivity main = signIn("msantos", "santos123");
        View card = balanceOf(main, 1); // Ben: one schedule paid up, the other fee overpaid by 100
        // The paid-up schedule gives no row, leaving one tuition row.
        assertEquals(1, rows(card, R.id.rvTuition));
        assertEquals(0, rows(card, R.id.rvOtherFee));
        // With no other-fee rows their whole section is hidden.
        assertEquals(View.GONE, card.findViewById(R.id.lnOtherFee).getVisibility());
        assertEquals("3,900.00", text(card, R.id.tvOverallTotal));
        // With no notice for this student the message line is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tvMessage).getVisibility());
    }

    @Test
    public void aFeeRowTapReachesTheListenerSetOnItsAdapter() throws Exception {
        View card = balanceOf(signIn("msantos", "santos123"), 0);
        RecyclerView fees = card.findViewById(R.id.rvTuition);
        assertNotNull(tapNewRow(fees, ((TuitionFeeAdapter) fees.getAdapter())::setClickListener));
    }

    @Test
    public void oneStudentOpensAtOnceAndNoEnrollmentShowsThePortalsMessage() throws Exception {
        portal.data.getJSONArray("Enrollments").remove(3); // Carla's
        MainActivity main = signIn("jreyes", "reyes123");
        more(main, 5);
        // With a single student the balance screen opens without a row being tapped.
        await(() -> shown(main) instanceof AccountBalanceF);
        await(() -> main.findViewById(R.id.tvMessage).getVisibility() == View.VISIBLE);
        assertEquals("Carla Reyes has no enrollment this school year.", text(main, R.id.tvMessage));
    }

    @Test
    public void thePageSpreadsPaidTuitionOverTheSchedulesAndHighlightsTheNotifiedOne() throws Exception {
        MainActivity main = signIn("msantos", "santos123");
        Bundle notified = new Bundle();
        notified.putInt("StudentId", 101);
        notified.putInt("PaymentScheduleId", 3);
        notified.putInt("SchoolYear", 2025);
        notified.putString("SemesterId", "1");
        // The arguments name a student, schedule, year and semester, and schedule 3 is the row the
        // page highlights.
        String html = page(main, new AccountBalanceFragment(), notified);

        // PaidTuition 10,500 pays Upon Enrollment (8,000) in full and 2,500 of August.
        assertFalse(html.contains("Tuition (Upon Enrollment)"));
        assertTrue(html.contains("<tr><td>Tuition (August)</td><td align=\"right\">3,500.00</td>"));
        // The highlighted row is the one styled with white text.
        assertTrue(html.contains("color:#ffffff\"><td>Tuition (October)</td><td align=\"right\">6,000.00</td>"));
        // Remaining tuition is 3,500.00 + 6,000.00 = 9,500.00.
        assertTrue(html.contains("TUITION FEE BALANCE = </i></b></td><td align=\"right\" style=\"text-align:right;border-top:2px solid;\" ><b>9,500.00"));
        // The total 10,700.50 is 9,500.00 of tuition plus 1,200.50 of other fees.
        assertTrue(html.contains("TOTAL BALANCE = </i></b></td><td align=\"right\" style=\"text-align:right;border-top:2px solid;\" ><b>10,700.50"));
        assertTrue(html.contains("BACK ACCOUNTS NOT YET INCLUDED."));
    }

    @Test
    public void thePageLeavesOutSchedulesPaidToTheCent() throws Exception {
        JSONArray schedules = portal.data.getJSONArray("Enrollments").getJSONObject(3).getJSONArray("Schedules"); // Carla's
        // Both schedules and both payment lines get the same fractional amount, the copied line
        // moved to schedule 2, so each schedule is paid exactly.
        schedules.getJSONObject(0).put("Amount", 9000.1);
        schedules.getJSONObject(1).put("Amount", 9000.1);
        JSONArray lines = portal.data.getJSONArray("Payments").getJSONObject(3).getJSONArray("Lines");
        lines.getJSONObject(0).put("Amount", 9000.1);
        lines.put(new JSONObject(lines.getJSONObject(0).toString()).put("PaymentScheduleId", 2));
        Bundle carla = new Bundle();
        carla.putInt("StudentId", 103);
        String html = page(signIn("jreyes", "reyes123"), new AccountBalanceFragment(), carla);
        assertTrue(html.contains("TUITION FEE BALANCE = "));
        // With every schedule paid exactly, no tuition row is left on the page.
        assertFalse(html.contains("Tuition ("));
    }
}
