// Stand-in for the PDF viewer library (package com.pdfviewer), which no registry serves.
package com.pdfviewer;

/** Rendering quality asked for; the stand-in draws no pages, so it only passes the value on. */
public enum PdfQuality {
    FAST, NORMAL, ENHANCED
}
