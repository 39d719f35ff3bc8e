/*
 * Serializable album group holding a name, an image count and its image list, reachable both as
 * public fields and through accessors. The count is set on its own, so nothing here keeps it equal
 * to the list size.
 */
package com.selvono.PhotoUpAlbum.bean;

import java.io.Serializable;
import java.util.List;

public class PhotoUpImageBucket implements Serializable{

    public int count = 0;
    public String bucketName;
    public List<PhotoUpImage> imageList;

    public String getBucketName() {
        return bucketName;
    }

    public List<PhotoUpImage> getImageList() {
        return imageList;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setImageList(List<PhotoUpImage> imageList) {
        this.imageList = imageList;
    }

    public int getCount() {
        return count;
    }
}
