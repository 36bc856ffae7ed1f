// Stand-in for the PDF viewer library (package com.pdfviewer), which no registry serves.
// A screen with the PDF's title above a PdfRendererView that fetches the PDF at the given URL.
package com.pdfviewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PdfViewerActivity extends AppCompatActivity {

    /** The engine callers hand on to PdfRendererView.initWithUrl. */
    public static PdfEngine engine = PdfEngine.INTERNAL;

    private PdfRendererView pdfView;

    public static Intent launchPdfFromUrl(Context context, String pdfUrl, String pdfTitle, String directoryName, boolean enableDownload) {
        return new Intent(context, PdfViewerActivity.class)
                .putExtra("pdf_file_url", pdfUrl)
                .putExtra("pdf_file_title", pdfTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("pdf_file_title");
        setTitle(title);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        layout.addView(titleView);
        pdfView = new PdfRendererView(this);
        layout.addView(pdfView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        pdfView.initWithUrl(getIntent().getStringExtra("pdf_file_url"), PdfQuality.NORMAL, engine);
    }

    @Override
    protected void onDestroy() {
        pdfView.closePdfRender();
        super.onDestroy();
    }
}
