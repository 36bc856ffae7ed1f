// Stand-in for the PDF viewer library (package com.pdfviewer), which no registry serves.
package com.pdfviewer;

/** Which engine shows a PDF; the stand-in fetches the file the same way for both. */
public enum PdfEngine {
    INTERNAL, GOOGLE
}
