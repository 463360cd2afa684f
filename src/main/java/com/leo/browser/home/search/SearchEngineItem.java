/*
 * Plain holder for one engine; its name is the only field.
 */
package com.leo.browser.home.search;

/**
 * A search engine offered for web or video search.
 */
public class SearchEngineItem {

	public String name;
}
