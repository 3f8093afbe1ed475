// Stand-in for the AndroidPdfViewer library (com.github.barteksc.pdfviewer), written for this project: only the members the app calls.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;

/**
 * Renders every page of a PDF file with the platform's PdfRenderer into a scrolling column. Where
 * the file cannot be rendered, a line saying so is shown instead.
 */
public class PDFView extends FrameLayout {
    private final ScrollView mScroll;
    private final LinearLayout mPages;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroll = new ScrollView(context);
        mPages = new LinearLayout(context);
        mPages.setOrientation(LinearLayout.VERTICAL);
        mScroll.addView(mPages);
        addView(mScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File mFile;
        private int mDefaultPage;
        private DefaultScrollHandle mScrollHandle;
        private int mSpacing;
        private FitPolicy mFitPolicy;

        private Configurator(File file) {
            mFile = file;
        }

        public Configurator defaultPage(int page) {
            mDefaultPage = page;
            return this;
        }

        /** The platform renderer draws annotations in display mode, so they always show. */
        public Configurator enableAnnotationRendering(boolean enable) {
            // The flag is ignored here, while the library renders annotations only when it is
            // true, and its default is false.
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            mScrollHandle = handle;
            return this;
        }

        public Configurator spacing(int dp) {
            mSpacing = dp;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            mFitPolicy = policy;
            return this;
        }

        /**
         * Every page is opened and drawn at once on the calling thread into a full-size bitmap,
         * whereas the library decodes the document in the background and renders only the parts in
         * view.
         */
        public void load() {
            mPages.removeAllViews();
            int count = 0;
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                count = renderer.getPageCount();
                int gap = (int) (mSpacing * getResources().getDisplayMetrics().density);
                for (int i = 0; i < count; i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        ImageView image = new ImageView(getContext());
                        image.setImageBitmap(bitmap);
                        image.setAdjustViewBounds(true);
                        if (mFitPolicy == FitPolicy.BOTH && getHeight() > 0) {
                            image.setMaxHeight(getHeight());
                        }
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        lp.bottomMargin = gap;
                        mPages.addView(image, lp);
                    }
                }
            } catch (Exception | LinkageError e) {
                // This stub shows a line of text in the view on failure, while the library shows
                // nothing and passes the error to its onError listener, or logs it when none is
                // set.
                mPages.removeAllViews();
                TextView message = new TextView(getContext());
                message.setText("无法打开文件：" + mFile.getName());
                message.setGravity(Gravity.CENTER);
                mPages.addView(message);
                count = 0;
            }
            final int pages = count;
            if (mScrollHandle != null) {
                if (mScrollHandle.getParent() == null) {
                    addView(mScrollHandle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
                }
                mScrollHandle.setVisibility(pages > 0 ? VISIBLE : GONE);
                mScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                        showPage(pages);
                    }
                });
            }
            final int page = Math.max(0, Math.min(mDefaultPage, pages - 1));
            mScroll.post(new Runnable() {
                @Override
                public void run() {
                    if (page < mPages.getChildCount()) {
                        mScroll.scrollTo(0, mPages.getChildAt(page).getTop());
                    }
                    showPage(pages);
                }
            });
        }

        private void showPage(int pages) {
            if (mScrollHandle == null || pages == 0) {
                return;
            }
            int current = 0;
            while (current < pages - 1 && mPages.getChildAt(current + 1).getTop() <= mScroll.getScrollY()) {
                current++;
            }
            mScrollHandle.setText((current + 1) + "/" + pages);
        }
    }
}
