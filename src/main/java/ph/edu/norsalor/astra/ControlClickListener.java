/*
 * Three row callbacks for viewing, editing and deleting, each given the clicked view and the row
 * position.
 */
package ph.edu.norsalor.astra;

import android.view.View;

public interface  ControlClickListener {
    void ViewOnClickListener(View view, int position);
    void EditOnClickListener(View view, int position);
    void DeleteOnClickListener(View view, int position);
}
