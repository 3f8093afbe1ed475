package com.tortatix.ghdw.maincity.ui.module.pointcollect.mvp.model;

import com.tortatix.ghdw.maincity.ui.module.pointcollect.mvp.contract.PointCollecthistoryContract;
import com.frame.zxmvp.base.BaseModel;

/**
 * <p>描述：收藏历史列表数据处理</p>
 */
public class PointCollectHistoryModel extends BaseModel implements PointCollecthistoryContract.Model {
}
