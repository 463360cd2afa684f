package com.leo.browser.home;

/**
 * Marks the home view, which downloads the hot-video feed and thumbnails. It has no member.
 */
interface ApkDownloadInfo {
}
