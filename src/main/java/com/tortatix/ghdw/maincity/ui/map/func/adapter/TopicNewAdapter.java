/*
 * Drives a RecyclerView of map topic rows from one list of DataNewBean, with heading rows and data
 * rows. Each bind derives the row's item type from its dpType code, then shows either a check icon
 * with an opacity seek bar or a plain data icon. Tapping a data row sends the bean, by item type,
 * to the OnTopicNewListener or opens an HTML page. The selected flag and alpha are kept on each
 * bean, so rebinding restores them. The listener and map are supplied through setters after
 * construction.
 */
package com.tortatix.ghdw.maincity.ui.map.func.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.map.bean.DataNewBean;
import com.tortatix.ghdw.maincity.ui.map.func.listener.OnTopicNewListener;
import com.tortatix.ghdw.maincity.ui.map.func.manager.DataManger;
import com.tortatix.ghdw.maincity.ui.module.overall.bean.HtmlBean;
import com.tortatix.ghdw.maincity.ui.module.overall.ui.ShowHtmlActivity;
import com.tortatix.ghdw.maincity.ui.system.func.tool.SaveUserActionTool;
import com.tortatix.ghdw.maincity.ui.system.func.util.UserManager;
import com.zx.zxutils.util.ZXLogUtil;
import com.zx.zxutils.util.ZXToastUtil;
import com.zxmap.zxmapsdk.maps.ZXMap;

import java.util.List;

