/*
 * Callback interface whose single method receives a Play services Task.
 */
package ph.edu.norsalor.astra;

import com.google.android.gms.tasks.Task;

public interface OnCompleteListener {
    void OnComplete(Task task);
}
