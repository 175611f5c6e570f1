// Stand-in for the Baidu SDK class PoiDetailResult: a place detail answer; the stand-in never sends one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
