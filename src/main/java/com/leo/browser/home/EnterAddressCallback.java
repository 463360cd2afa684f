package com.leo.browser.home;

/**
 * The type a caller hands the home view through setCallAddressCallback. It has no member.
 */
public interface EnterAddressCallback {
}
