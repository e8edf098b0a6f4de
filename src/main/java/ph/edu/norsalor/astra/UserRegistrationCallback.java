package ph.edu.norsalor.astra;

/**
 * Declares an interface for user registration callbacks
 */
public interface UserRegistrationCallback {
    /**
     * Signals that the given operation has been completed
     * @param result Specifies whether the operation completed successfully or not
     */
    void done(boolean result);
}
