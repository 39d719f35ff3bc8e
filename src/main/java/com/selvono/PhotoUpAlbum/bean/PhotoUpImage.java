/*
 * Serializable record of one image: its file path, a thumbnail path and a selection flag that
 * starts false.
 */
package com.selvono.PhotoUpAlbum.bean;

import java.io.Serializable;

public final class PhotoUpImage implements Serializable{
	
    private String thumbPath;
    private String path;
    private boolean checked = false;

    public final String getPath() {
        return path;
    }

    public final void setThumbPath(String path) {
        this.thumbPath = path;
    }

    public final void setPath(String path) {
        this.path = path;
    }
}
