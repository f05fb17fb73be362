/*
 * Contract for fetching a URL into a File.
 */
package cn.valriro.lib.util;

import java.io.File;

public interface FileDownloader {
    public File download(String url);
}
