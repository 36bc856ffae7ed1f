/*
 * One-method callback that hands a single string to its implementer.
 */
package com.tordavia.tesol.interfaces;

public interface DownloadImageListener {
    public void onSuccessDownloaded(String file);
}
