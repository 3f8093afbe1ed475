/*
 * Binds survey records to item_survey rows through BaseQuickAdapter. Each row shows the
 * description, or "无描述" when it is empty, and the add time converted from a timestamp in seconds
 * into a two-line date and time. A static helper formats a seconds timestamp in a second pattern.
 */
package com.tortatix.ghdw.maincity.ui.module.survery.func.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.module.survery.bean.SurveyInfoEntity;
import com.zx.zxutils.util.ZXStringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SurveyAdapter extends BaseQuickAdapter<SurveyInfoEntity.ListBean,BaseViewHolder> {

    public SurveyAdapter(@Nullable List<SurveyInfoEntity.ListBean> data) {
        super(R.layout.item_survey, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, SurveyInfoEntity.ListBean item) {
        helper.setText(R.id.tv_item_survey_name, ZXStringUtil.isEmpty(item.getDescript())?"无描述":item.getDescript());
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The add time arrives as a string of seconds. parseInt throws NumberFormatException when
        // the string is null or not numeric.
        int seconds = Integer.parseInt(item.getAddTime());
        // Multiplying by 1000L does the math in long; an int product would overflow for values
        // such as 1700000000.
        String time = sdf.format(new Date(seconds * 1000L));
       // Puts the date part and the HH:mm:ss part on separate lines by replacing the single space
       // in the pattern.
       helper.setText(R.id.tv_item_survey_time,time.replace(" ","\n"));
    }
    /**
     * 秒级时间戳转换为日期字符串
     *
     * @param time 秒级时间戳
     * @return 格式化后的日期
     */
    public static String excuteDate(long time) {
        // Uses the same seconds-to-milliseconds conversion as convert, but with a pattern that
        // omits seconds.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return sdf.format(new Date(time*1000L));
    }

}
