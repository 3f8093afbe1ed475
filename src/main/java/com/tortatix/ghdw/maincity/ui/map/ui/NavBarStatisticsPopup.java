/*
 * Builds a drop-down popup where the user ticks statistics indicators, then uses MapMeasureView to
 * get a points string and shows per-indicator counts and field values in a dialog. A popup is
 * created through the shared static Builder, whose context and measure view the constructor reads,
 * so it has to be built through Builder.builder. Showing the popup loads the indicator list for
 * users with the 量算 permission while the list is still empty. On commit, MapMeasureView's callback
 * sends the selected ids and the points to the statistics service. handleDetailData turns the JSON
 * reply into title and item rows, and a total row is put first before the dialog opens.
 */
package com.tortatix.ghdw.maincity.ui.map.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.component_library.app.ZhsqApplication;
import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.component_library.widget.CommonPopupWindow;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.map.bean.NabBarStatisticsBean;
import com.tortatix.ghdw.maincity.ui.map.bean.NabBarStatisticsDetailBean;
import com.tortatix.ghdw.maincity.ui.map.func.adapter.NavBarDialogStatisticsAdapter;
import com.tortatix.ghdw.maincity.ui.map.func.adapter.NavBarPopupStatisticsAdapter;
import com.tortatix.ghdw.maincity.ui.map.func.listener.NavBarOnStatisticsPopupListener;
import com.tortatix.ghdw.maincity.ui.system.func.util.UserManager;
import com.frame.zxmvp.baserx.RxHelper;
import com.frame.zxmvp.baserx.RxSchedulers;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zx.zxmap.tool.MapTool;
import com.zx.zxmap.view.MapMeasureView;
import com.zx.zxutils.util.ZXToastUtil;
import com.zxmap.zxmapsdk.maps.ZXMap;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavBarStatisticsPopup {
    /**
     * The shared Builder the no-argument constructor reads its settings from; Builder.builder
     * clears it after constructing, so the next newBuilder call makes a fresh one.
     */
    private static Builder builder;

    private Context mContext;
    private MapMeasureView mMapMeasureView;
    private View rootView;
    private ZXMap mZXMap;
    private MapTool mMapTool;
    /**
     * Indicator rows shared by reference with the popup adapter; each bean carries its own
     * selected flag.
     */
    private List<NabBarStatisticsBean> mStatisticsListBeans = new ArrayList<>();
    /**
     * Detail rows shared by reference with the dialog adapter; rebuilt in place on each reply.
     */
    private List<NabBarStatisticsDetailBean> mDetailBeans = new ArrayList<>();
    private CommonPopupWindow mPopupWindow;
    private CommonPopupWindow.LayoutGravity mLayoutGravity;
    private NavBarPopupStatisticsAdapter mStatisticsAdapter;
    private NavBarDialogStatisticsAdapter mDialogStatisticsAdapter;
    private NavBarOnStatisticsPopupListener mNavBarOnStatisticsPopupListener;
    private Dialog detailDialog;//统计结果详情弹框


    /**
     * Must run while the static builder is set; Builder.builder calls it after valid() and before
     * clearing builder, so a context and measure view are present.
     */
    public NavBarStatisticsPopup() {
        mContext = builder.mContext;
        mNavBarOnStatisticsPopupListener = builder.mNavBarOnStatisticsPopupListener;
        mMapMeasureView = builder.mMapMeasureView;
        // With no parent the true flag has no effect, so rootView is the inflated layout itself,
        // later handed to the popup window.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.navbar_layout_popup_statistics, null, true);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_statistics);
        TextView tvCancel = rootView.findViewById(R.id.tv_statistics_cancel);
        TextView tvCommit = rootView.findViewById(R.id.tv_statistics_commit);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mStatisticsAdapter = new NavBarPopupStatisticsAdapter(mStatisticsListBeans);
        recyclerView.setAdapter(mStatisticsAdapter);

        tvCancel.setOnClickListener(v -> {
            mPopupWindow.dismiss();
        });

        // Dismisses first, then checks whether at least one indicator is ticked before it starts
        // measuring.
        tvCommit.setOnClickListener(v -> {
            mPopupWindow.dismiss();
            boolean isSelected = false;
            for (NabBarStatisticsBean bean : mStatisticsListBeans) {
                if (bean.isSeleted()) {
                    isSelected = true;
                    break;
                }
            }

            if (isSelected) {
                if (mMapMeasureView != null) {
                    mMapMeasureView.showStatistics(new MapMeasureView.OnStatisticsCallBack() {
                        @Override
                        public void onStatisticsCallBack(String points) {
                            // The ids string starts with a comma, which substring(1) drops: ticked
                            // ids 3 and 7 give ",3,7" and then "3,7". The points string goes in as
                            // the areaCode argument.
                            getStatisticsInfo(getStatisticsIds().substring(1), points);
                        }

                        @Override
                        public void onStatisticsClose() {
                            // Closing the measure view unticks every indicator, so the next
                            // opening starts with none selected.
                            for (NabBarStatisticsBean bean : mStatisticsListBeans) {
                                bean.setSeleted(false);
                            }
                            mStatisticsAdapter.notifyDataSetChanged();
                        }
                    });
                }
            } else {
                // With nothing ticked, only a toast is shown and the measure view is not opened.
                ZXToastUtil.showToast("暂未选择统计指标");
            }


        });


        initPopupWindows();
        initDialog();
    }

    /**
     * 简单测量
     */
    public void showSimpleMeasure() {
        // Same measure view but without indicators: the points go straight to MapAnalysisActivity,
        // which needs mContext to be an Activity.
        if (mMapMeasureView != null) {
            mMapMeasureView.showStatistics(new MapMeasureView.OnStatisticsCallBack() {
                @Override
                public void onStatisticsCallBack(String points) {
                    MapAnalysisActivity.startAction((Activity) mContext, false, points);
                }

                @Override
                public void onStatisticsClose() {

                }
            });
        }

    }

    /**
     * Built once from the constructor. The back key cancels the dialog but a touch outside does
     * not, and the window background is made transparent so only the inflated layout is drawn.
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.navbar_layout_dialog_statistics, null, false);
        view.findViewById(R.id.iv_statistics_detail_close).setOnClickListener(v -> {
            if (detailDialog != null) {
                detailDialog.cancel();
            }
        });
        ImageView ivClose = view.findViewById(R.id.iv_statistics_detail_close);
        RecyclerView recyclerView = view.findViewById(R.id.rv_statistics_detail);
        mDialogStatisticsAdapter = new NavBarDialogStatisticsAdapter(mDetailBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mDialogStatisticsAdapter);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailDialog != null) {
                    detailDialog.cancel();
                }
            }
        });

        builder.setView(view);
        builder.setCancelable(true);
        detailDialog = builder.create();
        detailDialog.setCanceledOnTouchOutside(false);
        Window window = detailDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

    }

    /**
     * ids is the comma-separated target id list and areaCode carries the points string; mContext
     * must be a BaseActivity for the loading indicator.
     */
    private void getStatisticsInfo(String ids, String areaCode) {
        ((BaseActivity) mContext).showLoading();
        ZhsqApplication.appComponent.repositoryManager()
                .obtainRetrofitService(AppApiService.class)
                .getStatisticsInfo(ApiParamUtil.getStatisticsInfo(ids, areaCode))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseResponseSubscriber<Object>(mContext) {
                    @Override
                    protected void _onNext(Object objectBaseResponse) {
                        mDetailBeans.clear();
                        // The reply is turned back into JSON text with Gson so org.json can walk
                        // it by key.
                        mDetailBeans.addAll(handleDetailData(ids, new Gson().toJson(objectBaseResponse)));
                        // Title rows add to the count and every Item row adds to the area,
                        // whatever field it came from. Rows A "3" with items "12.50" and "4.00",
                        // then B "2" with item "1.25", give count 5 and area 17.75. A number that
                        // fails to parse is skipped.
                        int count = 0;
                        float area = 0f;
                        if (mDetailBeans.size() > 0) {
                            for (NabBarStatisticsDetailBean bean : mDetailBeans) {
                                try {
                                    if (bean.getType() == NabBarStatisticsDetailBean.Type.Title) {
                                        count += Integer.parseInt(bean.getNum());
                                    } else if (bean.getType() == NabBarStatisticsDetailBean.Type.Item) {
                                        area += Float.parseFloat(bean.getNum());
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                        // Inserted at index 0 so the totals display first; its number column is
                        // empty.
                        mDetailBeans.add(0, new NabBarStatisticsDetailBean("总个数:" + count + "，总面积：" + area, "", NabBarStatisticsDetailBean.Type.Total));

                        if (mDetailBeans != null && mDetailBeans.size() != 0) {
                            mDialogStatisticsAdapter.notifyDataSetChanged();
                            if (detailDialog == null) {
                                initDialog();
                            }
                            if (detailDialog != null) {
                                detailDialog.show();
                            }

                            ((BaseActivity) mContext).dismissLoading();
                        } else {
                            ZXToastUtil.showToast("当前范围无统计要素");
                        }

                    }

                    @Override
                    public void _onError(int code, String errorMsg) {
                        // Runs the base error handling, then hides the loading indicator.
                        super._onError(code, errorMsg);
                        ((BaseActivity) mContext).dismissLoading();
                    }
                });
    }

    /**
     * Expects data, then one object per id holding a listorder array of keys; each key's object
     * holds a data object with doc_count and numeric fields, plus comma lists fields and
     * fieldsName that are paired by index. Any JSON error clears the list, so a partly parsed
     * reply returns no rows.
     */
    public List<NabBarStatisticsDetailBean> handleDetailData(String ids, String jsonString) {
        List<NabBarStatisticsDetailBean> detailList = new ArrayList<>();
        List<String> mStatisticsList = null;
        mStatisticsList = Arrays.asList(ids.split(","));
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject = jsonObject.getJSONObject("data");
            if (mStatisticsList != null && mStatisticsList.size() != 0) {
                Gson gson = new Gson();
                for (String id : mStatisticsList) {
                    // Ids missing from the reply are skipped, as are listorder keys that are
                    // absent or have no data object.
                    if (!jsonObject.has(id)) {
                        continue;
                    }
                    JSONObject tmpJsonObj = jsonObject.getJSONObject(id);
                    JSONArray arrayListOrder = tmpJsonObj.getJSONArray("listorder");
                    List<String> listOrder = gson.fromJson(arrayListOrder.toString(), new TypeToken<List<String>>() {
                    }.getType());
                    for (String order : listOrder) {
                        if (!tmpJsonObj.has(order)) {
                            continue;
                        }
                        JSONObject tmp1JsonObj = tmpJsonObj.getJSONObject(order);
                        if (!tmp1JsonObj.has("data")) {
                            continue;
                        }
                        JSONObject dataJsonObj = tmp1JsonObj.getJSONObject("data");
                        String docCount = "0";
                        if (dataJsonObj.has("doc_count")) {
                            // The response went through a plain Object, so a numeric count reads
                            // as "3.0" unless it is taken as a whole number.
                            docCount = String.valueOf(dataJsonObj.getLong("doc_count"));
                        }
                        // Keys with a zero or missing doc_count get no rows at all.
                        if ("0".equals(docCount)) {
                            continue;
                        }
                        detailList.add(new NabBarStatisticsDetailBean(order, docCount, NabBarStatisticsDetailBean.Type.Title));
                        String field = "";
                        if (tmp1JsonObj.has("fields")) {
                            field = tmp1JsonObj.getString("fields");
                        }
                        String fieldName = "";
                        if (tmp1JsonObj.has("fieldsName")) {
                            fieldName = tmp1JsonObj.getString("fieldsName");
                        }
                        // Item rows are built only when both fields and fieldsName are present and
                        // non-empty.
                        if (!TextUtils.isEmpty(field) && !TextUtils.isEmpty(fieldName)) {
                            String[] fieldList = field.split(",");
                            String[] fieldNameList = fieldName.split(",");
                            for (int i = 0; i < fieldList.length; i++) {
                                double value = 0d;
                                // A field missing from data counts as 0; values show two decimals,
                                // so 3.14159 becomes "3.14".
                                if (dataJsonObj.has(fieldList[i])) {
                                    value = dataJsonObj.getDouble(fieldList[i]);
                                }
                                DecimalFormat df = new DecimalFormat("######0.00");
                                // Fields with no matching name get no row: fields "f1,f2" with
                                // fieldsName "Area" give only one row, "Area", holding f1's value.
                                if (i < fieldNameList.length) {
                                    detailList.add(new NabBarStatisticsDetailBean(fieldNameList[i], df.format(value), NabBarStatisticsDetailBean.Type.Item));
                                }

                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            detailList.clear();
            e.printStackTrace();
        }
        return detailList;
    }

    /**
     * Replaces the indicator list rather than appending, so a repeated load does not duplicate
     * rows; the popup adapter is then refreshed.
     */
    private void getStatisticsData() {
        ZhsqApplication.appComponent.repositoryManager()
                .obtainRetrofitService(AppApiService.class)
                .getStatisticsData(ApiParamUtil.getStatisticsList(""))
                .compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseResponseSubscriber<List<NabBarStatisticsBean>>(mContext) {
                    @Override
                    protected void _onNext(List<NabBarStatisticsBean> objectBaseResponse) {
                        mStatisticsListBeans.clear();
                        mStatisticsListBeans.addAll(objectBaseResponse);
                        mStatisticsAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void _onError(int code, String errorMsg) {
                        super._onError(code, errorMsg);
                    }
                });
    }

    /**
     * Each ticked bean adds a comma and its target id, so ticked ids 3 and 7 give ",3,7" and none
     * gives an empty string.
     */
    public String getStatisticsIds() {
        String ids = "";
        for (NabBarStatisticsBean bean : mStatisticsListBeans) {
            if (bean.isSeleted()) {
                ids += "," + bean.getTargetId();
            }
        }

        return ids;
    }

    private void initPopupWindows() {

        mLayoutGravity = new CommonPopupWindow.LayoutGravity(18);
        // Wraps the content in both directions; initView and initEvent are empty because rootView
        // is wired in the constructor.
        mPopupWindow = new CommonPopupWindow(mContext, rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

            @Override
            protected void initView() {

            }

            @Override
            protected void initEvent() {

            }
        };
    }


    public void setReady(ZXMap zxMap, MapTool mapTool) {
        this.mZXMap = zxMap;
        this.mMapTool = mapTool;

    }

    public View getView() {
        return rootView;
    }

    /**
     * The popup shows at once; a list loaded here fills in when the reply arrives and the adapter
     * is notified.
     */
    public void showAsDropDown(View view) {
        if (UserManager.getInstance().isPermission("量算") && mStatisticsListBeans.isEmpty()) {
            getStatisticsData();
        }
        mPopupWindow.showBashOfAnchor(view, mLayoutGravity, 0, 0);
    }

    /**
     * Returns the shared builder; building a popup lets it go, so it keeps no screen alive and the
     * next call starts a fresh one.
     */
    public static Builder newBuilder() {
        if (builder == null) {
            synchronized (NavBarStatisticsPopup.class) {
                builder = new Builder();

            }

        }
        return builder;
    }

    /**
     * Collects the context, measure view and listener for the next popup.
     */
    public static class Builder {
        private Context mContext;
        private MapMeasureView mMapMeasureView;
        private NavBarOnStatisticsPopupListener mNavBarOnStatisticsPopupListener;


        /**
         * The constructor reads the static builder rather than this, so the setters and this call
         * must go to the instance newBuilder returned.
         */
        public NavBarStatisticsPopup builder(Context context) {
            this.mContext = context;
            valid();
            NavBarStatisticsPopup popup = new NavBarStatisticsPopup();
            builder = null;
            return popup;
        }

        public Builder setMapMeasureView(MapMeasureView mapMeasureView) {
            mMapMeasureView = mapMeasureView;
            return this;
        }

        public Builder setNavBarOnStatisticsPopupListener(NavBarOnStatisticsPopupListener statisticsPopupListener) {
            mNavBarOnStatisticsPopupListener = statisticsPopupListener;
            return this;
        }


        /**
         * Context and measure view are required and throw before anything is built; the listener
         * may stay null.
         */
        private void valid() {
            if (mContext == null) {
                throw new RuntimeException("Context content can't be null");
            }
            if (mMapMeasureView == null) {
                throw new RuntimeException("MapMeasureView content can't be null");
            }
        }
    }


}
