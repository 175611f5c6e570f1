// Stand-in for the Baidu SDK class LocationClient: on requestLocation() while started, reads the fix from a properties file and posts it on the main looper to every registered listener.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The fix comes from the file named by the system property "baidu.location", by default
 * stubs/baidu/location.properties (relative to the working directory). It is read at each
 * delivery, so a run or test can change the file or the property between requests. Keys:
 * latitude, longitude, radius (metres), city (with its 市 suffix; left out means no city).
 */
public class LocationClient {
    public static final String LOCATION_FILE_PROPERTY = "baidu.location";
    static final String DEFAULT_LOCATION_FILE = "stubs/baidu/location.properties";

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Only sets a flag here; unlike the SDK, whose start() begins locating by itself, no fix comes
     * until requestLocation().
     */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        if (!started) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = readFix();
                // A listener may stop the client or unregister itself while being called.
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    if (started && listeners.contains(listener)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    static BDLocation readFix() {
        String path = System.getProperty(LOCATION_FILE_PROPERTY, DEFAULT_LOCATION_FILE);
        Properties p = new Properties();
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(path)),
                StandardCharsets.UTF_8)) {
            p.load(in);
        } catch (IOException e) {
            // Throws here, whereas the SDK still calls listeners and gives failures as an error
            // code in the fix.
            throw new IllegalStateException("location setting not readable: " + path, e);
        }
        String city = p.getProperty("city");
        if (city != null && city.trim().isEmpty()) {
            city = null;
        }
        return new BDLocation(Double.parseDouble(required(p, "latitude", path)),
                Double.parseDouble(required(p, "longitude", path)),
                Float.parseFloat(p.getProperty("radius", "0").trim()),
                city == null ? null : city.trim());
    }

    private static String required(Properties p, String key, String path) {
        String value = p.getProperty(key);
        if (value == null) {
            throw new IllegalStateException("location setting " + path + " has no " + key);
        }
        return value.trim();
    }
}
