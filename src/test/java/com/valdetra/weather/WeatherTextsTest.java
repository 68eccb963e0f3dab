/*
 * Checks the weather text helpers. WeatherCondition lookups are tested by number and by icon name.
 * WindToUtils wind levels are tested at band edges, wind directions around the compass, and the
 * choice of Chinese text by the persist.sys.locale system property.
 */
package com.valdetra.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdetra.weather.WeatherIcon.WeatherCondition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class WeatherTextsTest {

    @Test
    public void weatherConditionLookups() {
        assertEquals(WeatherCondition.cloudy2, WeatherCondition.fromValue(31));
        assertEquals(WeatherCondition.snow1, WeatherCondition.fromValue(16));
        // A number with no condition gives null.
        assertNull(WeatherCondition.fromValue(99));
        assertEquals(WeatherCondition.clear1, WeatherCondition.fromNameTranslation("clear-night"));
        // Name lookup is case-sensitive, and null gives null rather than throwing.
        assertNull(WeatherCondition.fromNameTranslation("Clear-Night"));
        assertNull(WeatherCondition.fromNameTranslation(null));
    }

    @Test
    public void windLevelBands() {
        assertEquals("3", WindToUtils.getWindLevel(5.39));
        // 5.4 is the first speed of level 4, so 5.39 is still level 3.
        assertEquals("4", WindToUtils.getWindLevel(5.4));
        assertEquals("13", WindToUtils.getWindLevel(40));
        // 40 reaches level 13, and a negative speed counts as level 0.
        assertEquals("0", WindToUtils.getWindLevel(-1));
    }

    @Test
    public void windDirections() {
        assertEquals("North Wind", WindToUtils.getWindDirection(360));
        assertEquals("West Wind", WindToUtils.getWindDirection(270));
        assertEquals("Southwest Wind", WindToUtils.getWindDirection(200));
        // 360 wraps to North, and -10 wraps to Northwest.
        assertEquals("Northwest Wind", WindToUtils.getWindDirection(-10));
    }

    @Test
    public void chineseOnlyForChineseMainland() {
        ShadowSystemProperties.override("persist.sys.locale", "zh-Hans-CN");
        assertEquals("东风", WindToUtils.getWindDirection(90));
        ShadowSystemProperties.override("persist.sys.locale", "zh-CN");
        assertEquals("东风", WindToUtils.getWindDirection(90));
        ShadowSystemProperties.override("persist.sys.locale", "zh-TW");
        // Only mainland Chinese locales, zh-Hans-CN and zh-CN, switch to Chinese; zh-TW stays
        // English.
        assertEquals("East Wind", WindToUtils.getWindDirection(90));
    }
}
