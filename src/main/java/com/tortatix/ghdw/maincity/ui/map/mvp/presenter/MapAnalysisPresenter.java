/*
 * Turns the raw analysis response into a flat, ordered list of rows for the view. Gson
 * reserializes the response object to JSON. handleDetailData then walks three nested levels, each
 * ordered by its own listorder array, and emits a Category row, then its Title rows, then each
 * title's Item rows. getTotal formats the count and area summary shown on Category and Title rows.
 * An empty list is reported as onAnalysisEmpty, including one caused by a parse failure.
 */
package com.tortatix.ghdw.maincity.ui.map.mvp.presenter;

import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.map.bean.NabBarStatisticsDetailBean;
import com.tortatix.ghdw.maincity.ui.map.mvp.contract.MapAnalysisContract;
import com.frame.zxmvp.baserx.RxHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapAnalysisPresenter extends MapAnalysisContract.Presenter {
    @Override
    public void getAnalysisInfo(Map<String, String> params) {
        mModel.analysisData(params)
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<Object>(mContext, mView) {
                    @Override
                    protected void _onNext(Object bean) {
                        // The model returns an untyped Object, so it is turned back into JSON text
                        // before org.json walks it.
                        String js = new Gson().toJson(bean);
                        List<NabBarStatisticsDetailBean> details = handleDetailData(js);
                        // An empty list means either that no listed keys matched or that parsing
                        // failed, because handleDetailData clears the list on any exception.
                        if (details.isEmpty()) {
                            mView.onAnalysisEmpty();
                        } else {
                            mView.onAnalysisResult(details);
                        }
                    }
                });
    }


    /**
     * Keys at each level come from that object's listorder array, so rows follow that array rather
     * than the JSON field order, and listed keys that are absent are skipped. Example:
     * data.listorder [A], A.listorder [B] and B.listorder [C] yield rows A (Category), B (Title)
     * and C (Item).
     */
    public List<NabBarStatisticsDetailBean> handleDetailData(String json) {
        List<NabBarStatisticsDetailBean> result = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.getJSONObject("data");
            Gson gson = new Gson();
            // A missing data object or listorder array throws here, and the catch turns that into
            // an empty result.
            List<String> keyList = gson.fromJson(data.getJSONArray("listorder").toString(), new TypeToken<List<String>>() {
            }.getType());
            if (keyList.size() > 0) {
                for (String key : keyList) {
                    if (!data.has(key)) continue;
                    JSONObject item1 = data.getJSONObject(key);
                    // The Category row is added before its children are read, so each category's
                    // titles and items follow it directly in the list.
                    result.add(new NabBarStatisticsDetailBean(key, getTotal(item1), NabBarStatisticsDetailBean.Type.Category));
                    List<String> mKeyList = gson.fromJson(item1.getJSONArray("listorder").toString(), new TypeToken<List<String>>() {
                    }.getType());
                    if (mKeyList.size() == 0) continue;
                    for (String mKey : mKeyList) {
                        if (!item1.has(mKey)) continue;
                        JSONObject item2 = item1.getJSONObject(mKey);
                        result.add(new NabBarStatisticsDetailBean(mKey, getTotal(item2), NabBarStatisticsDetailBean.Type.Title));
                        List<String> lKeyList = gson.fromJson(item2.getJSONArray("listorder").toString(), new TypeToken<List<String>>() {
                        }.getType());
                        if (lKeyList.size() == 0) continue;
                        for (String lKey : lKeyList) {
                            if (!item2.has(lKey)) continue;
                            JSONObject item3 = item2.getJSONObject(lKey);
                            // An item without a data object produces no row at all, not a zero
                            // row.
                            if (!item3.has("data")) continue;
                            JSONObject data3 = item3.getJSONObject("data");
                            String fieldName = item3.has("fields")? item3.getString("fields"):"";
                            String fieldsName = item3.has("fieldsName")? item3.getString("fieldsName"):"";
                            // The fields entry names the key inside the item's data that holds the
                            // value, and a missing key gives 0.0. The pattern always shows two
                            // decimals, so 7.5 becomes 7.50 and 3 becomes 3.00.
                            double maxValue = data3.has(fieldName)? data3.getDouble(fieldName):0.0;
                            String format = new DecimalFormat("######0.00").format(maxValue);
                            String docNum = data3.has("doc_count")? data3.getString("doc_count"):"0";
                            // Item text is the fieldsName label, a colon and the formatted value,
                            // for example label:7.50.
                            result.add(new NabBarStatisticsDetailBean(lKey, fieldsName + ":" + format, NabBarStatisticsDetailBean.Type.Item));
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Rows built before the failure are discarded, so the view never receives a
            // half-parsed list.
            result.clear();
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the summary text for Category and Title rows from totalCount and totalValue, with
     * totalValue given two decimals. A missing or unreadable field keeps its default of 0 or 0.0,
     * and that default 0.0 has one decimal, not two. Example: totalCount 12 and totalValue 3.5
     * give 总个数:12，总面积:3.50.
     */
    private String getTotal(JSONObject item) {
        String totalValue = "0.0";
        String totalCount = "0";
        if (item != null && item.has("totalValue")) {
            try {
                double num = item.getDouble("totalValue");
                totalValue = new DecimalFormat("######0.00").format(num);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (item != null && item.has("totalCount")) {
            try {
                totalCount = String.valueOf(item.getLong("totalCount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "总个数:"  + totalCount + "，总面积:" + totalValue;
    }
}
