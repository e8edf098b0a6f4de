/*
 * Plain holder for one student's enrollment record (year level, enrollment id, student id, student
 * number, last name and first name) with a getter and setter for each field. It does no
 * validation.
 */
package ph.edu.norsalor.astra;

public class Student {
    private String YearLevel;

    public String getYearLevel() {
        return YearLevel;
    }

    public void setYearLevel(String yearLevel) {
        YearLevel = yearLevel;
    }

    /**
     * The ids start at 0 and the strings start null until their setters are called.
     */
    private int EnrollmentId;
    private int StudentId;
    private String StudentNo;
    private String LastName;
    private String FirstName;

    public int getEnrollmentId() {
        return EnrollmentId;
    }

    public void setEnrollmentId(int enrollmentId) {
        EnrollmentId = enrollmentId;
    }

    public int getStudentId() {
        return StudentId;
    }

    public void setStudentId(int studentId) {
        StudentId = studentId;
    }

    public String getStudentNo() {
        return StudentNo;
    }

    public void setStudentNo(String studentNo) {
        StudentNo = studentNo;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }
}
