package com.mobvista.sdk.m.core.entity;

/**
 * Stand-in for the Mobvista ad SDK's ad data: the texts and pictures an ad shows.
 * The stand-in SDK never serves one.
 */
public final class Campaign {

	private final String appName;
	private final String appDesc;
	private final String iconUrl;
	private final String imageUrl;

	public Campaign(String appName, String appDesc, String iconUrl, String imageUrl) {
		this.appName = appName;
		this.appDesc = appDesc;
		this.iconUrl = iconUrl;
		this.imageUrl = imageUrl;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppDesc() {
		return appDesc;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
