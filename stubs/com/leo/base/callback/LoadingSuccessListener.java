package com.leo.base.callback;

/**
 * Stand-in for the maker's base library callback: told once loading has finished.
 */
public interface LoadingSuccessListener {
	void onSuccess();
}
