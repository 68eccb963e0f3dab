/*
 * Converts a wind speed into a level string from "0" to "13" and a bearing in degrees into one of
 * eight direction names. The name is taken from the Chinese or the English array according to the
 * system locale property.
 */
package com.valdetra.weather;

import android.os.SystemProperties;

public class WindToUtils {
    /**
     * This array and directArrEN are parallel in the order N, E, S, W, NE, SE, SW, NW, which is
     * the idx order used by getWindDirection rather than compass order.
     */
    private static final String[] directArrCN = {"北风", "东风", "南风", "西风", "东北风", "东南风", "西南风", "西北风"};
    private static final String[] directArrEN = {"North Wind", "East Wind", "South Wind", "West Wind", "Northeast Wind", "Southeast Wind", "Southwest Wind", "Northwest Wind"};
    //风向	度数
    //北风	零度或360度
    //东风	九十度
    //南风	一百八十度
    //西风	二百七十度
    //东北风	大于0度小于90度
    //东南风	大于 90度小于180度
    //西南风	大于 180度小于270度
    //西北风	大于  270度小于360度
    public static String getWindLevel(double speed) {
        // Each band is half-open, including its low end and excluding its high end; for example,
        // 5.4 returns "4" and 7.89 also returns "4".
        if ((speed >= 0.0D) && (speed < 0.2D)) {
            return "0";
        }
        if ((speed >= 0.2D) && (speed < 1.5D)) {
            return "1";
        }
        if ((speed >= 1.5D) && (speed < 3.3D)) {
            return "2";
        }
        if ((speed >= 3.3D) && (speed < 5.4D)) {
            return "3";
        }
        if ((speed >= 5.4D) && (speed < 7.9D)) {
            return "4";
        }
        if ((speed >= 7.9D) && (speed < 10.7D)) {
            return "5";
        }
        if ((speed >= 10.7D) && (speed < 13.8D)) {
            return "6";
        }
        if ((speed >= 13.8D) && (speed < 17.1D)) {
            return "7";
        }
        if ((speed >= 17.1D) && (speed < 20.7D)) {
            return "8";
        }
        if ((speed >= 20.7D) && (speed < 24.4)) {
            return "9";
        }
        if ((speed >= 24.4D) && (speed < 28.4)) {
            return "10";
        }
        if ((speed >= 28.4D) && (speed < 32.6)) {
            return "11";
        }
        if ((speed >= 32.6D) && (speed < 37.0)) {
            return "12";
        }
        if (speed >= 37.0) {
            return "13";
        }
        // Only negative or NaN speeds reach this line, and they are reported as level "0".
        return "0";
    }

    public static String getWindDirection(double degrees) {
        int idx = 0;
        // Cardinal directions need exact equality, so 90.0001 falls into the southeast branch
        // instead of east.
        if (degrees == 0.0 || degrees == 360.0)//北风	零度或360度
        {
            idx = 0;
        } else if (degrees == 90.0)//东风	九十度
        {
            idx = 1;
        } else if (degrees == 180.0)//南风	一百八十度
        {
            idx = 2;
        } else if (degrees == 270.0)//西风	二百七十度
        {
            idx = 3;
        } else if (degrees > 0 && degrees < 90)//东北风	大于0度小于90度
        {
            idx = 4;
        } else if (degrees > 90 && degrees < 180)//东南风	大于 90度小于180度
        {
            idx = 5;
        } else if (degrees > 180 && degrees < 270)//西南风	大于 180度小于270度
        {
            idx = 6;
        } else//西北风	其余情况（含大于270度小于360度）
        {
            // This branch also catches negative values, values above 360 and NaN; for example,
            // 300, -10 and 450 all give northwest.
            idx = 7;
        }
        return isZhLanguage() ? directArrCN[idx] : directArrEN[idx];
    }

    static boolean isZhLanguage() {
        // Only exactly "zh-CN" or "zh-Hans-CN" choose Chinese; an unset property defaults to
        // "en-US", and other Chinese locales such as "zh-TW" get English.
        return SystemProperties.get("persist.sys.locale", "en-US").equals("zh-CN") ||
                SystemProperties.get("persist.sys.locale", "en-US").equals("zh-Hans-CN");
    }
}
