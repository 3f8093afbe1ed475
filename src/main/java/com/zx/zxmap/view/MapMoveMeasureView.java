/*
 * A floating panel that can be dragged by its left side and lets the user tap points on a ZXMap.
 * It shows either a running path length or an enclosed area, or, in statistics mode, hands a
 * closed ring of coordinates as text to a callback. init must run first: it inflates the layout,
 * wires the buttons and, through updateSource, creates three GeoJSON sources and their layers.
 * showMeasure or showStatistics then takes over the map's click listener, so each tap appends a
 * vertex and updateSource redraws points, segments and fill and recomputes the figure. Undo and
 * redo move vertices between two lists, and close restores the default listener and removes the
 * layers and sources.
 */
package com.zx.zxmap.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zx.zxmap.R;
import com.zx.zxmap.bean.CalculateArea;
import com.zxmap.zxmapsdk.geojson.Feature;
import com.zxmap.zxmapsdk.geojson.FeatureCollection;
import com.zxmap.zxmapsdk.geojson.LineString;
import com.zxmap.zxmapsdk.geojson.Point;
import com.zxmap.zxmapsdk.geojson.Polygon;
import com.zxmap.zxmapsdk.geojson.core.commons.models.Position;
import com.zxmap.zxmapsdk.geometry.LatLng;
import com.zxmap.zxmapsdk.maps.ZXMap;
import com.zxmap.zxmapsdk.style.layers.CircleLayer;
import com.zxmap.zxmapsdk.style.layers.FillLayer;
import com.zxmap.zxmapsdk.style.layers.LineLayer;
import com.zxmap.zxmapsdk.style.layers.PropertyFactory;
import com.zxmap.zxmapsdk.style.sources.GeoJsonSource;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MapMoveMeasureView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private ImageView ivUndo, ivRedo, ivDelete;
    private TextView tvCount, tvStatis, tvExit, tvUnit;
    private LinearLayout llResult;
    private RadioGroup rgMeasure;
    private CardView meaLayout;
    private RadioButton rbLine, rbPoly;
    private ZXMap mMapboxMap;
    private MyMapClickListener mapClick;
    private static final int GEO_TYPE_Polyline = 1;
    private static final int GEO_TYPE_Polygon = 2;
    /**
     * Chosen by the radio group; only read together with measureType, since statistics mode treats
     * the shape as a polygon whatever this holds.
     */
    private int geotype = GEO_TYPE_Polyline;
    /**
     * latLngList holds the vertices in tap order; tempLatLngList is the redo stack of undone
     * vertices, emptied whenever a new point is tapped.
     */
    private List<LatLng> latLngList = new ArrayList<>();
    private List<LatLng> tempLatLngList = new ArrayList<>();
    /**
     * Last computed length in metres or area, rewritten by every updateSource call.
     */
    private double size;
    private ZXMap.OnMapClickListener defaultListener;
    private boolean isOpen = false;
    private MeasureType measureType;
    private OnStatisticsCallBack statisticsCallBack;
    private GeoJsonSource pointSource, lineSource, polygonSource;
    private LineLayer lineLayer;
    private FillLayer polygonLayer;
    private CircleLayer pointLayer;
    /**
     * With zero, any nonzero move passes the check in the drag listener and the subtraction
     * removes nothing, e.g. distY 5 gives min(0, 5) = 0, so the panel follows the finger exactly.
     */
    private static final int MOVE_THRESHOLD = 0;

    /**
     * Every constructor ends here, so the drag listener is attached to the whole view however it
     * is created.
     */
    public MapMoveMeasureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setOnTouchListener(mDragTouchListener);
    }

    public MapMoveMeasureView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public MapMoveMeasureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    /**
     * Must be called before showMeasure, showStatistics or close, since those use the views and
     * map set here.
     */
    public void init(ZXMap.OnMapClickListener defaultListener, ZXMap mapboxMap) {
        LayoutInflater.from(mContext).inflate(R.layout.map_move_measure_layout, this, true);
        meaLayout = findViewById(R.id.mea_layout);
        rgMeasure = findViewById(R.id.mea_rg);
        rbLine = findViewById(R.id.mea_line);
        rbPoly = findViewById(R.id.mea_poly);
        ivUndo = findViewById(R.id.mea_undo);
        ivRedo = findViewById(R.id.mea_redo);
        ivDelete = findViewById(R.id.mea_delete);
        tvCount = findViewById(R.id.mea_count);
        tvStatis = findViewById(R.id.mea_statis);
        llResult = findViewById(R.id.mea_result);
        tvUnit = findViewById(R.id.mea_unit);
        tvExit = findViewById(R.id.mea_exit);
        tvExit.setOnClickListener(this);
        ivRedo.setOnClickListener(this);
        ivUndo.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvStatis.setOnClickListener(this);
        // The radio buttons take their own taps first; this swallows only the touches on the
        // group around them, so those do not start a drag of the panel.
        rgMeasure.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rgMeasure.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.mea_line) {
                    geotype = GEO_TYPE_Polyline;
                    delete();
                    tvCount.setText("0");
                    tvUnit.setText("米");
                    rbLine.setTextColor(ContextCompat.getColor(mContext, R.color.dimgray));
                    rbPoly.setTextColor(ContextCompat.getColor(mContext, R.color.white));

                } else if (checkedId == R.id.mea_poly) {
                    geotype = GEO_TYPE_Polygon;
                    delete();
                    tvCount.setText("0");
                    tvUnit.setText("平方米");
                    rbLine.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    rbPoly.setTextColor(ContextCompat.getColor(mContext, R.color.dimgray));

                }
            }
        });

        // Starts in line mode; the checked-change listener above resets the count and unit text.
        rgMeasure.check(R.id.mea_line);

        this.defaultListener = defaultListener;
        mapClick = new MyMapClickListener();
        mMapboxMap = mapboxMap;
        // Clearing every reference makes updateSource create fresh sources and, finding pointLayer
        // null, add them and their layers to this map.
        pointSource = null;
        lineSource = null;
        polygonSource = null;
        lineLayer = null;
        polygonLayer = null;
        pointLayer = null;
        updateSource();
    }

    /**
     * Layer source ids must match the ids given to the sources in updateSource, and the sources
     * are added before the layers that read them.
     */
    private void addLayer() {
        mMapboxMap.addSource(pointSource);
        mMapboxMap.addSource(lineSource);
        mMapboxMap.addSource(polygonSource);

        pointLayer = new CircleLayer("measure_point_layer", "measure_point_source")
                .withProperties(
                        PropertyFactory.circleColor(Color.RED)
                );
        lineLayer = new LineLayer("measure_line_layer", "measure_line_source")
                .withProperties(
                        PropertyFactory.lineColor(Color.RED),
                        PropertyFactory.lineWidth(1f)
                );
        polygonLayer = new FillLayer("measure_fill_layer", "measure_fill_source")
                .withProperties(
                        PropertyFactory.fillOpacity(.5f),
                        PropertyFactory.fillColor(ContextCompat.getColor(mContext, R.color.measureBlue))
                );

        mMapboxMap.addLayer(lineLayer);
        mMapboxMap.addLayer(pointLayer);
        mMapboxMap.addLayer(polygonLayer);
    }

    /**
     * Plain measuring: result text and mode buttons shown, statistics button hidden.
     */
    public void showMeasure() {
        tvStatis.setVisibility(GONE);
        ivRedo.setVisibility(VISIBLE);
        ivUndo.setVisibility(VISIBLE);
        llResult.setVisibility(VISIBLE);
        rbLine.setVisibility(VISIBLE);
        rbPoly.setVisibility(VISIBLE);
        measureType = MeasureType.Measure;
        initMeasure();
    }

    /**
     * The callback stored here is used by the exit and statistics buttons; the mode buttons are
     * hidden because statistics mode always draws a closed shape.
     */
    public void showStatistics(OnStatisticsCallBack callBack) {
        tvStatis.setVisibility(VISIBLE);
        ivRedo.setVisibility(VISIBLE);
        ivUndo.setVisibility(VISIBLE);
        llResult.setVisibility(GONE);
        rbLine.setVisibility(GONE);
        rbPoly.setVisibility(GONE);
        measureType = MeasureType.Statistics;
        statisticsCallBack = callBack;
        initMeasure();
    }

    /**
     * Starts a fresh drawing: both point lists emptied, undo and redo icons shown as off, and map
     * taps routed to mapClick so they add vertices.
     */
    private void initMeasure() {
        ivRedo.setBackgroundResource(R.mipmap.recover_off);
        ivUndo.setBackgroundResource(R.mipmap.goback_off);
        meaLayout.setVisibility(VISIBLE);
        isOpen = true;
        latLngList.clear();
        tempLatLngList.clear();
        mMapboxMap.setOnMapClickListener(mapClick);
        updateSource();
    }

    /**
     * Gives map taps back to the listener passed to init, then takes the drawing off the map.
     */
    public void close() {
        meaLayout.setVisibility(GONE);
        isOpen = false;
        latLngList.clear();
        tempLatLngList.clear();
        mMapboxMap.setOnMapClickListener(defaultListener);
        removeFromMap();
    }

    /**
     * Each layer or source is removed only if the map still has it, and all six references are
     * nulled so the next updateSource rebuilds and re-adds them.
     */
    private void removeFromMap() {
        if (pointLayer != null && mMapboxMap.isLayerExist(pointLayer.getId())) {
            mMapboxMap.removeLayer(pointLayer);
        }
        if (lineLayer != null && mMapboxMap.isLayerExist(lineLayer.getId())) {
            mMapboxMap.removeLayer(lineLayer);
        }
        if (polygonLayer != null && mMapboxMap.isLayerExist(polygonLayer.getId())) {
            mMapboxMap.removeLayer(polygonLayer);
        }
        if (pointSource != null && mMapboxMap.isSourceExist(pointSource.getId())) {
            mMapboxMap.removeSource(pointSource);
        }
        if (lineSource != null && mMapboxMap.isSourceExist(lineSource.getId())) {
            mMapboxMap.removeSource(lineSource);
        }
        if (polygonSource != null && mMapboxMap.isSourceExist(polygonSource.getId())) {
            mMapboxMap.removeSource(polygonSource);
        }
        pointLayer = null;
        lineLayer = null;
        polygonSource = null;
        pointSource = null;
        polygonLayer = null;
        lineSource = null;
    }

    /**
     * A new tap invalidates any redo history, so the redo stack is cleared after the point is
     * drawn; the delete icon returns to full opacity.
     */
    private class MyMapClickListener implements ZXMap.OnMapClickListener {
        @Override
        public void onMapClick(LatLng point) {
            latLngList.add(point);
            updateSource();
            tempLatLngList.clear();
            ivUndo.setBackgroundResource(R.mipmap.goback_on);
            ivRedo.setBackgroundResource(R.mipmap.recover_off);
            ivDelete.setImageAlpha(255);
        }
    }

    public boolean isOpen() {
        return isOpen;
    }

    public MeasureType getMeasureType() {
        return measureType;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mea_delete) {
            delete();
        } else if (v.getId() == R.id.mea_redo) {
            // Redo pops the most recently undone vertex back onto the drawing; the redo icon turns
            // off once nothing is left to redo.
            if (tempLatLngList.size() > 0) {
                latLngList.add(tempLatLngList.remove(tempLatLngList.size() - 1));
                updateSource();
                ivUndo.setBackgroundResource(R.mipmap.goback_on);
                if (tempLatLngList.size() == 0) {
                    ivRedo.setBackgroundResource(R.mipmap.recover_off);
                }
            }
        } else if (v.getId() == R.id.mea_undo) {
            // Undo moves the last vertex onto the redo stack; the undo icon turns off when no
            // vertices remain.
            if (latLngList.size() > 0) {
                tempLatLngList.add(latLngList.remove(latLngList.size() - 1));
                updateSource();
                ivRedo.setBackgroundResource(R.mipmap.recover_on);
                if (latLngList.size() == 0) {
                    ivUndo.setBackgroundResource(R.mipmap.goback_off);
                }
            }
        } else if (v.getId() == R.id.mea_exit) {
            // Clears the drawing before closing; in statistics mode the callback is told the panel
            // has closed.
            delete();
            close();
            if (measureType == MeasureType.Statistics) {
                statisticsCallBack.onStatisticsClose();
            }
        } else if (v.getId() == R.id.mea_statis) {
            // At least three vertices are needed for an area. The ring is closed by repeating the
            // first vertex, and each coordinate is a quoted six-decimal string, longitude first;
            // three taps give four pairs, e.g. [["116.400000","39.900000"],...] ending with the
            // first pair again.
            if (latLngList.size() > 2) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("[[");
                DecimalFormat decimalFormat = new DecimalFormat("######0.000000");
                List<LatLng> temp = new ArrayList<>();
                temp.addAll(latLngList);
                temp.add(latLngList.get(0));
                for (int i = 0; i < temp.size(); i++) {
                    stringBuffer.append("[\"").append("" + decimalFormat.format(temp.get(i).getLongitude())).append("\",\"")
                            .append("" + decimalFormat.format(temp.get(i).getLatitude())).append("\"]");
                    if (i != temp.size() - 1) {
                        stringBuffer.append(",");
                    }
                }
                stringBuffer.append("]]");
                String areaParameter = stringBuffer.toString();

                statisticsCallBack.onStatisticsCallBack(areaParameter);
            } else if (latLngList.size() == 2) {
                Toast.makeText(mContext, "请做图", Toast.LENGTH_SHORT).show();
            } else if (latLngList.size() <= 1) {
                Toast.makeText(mContext, "请绘制点", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Implemented by the caller of showStatistics to receive the ring text and to learn when the
     * panel is exited.
     */
    public interface OnStatisticsCallBack {
        void onStatisticsCallBack(String data);

        void onStatisticsClose();
    }

    /**
     * Clears both the drawing and the redo history and dims the delete icon; updateSource then
     * redraws the empty state and rewrites the count text from the recomputed value.
     */
    public void delete() {
        latLngList.clear();
        tempLatLngList.clear();
        ivDelete.setImageAlpha(100);
        ivUndo.setBackgroundResource(R.mipmap.goback_off);
        ivRedo.setBackgroundResource(R.mipmap.recover_off);
        size = 0;
        tvCount.setText("0.0");
        updateSource();
    }


    /**
     * Rebuilds all three sources from latLngList and refreshes the figure; on the first call after
     * init or close it also puts the sources and layers on the map.
     */
    private void updateSource() {
        if (pointSource == null) {
            pointSource = new GeoJsonSource("measure_point_source");
        }
        if (lineSource == null) {
            lineSource = new GeoJsonSource("measure_line_source");
        }
        if (polygonSource == null) {
            polygonSource = new GeoJsonSource("measure_fill_source");
        }

        // One point feature per vertex, in tap order.
        List<Feature> pointList = new ArrayList<>();
        List<Feature> lineList = new ArrayList<>();
        for (int i = 0; i < latLngList.size(); i++) {
            pointList.add(Feature.fromGeometry(Point.fromCoordinates(new double[]{latLngList.get(i).getLongitude(), latLngList.get(i).getLatitude()})));
        }

        pointSource.setGeoJson(FeatureCollection.fromFeatures(pointList));
        // Segments need at least two vertices. An open path of n vertices gives n-1 segments; a
        // closed shape adds one from the last vertex back to the first once n exceeds 2, e.g.
        // three vertices give 0-1, 1-2 and 2-0.
        if (latLngList.size() > 1) {
            for (int i = 0; i < latLngList.size(); i++) {
                // for polygons the last vertex is joined back to the first one
                if ((geotype == GEO_TYPE_Polygon || measureType == MeasureType.Statistics) && (i == latLngList.size() - 1) && latLngList.size() > 2) {
                    lineList.add(Feature.fromGeometry(
                            LineString.fromCoordinates(
                                    new double[][]{new double[]{latLngList.get(i).getLongitude(), latLngList.get(i).getLatitude()}
                                            , new double[]{latLngList.get(0).getLongitude(), latLngList.get(0).getLatitude()}}
                            )
                    ));
                } else {
                    if (i < latLngList.size() - 1) {
                        lineList.add(Feature.fromGeometry(
                                LineString.fromCoordinates(
                                        new double[][]{new double[]{latLngList.get(i).getLongitude(), latLngList.get(i).getLatitude()}
                                                , new double[]{latLngList.get(i + 1).getLongitude(), latLngList.get(i + 1).getLatitude()}}
                                )
                        ));
                    }
                }
            }

        }

        lineSource.setGeoJson(FeatureCollection.fromFeatures(lineList));

        // The fill is rebuilt only with three or more vertices; below that the source keeps its
        // previous geometry, which is why the layer's visibility is set separately below.
        if (latLngList.size() > 2 && (geotype == GEO_TYPE_Polygon || measureType == MeasureType.Statistics)) {
            List<List<Position>> listList = new ArrayList<>();
            List<Position> pointList2 = new ArrayList<>();

            for (int i = 0; i < latLngList.size(); i++) {
                pointList2.add(Position.fromLngLat(latLngList.get(i).getLongitude(), latLngList.get(i).getLatitude()));
            }
            pointList2.add(Position.fromLngLat(latLngList.get(0).getLongitude(), latLngList.get(0).getLatitude()));
            listList.add(pointList2);
            Feature features = Feature.fromGeometry(Polygon.fromCoordinates(listList));
            polygonSource.setGeoJson(features);

        }
        // The layer is null on the first call, before addLayer runs. The condition is true for
        // polygon mode or statistics mode with at least three vertices, matching when the fill
        // source was rebuilt above.
        if (polygonLayer != null) {
            if (latLngList.size() >= 3 && (geotype != GEO_TYPE_Polyline || measureType != MeasureType.Measure)) {
                polygonLayer.setVisible(true);
            } else {
                polygonLayer.setVisible(false);
            }
        }

        // Length is the sum of distanceTo between consecutive vertices; from 1000 m up it is shown
        // in kilometres, e.g. 1500 m shows "1.50" 公里.
        size = 0;
        if (geotype == GEO_TYPE_Polyline && measureType == MeasureType.Measure) {
            for (int i = 0; i < latLngList.size() - 1; i++) {
                size += latLngList.get(i).distanceTo(latLngList.get(i + 1));
            }
            if (size < 1000) {
                tvCount.setText(formatDouble(size));
                tvUnit.setText("米");
            } else {
                tvCount.setText(formatDouble(size / 1000));
                tvUnit.setText("公里");
            }
        } else {
            // Area mode and statistics mode both land here; values of 1,000,000 or more, labelled
            // as square metres, switch to square kilometres, e.g. 2,500,000 shows "2.50" 平方公里.
            size = CalculateArea.getArea(latLngList);
            if (size < 1000 * 1000) {
                tvCount.setText(formatDouble(size));
                tvUnit.setText("平方米");
            } else {
                tvCount.setText(formatDouble(size / (1000 * 1000)));
                tvUnit.setText("平方公里");
            }
        }
        // pointLayer is null only when the layers are not on the map yet, so they are added once
        // the sources exist.
        if (pointLayer == null) {
            addLayer();
        }
    }

    public enum MeasureType {
        Measure, Statistics
    }

    /**
     * Two decimal places with at least one integer digit, e.g. 0.5 becomes "0.50".
     */
    private String formatDouble(double d) {
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        return decimalFormat.format(d);
    }

    /**
     * Scales by densityDpi / 160, so 130 dp at 480 dpi is 390 px.
     */
    public static float dp2px(Context context, float dpVal) {
        return (dpVal * (context.getResources().getDisplayMetrics().densityDpi / 160F));
    }

    /**
     * dx and dy store the finger's offset from the view's top-left corner at touch-down, so the
     * panel moves without jumping under the finger.
     */
    private OnTouchListener mDragTouchListener = new OnTouchListener() {

        boolean handleTouched = false;
        float dy = 0;
        float dx = 0;
        Rect inScreenCoordinates;
        int distY, distX, moveToY, moveToX;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // only the left 130dp of the view acts as a drag handle
                    handleTouched = event.getX() <= dp2px(mContext, 130);

                    // Offset between the raw screen touch and the view's current position, kept
                    // for the whole gesture.
                    dy = event.getRawY() - v.getY();
                    dx = event.getRawX() - v.getX();

                    // Returning true claims the gesture so move and up events follow; touches
                    // outside the handle return false and are not treated as drags.
                    if (handleTouched == true) {
                        invalidate();
                        return true;
                    } else return false;
                case MotionEvent.ACTION_MOVE:
                    if (handleTouched) {
                        // The target position is the finger position minus the grab offset; the
                        // distances compare it with the layout margins for the threshold check.
                        moveToY = (int) (event.getRawY() - dy);
                        moveToX = (int) (event.getRawX() - dx);
                        distY = moveToY - marginLayoutParams.topMargin;
                        distX = moveToX - marginLayoutParams.leftMargin;
                        if (Math.abs(distY) > MOVE_THRESHOLD || Math.abs(distX) > MOVE_THRESHOLD) {
                            moveToY = moveToY
                                    - (Integer.signum(distY) * Math.min(MOVE_THRESHOLD, Math.abs(distY)));
                            moveToX = moveToX
                                    - (Integer.signum(distX) * Math.min(MOVE_THRESHOLD, Math.abs(distX)));

                            // The target is clamped inside the parent before the view is moved.
                            inScreenCoordinates = keepInScreen(moveToY, moveToX);
                            v.setY(inScreenCoordinates.top);
                            v.setX(inScreenCoordinates.left);
                        }
                    } else {
                        return false;
                    }

                    break;
                case MotionEvent.ACTION_UP:

                    if (handleTouched) {
                        invalidate();
                        return true;
                    } else {
                        return false;
                    }
            }
            // Handled moves fall through to here and keep the gesture claimed.
            return true;
        }
    };

    /**
     * Returns the view's rectangle at the requested position, shifted so it stays inside the
     * parent's area less its padding.
     */
    private Rect keepInScreen(int divY, int divX) {
        // The view's own size is needed to keep its far edges inside the area.
        this.measure(-2, -2);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        int parentRight = ((View) getParent()).getPaddingRight();
        int parentBottom = ((View) getParent()).getPaddingBottom();
        int parentLeft = ((View) getParent()).getPaddingLeft();
        int parentTop = ((View) getParent()).getPaddingTop();
        Rect inScreenCoordinates = new Rect();
        ((View) getParent()).getHitRect(inScreenCoordinates);
        // Allowed area is the parent's hit rectangle shrunk by its padding on each side.
        inScreenCoordinates.set(inScreenCoordinates.left + parentLeft
                , inScreenCoordinates.top + parentTop
                , inScreenCoordinates.right - parentRight
                , inScreenCoordinates.bottom - parentBottom);

        // Top and left edges take priority, so a view taller or wider than the area is pinned to
        // the top or left; e.g. with an area from 0 to 1920 and height 200, divY 1800 becomes
        // 1720.
        if (divY <= inScreenCoordinates.top) divY = inScreenCoordinates.top;
        else if (divY + height > inScreenCoordinates.bottom) {
            divY = inScreenCoordinates.bottom - height;
        }
        if (divX <= inScreenCoordinates.left) divX = inScreenCoordinates.left;
        else if (divX + width > inScreenCoordinates.right) {
            divX = inScreenCoordinates.right - width;
        }
        return new Rect(divX, divY, divX + width, divY + height);
    }
}
