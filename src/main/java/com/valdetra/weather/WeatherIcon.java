/*
 * Maps numeric weather codes and text keys to Chinese and English labels through the
 * WeatherCondition enum. Both lookups scan values() in declaration order and return the first
 * match, or null when nothing matches.
 */
package com.valdetra.weather;

import android.util.Log;

public class WeatherIcon {

    
    /**
     * Day and night variants mostly carry their own codes, but snow1 and snow2 both use 16, so
     * fromValue(16) always returns snow1.
     */
    public enum WeatherCondition {
        snow(15, "雪", "Snow", "snow"),
        rain(8, "雨", "Rain", "rain"),
        fog(18, "雾", "Fog", "fog"),
        wind(20, "大风", "Strong Wind", "wind"),
        cloudy(2, "多云", "Cloudy", "cloudy"),
        cloudy1(1, "多云", "Partly Cloudy", "partly-cloudy-day"),
        cloudy2(31, "多云", "Partly Cloudy", "partly-cloudy-night"),
        clear(0, "晴天", "Clear Day", "clear-day"),
        clear1(30, "晴天", "Clear Day", "clear-night"),
        snow1(16, "阵雪", "Snow Showers", "snow-showers-day"),
        snow2(16, "阵雪", "Snow Showers", "snow-showers-night"),
        showers(3, "阵雨", "Showers", "showers-day"),
        showers1(33, "阵雨", "Showers", "showers-night")
        ;

        private final int value;
        private final String englishTranslation;
        private final String chinaTranslation;
        /**
         * This is the text key that fromNameTranslation matches exactly; for example,
         * "clear-night" gives clear1, whose value is 30.
         */
        private final String nameTranslation;

        WeatherCondition(int value, String chinaTranslation, String englishTranslation, String nameTranslation) {
            this.value = value;
            this.chinaTranslation = chinaTranslation;
            this.englishTranslation = englishTranslation;
            this.nameTranslation = nameTranslation;
        }

        public int getValue() {
            return value;
        }

        public String getEnglishTranslation() {
            return englishTranslation;
        }

        public String getChinaTranslation() {
            return chinaTranslation;
        }

        public String getNameTranslation() {
            return nameTranslation;
        }

        // 根据值查找对应的枚举常量
        public static WeatherCondition fromValue(int value) {
            // An unknown code such as 99 matches nothing and returns null, so callers must check
            // for null.
            for (WeatherCondition condition : values()) {
                if (condition.value == value) {
                    return condition;
                }
            }
            return null;
        }

        // 根据名称查找对应的枚举常量
        public static WeatherCondition fromNameTranslation(String nameTranslation) {
            for (WeatherCondition condition : values()) {
                // The match is exact and case-sensitive; a null argument never equals a key, so it
                // returns null.
                if (condition.nameTranslation.equals(nameTranslation)) {
                    Log.i("zlweather","======fromNameTranslation==condition.nameTranslation="+condition.nameTranslation+"=====nameTranslation====="+nameTranslation);
                    return condition;
                }
            }
            return null;
        }
    }
}
