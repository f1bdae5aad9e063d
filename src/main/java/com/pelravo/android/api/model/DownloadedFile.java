package com.pelravo.android.api.model;

/**
 * Progress of one dictionary file download: megabytes done, megabytes in total and the percentage.
 */
public class DownloadedFile {

    /**
     * Whole percent of the download, e.g. 12 of 48 MB done gives 25.
     */
    private int progress;
    private int currentFileSize;
    private int totalFileSize;

    /**
     * Plain holder with no Gson keys; every value starts at 0 until set.
     */
    public DownloadedFile() {
    }

    public int getCurrentFileSize() {
        return currentFileSize;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setCurrentFileSize(int currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public void setTotalFileSize(int totalFileSize) {
        this.totalFileSize = totalFileSize;
    }
}
