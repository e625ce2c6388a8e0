/*
 * Deletes a directory tree depth-first, removing children before their parent so each directory is
 * empty when it is deleted.
 */
package com.alnotec.util;

import java.io.File;

/**
 * 清除缓存
 */
public class CacheUtils {

	/** 删除目录及其中的所有文件 */
	public static void deleteDir(String path) {
		if (path != null) {
			delete(new File(path));
		}
	}

	private static void delete(File file) {
		// listFiles gives null for a plain file, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
