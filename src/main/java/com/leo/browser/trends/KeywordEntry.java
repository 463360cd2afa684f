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
	 * @param code
	 *            the code to set
	 */
	public final void setCode(final String code) {
		this.code = code;
	}

	/**
	 * @return the code
	 */
	public final String getCode() {
		return code;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public final void setLabel(final String label) {
		this.label = label;
	}

	/**
	 * @return the label
	 */
	public final String getLabel() {
		return label;
	}

	public final void setValue(final String value) {
		this.value = value;
	}
}
