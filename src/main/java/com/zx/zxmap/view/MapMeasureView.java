package com.zx.zxmap.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The measure panel of the map button bar: the length / area measuring and the statistics
 * drawing of MapMoveMeasureView, telling a status listener when it shows and closes.
 */
public class MapMeasureView extends MapMoveMeasureView {
    private OnStatusListener mStatusListener;

    public MapMeasureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatusListener(OnStatusListener statusListener) {
        mStatusListener = statusListener;
    }

    @Override
    public void showMeasure() {
        // The panel is shown before the listener is told.
        super.showMeasure();
        if (mStatusListener != null) {
            mStatusListener.showMeasure();
        }
    }

    @Override
    public void showStatistics(OnStatisticsCallBack callBack) {
        super.showStatistics(callBack);
        if (mStatusListener != null) {
            mStatusListener.showStatistics();
        }
    }

    @Override
    public void close() {
        // This is read before super.close(), so closesure is sent only when the panel was open at
        // that moment, and repeated closes send nothing.
        boolean wasOpen = isOpen();
        super.close();
        if (wasOpen && mStatusListener != null) {
            mStatusListener.closesure();
        }
    }

    /**
     * The callbacks follow showMeasure, showStatistics and close of this view.
     */
    public interface OnStatusListener {
        void showMeasure();

        void showStatistics();

        void closesure();
    }
}
