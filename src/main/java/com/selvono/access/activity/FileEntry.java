package com.selvono.access.activity;

/**
 * 压缩包解压后的一个文件条目：名称、所在目录、完整路径，以及是否为目录。
 */
public final class FileEntry {
	final AccessLookZipActivity activity;

	private final String name;
	private final String parentPath;
	private final String path;
	private final boolean directory;

	FileEntry(AccessLookZipActivity activity, String name, String parentPath, String path, boolean directory) {
		this.activity = activity;
		this.name = name;
		this.parentPath = parentPath;
		this.path = path;
		this.directory = directory;
	}

	public String getName() {
		return name;
	}

	public String getParentPath() {
		return parentPath;
	}

	public String getPath() {
		return path;
	}

	public boolean isDirectory() {
		return directory;
	}
}
