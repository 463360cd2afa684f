/*
 * Receives the byte length of a resource once ContentLengthTask has found it.
 */
package com.leo.browser.detector;

public interface SizeListener {
    void onSize(long size);
}
