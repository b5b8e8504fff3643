/*
 * Passes the post flag, URL and data to a NetworkRunnable and runs it on a newly started thread.
 */
package com.lanmerix.lib;

public class ecSystemNetwork {
    static final String TAG = "ecSystemNetwork";

    public static void HttpRequest(boolean isPost, String url, String data) {
        NetworkRunnable runnable = new NetworkRunnable();
        runnable.SetParam(isPost, url, data);
        new Thread(runnable).start();
    }
}
