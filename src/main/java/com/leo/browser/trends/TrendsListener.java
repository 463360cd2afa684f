package com.leo.browser.trends;

/**
 * 热点搜索词监听接口
 * 
 */
public interface TrendsListener {
    /**
     * 热点搜索词更新后回调方法
     */
    void onTrendsUpdated();
}
