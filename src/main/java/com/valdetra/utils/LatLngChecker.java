/*
 * Turns a new and an old coordinate pair, given as strings, into a result code that says whether
 * either pair is blank, whether any value is invalid, or whether the points are more than 5 km
 * apart. checkLatLng first runs blank-or-zero tests on each pair. It then parses and range-checks
 * all four values through parseAndValidate, and any IllegalArgumentException from that becomes -2.
 * Finally it measures the great-circle distance with calculateDistance. The class keeps no state.
 */
package com.valdetra.utils;

public class LatLngChecker {

    /**
     * 检查经纬度数据的校验方法
     *
     * @param newLatitude 新纬度
     * @param newLongitude 新经度
     * @param oldLongitude 旧经度
     * @param oldLatitude 旧纬度
     * @return 检查结果码：1 旧经纬度为空，-1 新经纬度为空，-2 格式无效，2 距离超出5公里，0 距离未超出
     */
    public static int checkLatLng(String newLatitude, String newLongitude, String oldLongitude, String oldLatitude) {
        // 检查旧经纬度是否都是空或者0
        if (isEmptyOrZero(oldLongitude) && isEmptyOrZero(oldLatitude)) {
            // This needs both old values to be blank or zero, and it is tested first, so two blank
            // pairs give 1; if only one old value is blank, it later fails in parseAndValidate and
            // gives -2.
            return 1;
        }

        // 检查新经纬度是否都是空或者0
        if (isEmptyOrZero(newLatitude) && isEmptyOrZero(newLongitude)) {
            return -1;
        }

        // 参数验证
        try {
            // A single zero coordinate, such as latitude "0" with a real longitude, counts as
            // blank here and throws, so the result is -2.
            double newLat = parseAndValidate(newLatitude, true);
            double newLng = parseAndValidate(newLongitude, false);
            double oldLng = parseAndValidate(oldLongitude, false);
            double oldLat = parseAndValidate(oldLatitude, true);

            // 计算距离
            double distance = calculateDistance(newLat, newLng, oldLat, oldLng);

            // 判断是否超出5公里
            return (distance > 5.0) ? 2 : 0;

        } catch (IllegalArgumentException e) {
            // 经纬度为空、格式无效或超出范围
            return -2;
        }
    }

    /**
     * 判断字符串是否为空或0
     */
    private static boolean isEmptyOrZero(String value) {
        if (value == null) {
            return true;
        }
        String trimmed = value.trim();
        // Only the literal texts "0" and "0.0" count as zero; "0.00" or "-0" pass this test and
        // parse to 0.0 as ordinary coordinates.
        return trimmed.isEmpty() || "0".equals(trimmed) || "0.0".equals(trimmed);
    }

    /**
     * 解析并验证经纬度值
     * @param value 经纬度字符串
     * @param isLatitude true表示验证纬度，false表示验证经度
     * @return 解析后的double值
     * @throws IllegalArgumentException 格式无效时抛出
     */
    private static double parseAndValidate(String value, boolean isLatitude) {
        if (isEmptyOrZero(value)) {
            throw new IllegalArgumentException("Invalid empty or zero value");
        }

        double result;
        try {
            result = Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a valid number");
        }

        // 验证范围
        if (isLatitude) {
            // The bounds are inclusive: 90.0 is accepted and 90.1 throws.
            if (result < -90.0 || result > 90.0) {
                throw new IllegalArgumentException("Latitude out of range [-90, 90]");
            }
        } else {
            if (result < -180.0 || result > 180.0) {
                throw new IllegalArgumentException("Longitude out of range [-180, 180]");
            }
        }

        return result;
    }

    /**
     * 使用Haversine公式计算两点间距离（单位：公里）
     */
    private static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        // The mean Earth radius in kilometres makes the result come out in kilometres.
        final double R = 6371.0; // 地球半径（公里）

        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);

        // For two points one degree of latitude apart on the same longitude, dLat is 0.017453, a
        // is 7.615e-5, c is 0.017453 and the distance is about 111.2 km, so checkLatLng returns 2.
        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLng/2) * Math.sin(dLng/2);

        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));

        return R * c;
    }
}
