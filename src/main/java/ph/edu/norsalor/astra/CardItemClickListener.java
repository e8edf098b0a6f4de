/*
 * Callback for a click on a list item, giving the clicked view and its row position.
 */
package ph.edu.norsalor.astra;

import android.view.View;

public interface  CardItemClickListener {
    void onClick(View view, int position);
}