public class TopicNewAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<DataNewBean> dataList;
    private OnTopicNewListener topicListener;
    private ZXMap zxMap;

    /**
     * View type codes: only beans whose item type equals DataNewBean.TITLE get TITLE, and every
     * other bean gets DATA.
     */
    private static final int TITLE = 0;
    private static final int DATA = 1;

    public TopicNewAdapter(Activity activity, List<DataNewBean> dataBeans, ZXMap zxMap) {
        this.dataList = dataBeans;
        this.activity = activity;
        this.zxMap = zxMap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TITLE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_topic_title, parent, false);
            return new TopicNewAdapter.TitleHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_topic, parent, false);
            return new TopicNewAdapter.DataHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Title and data rows both read from the same list, so position indexes dataList directly.
        DataNewBean o = dataList.get(position);
        if (holder instanceof DataHolder) {
            DataHolder dataHolder = (DataHolder) holder;
            dataHolder.tvName.setText(o.getDpName());
            if (o.isSelected()) {
                dataHolder.ivCheck.setBackground(ContextCompat.getDrawable(activity, R.mipmap.select));
            } else {
                dataHolder.ivCheck.setBackground(ContextCompat.getDrawable(activity, R.mipmap.not_select));
            }
            // The seek bar can only be dragged when the bean has at least one data entry.
            dataHolder.sbAlpha.setEnabled(o.getMsTabDatainfoList() != null && !o.getMsTabDatainfoList().isEmpty());
            // A new listener replaces the one from the holder's previous bean on every bind, so
            // callbacks always act on the bean now bound at this position.
            dataHolder.sbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Stored on the bean so a later bind can restore it through setProgress.
                    o.setAlpha(progress);

                    if (o.isSelected()) {

                        // Alpha is pushed only for entries that have a style registered in
                        // DataManger's styles map, and only while the bean is selected. Progress
                        // is divided by 100, so 40 becomes 0.4f.
                        for (DataNewBean.MsTabDatainfoListBean resultItem : o.getMsTabDatainfoList()) {

                            DataNewBean.MsTabDatainfoListBean styleBean = DataManger.getInstance().getStylesMap().get(resultItem.getId());
                            if (styleBean != null) {
                                topicListener.onAlphaCall(resultItem, (float) progress / 100);

                            }

                        }

                    }
                    dataHolder.tvAlphaNum.setText(progress + "%");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // The listener is attached first so this call can update the percent label and re-push
            // alpha for a selected bean.
            dataHolder.sbAlpha.setProgress(o.getAlpha());
            // Beans with a null or empty entry list only show a no-data toast and are not
            // dispatched.
            dataHolder.llContent.setOnClickListener(view -> {
                if (o.getMsTabDatainfoList() == null || o.getMsTabDatainfoList().isEmpty()) {
                    ZXToastUtil.showToast("暂无该数据");
                    return;
                }
                // Resets to full opacity before toggling. Through the listener above, this also
                // stores 100 on the bean and, if the bean is still selected, sends alpha 1.0.
                dataHolder.sbAlpha.setProgress(100);

                addDataByType(o);

            });
            // Item type is recomputed from dpType on every bind, before the row's icons and seek
            // bar are configured.
            setItemType(o, dataHolder);
        } else {
            final TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.tvTitle.setText(o.getDpName());
        }
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int i = dataList.get(position).getItemType();
        if (i == DataNewBean.TITLE) return TITLE;
        else return DATA;
    }


    /**
     * Maps dpType codes 0 to 4 to MENU, STYLE, FILE, M720 and URL, so "3" gives M720. An empty
     * dpType becomes -1, and any code outside 0 to 4 leaves the item type as it was. A non-numeric
     * dpType makes parseInt throw NumberFormatException.
     */
    private void setItemType(DataNewBean topicBean, DataHolder dataHolder) {
        int i = -1;
        if (topicBean.getDpType().length() > 0) {
            i = Integer.parseInt(topicBean.getDpType());
        }
        if (i == 0) topicBean.setItemType(DataNewBean.MENU);

        else if (i == 1) topicBean.setItemType(DataNewBean.STYLE);
        else if (i == 2) topicBean.setItemType(DataNewBean.FILE);

        else if (i == 3) topicBean.setItemType(DataNewBean.M720);
        else if (i == 4) topicBean.setItemType(DataNewBean.URL);

        // Only STYLE and M720 rows show the check icon and opacity controls. URL and every other
        // type get the data icon with the seek bar hidden.
        if (topicBean.getItemType() == DataNewBean.URL) {
            dataHolder.ivCheck.setVisibility(View.GONE);
            dataHolder.ivData.setVisibility(View.VISIBLE);
            dataHolder.llSeekbar.setVisibility(View.GONE);
            dataHolder.ivCheck.setBackground(ContextCompat.getDrawable(activity, R.mipmap.topic_data));
        } else if (topicBean.getItemType() != DataNewBean.STYLE && topicBean.getItemType() != DataNewBean.M720) {
            dataHolder.ivCheck.setVisibility(View.GONE);
            dataHolder.ivData.setVisibility(View.VISIBLE);
            dataHolder.llSeekbar.setVisibility(View.GONE);
            dataHolder.ivCheck.setBackground(ContextCompat.getDrawable(activity, R.mipmap.topic_data));
        } else {
            dataHolder.llSeekbar.setVisibility(View.VISIBLE);
            dataHolder.ivCheck.setVisibility(View.VISIBLE);
            dataHolder.ivData.setVisibility(View.GONE);

        }
    }

    /**
     * Returns before any dispatch if no listener has been set. FILE sends only the first entry.
     * STYLE and M720 need a non-empty list whose first entry has a datapath, then toggle through
     * their action methods. URL opens the first entry in ShowHtmlActivity. MENU, NONE and unknown
     * types only toast.
     */
    private void addDataByType(DataNewBean bean) {

        if (topicListener == null) return;
        if (bean.getItemType() == DataNewBean.FILE) {
            if (bean.getMsTabDatainfoList().size() > 0)
                topicListener.onDataCall(bean.getMsTabDatainfoList().get(0));
        } else if (bean.getItemType() == DataNewBean.STYLE) {
            if (!bean.getMsTabDatainfoList().isEmpty()) {

                if (TextUtils.isEmpty(bean.getMsTabDatainfoList().get(0).getDatapath())) {
                    ZXToastUtil.showToast("暂无该数据");
                    return;
                }
            } else {
                ZXToastUtil.showToast("暂无该数据");
                return;
            }
            onStyleAction(bean);
        } else if (bean.getItemType() == DataNewBean.M720) {

            if (!bean.getMsTabDatainfoList().isEmpty()) {

                if (TextUtils.isEmpty(bean.getMsTabDatainfoList().get(0).getDatapath())) {
                    ZXToastUtil.showToast("暂无该数据");
                    return;
                }
            } else {
                ZXToastUtil.showToast("暂无该数据");
                return;
            }

            on720Action(bean);
        } else if (bean.getItemType() == DataNewBean.URL) {

            ZXLogUtil.loge("11111111");

            if (bean.getMsTabDatainfoList().size() > 0) {
                // The first entry's datapath is the page address and its name is the page title.
                ShowHtmlActivity.startAction(activity, false, new HtmlBean(HtmlBean.HtmlType.Simple, bean.getMsTabDatainfoList().get(0).getDatapath(), bean.getMsTabDatainfoList().get(0).getName()));
            } else {
                ZXToastUtil.showToast("暂无该数据");
            }
        } else if (bean.getItemType() == DataNewBean.MENU) {
            ZXToastUtil.showToast("暂无该数据");
        } else if (bean.getItemType() == DataNewBean.NONE) {
            ZXToastUtil.showToast("暂无该数据");
        } else {
            ZXToastUtil.showToast("暂无该数据");
        }
        // Rebinds every row so check icons match the toggled selected flags. Early returns above
        // skip this refresh.
        notifyDataSetChanged();
    }

    /**
     * Toggles a styled layer on or off. The entry count is written to DataManger before any
     * listener call. Turning on also logs a visit for each entry against the logged-in user's id,
     * which assumes the login bean and its user info are present. The selected flag flips only
     * after all calls finish.
     */
    private void onStyleAction(DataNewBean bean) {
        DataManger.getInstance().setLoadAreaContmount(bean.getMsTabDatainfoList().size());
        if (bean.isSelected()) {
            for (DataNewBean.MsTabDatainfoListBean resultItem : bean.getMsTabDatainfoList()) {
                topicListener.onStyleCall(resultItem, bean.getDpAreacode(), false);
            }
            bean.setSelected(false);
        } else {

            for (DataNewBean.MsTabDatainfoListBean resultItem : bean.getMsTabDatainfoList()) {

                topicListener.onStyleCall(resultItem, bean.getDpAreacode(), true);
                SaveUserActionTool.addVisitInfo(UserManager.getInstance().getLoginBean().getUserinfo().getId(), resultItem.getId(), resultItem.getName());

            }

            bean.setSelected(true);
        }
    }

    /**
     * Toggles 720 content. Turning off also removes every annotation from the map when a map has
     * been set. Turning on needs a non-null entry list, and otherwise the bean stays unselected.
     * Each shown entry logs a visit for the logged-in user.
     */
    public void on720Action(DataNewBean bean) {
        if (bean.isSelected()) {
            for (DataNewBean.MsTabDatainfoListBean topicResultBean : bean.getMsTabDatainfoList()) {
                topicListener.on720Call(topicResultBean, bean.getDpAreacode(), false);
            }
            if (zxMap != null) {
                zxMap.removeAnnotations();
            }
            bean.setSelected(false);
        } else {
            if (bean.getMsTabDatainfoList() != null) {
                for (DataNewBean.MsTabDatainfoListBean topicResultBean : bean.getMsTabDatainfoList()) {
                    topicListener.on720Call(topicResultBean, bean.getDpAreacode(), true);
                    SaveUserActionTool.addVisitInfo(UserManager.getInstance().getLoginBean().getUserinfo().getId(), topicResultBean.getId(), topicResultBean.getName());
                }
                bean.setSelected(true);
            }
        }
    }

    /**
     * Lets the map be supplied or replaced after construction. on720Action reads it only when
     * turning content off.
     */
    public void setZxMap(ZXMap zxMap) {
        this.zxMap = zxMap;
    }

    /**
     * Must be set before rows are tapped. Otherwise addDataByType returns early, and seek bar
     * callbacks for styled entries would call a null listener.
     */
    public void setTopicNewListener(OnTopicNewListener topicListener) {
        this.topicListener = topicListener;
    }

    /**
     * Caches the title text view so binding does not repeat the lookup.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;

        public TitleHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_map_topic_title);
        }

    }

    /**
     * Caches each data row's views once per holder. Holders are reused across positions, so
     * onBindViewHolder rewrites every field that varies.
     */
    class DataHolder extends RecyclerView.ViewHolder {
        private LinearLayout llContent;
        private TextView tvName;
        private ImageView ivCheck;
        private ImageView ivData;
        private SeekBar sbAlpha;
        private TextView tvAlphaNum;
        private LinearLayout llSeekbar;


        public DataHolder(View itemView) {
            super(itemView);
            llContent = itemView.findViewById(R.id.ll_map_topic_content);
            tvName = itemView.findViewById(R.id.tv_map_topic_name);
            ivCheck = itemView.findViewById(R.id.iv_map_topic_check);
            ivData = itemView.findViewById(R.id.iv_map_topic_data);
            sbAlpha = itemView.findViewById(R.id.sb_map_topic_alpha);
            tvAlphaNum = itemView.findViewById(R.id.tv_map_topic_alpha);
            llSeekbar = itemView.findViewById(R.id.ll_map_topic_seekbar);
        }
    }
}
