/*
 * Lists map style layers, each with a name, a delete button, a transparency seek bar and a show
 * checkbox, and applies changes to the map through ZXMap and MapTool. Until setReady supplies
 * both, user actions only update the item models and the listener. Alpha is kept on a 0 to 100
 * scale, and the map opacity is (100 - alpha) / 100.
 */
package com.tortatix.ghdw.maincity.ui.map.func.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortatix.component_library.widget.SeekBar;
import com.tortatix.component_manage.config.ZhsqApiUrls;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.map.bean.DataNewBean;
import com.zx.zxmap.tool.MapTool;
import com.zxmap.zxmapsdk.maps.ZXMap;

import java.util.List;

public class NavBarPopupStyleAdapter extends BaseQuickAdapter<DataNewBean.MsTabDatainfoListBean, BaseViewHolder> {
    private OnStyleListener mOnStyleListener;
    private ZXMap mZXMap;
    private MapTool mMapTool;
    /**
     * Starts false, so seek bars stay hidden until notifyDataSetChanged(true) is called.
     */
    private boolean mIsShowSeekBar = false;

    public NavBarPopupStyleAdapter(List<DataNewBean.MsTabDatainfoListBean> data) {
        super(R.layout.navbar_item_popup_style_view, data);
    }

    public void setOnStyleListener(OnStyleListener onStyleListener) {
        mOnStyleListener = onStyleListener;
    }

    /**
     * Map changes need both values; the handlers return early while they are null.
     */
    public void setReady(ZXMap zxMap, MapTool mapTool) {
        mZXMap = zxMap;
        mMapTool = mapTool;
    }

    @Override
    protected void convert(BaseViewHolder helper, DataNewBean.MsTabDatainfoListBean items) {
        // Hides the divider under the last row only.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            helper.setVisible(R.id.line, false);
        } else {
            helper.setVisible(R.id.line, true);
        }
        String name = items.getName();
        String id = items.getId();
        String dataPath = items.getDatapath();
        helper.setText(R.id.tv_name, name);
        // Removes the style from the map when the map is ready, then reports the current position
        // and id. The row stays in the data list, so taking it out is left to the listener.
        helper.getView(R.id.iv_del).setOnClickListener(v -> {
            if (mZXMap != null) {
                mZXMap.removeStyle(items.getId());
            }
            mOnStyleListener.onRremoveStyle(helper.getAdapterPosition(), id);
        });
        SeekBar seekBar = helper.getView(R.id.seekbar);
        // Set for every row, even while the bar is hidden, so the bar shows the stored value once
        // it becomes visible.
        seekBar.setBarPosition(items.getAlpha());
        if (mIsShowSeekBar) {
            seekBar.setVisibility(View.VISIBLE);
            seekBar.setOnChangeListener(position -> {
                items.setAlpha(position);
                if (mZXMap == null) return;
                // Only a selected style changes on the map; an unselected one just records the new
                // alpha.
                if (items.isSelect()) {
                    // 100 means fully transparent, so the style is taken off the map
                    if (position == 100) {
                        mZXMap.removeStyle(id);
                    } else {
                        // Re-adds a style that an earlier drag to 100 removed, without adding it
                        // twice during a drag. For example, position 30 gives opacity 0.7.
                        if (!mZXMap.isStyleExist(id)) {
                            mZXMap.addStyle(ZhsqApiUrls.MAP_URL + dataPath, id);
                        }
                        mMapTool.setStyleAlpha(id, (float) (100 - position) / 100);
                    }

                }

            });
        } else {
            seekBar.setVisibility(View.GONE);
        }

        CheckBox checkBox = helper.getView(R.id.cb_show);
        // The box shows as checked when either flag is set, but a click stores the box state only
        // in the select flag.
        if (items.isSelect()) {
            checkBox.setChecked(true);
        } else if (items.isShowSelect()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        checkBox.setOnClickListener(v -> {
            items.setSelect(checkBox.isChecked());
            if (mOnStyleListener != null) {
                mOnStyleListener.onCheckBoxChange();
            }
            if (mZXMap == null || mMapTool == null) return;
            if (checkBox.isChecked()) {
                mZXMap.addStyle(ZhsqApiUrls.MAP_URL + dataPath, id);
                // Applies the stored alpha right after adding the style; for example, alpha 40
                // gives opacity 0.6.
                mMapTool.setStyleAlpha(id, (float) (100 - items.getAlpha()) / 100);
            } else {
                mZXMap.removeStyle(id);
            }
        });
    }

    public interface OnStyleListener {
        void onRremoveStyle(int position, String id);

        void onCheckBoxChange();
    }

    /**
     * Stores the flag and rebinds every row, so all seek bars are shown or hidden together.
     */
    public void notifyDataSetChanged(boolean isShowSeekBar) {
        mIsShowSeekBar = isShowSeekBar;
        notifyDataSetChanged();
    }
}
