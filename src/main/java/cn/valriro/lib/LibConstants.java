/*
 * Holds shared five-second timeouts in milliseconds, a log tag and a temp directory name.
 */
package cn.valriro.lib;

public class LibConstants {
    protected static final int CONNECTION_TIMEOUT = 5 * 1000;
    protected static final int READ_TIMEOUT = 5 * 1000;

    public static final String TAG = "lib_valriro_tag";
    public static final String TEMP_DIRECTORY = "lib.valriro";
}
