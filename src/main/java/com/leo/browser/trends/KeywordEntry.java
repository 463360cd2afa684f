package com.leo.browser.trends;

/**
 * Maps a location label to its code; handleResponse compares labels against the trimmed,
 * upper-cased IP location.
 */
public final class KeywordEntry {
	private String code;
	private String label;
	private String value;

	/**
	 * @param c
	 *            the code to set
	 */
	public final void setCode(final String c) {
		this.code = c;
	}

	/**
	 * @return the code
	 */
	public final String getCode() {
		return code;
	}

	/**
	 * @param l
	 *            the label to set
	 */
	public final void setLabel(final String l) {
		this.label = l;
	}

	/**
	 * @return the label
	 */
	public final String getLabel() {
		return label;
	}

	public final void setValue(final String v) {
		this.value = v;
	}
}
