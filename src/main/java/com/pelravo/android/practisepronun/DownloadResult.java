package com.pelravo.android.practisepronun;

/**
 * The outcome of a {@link DownloadTask}: the bytes fetched (empty when the download failed).
 */
public class DownloadResult {

    private final byte[] bytes;

    public DownloadResult(byte[] bytes) {
        // Null becomes an empty array, so getBytes never returns null.
        this.bytes = bytes != null ? bytes : new byte[0];
    }

    public byte[] getBytes() {
        return bytes;
    }
}
