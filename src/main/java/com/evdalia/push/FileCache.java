package com.evdalia.push;

import android.content.Context;

import java.io.File;

/**
 * Downloaded files kept in the app's cache folder, one file per URL.
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		cacheDir = context.getCacheDir();
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/**
	 * The file for this URL, named from its hash code. It may not exist yet.
	 */
	public File getFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}
}
