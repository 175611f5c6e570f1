// Stand-in for the Baidu SDK class PoiSearch: searchNearby looks up a places data file by keyword and distance and answers on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The places come from the file named by the system property "baidu.places", by default
 * stubs/baidu/places.txt (relative to the working directory), read at each search. One place a
 * line, fields separated by '|':
 *   name|phones|address|latitude|longitude|words
 * phones: comma-separated numbers, or empty; words: comma-separated keywords the place is found
 * by. Blank lines and lines starting with '#' are skipped. A place is found when the keyword is
 * one of its words and it lies within the radius of the location; the nearest come first, at most
 * pageCapacity of them. The answer is always NO_ERROR, with an empty list when nothing is found.
 */
public class PoiSearch {
    public static final String PLACES_FILE_PROPERTY = "baidu.places";
    static final String DEFAULT_PLACES_FILE = "stubs/baidu/places.txt";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Drops the listener: a search still under way answers no one. */
    public void destroy() {
        listener = null;
    }

    public void searchNearby(PoiNearbySearchOption option) {
        final PoiResult result = new PoiResult(SearchResult.ERRORNO.NO_ERROR, find(option));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }

    static List<PoiInfo> find(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        if (option.keyword == null || option.location == null) {
            return found;
        }
        final LatLng centre = option.location;
        for (PoiInfo place : readPlaces(option.keyword)) {
            if (DistanceUtil.getDistance(centre, place.location) <= option.radius) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(p -> DistanceUtil.getDistance(centre, p.location)));
        return found.size() > option.pageCapacity
                ? new ArrayList<>(found.subList(0, option.pageCapacity)) : found;
    }

    /** The places of the data file that are found by the keyword. */
    private static List<PoiInfo> readPlaces(String keyword) {
        String path = System.getProperty(PLACES_FILE_PROPERTY, DEFAULT_PLACES_FILE);
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("places data not readable: " + path, e);
        }
        List<PoiInfo> places = new ArrayList<>();
        for (String line : lines) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            if (f.length != 6) {
                throw new IllegalStateException("bad line in " + path + ": " + line);
            }
            if (!Arrays.asList(f[5].trim().split("\\s*,\\s*")).contains(keyword)) {
                continue;
            }
            PoiInfo place = new PoiInfo();
            place.name = f[0].trim();
            place.phoneNum = f[1].trim();
            place.address = f[2].trim();
            place.location = new LatLng(Double.parseDouble(f[3].trim()), Double.parseDouble(f[4].trim()));
            places.add(place);
        }
        return places;
    }
}
