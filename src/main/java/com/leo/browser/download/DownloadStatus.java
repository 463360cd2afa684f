/*
 * These numbers are stored in provider rows, so changing one would make rows saved earlier read as
 * another state.
 */
package com.leo.browser.download;

/**
 * State of a download task. The value is what the status broadcast's state extra and the
 * provider's status column hold.
 */
public enum DownloadStatus {
	COMPLETED(0), FAILED(1), RUNNING(2), CREATED(3);

	public final int value;

	DownloadStatus(int value) {
		this.value = value;
	}
}
