/*
 * Handles broadcasts whose action is COM.CHIHI.WEATHER. It stores the bundle's "data_key" extra in
 * the static data_key and, when WeatherManager.instance exists, passes that value to
 * onReceiveWeatherDescription. Other actions are only logged.
 */
package com.valdetra.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Receiver_Weather extends BroadcastReceiver {
	
    public static final String WEATHER_BROADCAST = "COM.CHIHI.WEATHER";
    /**
     * Static, so it outlives each receiver object; it is empty until the first matching broadcast
     * and becomes null if a bundle lacks the extra.
     */
    public static String data_key = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("zlweather","======action====="+action);
        if(WEATHER_BROADCAST.equals(action)){
            Bundle bundle = intent.getExtras();
            if(bundle == null || bundle.isEmpty())return;
            Log.i("zlweather","=======com.CHIHI.WEATHER======="+bundle.getString("data_key"));
            data_key = bundle.getString("data_key");
            // If no manager exists yet, the value is only stored and nobody is notified.
            if(WeatherManager.instance != null){
                Log.i("zlweather","=======onReceiveWeatherDescription=====");
                WeatherManager.instance.onReceiveWeatherDescription(data_key);
            }
        }
    }

}
