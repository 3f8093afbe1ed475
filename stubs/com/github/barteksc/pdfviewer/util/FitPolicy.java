// Stand-in for the AndroidPdfViewer library (com.github.barteksc.pdfviewer), written for this project: only the members the app calls.
package com.github.barteksc.pdfviewer.util;

/** BOTH fits each page inside the view's width and height. */
public enum FitPolicy {
    BOTH
}
