package ph.edu.norsalor.astra;

import android.graphics.Bitmap;

/**
 * Receives the downloaded picture on the main thread, or null when it could not be had.
 */
public interface LoadBitmapImageCallback {
    void done(Bitmap bmp);
}
