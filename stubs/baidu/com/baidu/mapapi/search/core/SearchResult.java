// Stand-in for the Baidu SDK class SearchResult: the base of search answers, with its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR }

    public ERRORNO error;
}
