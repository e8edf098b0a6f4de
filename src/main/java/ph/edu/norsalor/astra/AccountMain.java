/*
 * Holds one enrollment's balance summary as AccountBalanceF builds it from a data row: the
 * enrollment's ids and descriptions, the student name, and for both tuition and other fees a total
 * and a list of fee rows. It has only plain getters and setters, with no checks or derived values.
 */
package ph.edu.norsalor.astra;

import java.util.ArrayList;

public class AccountMain {

    int StudentId;
    int EnrollmentId;
    String SchoolYear;
    String SemesterId;
    String SchoolYearDesc;
    String SemesterDesc;
    String StudentName;
    /**
     * Sum of every schedule's rounded balance, including zero and negative ones. It stays 0 when
     * the response had no schedules.
     */
    double TuitionBalance;
    double OtherFeeBalance;

    public double getTuitionBalance() {
        return TuitionBalance;
    }

    public void setTuitionBalance(double tuitionBalance) {
        TuitionBalance = tuitionBalance;
    }

    public double getOtherFeeBalance() {
        return OtherFeeBalance;
    }

    public void setOtherFeeBalance(double otherFeeBalance) {
        OtherFeeBalance = otherFeeBalance;
    }

    /**
     * Holds only rows with a positive rounded balance, so it can list fewer rows than
     * TuitionBalance sums. It stays null when the setter is never called, as happens with an empty
     * Schedules array.
     */
    private ArrayList<AccountBalance> tuitionFees;

    public ArrayList<AccountBalance> getTuitionFees() {
        return tuitionFees;
    }

    public void setTuitionFees(ArrayList<AccountBalance> tuitionFees) {
        this.tuitionFees = tuitionFees;
    }

    public ArrayList<AccountBalance> getOtherFees() {
        return otherFees;
    }

    public void setOtherFees(ArrayList<AccountBalance> otherFees) {
        this.otherFees = otherFees;
    }

    /**
     * Follows the same rules as tuitionFees, but for the OtherFees array.
     */
    private ArrayList<AccountBalance> otherFees;

    public int getStudentId() {
        return StudentId;
    }

    public void setStudentId(int studentId) {
        StudentId = studentId;
    }

    public int getEnrollmentId() {
        return EnrollmentId;
    }

    public void setEnrollmentId(int enrollmentId) {
        EnrollmentId = enrollmentId;
    }

    public String getSchoolYear() {
        return SchoolYear;
    }

    public void setSchoolYear(String schoolYear) {
        SchoolYear = schoolYear;
    }

    public String getSemesterId() {
        return SemesterId;
    }

    public void setSemesterId(String semesterId) {
        SemesterId = semesterId;
    }

    public String getSchoolYearDesc() {
        return SchoolYearDesc;
    }

    public void setSchoolYearDesc(String schoolYearDesc) {
        SchoolYearDesc = schoolYearDesc;
    }

    public String getSemesterDesc() {
        return SemesterDesc;
    }

    public void setSemesterDesc(String semesterDesc) {
        SemesterDesc = semesterDesc;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

}
