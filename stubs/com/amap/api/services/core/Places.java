// Stand-in for AMap's search servers (not an AMap class): the small place list that reverse geocoding
// and place search answer from. One place a line in
// /com/amap/api/services/places.tsv: name, address, province, city, district, latitude, longitude.
package com.amap.api.services.core;

import android.util.Log;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Places {

    /** Result code of an answered search. */
    public static final int OK = 1000;
    /** Result code when the place list could not be read. */
    public static final int NO_DATA = 1900;

    private static List<PoiItem> sPlaces;

    /** Every place in file order; null when the list could not be read. */
    public static synchronized List<PoiItem> all() {
        if (sPlaces == null) {
            List<PoiItem> places = new ArrayList<>();
            try (InputStream in = Places.class.getResourceAsStream("/com/amap/api/services/places.tsv")) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty() || line.startsWith("#")) continue;
                    String[] f = line.split("\t");
                    places.add(new PoiItem(f[0], f[1], f[2], f[3], f[4],
                            new LatLonPoint(Double.parseDouble(f[5]), Double.parseDouble(f[6]))));
                }
            } catch (Exception e) {
                Log.e("Places", "place list not read", e);
                return null;
            }
            sPlaces = places;
        }
        return sPlaces;
    }

    public static int distance(LatLonPoint a, LatLonPoint b) {
        return Math.round(AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude())));
    }

    /** The nearest place, or null when there is none. */
    public static PoiItem nearest(double latitude, double longitude) {
        List<PoiItem> places = all();
        if (places == null) return null;
        LatLonPoint point = new LatLonPoint(latitude, longitude);
        PoiItem best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (PoiItem place : places) {
            int d = distance(point, place.getLatLonPoint());
            if (d < bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Places within radius metres of center, nearest first, each with its distance; null without a list. */
    public static List<PoiItem> around(LatLonPoint center, int radius) {
        List<PoiItem> places = all();
        if (places == null) return null;
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem place : places) {
            int d = distance(center, place.getLatLonPoint());
            if (d <= radius) found.add(place.withDistance(d));
        }
        Collections.sort(found, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return a.getDistance() - b.getDistance();
            }
        });
        return found;
    }

    /** Province, city (once, for a city that is its own province), district and street address. */
    public static String formatAddress(PoiItem place) {
        String city = place.getCityName().equals(place.getProvinceName()) ? "" : place.getCityName();
        return place.getProvinceName() + city + place.getAdName() + place.getSnippet();
    }
}
