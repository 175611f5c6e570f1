/*
 * Process-wide mutable static fields with no synchronization; location and avatar start null, and
 * requestApi and requestQueue stay null until assigned.
 */
package com.lornelia.lezhi.data;

import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.baidu.location.BDLocation;
import com.lornelia.lezhi.callback.RequestApi;

/**
 * App 全局变量存放在此处
 */
public class AppGlobals {

    public static BDLocation location = null;
    public static Bitmap avatar = null;
    public static RequestApi requestApi;
    public static RequestQueue requestQueue;
}
