/*
 * Keeps one process-wide LRU cache of bitmaps keyed by string, created on the first getInstance
 * call. saveBitmapToCahche loads an image through LoadBitmapImage, stores it and puts it in an
 * ImageView, and retrieveBitmapFromCache reads it back by key.
 */
package ph.edu.norsalor.astra;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

public class CacheBitmap {
	private static CacheBitmap instance;
	private LruCache<Object,Object> lru;
	LoadBitmapImage	loadBitmapImage;


	private CacheBitmap()
	{
		// Sized in kilobytes: the bitmaps together keep to an eighth of the memory the app may use.
		lru=new LruCache<Object,Object>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8))
		{
			@Override
			protected int sizeOf(Object key, Object value)
			{
				// Counts in kilobytes to match the capacity; a 100×100 ARGB_8888 bitmap (40,000
				// bytes) counts as 39. The cast means only Bitmaps may be stored.
				return ((Bitmap) value).getByteCount() / 1024;
			}
		};
	}
	public static CacheBitmap getInstance()
	{
		if(instance==null)
			instance=new CacheBitmap();
		return instance;
	}

	public LruCache<Object,Object> getLru()
	{

		return lru;
	}

	public void ClearCache()
	{
		lru.evictAll();
	}

	public void retrieveBitmapFromCache(String key,ImageView img)
	{
		try
		{
			Bitmap bmp=(Bitmap)CacheBitmap.getInstance().getLru().get(key);
			// A cache miss returns null, which leaves the ImageView empty.
			img.setImageBitmap(bmp);
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}

	public void saveBitmapToCahche(String url, int w, int h, final String key, final ImageView img)
	{
		try
		{
			loadBitmapImage= new LoadBitmapImage(url, w, h, new LoadBitmapImageCallback() {
				@Override
				public void done(Bitmap bmp) {
					// A failed load (null) changes neither the cache nor the view.
					if(bmp!=null)
					{
						CacheBitmap.getInstance().getLru().put(key, bmp);
						img.setImageBitmap(bmp);
					}
				}

			});
			loadBitmapImage.execute();
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
}
