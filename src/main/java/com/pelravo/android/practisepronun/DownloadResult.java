package com.pelravo.android.practisepronun;

/**
 * The outcome of a {@link DownloadTask}: the bytes fetched (empty when the download failed) and
 * the HTTP status (-1 when no answer came).
 */
public class DownloadResult {

    private final byte[] bytes;
    private final int status;

    public DownloadResult(byte[] bytes, int status) {
        this.bytes = bytes != null ? bytes : new byte[0];
        this.status = status;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status >= 200 && status < 300 && bytes.length > 0;
    }
}
