/*
 * Handles WebView file downloads by handing them to the system DownloadManager and telling a
 * DownloadImageListener when the download finishes. Each onDownloadStart call registers a fresh
 * completion receiver, then builds a request with the page's cookies, a destination in the public
 * Downloads folder and a title from fileNameOf, and enqueues it. The returned id is stored in
 * mDownloadedFileID, which the receiver compares with each completion broadcast; on a match it
 * reports "Success", resets the id to -1 and unregisters itself.
 */
package com.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.tordavia.tesol.interfaces.DownloadImageListener;

import java.io.File;

public class MyDownloadListener implements DownloadListener {
    private DownloadManager mDownloadManager;
    private DownloadImageListener downloadImageListener;
    private Context mContext;
    /**
     * Id from the latest enqueue, or -1 once that download's completion has been reported; it is 0
     * before any download starts.
     */
    private long mDownloadedFileID;
    private DownloadManager.Request mRequest;

    public MyDownloadListener(final Context context, DownloadImageListener downloadImageListener) {
        this.mContext = context;
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.downloadImageListener = downloadImageListener;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype,
                                long contentLength) {

        // One receiver per download, registered on mContext before the request is enqueued, so the
        // completion broadcast cannot arrive before anything is listening.
        BroadcastReceiver onComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctxt, Intent intent) {

                if(mDownloadedFileID == -1) // completion already reported
                    return;
                // Completions of other downloads are not this one's.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != mDownloadedFileID)
                    return;

                downloadImageListener.onSuccessDownloaded("Success");

                // Resetting to -1 makes any later broadcast delivered to this receiver return at
                // the first check.
                mDownloadedFileID = -1;
                mContext.unregisterReceiver(this);
            }
        };
        // register download complete broadcast receiver
        mContext.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        mRequest = new DownloadManager.Request(Uri.parse(url));
        // Limits the download to Wi-Fi, so with only mobile data available it waits rather than
        // starting.
        mRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        mRequest.setMimeType(mimetype);
        // Copies the WebView's cookies for this URL into the request, so a download that depends
        // on the page's session is sent with that session.
        String cookies = CookieManager.getInstance().getCookie(url);
        mRequest.addRequestHeader("Cookie", cookies);
        //noinspection ConstantConditions
        mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                fileNameOf(url, contentDisposition, mimetype));
        // fileNameOf depends only on its arguments, so the title matches the saved file name.
        mRequest.setTitle(fileNameOf(url, contentDisposition, mimetype));
        mDownloadedFileID = mDownloadManager.enqueue(mRequest);
    }

    /**
     * new File(...).getName() keeps only the text after the last separator, so "a/b/report.pdf"
     * becomes "report.pdf" and directory parts never reach the destination path. A header with
     * parameters, such as "attachment; filename=report.pdf", and empty, "." and ".." fall back to
     * URLUtil.guessFileName, which reads the filename parameter.
     */
    private static String fileNameOf(String url, String contentDisposition, String mimetype) {
        // A null header gives an empty name, so it also falls through to URLUtil.guessFileName,
        // which then works from the URL and mime type.
        String name = contentDisposition == null || contentDisposition.contains(";") ? ""
                : new File(contentDisposition).getName();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            return URLUtil.guessFileName(url, contentDisposition, mimetype);
        }
        return name;
    }
}
