/*
 * Working replacement for PhotoSelector's com.photoselector.model.PhotoModel (the library is not
 * served; the project code named it by its shrunk name com.photoselector.c.b). One picked image:
 * its file path on the device. Only what the project reads: getOriginalPath.
 */
package com.photoselector.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 图片文件的路径 */
	private String originalPath;

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getOriginalPath() {
		return originalPath;
	}
}
