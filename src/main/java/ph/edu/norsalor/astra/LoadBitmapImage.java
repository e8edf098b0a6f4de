/*
 * Fetches an image from a URL, decodes it and resizes it to the given width and height.
 * doInBackground builds the bitmap and onPostExecute passes it, or null, to the callback given to
 * the constructor, so the callback runs on the main thread.
 */
package ph.edu.norsalor.astra;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads one picture off the main thread and scales it to w x h. Any failure gives null.
 */
public class LoadBitmapImage extends AsyncTask<Void, Void, Bitmap> {
    private String url;
    private int w, h;
    private LoadBitmapImageCallback callback;

    public LoadBitmapImage(String url, int w, int h, LoadBitmapImageCallback callback) {
        this.url = url;
        this.w = w;
        this.h = h;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // try-with-resources closes the stream whether decoding succeeds or throws.
        try (InputStream input = new URL(url).openStream()) {
            Bitmap bmp = BitmapFactory.decodeStream(input);
            // decodeStream gives null for data it cannot read as an image; that null is passed on
            // rather than scaled, and true asks for filtering while scaling.
            return bmp == null ? null : Bitmap.createScaledBitmap(bmp, w, h, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bmp) {
        callback.done(bmp);
    }
}
