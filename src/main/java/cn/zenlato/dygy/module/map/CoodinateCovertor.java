/*
 * Converts a longitude/latitude pair from one map coordinate system to another with a closed-form
 * formula.
 */
package cn.zenlato.dygy.module.map;

/**
 * 坐标转换: GCJ-02 (高德) -> BD-09 (百度)
 */
public class CoodinateCovertor {

    /**
     * π scaled by 3000/180, used as the angular factor in the sin and cos terms below.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 高德坐标转百度坐标
     */
    public static LngLat bd_encrypt(LngLat gcj) {
        double x = gcj.getLongitude();
        double y = gcj.getLantitude();
        // Works in polar form: z is the distance from (0, 0) and theta the angle, each nudged by a
        // small term of the other coordinate, then turned back into x and y and shifted. A new
        // LngLat is returned.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LngLat(z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006);
    }

    /**
     * 经纬度, longitude first
     */
    public static class LngLat {
        private double longitude;//经度
        private double lantitude;//纬度

        public LngLat(double longitude, double lantitude) {
            this.longitude = longitude;
            this.lantitude = lantitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLantitude() {
            return lantitude;
        }
    }
}
