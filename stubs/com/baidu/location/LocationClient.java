package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度定位 SDK 的替身（stubs/）：定位服务不在此重建。
 * start 取系统 LocationManager 里最新的已知位置，在主线程交给监听者；没有位置时给 TypeServerError。
 */
public class LocationClient {

    private final Context mContext;
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        mStarted = true;
        // Unlike Baidu's client, which keeps reporting fresh fixes until stop, this reports one
        // cached system position per start.
        final BDLocation location = lastKnownLocation();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                    if (mStarted) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        mStarted = false;
    }

    private BDLocation lastKnownLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            best = null;
        }
        if (best == null) {
            return new BDLocation(BDLocation.TypeServerError, 0, 0);
        }
        int type = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        // Coordinates stay as the system gives them, with no conversion to Baidu's default
        // coordinate system.
        return new BDLocation(type, best.getLatitude(), best.getLongitude());
    }
}
