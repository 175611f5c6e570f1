// Stand-in for the Baidu SDK interface OnGetPoiSearchResultListener: receives PoiSearch answers on the main looper.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
