// Stand-in for the Baidu SDK class SDKInitializer: nothing to set up here, initialize() does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
