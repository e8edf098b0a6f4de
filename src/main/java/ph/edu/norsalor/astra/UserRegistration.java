/*
 * Pairs a user id with a device registration key. Its getters drop the get prefix, as
 * RegistrationKey() and UserId().
 */
package ph.edu.norsalor.astra;

public class UserRegistration {
    private int _UserId;
    private String _RegistrationKey;
    private String _DeviceStatus;

    public String RegistrationKey() {
        return _RegistrationKey;
    }

    public void setRegistrationKey(String deviceKey) {
        this._RegistrationKey = deviceKey;
    }

    public int UserId() {
        return _UserId;
    }

    public void setUserId(int userId) {
        this._UserId = userId;
    }
}
