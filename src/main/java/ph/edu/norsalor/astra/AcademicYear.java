/*
 * Holds a school year code paired with a display description, both changeable through setters. Its
 * text form is the description alone, and two instances are equal only when both strings match.
 */
package ph.edu.norsalor.astra;

public class AcademicYear {
    private String SchoolYear;
    private String Description;
    public AcademicYear(String SchoolYear, String Description){
        this.SchoolYear = SchoolYear;
        this.Description = Description;
    }

    public String getSchoolYear() {
        return SchoolYear;
    }

    public void setSchoolYear(String schoolYear) {
        SchoolYear = schoolYear;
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
        if (obj instanceof AcademicYear) {
            AcademicYear academicYear = (AcademicYear) obj;
            // The argument's description and school year are dereferenced, so they must be
            // non-null; a null or foreign argument fails the instanceof test and yields false.
            if(academicYear.getDescription().equals(Description) && academicYear.getSchoolYear().equals(SchoolYear)){
                return true;
            }
        }
        return false;
    }
}
