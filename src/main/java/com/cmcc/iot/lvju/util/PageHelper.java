/*
 * Mutable paging state for list loading: the page index starting at 1, a page size of 10,
 * load-done and has-next flags, and copies of the starting index and size. Callers change these
 * public fields directly.
 */
package com.cmcc.iot.lvju.util;

/**
 * @description: 分页处理
 */

public class PageHelper {
    public int mPageIdx = 1;
    public int mPageSize = 10;
    public onPageHelperListener mListener;
    public boolean mIsLoadDone = true; //数据是否加载完成
    public boolean mHasNextPage = true; //是否还有下一页
    public int mOriginPageSize = 10;
    public int mOriginPageIdx = 1;

    public void setOnPageHelperListener(onPageHelperListener l) {
        mListener = l;
    }

    public interface onPageHelperListener {

    }
}
