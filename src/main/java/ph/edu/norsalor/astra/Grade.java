/*
 * Holds one subject grade row for a grading period; GradeFragment builds it from server JSON and
 * GradeAdapter draws it. Text fields start empty, so the adapter's trim() calls find no null in a
 * new instance. The showHeader flag is not server data: the fragment sets it to mark the first row
 * of each school-year, semester and grading-period group.
 */
package ph.edu.norsalor.astra;

public class Grade {
    /**
     * True only on the first row of a group. The adapter shows the colored grading-period band
     * when it is set and hides the band otherwise.
     */
    private boolean showHeader = false;
    private int EnrollmentScheduleId = 0;
    private int GradingPeriodId = 0;
    private String GradingPeriod = "";
    private int SubjectId = 0;
    private String SchoolYear = "";
    private String SemesterId = "";
    private String Subject = "";
    private String SubjectCode = "";
    private String SubjectTeacher = "";
    /**
     * Kept as text rather than a number, and the adapter shows it blank when it is the literal
     * text null.
     */
    private String SubjectGrade = "";
    private String SectionRank = "";
    private String LevelRank = "";
    private String StudentNo = "";
    /**
     * Set from ViewGradeAverage. The adapter treats only the value 1 as an average row, drawing a
     * bordered grade and a period-colored subject code.
     */
    private int ViewAverage = 0;
    private String Remarks = "";

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    /**
     * Returns the same int as isViewAverage, which is the getter the adapter reads.
     */
    public int getViewAverage() {
        return ViewAverage;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public int getEnrollmentScheduleId() {
        return EnrollmentScheduleId;
    }

    public void setEnrollmentScheduleId(int enrollmentScheduleId) {
        EnrollmentScheduleId = enrollmentScheduleId;
    }

    public int getGradingPeriodId() {
        return GradingPeriodId;
    }

    public void setGradingPeriodId(int gradingPeriodId) {
        GradingPeriodId = gradingPeriodId;
    }

    public String getGradingPeriod() {
        return GradingPeriod;
    }

    public void setGradingPeriod(String gradingPeriod) {
        GradingPeriod = gradingPeriod;
    }

    public int getSubjectId() {
        return SubjectId;
    }

    public String getStudentNo() {
        return StudentNo;
    }

    public void setStudentNo(String studentNo) {
        StudentNo = studentNo;
    }

    public void setSubjectId(int subjectId) {
        SubjectId = subjectId;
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

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getSubjectCode() {
        return SubjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        SubjectCode = subjectCode;
    }

    public String getSubjectTeacher() {
        return SubjectTeacher;
    }

    public void setSubjectTeacher(String subjectTeacher) {
        SubjectTeacher = subjectTeacher;
    }

    public String getSubjectGrade() {
        return SubjectGrade;
    }

    public void setSubjectGrade(String subjectGrade) {
        SubjectGrade = subjectGrade;
    }

    public String getSectionRank() {
        return SectionRank;
    }

    public void setSectionRank(String sectionRank) {
        SectionRank = sectionRank;
    }

    public String getLevelRank() {
        return LevelRank;
    }

    public void setLevelRank(String levelRank) {
        LevelRank = levelRank;
    }

    /**
     * Despite its prefix it returns the int flag, not a boolean, so callers compare it to 1.
     */
    public int isViewAverage() {
        return ViewAverage;
    }

    public void setViewAverage(int viewAverage) {
        ViewAverage = viewAverage;
    }
}
