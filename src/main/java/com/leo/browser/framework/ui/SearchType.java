/*
 * Holds a single value, web, the only search kind defined.
 */
package com.leo.browser.framework.ui;

/**
 * What the address bar searches for.
 */
public enum SearchType {
	web
}
