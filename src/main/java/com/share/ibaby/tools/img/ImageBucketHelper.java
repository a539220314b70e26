/*
 * Builds a list of photo folders from the MediaStore. readBuckets first loads a map of thumbnail
 * paths by image id. It then walks the images newest-modified first, grouping them by bucket id in
 * a LinkedHashMap, so folders appear in the order of their newest photo. The result stays cached
 * in the singleton until a refresh is asked for. init must have been called with a Context before
 * the first read, since reading goes through the stored ContentResolver.
 */
package com.share.ibaby.tools.img;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's photos from the MediaStore into buckets (one per folder), each photo with
 * its thumbnail when the MediaStore has one.
 */
public class ImageBucketHelper {

    private static ImageBucketHelper instance;

    private ContentResolver resolver;
    private List<ImageBucket> buckets;

    private ImageBucketHelper() {
    }

    public static synchronized ImageBucketHelper getInstance() {
        if (instance == null) {
            instance = new ImageBucketHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first Context's resolver is kept; later calls do nothing.
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
    }

    /** The buckets, read once; refresh reads them again. */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        // The cached list is returned as is, so callers share the same list object until a refresh
        // replaces it.
        if (buckets == null || refresh) {
            buckets = readBuckets();
        }
        return buckets;
    }

    /** Every photo of every bucket, as the photo grid (ImageGridActivity) takes them. */
    public ArrayList<ImageItem> getImageList() {
        ArrayList<ImageItem> images = new ArrayList<ImageItem>();
        // Uses the cached buckets, reading them only if none were read yet; photos keep bucket
        // order, newest first within each bucket.
        for (ImageBucket bucket : getImagesBucketList(false)) {
            images.addAll(bucket.imageList);
        }
        return images;
    }

    private List<ImageBucket> readBuckets() {
        Map<String, String> thumbnails = readThumbnails();
        Map<String, ImageBucket> byFolder = new LinkedHashMap<String, ImageBucket>();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    String path = cursor.getString(1);
                    String bucketId = cursor.getString(2);
                    // A bucket is created the first time its id is seen and takes that row's
                    // folder name.
                    ImageBucket bucket = byFolder.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = cursor.getString(3);
                        bucket.imageList = new ArrayList<ImageItem>();
                        byFolder.put(bucketId, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imageId = id;
                    item.imagePath = path;
                    // Null when the MediaStore has no thumbnail for this image.
                    item.thumbnailPath = thumbnails.get(id);
                    bucket.imageList.add(item);
                    // count is kept equal to the size of imageList.
                    bucket.count++;
                }
            } finally {
                // Closed in finally, so a failure while reading rows does not leave the cursor
                // open.
                cursor.close();
            }
        }
        return new ArrayList<ImageBucket>(byFolder.values());
    }

    /** Thumbnail paths by image id. */
    private Map<String, String> readThumbnails() {
        Map<String, String> thumbnails = new HashMap<String, String>();
        Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // If one image has several thumbnails, the last row read wins, since put
                    // replaces the earlier path.
                    thumbnails.put(cursor.getString(0), cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
        }
        return thumbnails;
    }
}
