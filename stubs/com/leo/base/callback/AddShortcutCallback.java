package com.leo.base.callback;

/**
 * Stand-in for the maker's base library callback: told whether adding a shortcut worked.
 */
public interface AddShortcutCallback {
	void onSuccess();

	void onError(String message);
}
