// Stand-in for the Baidu SDK class OverlayOptions: the base of what BaiduMap.addOverlay takes (only MarkerOptions here).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
