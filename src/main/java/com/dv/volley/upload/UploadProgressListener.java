package com.dv.volley.upload;

/**
 * Hears how much of a request body has been written to the server.
 */
public interface UploadProgressListener {

    void onProgress(long transferredBytes, long totalSize);
}
