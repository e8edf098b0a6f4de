/*
 * Single-method callback that receives one User when an operation completes.
 */
package ph.edu.norsalor.astra;

interface UserCallback {
    void done(User returnedUser);
}
