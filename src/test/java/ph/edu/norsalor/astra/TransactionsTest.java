/*
 * Checks the payments screen for a student: the list built from the portal's PAYMENT-MADE reply,
 * each payment's total and lines, tap listeners on both adapters, and that the HTML page escapes
 * markup coming from the portal's text.
 */
package ph.edu.norsalor.astra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransactionsTest extends PortalTest {

    @Test
    public void aParentSeesEachPaymentWithItsLinesAndTotal() throws Exception {
        MainActivity main = signIn("msantos", "santos123");
        more(main, 4);
        // More row 4 lists the student; tapping the first opens the payments screen, whose adapter
        // is set only after the reply arrives.
        tapRow(main.findViewById(R.id.rvStudents), 0);
        RecyclerView payments = shown(main).getView().findViewById(R.id.rvPayment);
        await(() -> payments.getAdapter() != null);
        assertEquals(2, payments.getAdapter().getItemCount());
        // The portal sorts payments by receipt date, newest first, so position 0 holds the latest
        // date.
        assertEquals("2025-08-20", rowText(payments, 0, R.id.tvDate));

        // The total is the sum of the payment's line amounts, shown with grouping and two
        // decimals.
        assertEquals("8,750.00", rowText(payments, 1, R.id.tvTotal));
        // Each payment row holds a nested list of its lines, which reuses the id rvPayment.
        RecyclerView lines = payments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rvPayment);
        assertEquals(2, lines.getAdapter().getItemCount());
        assertEquals("Tuition (Upon Enrollment)", rowText(lines, 0, R.id.fee_description));
        assertEquals("8,000.00", rowText(lines, 0, R.id.fee_amount));

        // tapNewRow binds a fresh holder to item 0 and clicks it; a null result would mean the
        // click reached no listener.
        assertNotNull(tapNewRow(payments, ((PaymentAdapter) payments.getAdapter())::setClickListener));
        assertNotNull(tapNewRow(lines, ((PaymentOtherAdapter) lines.getAdapter())::setClickListener));
    }

    @Test
    public void thePageEscapesMarkupInTheServersText() throws Exception {
        MainActivity main = signIn("msantos", "santos123");
        Bundle ben = new Bundle();
        // Student 102 must be linked to the signed-in account, or the portal answers Student not
        // found and there is no page to check.
        ben.putInt("StudentId", 102);
        String html = page(main, new PaymentMadeFragment(), ben);
        // Markup characters in the portal's text must come out escaped, while the page's own tags,
        // such as the bold total, stay as HTML.
        assertTrue(html.contains("Books &amp; Supplies &lt;Miscellaneous&gt;"));
        assertFalse(html.contains("<Miscellaneous>"));
        assertTrue(html.contains("<b>5,600.00</b>"));
    }
}
