/*
 * Lets the user pick a map point: each onMapClick stores the point, places one invisible marker
 * titled "pointpickup" there (creating it on the first click, moving it afterwards), and installs
 * an info-window adapter that shows the point's longitude and latitude with confirm and exit
 * buttons. The camera is then panned and the marker selected so its window opens. The public
 * isInPointPickUp flag is only cleared in this class, by the exit button.
 */
package com.tortatix.ghdw.maincity.ui.map.func.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.ghdw.maincity.R;
import com.zx.zxutils.util.ZXSystemUtil;
import com.zxmap.zxmapsdk.annotations.Icon;
import com.zxmap.zxmapsdk.annotations.IconFactory;
import com.zxmap.zxmapsdk.annotations.Marker;
import com.zxmap.zxmapsdk.annotations.MarkerViewOptions;
import com.zxmap.zxmapsdk.camera.CameraUpdateFactory;
import com.zxmap.zxmapsdk.geometry.LatLng;
import com.zxmap.zxmapsdk.maps.ZXMap;

import java.text.DecimalFormat;

/***
 * @类描述 : 点位拾取工具类
 */
public class PointPickUpTool {
    public boolean isInPointPickUp = false;//标注拾取状态
    private ZXMap zxMap;
    private Activity activity;
    private LatLng latLng;
    /**
     * Null until the first click; afterwards it holds the single reused marker, and both buttons
     * deselect through it.
     */
    private MarkerViewOptions markerOptions;

    public PointPickUpTool(Activity activity, ZXMap zxMap) {
        this.zxMap = zxMap;
        this.activity = activity;
    }

    /**
     * addInfoWindow must run first: on the first click it creates markerOptions, which addMarker
     * then selects; reversed, addMarker would dereference null.
     */
    public void onMapClick(LatLng latLng) {
        this.latLng = latLng;
        addInfoWindow();//显示信息框
        addMarker();//绘制标注
    }

    /**
     * 新建infoWindow
     */
    private void addInfoWindow() {
        // Closes the window of the previous position before the adapter is swapped and the marker
        // moved.
        if (markerOptions != null && markerOptions.getMarker() != null) {
            markerOptions.getMarker().hideInfoWindow();
        }
        zxMap.setAllowConcurrentMultipleOpenInfoWindows(false);//同一时间只能展示一个InfoWindow
        // The adapter is replaced on each click and reads the latLng field when it builds the
        // view, so the window always shows the latest clicked point.
        zxMap.setInfoWindowAdapter(new ZXMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                if ("pointpickup".equals(marker.getTitle())) {
                    View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_pointpickup_view, null, false);
                    TextView tv_identify_name = contentView.findViewById(R.id.tv_identify_name);
                    LinearLayout btn_pickup_yes = contentView.findViewById(R.id.btn_pickup_yes);
                    LinearLayout btn_pickup_out = contentView.findViewById(R.id.btn_pickup_out);
                    TextView tv_pickup_longitude = contentView.findViewById(R.id.tv_pickup_longitude);
                    TextView tv_pickup_latitude = contentView.findViewById(R.id.tv_pickup_latitude);

                    contentView.findViewById(R.id.ll_identify_title).setOnClickListener(v -> {
                    });

                    btn_pickup_yes.setOnClickListener(v -> {
                        // Confirm only closes the window; pick mode stays on, so the next map
                        // click places a new point.
                        zxMap.deselectMarker(markerOptions.getMarker());
                    });
                    btn_pickup_out.setOnClickListener((v) -> {
                        zxMap.deselectMarker(markerOptions.getMarker());
                        isInPointPickUp = false;
                    });

                    // Four decimals, e.g. a longitude of 116.397128 shows as 116.3971.
                    DecimalFormat df = new DecimalFormat("0.0000");
                    tv_pickup_longitude.setText(df.format(latLng.getLongitude()));
                    tv_pickup_latitude.setText(df.format(latLng.getLatitude()));
                    return contentView;
                }
                return null;
            }
        });
        PointF pointF = zxMap.getProjection().toScreenLocation(latLng);
        // With an offset of dp2px(0) the marker lands on the clicked point itself, after a round
        // trip through screen coordinates.
        LatLng ll = zxMap.getProjection().fromScreenLocation(new PointF(pointF.x, pointF.y + ZXSystemUtil.dp2px(0)));
        if (markerOptions == null) {
            // Zero alpha and a 1×1 icon keep the marker itself unseen; only its info window is
            // visible.
            markerOptions = new MarkerViewOptions().position(ll).title("pointpickup")
                    .icon(getIcon()).alpha(0);
            zxMap.addMarker(markerOptions);
        } else {
            markerOptions.position(ll);
            zxMap.updateMarker(markerOptions.getMarker());
        }
    }

    //显示标注
    private void addMarker() {
        // The camera centres on the spot at 3/4 of the point's screen y, so the point ends up
        // below centre, e.g. a click at y=800 centres y=600 and leaves the point 200 px lower.
        PointF pointF = new PointF(zxMap.getProjection().toScreenLocation(latLng).x, zxMap.getProjection().toScreenLocation(latLng).y * 3f / 4);
        zxMap.animateCamera(CameraUpdateFactory.newLatLng(zxMap.getProjection().fromScreenLocation(pointF)), 1000);
        // Selecting the marker opens its info window through the adapter installed in
        // addInfoWindow.
        zxMap.selectMarker(markerOptions.getMarker());
    }

    public Icon getIcon() {
        // A new ARGB_8888 bitmap starts fully transparent, giving an icon that draws nothing.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        return IconFactory.getInstance(activity).fromBitmap(bitmap);
    }
}
