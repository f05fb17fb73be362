package cn.valriro.lib;

import android.util.Log;

import cn.valriro.lib.util.FileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Downloads over HTTP into the library's temp directory. Each URL maps to one file named by the
 * MD5 hex of the URL, so a repeated download replaces the earlier copy.
 */
public class HttpFileDownloader implements FileDownloader {
    public HttpFileDownloader() {
    }

    /**
     * Returns the downloaded file, or null when the status is not 200 or anything fails. The body
     * goes to a private part file first, so a failure or a concurrent download of the same URL never
     * leaves a half-written file under the final name.
     */
    @Override
    public File download(String url) {
        HttpURLConnection conn = null;
        File part = null;
        try {
            File dir = new File(System.getProperty("java.io.tmpdir"), LibConstants.TEMP_DIRECTORY);
            if(!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            File file = new File(dir, md5Hex(url));

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(LibConstants.CONNECTION_TIMEOUT);
            conn.setReadTimeout(LibConstants.READ_TIMEOUT);
            if(conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(LibConstants.TAG, "download " + url + ": HTTP " + conn.getResponseCode());
                return null;
            }

            part = File.createTempFile(file.getName(), ".part", dir);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if(!part.renameTo(file) && !(file.delete() && part.renameTo(file))) {
                return null;
            }
            return file;
        } catch(Exception e) {
            Log.w(LibConstants.TAG, "download " + url + " failed", e);
            return null;
        } finally {
            if(part != null && part.exists()) {
                part.delete();
            }
            if(conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String md5Hex(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for(byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
