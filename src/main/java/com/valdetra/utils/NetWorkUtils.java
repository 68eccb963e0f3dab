/*
 * Two connectivity checks: isOnline really opens a stream to a public web page, while
 * isNetworkConnected only asks Android's ConnectivityManager whether the active network is
 * connected.
 */
package com.valdetra.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class NetWorkUtils {
	
	public static boolean isOnline() {
	       
		try {
	            URL url = new URL("https://www.baidu.com");
	            // This does blocking network I/O, so on Android it must run off the main thread.
	            url.openStream().close();
	            return true;
	        } catch (MalformedURLException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }

	     return false;
	}
	
	public static boolean isNetworkConnected(Context context) {
		// A null context, a missing service or no active network all give false.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnectivityManager != null) {
				NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
				if (mNetworkInfo != null) {
					return mNetworkInfo.isConnected();
				}
			}
		}
		return false;
	}
}
