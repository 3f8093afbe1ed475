/*
 * Builds a dropdown popup that controls a map's base layer and a list of overlay styles. A static
 * Builder collects the context, listener and layer list, and the constructor reads them, inflates
 * one view, wires a horizontal base-layer list with an optional year seek bar and a vertical
 * overlay list with select-all, alpha and delete-all controls, then wraps the view in a popup
 * window. Map calls go through the ZXMap and MapTool passed to setReady, so that call must come
 * before any handler that touches the map. Base styles are added under ids "base_style_" plus a
 * layer or child id, and earlier ones are removed before each switch. Overlay entries live in
 * mShowList, and onStyleAdd and onStyleRemove follow each change by refreshing the adapter, the
 * select-all checkbox and the count reported to the listener.
 */
package com.tortatix.ghdw.maincity.ui.map.ui.popup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tortatix.component_library.widget.CommonPopupWindow;
import com.tortatix.component_library.widget.bubbleseekbar.BubbleSeekBar;
import com.tortatix.component_manage.bean.MapDataBean;
import com.tortatix.component_manage.config.ZhsqApiUrls;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.map.bean.DataNewBean;
import com.tortatix.ghdw.maincity.ui.map.func.adapter.NavBarPopupLayerAdapter;
import com.tortatix.ghdw.maincity.ui.map.func.adapter.NavBarPopupStyleAdapter;
import com.tortatix.ghdw.maincity.ui.map.func.listener.NavBarOnLayerStylePopupListener;
import com.tortatix.ghdw.maincity.ui.map.func.manager.DataManger;
import com.socks.library.KLog;
import com.zx.zxmap.tool.MapTool;
import com.zxmap.zxmapsdk.maps.ZXMap;
import com.zxmap.zxmapsdk.style.sources.RasterSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class NavBarLayerStylePopup {

    /**
     * Pending builder read by the constructor; it is non-null only between newBuilder and
     * Builder.builder, so the constructor works only when called from there.
     */
    private static Builder builder;
    private Context mContext;

    private CheckBox mCbShow, mCbAlpha;
    private RecyclerView mRecyclerview;
    private RelativeLayout mRlStyleContainer;

    private NavBarPopupStyleAdapter mAdapter;
    private NavBarOnLayerStylePopupListener mNavBarOnLayerStylePopupListener;
    /**
     * Position in mDataBeans of the current base layer; it starts at 0, so the first layer counts
     * as current and tapping it does nothing.
     */
    private int mBaseLayerIndex = 0;
    /**
     * The same list instance is handed to the style adapter, so any edit here shows only after an
     * adapter notify.
     */
    public ArrayList<DataNewBean.MsTabDatainfoListBean> mShowList = new ArrayList<>();
    private List<MapDataBean> mDataBeans;

    private CommonPopupWindow mPopupWindow;
    private CommonPopupWindow.LayoutGravity mLayoutGravity;
    private ZXMap mZXMap;
    private MapTool mMapTool;
    private View rootView;

    public NavBarLayerStylePopup() {
        this.mContext = builder.mContext;
        this.mNavBarOnLayerStylePopupListener = builder.mNavBarOnLayerStylePopupListener;
        this.mDataBeans = builder.mDataBeans;
        // Order matters below: both init methods look up views inside rootView, and initStyle
        // creates mAdapter, which setReady forwards the map to.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.navbar_layout_popup_layer_style, null, true);
        initLayer();
        initStyle();
        initPopupWindows();
    }

    private void initPopupWindows() {
        // The gravity object is kept and reused by showAsDropDown each time the popup is shown.
        mLayoutGravity = new CommonPopupWindow.LayoutGravity(18);
        // The hooks are left empty because rootView is fully wired before the window is created.
        mPopupWindow = new CommonPopupWindow(mContext, rootView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {

            }

            @Override
            protected void initEvent() {

            }
        };
    }

    private void initStyle() {
        ImageView btnDeleteAll = rootView.findViewById(R.id.btn_delete_all);
        mCbShow = rootView.findViewById(R.id.cb_show);
        mCbAlpha = rootView.findViewById(R.id.cb_alpha);
        mRecyclerview = rootView.findViewById(R.id.recyclerview);
        mRlStyleContainer = rootView.findViewById(R.id.rl_style_container);

        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerview.setHasFixedSize(true);
        OverScrollDecoratorHelper.setUpOverScroll(mRecyclerview, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        // Unchecks both boxes and reports the current list size, then leaves removing the styles
        // to the listener's removeAll and clears all map annotations; mShowList itself is not
        // emptied here.
        btnDeleteAll.setOnClickListener(v -> {
            mCbShow.setChecked(false);
            mCbShow.setText("全都选");
            mCbAlpha.setChecked(false);
            setStyleContainerHeight(mShowList.size());
            mNavBarOnLayerStylePopupListener.removeAll();
            mZXMap.removeAnnotations();
        });

        // CheckBox toggles its state before the click listener runs, so isChecked() already holds
        // the new value and every entry is set to match it.
        mCbShow.setOnClickListener(v -> {
            mCbShow.setText(mCbShow.isChecked() ? "全不选" : "全都选");
            for (DataNewBean.MsTabDatainfoListBean pluginStyleListBean : mShowList) {
                pluginStyleListBean.setSelect(mCbShow.isChecked());
                pluginStyleListBean.setShowSelect(mCbShow.isChecked());

                String styleId = pluginStyleListBean.getId();
                String styleUrl = pluginStyleListBean.getDatapath();

                if (mCbShow.isChecked()) {
                    // Opacity is (100 - alpha) / 100, e.g. alpha 0 gives 1.0 (fully opaque) and
                    // alpha 30 gives 0.7.
                    mZXMap.addStyle(ZhsqApiUrls.MAP_URL + styleUrl, styleId);
                    mMapTool.setStyleAlpha(styleId, ((float) (100 - pluginStyleListBean.getAlpha())) / 100);
                } else {
                    mZXMap.removeStyle(styleId);
                }
            }
            mAdapter.notifyDataSetChanged(mCbAlpha.isChecked());
        });

        // Only switches how the adapter draws rows; no map style is changed.
        mCbAlpha.setOnCheckedChangeListener((buttonView, isChecked) -> mAdapter.notifyDataSetChanged(isChecked));

        mAdapter = new NavBarPopupStyleAdapter(mShowList);
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setOnStyleListener(new NavBarPopupStyleAdapter.OnStyleListener() {
            @Override
            public void onCheckBoxChange() {
                setCbShowStatus();
            }

            @Override
            public void onRremoveStyle(int position, String styleIds) {
                // A negative position (such as the -1 a RecyclerView reports for a row no longer
                // bound) is ignored, so remove(position) never gets an invalid index.
                if (position < 0) return;
                // Removes by index from the shared list, then drops the id from DataManger and
                // tells the listener, unlike onStyleRemove, which only edits the list.
                mShowList.remove(position);
                mAdapter.notifyDataSetChanged(mCbAlpha.isChecked());
                DataManger.getInstance().removeStyle(styleIds);
                setStyleContainerHeight(mShowList.size());
                setCbShowStatus();
                if (mNavBarOnLayerStylePopupListener != null)
                    mNavBarOnLayerStylePopupListener.remove(styleIds);
            }
        });
        setStyleContainerHeight(mShowList.size());
    }

    private void initLayer() {
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_layer);
        BubbleSeekBar bubbleSeekBar = rootView.findViewById(R.id.sb_layer);
        bubbleSeekBar.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        NavBarPopupLayerAdapter popupLayerAdapter = new NavBarPopupLayerAdapter(mDataBeans);
        recyclerView.setAdapter(popupLayerAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        // Switching layers first clears every base style, then takes one of three paths: a layer
        // with one child applies that child and closes the popup, a layer with several children
        // shows the year seek bar and leaves the popup open, and a layer with no children applies
        // its own URL and closes.
        popupLayerAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Re-tapping the current layer returns early, so its seek bar and style are kept.
            if (mBaseLayerIndex == position) return;
            setBaseStyleReady();
            // Must be set before setSeekBar, whose finish callback looks the child up through
            // mBaseLayerIndex.
            mBaseLayerIndex = position;
            if (!mDataBeans.get(position).getChildList().isEmpty()) {
                if (mDataBeans.get(mBaseLayerIndex).getChildList().size() == 1) {
                    bubbleSeekBar.setVisibility(View.GONE);
                    bubbleSeekBar.setOnProgressChangedListener(null);
                    MapDataBean.ChildListBean childListBean = mDataBeans.get(position).getChildList().get(0);
                    if (!TextUtils.isEmpty(childListBean.getMUrl()))
                        setBaseStyle(childListBean.getMUrl(), childListBean.getId());
                    mPopupWindow.dismiss();
                } else {
                    bubbleSeekBar.setVisibility(View.VISIBLE);
                    bubbleSeekBar.setOnProgressChangedListener(null);
                    setSeekBar(bubbleSeekBar, position);
                    // Progress 100 is the right end of the bar, i.e. the last child in the list.
                    bubbleSeekBar.setProgress(100);
                }
            } else {
                bubbleSeekBar.setVisibility(View.GONE);
                bubbleSeekBar.setOnProgressChangedListener(null);
                MapDataBean mapDataBean = mDataBeans.get(position);
                if (!TextUtils.isEmpty(mapDataBean.getM_url()))
                    setBaseStyle(mapDataBean.getM_url(), mapDataBean.getId());
                mPopupWindow.dismiss();
            }

            // Runs on all three paths: sets the minimum zoom to 5, moves the camera tilt 0.01
            // below its current value, and clears annotations.
            mZXMap.setMinZoomPreference(5);
            mMapTool.cameraMapT(mZXMap.getCameraPosition().tilt - 0.01);
            mZXMap.removeAnnotations();
        });

        // At start-up the first layer is the current one, so if it has several children its seek
        // bar is configured right away.
        if (mDataBeans != null && !mDataBeans.isEmpty() && !mDataBeans.get(0).getChildList().isEmpty()) {
            if (mDataBeans.get(0).getChildList().size() != 1) {
                setSeekBar(bubbleSeekBar, 0);
            } else {
                bubbleSeekBar.setVisibility(View.GONE);
            }
        }

    }


    private void setBaseStyle(String styleUrl, int id) {
        // With overlay ids tracked, the base style is inserted with the first of them as reference
        // instead of being appended at the end.
        if (DataManger.getInstance().getStyleIds() != null && !DataManger.getInstance().getStyleIds().isEmpty()) {
            mZXMap.insertStyle(styleUrl, "base_style_" + id, DataManger.getInstance().getStyleIds().get(0));
        } else {
            mZXMap.addStyle(styleUrl, "base_style_" + id);
        }

        if (mNavBarOnLayerStylePopupListener != null) mNavBarOnLayerStylePopupListener.onLayerChanged();
    }

    /**
     * Removes the base style of every layer and every child, not only the current one, so after
     * setBaseStyle at most the newly added base style is left.
     */
    private void setBaseStyleReady() {
        for (MapDataBean mapDataBean : mDataBeans) {
            if (mZXMap.isStyleExist("base_style_" + mapDataBean.getId())) {
                mZXMap.removeStyle("base_style_" + mapDataBean.getId());
            }

            if (mapDataBean.getChildList() != null && !mapDataBean.getChildList().isEmpty()) {
                for (MapDataBean.ChildListBean childListBean : mapDataBean.getChildList()) {
                    if (mZXMap.isStyleExist("base_style_" + childListBean.getId())) {
                        mZXMap.removeStyle("base_style_" + childListBean.getId());
                    }
                }
            }
        }

        // Remove raster sources beyond the first three
        for (int i = mZXMap.getSources().size() - 1; i >= 3; i--) {
            if (mZXMap.getSources().get(i) instanceof RasterSource) {
                mZXMap.removeSource(mZXMap.getSources().get(i));
            }
        }

    }

    private void setSeekBar(BubbleSeekBar bubbleSeekBar, int position) {
        bubbleSeekBar.setVisibility(View.VISIBLE);
        // Captured once when the bar is configured, for the layer at position.
        int childSize = mDataBeans.get(position).getChildList().size();
        // Section count is children minus one, so n children give n stops; e.g. 4 children give 3
        // sections with stops at 0, 33.3, 66.7 and 100.
        bubbleSeekBar.getConfigBuilder()
                .hideBubble()
                .seekBySection()
                .showSectionText()
                .sectionCount(mDataBeans.get(position).getChildList().size() - 1)
                .sectionTextPosition(2)
                .build();

        // Labels each stop with its child's year, index i matching child i.
        bubbleSeekBar.setCustomSectionTextArray((sectionCount, array) -> {
            array.clear();
            for (int i = 0; i < mDataBeans.get(position).getChildList().size(); i++) {
                array.put(i, mDataBeans.get(position).getChildList().get(i).getYear());
            }
            return array;
        });
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Maps progress to a child by truncating progress / 100 * childSize; with 4
                // children, 33.3 gives 1.33 and so 1, 66.7 gives 2.67 and so 2, and 100 gives
                // exactly 4.
                int itemChildPosition = Double.valueOf(progressFloat / 100.00f * childSize).intValue();
                KLog.e("=========itemChildPosition === " + itemChildPosition);
                // Only the right end reaches childSize, so it is clamped to the last child.
                if (itemChildPosition == childSize) {
                    itemChildPosition = itemChildPosition - 1;
                }
                MapDataBean.ChildListBean childListBean = mDataBeans.get(mBaseLayerIndex).getChildList().get(itemChildPosition);
                Toast.makeText(mContext, childListBean.getYear(), Toast.LENGTH_SHORT).show();
                // 底图样式处理
                setBaseStyleReady();
                // An empty child URL leaves the map with no base style, since the old ones were
                // already removed.
                if (!TextUtils.isEmpty(childListBean.getMUrl()))
                    setBaseStyle(childListBean.getMUrl(), childListBean.getId());
            }
        });
    }

    /**
     * Resets the bean to selected and fully opaque (alpha 0) before adding; there is no check for
     * an entry with the same id, so adding one twice lists it twice.
     */
    public void onStyleAdd(String styleId, DataNewBean.MsTabDatainfoListBean bean) {
        bean.setShowAlpha(mCbAlpha.isChecked());
        bean.setShowSelect(true);
        bean.setSelect(true);
        bean.setAlpha(0);
        mShowList.add(bean);
        mAdapter.notifyDataSetChanged(mCbAlpha.isChecked());
        setCbShowStatus();
        setStyleContainerHeight(mShowList.size());
    }

    /**
     * Removes every list entry with this id but leaves the map and DataManger untouched.
     */
    public void onStyleRemove(String styleId) {
        removeStyle(styleId);

        setCbShowStatus();
        setStyleContainerHeight(mShowList.size());
    }

    /**
     * Empties the list, hides the container and reports 0 to the listener.
     */
    public void onRefreshStyleManageViewList() {
        mShowList.clear();
        setStyleContainerHeight(mShowList.size());
    }


    /**
     * Despite the name, no height is set: it reports max to the listener and hides the container
     * when max is 0.
     */
    private void setStyleContainerHeight(int max) {
        mNavBarOnLayerStylePopupListener.amount(max);
        mRlStyleContainer.setVisibility(max == 0 ? View.GONE : View.VISIBLE);
    }

    // 移除样式
    private void removeStyle(String styleId) {
        // The iterator's remove lets matching entries be deleted during the loop without a
        // ConcurrentModificationException; all matches go, not only the first.
        Iterator<DataNewBean.MsTabDatainfoListBean> iterator = mShowList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId().equals(styleId)) {
                iterator.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The select-all box is checked only when the list is non-empty and every row is selected;
     * e.g. three rows with one deselected give an unchecked box labelled "全都选". Returns whether
     * any row is unselected or the list is empty.
     */
    private boolean setCbShowStatus() {
        boolean hasUnselected = false;
        for (DataNewBean.MsTabDatainfoListBean pluginStyleListBean : mAdapter.getData()) {
            if (!pluginStyleListBean.isSelect()) {
                hasUnselected = true;
                break;
            }
        }
        if (mShowList.isEmpty()) {
            hasUnselected = true;
        }
        mCbShow.setText(hasUnselected ? "全都选" : "全不选");
        mCbShow.setChecked(!hasUnselected);
        // Every row's showSelect is set to the select-all state, whatever its own selection.
        for (DataNewBean.MsTabDatainfoListBean pluginStyleListBean : mAdapter.getData()) {
            pluginStyleListBean.setShowSelect(!hasUnselected);
        }

        mNavBarOnLayerStylePopupListener.amount(mShowList.size());

        return hasUnselected;
    }

    /**
     * Must come before any handler that uses mZXMap or mMapTool, which stay null until then.
     */
    public void setReady(ZXMap zxMap, MapTool mapTool) {
        this.mZXMap = zxMap;
        this.mMapTool = mapTool;
        if (mAdapter != null) mAdapter.setReady(zxMap, mapTool);
    }


    public View getView() {
        return rootView;
    }

    public void showAsDropDown(View view) {
        // Shows the popup at the anchor using the saved gravity, with offsets 30 and -22.
        mPopupWindow.showBashOfAnchor(view, mLayoutGravity, 30, -22);
    }


    /**
     * Returns the shared Builder; building a popup lets it go, so it keeps no screen alive and the
     * next call starts a fresh one.
     */
    public static Builder newBuilder() {
        // Returns the pending builder if one exists, so setters from an earlier chain that was
        // never built carry over to the next popup.
        if (builder == null) {
            synchronized (NavBarLayerStylePopup.class) {
                builder = new Builder();
            }
        }
        return builder;
    }

    /**
     * Collects the context, listener and base-layer list for the constructor, which reads them
     * through the static field rather than through a reference to this builder.
     */
    public static class Builder {

        private Context mContext;
        private NavBarOnLayerStylePopupListener mNavBarOnLayerStylePopupListener;
        // 图层
        private List<MapDataBean> mDataBeans;

        public Builder setNavBarOnLayerStylePopupListener(NavBarOnLayerStylePopupListener navBarOnLayerStylePopupListener) {
            mNavBarOnLayerStylePopupListener = navBarOnLayerStylePopupListener;
            return this;
        }

        public Builder setDataBeans(List<MapDataBean> dataBeans) {
            mDataBeans = dataBeans;
            return this;
        }

        /**
         * Must be called on the instance newBuilder returned, because the constructor reads the
         * static field; clearing it afterwards makes the next newBuilder start empty.
         */
        public NavBarLayerStylePopup builder(Context context) {
            mContext = context;
            valid();
            NavBarLayerStylePopup popup = new NavBarLayerStylePopup();
            builder = null;
            return popup;
        }


        private void valid() {
            // Only the context is checked; the listener and layer list pass through unchecked.
            if (mContext == null) throw new RuntimeException("content can't be null");
        }
    }
}
