// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, KEY_ERROR, NETWORK_ERROR, SEARCH_OPTION_ERROR }

    public ERRORNO error = ERRORNO.NO_ERROR;
    public int status;
}
