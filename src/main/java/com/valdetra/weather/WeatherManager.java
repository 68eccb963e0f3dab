package com.valdetra.weather;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the weather app's descriptions on the launcher's weather line. Receiver_Weather hands each
 * one to the current instance.
 */
public class WeatherManager {
    public static WeatherManager instance;

    private final TextView mWeatherView;

    public WeatherManager(TextView weatherView) {
        mWeatherView = weatherView;
        instance = this;
        // A description that arrived before the launcher was created is shown at once.
        if (!TextUtils.isEmpty(Receiver_Weather.data_key))
            onReceiveWeatherDescription(Receiver_Weather.data_key);
    }

    /**
     * Takes JSON such as {"icon":"partly-cloudy-day","temp":21,"windspeed":4.2,"winddir":135}. A
     * description that isn't such JSON leaves the line as it was; an unknown icon leaves the
     * condition out.
     */
    public void onReceiveWeatherDescription(String description) {
        try {
            JSONObject weather = new JSONObject(description);
            boolean isZhLanguage = WindToUtils.isZhLanguage();
            WeatherIcon.WeatherCondition condition = WeatherIcon.WeatherCondition.fromNameTranslation(weather.optString("icon"));
            StringBuilder line = new StringBuilder();
            if (condition != null)
                line.append(isZhLanguage ? condition.getChinaTranslation() : condition.getEnglishTranslation()).append(' ');
            String level = WindToUtils.getWindLevel(weather.getDouble("windspeed"));
            line.append(weather.getString("temp")).append("°C ")
                    .append(WindToUtils.getWindDirection(weather.getDouble("winddir"))).append(' ')
                    .append(isZhLanguage ? level + "级" : "Level " + level);
            mWeatherView.setText(line);
        } catch (JSONException e) {
            Log.w("zlweather", "not a weather description: " + description);
        }
    }
}
