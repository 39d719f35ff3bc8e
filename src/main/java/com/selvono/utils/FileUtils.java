/*
 * Deletes a file, or a directory with everything in it, depth-first; the result is true whatever
 * the deletes report.
 */
package com.selvono.utils;

import java.io.File;

public final class FileUtils {
	
	public static boolean deleteRecursively(String path) {
		File file = new File(path);
		if (!file.isDirectory()) {
			file.delete();
			return true;
		}
		if (file.isDirectory()) {
			String[] tempList = file.list();
			// Children go first because File.delete leaves a non-empty directory in place;
			// subdirectories recurse on path + "/" + name.
			for (int i = 0; i < tempList.length; i++) {
				File temp = new File(String
						.valueOf(new StringBuilder(String.valueOf(path))
								.append("/").append(tempList[i])));
				if (!temp.isDirectory()) {
					temp.delete();
					System.out.println(temp.getAbsolutePath() + "删除文件成功");
				}
				if (!temp.isDirectory()) {
					continue;
				}
				deleteRecursively(String
						.valueOf(new StringBuilder(String.valueOf(path))
								.append("/").append(tempList[i])));
			}
			System.out.println(file.getAbsolutePath() + "删除成功");
			file.delete();
		}
		return true;
	}
	
}
