/*
 * Groups static helpers; setBadgeCount takes a context, a layered icon and a count.
 */
package ph.edu.norsalor.astra;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;

public class Utils {
    // Does nothing
    public static void setBadgeCount(Context context, LayerDrawable icon, int count) {
    }
}
