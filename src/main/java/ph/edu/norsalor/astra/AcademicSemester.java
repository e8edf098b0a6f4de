/*
 * Holds a semester code paired with a display description, both changeable through setters. Its
 * text form is the description alone, and two instances are equal when both strings match.
 */
package ph.edu.norsalor.astra;

public class AcademicSemester {
    private String Semester;
    private String Description;
    public AcademicSemester(String Semester, String Description){
        this.Semester = Semester;
        this.Description = Description;
    }

    public String getSemester() {
        return Semester;
    }

    public void setSemester(String semester) {
        Semester = semester;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    @Override
    public String toString() {
        return Description;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AcademicSemester) {
            AcademicSemester acadSem = (AcademicSemester) obj;
            // The argument's description and semester are dereferenced, so they must be non-null;
            // a null argument fails the instanceof test and returns false.
            if(acadSem.getDescription().equals(Description) && acadSem.getSemester().equals(Semester)){
                return true;
            }
        }
        return false;
    }
}
