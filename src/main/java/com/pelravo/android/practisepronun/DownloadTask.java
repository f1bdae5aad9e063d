package com.pelravo.android.practisepronun;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the bytes at a URL (a reference pronunciation) off the calling thread. The caller
 * waits for it with {@code execute(url).get()}; a failed download gives an empty result.
 */
public class DownloadTask extends AsyncTask<String, Void, DownloadResult> {

    /**
     * Applies to connecting and to each read separately, so a whole slow download can take longer
     * than this.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    @Override
    protected DownloadResult doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // This call sends the request. A status outside 200–299 gives an empty result without
            // reading the body.
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                return new DownloadResult(null);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Reads until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return new DownloadResult(out.toByteArray());
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return new DownloadResult(null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
