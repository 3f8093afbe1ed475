// Stand-in for the AndroidPdfViewer library (com.github.barteksc.pdfviewer), written for this project: only the members the app calls.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** The label beside a PDFView that shows the page in view. */
public class DefaultScrollHandle extends TextView {

    public DefaultScrollHandle(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setPadding(16, 8, 16, 8);
    }
}
