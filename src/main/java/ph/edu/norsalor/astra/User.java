/*
 * Holds one user's profile and account data as a mutable bean that is filled through setters and
 * read through getters. UserPref copies its fields into shared preferences and back. Flags come in
 * two forms: IsActive, IsBirthday and IsRequiredChangePW are ints, while Approval and ReadOnly are
 * booleans. getFullName is the only value derived from other fields.
 */
package ph.edu.norsalor.astra;

public class User {
    private int _UserId;
    private int _EmployeeId;
    private String _UserName;
    private String _LastName;
    private String _FirstName;
    private String _EmailAddress;
    /**
     * Kept as an int rather than a boolean, and UserPref stores and reads it with putInt and
     * getInt.
     */
    private int _IsActive;
    /**
     * A relative path: UserProfileFragment appends it to the server address string to build the
     * image URL.
     */
    private String _ImageUrl = null;
    private String _EncpImageUrl;
    private String _UserType;
    private String _LastLogin;
    private String _IdNumber;
    /**
     * UserPref never stores this field, so a User rebuilt by getLoggedInUser has a null password.
     */
    private String _Password;
    private int _DepartmentId;
    private String _Department;
    private String _Designation;
    private String _RegistrationKey;
    private String Birthdate;
    private String DateHired;
    private boolean Approval = false;
    /**
     * A freshly constructed User starts read-only, but getLoggedInUser falls back to false when no
     * value is stored.
     */
    private boolean ReadOnly = true;
    private int IsBirthday = 0;
    /**
     * 1 means a password change is required; UserPref also defaults to 1 and writes only 1 or 0
     * through updateIsRequiredChangePW.
     */
    private int IsRequiredChangePW = 1;


    /**
     * Returns the raw int rather than a boolean, so callers must compare it against 1 or 0.
     */
    public int isRequiredChangePW() {
        return IsRequiredChangePW;
    }

    public void setRequiredChangePW(int isRequiredChangePW) {
        this.IsRequiredChangePW = isRequiredChangePW;
    }

    /**
     * Like isRequiredChangePW, this returns the int flag itself rather than a boolean.
     */
    public int isBirthday() {
        return IsBirthday;
    }

    public void setBirthday(int isBirthday) {
        this.IsBirthday = isBirthday;
    }

    public boolean isApproval() {
        return Approval;
    }

    public void setApproval(boolean approval) {
        this.Approval = approval;
    }

    public boolean isReadOnly() {
        return ReadOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.ReadOnly = readOnly;
    }

    public String getBirthdate() {
        return Birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.Birthdate = birthdate;
    }

    public String getDateHired() {
        return DateHired;
    }

    public void setDateHired(String dateHired) {
        this.DateHired = dateHired;
    }

    public int getEmployeeId() {
        return _EmployeeId;
    }

    public String getDepartment() {
        return _Department;
    }

    public void setDepartment(String department) {
        this._Department = department;
    }

    public void setEmployeeId(int employeeId) {
        this._EmployeeId = employeeId;
    }

    public String getDesignation() {
        return _Designation;
    }

    public void setDesignation(String designation) {
        this._Designation = designation;
    }

    public String getRegistrationKey() {
        return _RegistrationKey;
    }

    public void setRegistrationKey(String registrationKey) {
        this._RegistrationKey = registrationKey;
    }

    public int getDepartmentId() {
        return _DepartmentId;
    }

    public void setDepartmentId(int departmentId) {
        this._DepartmentId = departmentId;
    }

    public int getUserId() {
        return _UserId;
    }

    public void setUserId(int userId) {
        this._UserId = userId;
    }

    public String getUserName() {
        return _UserName;
    }

    public void setUserName(String userName) {
        this._UserName = userName;
    }

    public String getPassword() {
        return _Password;
    }

    public void setPassword(String password) {
        this._Password = password;
    }

    public String getLastName() {
        return _LastName;
    }

    public void setLastName(String lastName) {
        this._LastName = lastName;
    }

    public String getFirstName() {
        return _FirstName;
    }

    public void setFirstName(String firstName) {
        this._FirstName = firstName;
    }

    public String getEmailAddress() {
        return _EmailAddress;
    }

    public void setEmailAddress(String mailAddress) {
        this._EmailAddress = mailAddress;
    }

    public int getIsActive() {
        return _IsActive;
    }

    public void setIsActive(int isActive) {
        this._IsActive = isActive;
    }

    public String getImageUrl() {
        return _ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this._ImageUrl = imageUrl;
    }

    public String getEncpImageUrl() {
        return _EncpImageUrl;
    }

    public void setEncpImageUrl(String encpImageUrl) {
        this._EncpImageUrl = encpImageUrl;
    }

    public String getUserType() {
        return _UserType;
    }

    public void setUserType(String userType) {
        this._UserType = userType;
    }

    public String getLastLogin() {
        return _LastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this._LastLogin = lastLogin;
    }

    public String getIdNumber() {
        return _IdNumber;
    }

    public void setIdNumber(String idNumber) {
        this._IdNumber = idNumber;
    }

    /**
     * Joins the two names with a single space; Java string concatenation turns a null part into
     * "null", so FirstName "A" with LastName null gives "A null".
     */
    public String getFullName() {
        return _FirstName + " " + _LastName;
    }


    /**
     * Leaves every field at its declared default; getLoggedInUser starts from this and then sets
     * each field.
     */
    public User() {
    }


    /**
     * Sets only the credentials; every other field keeps its declared default, such as ReadOnly
     * true and ImageUrl null.
     */
    public User(String username, String password) {
        this._UserName = username;
        this._Password = password;
    }
}
