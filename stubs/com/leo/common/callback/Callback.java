package com.leo.common.callback;

/**
 * Stand-in for the maker's common library callback: told once a task has completed.
 */
public interface Callback {
	void onComplete();
}
