package com.leo.base.callback;

/**
 * Stand-in for the maker's base library callback of the home-page hot-video list: the type its
 * adapter hands its item actions to (no member is called yet).
 */
public interface HotVideoDataCallback {
}
