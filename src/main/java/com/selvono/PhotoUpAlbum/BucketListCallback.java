/*
 * Receives the full list of image buckets once loading finishes.
 */
package com.selvono.PhotoUpAlbum;

import com.selvono.PhotoUpAlbum.bean.PhotoUpImageBucket;

import java.util.List;

public interface BucketListCallback {
    void onBucketsLoaded(List<PhotoUpImageBucket> buckets);
}
