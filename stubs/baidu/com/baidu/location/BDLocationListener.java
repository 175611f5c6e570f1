// Stand-in for the Baidu SDK interface BDLocationListener: receives the fixes a LocationClient delivers on the main looper.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
