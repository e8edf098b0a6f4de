/*
 * Static check that reports true when Wi-Fi or mobile data is connected, and shows a toast when
 * neither is.
 */
package ph.edu.norsalor.astra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class CheckConnectivity {

	Context context;
	public static boolean CheckInternet(Context context)
	{
		// Stays false if any step throws, for example when a network type is unavailable.
		boolean value=false;
		try
		{
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo	wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	 		NetworkInfo	mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	 		if(!wifiInfo.isConnected() && !mobileInfo.isConnected())
	 			Toast.makeText(context, "No internet connection.", Toast.LENGTH_SHORT).show();
	 		if(wifiInfo.isConnected() || mobileInfo.isConnected())
	 			value=true;
	 		else
	 			value=false;
	 	}
	 	catch(Exception ex)
		{
		}
		return value;
	}
}
