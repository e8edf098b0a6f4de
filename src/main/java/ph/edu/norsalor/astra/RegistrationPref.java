/*
 * Keeps a device's registration in a private SharedPreferences file: a registration key and a user
 * id stored together, plus a separate registered flag. Each of the three writing methods saves
 * with commit, which writes synchronously before it returns.
 */
package ph.edu.norsalor.astra;

import android.content.Context;
import android.content.SharedPreferences;

public class RegistrationPref {

    public static final String SP_REGISTRATION_NAME = "PORTAL_REGISTRATION";
    public static final String SP_REGISTERED = "DEVICE_REGISTERED";

    SharedPreferences sp;

    public RegistrationPref(Context context){
        sp = context.getSharedPreferences(SP_REGISTRATION_NAME, Context.MODE_PRIVATE);
    }

    public void storeRegistration(UserRegistration registration){
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putString("RegistrationKey", registration.RegistrationKey());
        spEditor.putInt("UserId", registration.UserId());
        spEditor.commit();
    }

    public UserRegistration getRegistration(){
        UserRegistration registration = new UserRegistration();
        // When nothing is stored the defaults apply: an empty key and user id 0.
        registration.setRegistrationKey(sp.getString("RegistrationKey", ""));
        registration.setUserId(sp.getInt("UserId", 0));
        return registration;
    }

    public void setRegisteredUser(boolean isLoggedIn){
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putBoolean(SP_REGISTERED, isLoggedIn);
        spEditor.commit();
    }

    public boolean isDeviceRegistered(){
        // Returns false when the flag was never stored.
        if(sp.getBoolean(SP_REGISTERED, false)){
            return true;
        }
        return false;
    }

    public void clearRegistration(){
        SharedPreferences.Editor spEditor = sp.edit();
        // clear also removes the registered flag, along with the key and the id.
        spEditor.clear();
        spEditor.commit();
    }
}
