/*
 * Robolectric tests for the grades screens reached through More: choosing a school year and
 * semester for the first student, then the grades list grouped by grading period with an average
 * row per period. Other cases cover an empty semester list and a term whose grades are not
 * released. portal.data is edited before sign-in where a case needs it.
 */
package ph.edu.norsalor.astra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GradesTest extends PortalTest {

    /** More > Grades > Ana; the school year screen once its lists arrive. */
    private static View schoolYears(MainActivity main) throws InterruptedException {
        more(main, 6);
        tapRow(main.findViewById(R.id.rvStudents), 0);
        View screen = shown(main).getView();
        // Both the semester list and an enabled Show button are needed before a test can pick a
        // term or tap.
        await(() -> screen.findViewById(R.id.btShowGrades).isEnabled() && ((Spinner) screen.findViewById(R.id.spSemester)).getAdapter() != null);
        return screen;
    }

    private static int header(RecyclerView grades, int position) throws InterruptedException {
        // rowText is called first so the row at that position is bound before its header is read.
        rowText(grades, position, R.id.tvGrade);
        return grades.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lvGradingPeriod).getVisibility();
    }

    @Test
    public void aParentSeesTheTermsGradesGroupedByPeriodWithAverages() throws Exception {
        MainActivity main = signIn("msantos", "santos123");
        View screen = schoolYears(main);
        assertEquals("School Year 2025-2026", ((Spinner) screen.findViewById(R.id.spSchoolYear)).getSelectedItem().toString());
        screen.findViewById(R.id.btShowGrades).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grades = main.findViewById(R.id.rvGrades);
        await(() -> grades.getAdapter() != null);

        assertEquals(16, grades.getAdapter().getItemCount()); // four periods of three subjects and an average
        // The period header shows on each period's first row, rows 0 and 4, and is hidden on row
        // 1.
        assertEquals(View.VISIBLE, header(grades, 0));
        assertEquals("First Quarter", rowText(grades, 0, R.id.tvGradingPeriod));
        assertEquals(View.GONE, header(grades, 1));
        // Row 3 follows the three subjects of the first period, so it holds their average.
        assertEquals("88.33", rowText(grades, 3, R.id.tvGrade));
        assertEquals(View.VISIBLE, header(grades, 4));
        assertEquals("", rowText(grades, 10, R.id.tvGrade)); // Science, third quarter: no grade yet
        assertEquals("90.00", rowText(grades, 11, R.id.tvGrade));
    }

    @Test
    public void withoutSemestersTheGradesCannotBeAskedFor() throws Exception {
        // An empty semester list leaves nothing to pick, so Show must stay disabled.
        portal.data.put("Semesters", new JSONArray());
        MainActivity main = signIn("msantos", "santos123");
        more(main, 6);
        tapRow(main.findViewById(R.id.rvStudents), 0);
        View screen = shown(main).getView();
        await(() -> ((Spinner) screen.findViewById(R.id.spSchoolYear)).getAdapter() != null);
        assertFalse(screen.findViewById(R.id.btShowGrades).isEnabled());
    }

    @Test
    public void aTermNotReleasedShowsThePortalsMessage() throws Exception {
        MainActivity main = signIn("msantos", "santos123");
        View screen = schoolYears(main);
        ((Spinner) screen.findViewById(R.id.spSemester)).setSelection(1);
        screen.findViewById(R.id.btShowGrades).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> main.findViewById(R.id.lnGradeMessage).getVisibility() == View.VISIBLE);
        assertEquals("Grades for this term are not yet released.", text(main, R.id.tvGradeMessage));
    }
}
