// Stand-in for the PDF viewer library (package com.pdfviewer), which no registry serves.
// It fetches the PDF at a URL into the app's cache folder and reports through StatusCallBack;
// it draws no pages, only a line with the file's name and size.
package com.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the PDF at a URL on a worker thread into the cache folder and reports start, progress,
 * success or error to the listener on the main thread; it renders no pages, only a line of text,
 * and never calls onPageChanged, unlike the library's view, which shows the pages.
 */
public class PdfRendererView extends FrameLayout {

    public interface StatusCallBack {
        void onDownloadStart();

        void onDownloadProgress(int progress, long downloadedBytes, Long totalBytes);

        void onDownloadSuccess();

        void onError(Throwable error);

        void onPageChanged(int currentPage, int totalPage);
    }

    private StatusCallBack statusListener;
    private final TextView text;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Counts the downloads started and closed: a download that is no longer the latest reports nothing more. */
    private volatile int generation;

    public PdfRendererView(Context context) {
        this(context, null);
    }

    public PdfRendererView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public StatusCallBack getStatusListener() {
        return statusListener;
    }

    public void setStatusListener(StatusCallBack statusListener) {
        this.statusListener = statusListener;
    }

    /** The file lands in the cache folder under the URL's last path segment. */
    public void initWithUrl(String url, PdfQuality quality, PdfEngine engine) {
        // The quality and engine arguments are ignored here, whereas the library uses them to
        // decide how pages are rendered.
        int current = ++generation;
        report(current, l -> l.onDownloadStart());
        new Thread(() -> {
            try {
                String name = fileName(url);
                File file = new File(getContext().getCacheDir(), name);
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    if (connection.getResponseCode() / 100 != 2) {
                        throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
                    }
                    long length = connection.getContentLengthLong();
                    Long total = length < 0 ? null : length;
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) > 0 && current == generation; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            long bytes = done;
                            int progress = total == null || total == 0 ? 0 : (int) (bytes * 100 / total);
                            report(current, l -> l.onDownloadProgress(progress, bytes, total));
                        }
                    }
                } finally {
                    connection.disconnect();
                }
                report(current, l -> l.onDownloadSuccess());
                main.post(() -> text.setText("PDF loaded: " + name + " (" + file.length() + " bytes)"));
            } catch (Exception e) {
                report(current, l -> l.onError(e));
                main.post(() -> text.setText(String.valueOf(e.getMessage())));
            }
        }).start();
    }

    public void closePdfRender() {
        generation++;
    }

    private static String fileName(String url) {
        String path = android.net.Uri.parse(url).getLastPathSegment();
        return path == null || path.isEmpty() ? "download.pdf" : path;
    }

    private interface Report {
        void to(StatusCallBack listener);
    }

    private void report(int download, Report report) {
        main.post(() -> {
            if (download == generation && statusListener != null) report.to(statusListener);
        });
    }
}
