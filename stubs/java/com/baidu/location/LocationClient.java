/*
 * Stand-in for the Baidu location SDK's LocationClient (neither the SDK nor a device position can be had
 * here): it reports the location set in the app's settings file, assets/appconfig.properties
 * (location.latitude, location.longitude, location.city), to its listeners on the main thread, as the SDK
 * does; without that setting it reports null.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    /** Asks for one location; 0 when asked, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    BDLocation location = readLocation();
                    for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
        return 0;
    }

    private BDLocation readLocation() {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open("appconfig.properties");
            try {
                properties.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
            String latitude = properties.getProperty("location.latitude");
            String longitude = properties.getProperty("location.longitude");
            if (latitude == null || longitude == null) {
                return null;
            }
            BDLocation location = new BDLocation();
            location.setLatitude(Double.parseDouble(latitude));
            location.setLongitude(Double.parseDouble(longitude));
            location.setCity(properties.getProperty("location.city"));
            return location;
        } catch (Exception e) {
            return null;
        }
    }
}
