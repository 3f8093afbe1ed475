// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain FrameLayout holding the map: taps, long presses and drags on it reach the ZXMap as map
 * clicks, long clicks and camera moves; marker views and info windows are its children.
 */
public class MapView extends FrameLayout {
    private ZXMap mZXMap;
    private final List<String[]> mPendingStyles = new ArrayList<>();
    private final GestureDetector mGestureDetector;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mZXMap != null) {
                    mZXMap.onTap(new PointF(e.getX(), e.getY()));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mZXMap != null) {
                    mZXMap.onLongPress(new PointF(e.getX(), e.getY()));
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mZXMap != null) {
                    mZXMap.onScroll(distanceX, distanceY);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * Hands the map to the callback on the main looper; styles added before are added to it first.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mZXMap == null) {
                mZXMap = new ZXMap(this);
                for (String[] style : mPendingStyles) {
                    mZXMap.addStyle(style[0], style[1]);
                }
                mPendingStyles.clear();
            }
            callback.onMapReady(mZXMap);
        });
    }

    public void addStyle(String styleUrl, String styleId) {
        if (mZXMap != null) {
            mZXMap.addStyle(styleUrl, styleId);
        } else {
            mPendingStyles.add(new String[]{styleUrl, styleId});
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
    }
}
