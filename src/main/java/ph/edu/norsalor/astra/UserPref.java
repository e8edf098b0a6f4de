/*
 * Saves the logged-in user in a private shared-preferences file and rebuilds a User from it.
 * storeUser writes every profile key in one commit, and each update method rewrites a single key.
 * getLoggedInUser reads every key back with a fallback, so string fields come back as "" rather
 * than null. A separate boolean under SP_LOGGED_IN tracks login state, and clearUser removes it
 * together with the profile.
 */
package ph.edu.norsalor.astra;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPref {
    public static final String SP_NAME = "ASTRA_USER_DATA";
    public static final String SP_LOGGED_IN = "IsLoggedIn";
    /**
     * Opened once in the constructor and shared by every method; every instance opens the same
     * file by name, so all instances see the same data.
     */
    SharedPreferences sp ;

    public UserPref(Context context) {
        this.sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void storeUser(User user) {

        SharedPreferences.Editor spe = sp.edit();
        spe.putInt("UserId", user.getUserId());
        spe.putInt("EmployeeId", user.getEmployeeId());
        spe.putString("UserName", user.getUserName());
        spe.putString("LastName", user.getLastName());
        spe.putString("FirstName", user.getFirstName());
        spe.putString("EmailAddress", user.getEmailAddress());
        spe.putInt("IsActive", user.getIsActive());
        spe.putString("ImageUrl", user.getImageUrl());
        spe.putString("EncpImageUrl", user.getEncpImageUrl());
        spe.putString("UserType", user.getUserType());
        spe.putString("LastLogin", user.getLastLogin());
        spe.putString("IdNumber", user.getIdNumber());
        // Written here but never read back; getLoggedInUser leaves getFullName to recompute it
        // from the first and last names.
        spe.putString("FullName", user.getFullName());
        spe.putInt("DepartmentId", user.getDepartmentId());
        spe.putString("Department", user.getDepartment());
        spe.putString("Designation", user.getDesignation());
        spe.putString("RegistrationKey", user.getRegistrationKey());
        spe.putString("Birthdate", user.getBirthdate());
        spe.putString("DateHired", user.getDateHired());
        spe.putBoolean("Approval", user.isApproval());
        spe.putBoolean("ReadOnly", user.isReadOnly());
        spe.putInt("IsRequiredChangePW", user.isRequiredChangePW());
        // commit writes synchronously, so every key above lands together before this method
        // returns.
        spe.commit();
    }

    /**
     * The Boolean is unboxed, so passing null throws a NullPointerException.
     */
    public void updateIsRequiredChangePW(Boolean IsRCPW)
    {
        SharedPreferences.Editor spe = sp.edit();
        // Stored as an int, the type getLoggedInUser reads back
        spe.putInt("IsRequiredChangePW", IsRCPW ? 1 : 0);
        spe.commit();
    }

    public void updateIdNumber(String idNumber)
    {
        SharedPreferences.Editor spe = sp.edit();
        spe.putString("IdNumber", idNumber);
        spe.commit();
    }

    public void updateRegistrationKey(String deviceToken)
    {
        SharedPreferences.Editor spe = sp.edit();
        spe.putString("RegistrationKey", deviceToken);
        spe.commit();
    }

    /**
     * When nothing is stored, ints come back as 0, strings as "", Approval and ReadOnly as false,
     * and IsRequiredChangePW as 1, so a cleared store yields user id 0 with a password change
     * required.
     */
    public User getLoggedInUser()
    {
        User storedUser = new User();

        storedUser.setUserId(sp.getInt("UserId", 0));
        storedUser.setEmployeeId(sp.getInt("EmployeeId",0));
        storedUser.setUserName(sp.getString("UserName", ""));
        storedUser.setLastName(sp.getString("LastName", ""));
        storedUser.setFirstName(sp.getString("FirstName", ""));
        storedUser.setEmailAddress(sp.getString("EmailAddress", ""));
        storedUser.setIsActive(sp.getInt("IsActive", 0));
        storedUser.setImageUrl(sp.getString("ImageUrl", ""));
        storedUser.setEncpImageUrl(sp.getString("EncpImageUrl", ""));
        storedUser.setUserType(sp.getString("UserType", ""));
        storedUser.setLastLogin(sp.getString("LastLogin", ""));
        storedUser.setIdNumber(sp.getString("IdNumber", ""));
        storedUser.setDepartmentId(sp.getInt("DepartmentId",0));
        storedUser.setDepartment(sp.getString("Department", ""));
        storedUser.setDesignation(sp.getString("Designation", ""));
        storedUser.setRegistrationKey(sp.getString("RegistrationKey", ""));
        storedUser.setBirthdate(sp.getString("Birthdate", ""));
        storedUser.setDateHired(sp.getString("DateHired", ""));
        storedUser.setApproval(sp.getBoolean("Approval", false));
        storedUser.setReadOnly(sp.getBoolean("ReadOnly", false));
        storedUser.setRequiredChangePW(sp.getInt("IsRequiredChangePW", 1));
        return storedUser;
    }

    public void setUserLoggedIn(boolean loggedIn)
    {
        SharedPreferences.Editor spe = sp.edit();
        spe.putBoolean(SP_LOGGED_IN, loggedIn);
        spe.commit();
    }

    public boolean isUserLoggedIn()
    {
        // A missing key counts as logged out.
        if(sp.getBoolean(SP_LOGGED_IN, false)) {
            return true;
        } else {
            return false;
        }
    }

    public void clearUser()
    {
        SharedPreferences.Editor spe = sp.edit();
        // Removes every key, SP_LOGGED_IN included, so isUserLoggedIn returns false afterwards.
        spe.clear();
        spe.commit();
    }
}
