/*
 * One file found in the download directory: its name, full path, modification time and an index
 * that starts as its listFiles position.
 */
package com.leo.browser.download;

/**
 * 下载图片实体
 *
 */
public final class ImageEntry {
	// 下标
	public int index;
	// 名称
	public String name;
	// 绝对路径
	public String path;
	// 是否选中
	public boolean checked;
	// 修改时间
	public long lastModified;

	public ImageEntry(int index, String name, String path,
			long lastModified) {
		this.index = index;
		this.name = name;
		this.path = path;
		this.checked = false;
		this.lastModified = lastModified;
	}
}
