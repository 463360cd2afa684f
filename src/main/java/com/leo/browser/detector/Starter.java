/*
 * Something that can be started with no arguments.
 */
package com.leo.browser.detector;

interface Starter {
    void start();
}
