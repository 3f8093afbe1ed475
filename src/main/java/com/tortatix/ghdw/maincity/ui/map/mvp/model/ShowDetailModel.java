/*
 * Provides an empty model for the detail screen that adds nothing to BaseModel.
 */
package com.tortatix.ghdw.maincity.ui.map.mvp.model;

import com.tortatix.ghdw.maincity.ui.map.mvp.contract.ShowDetailContract;
import com.frame.zxmvp.base.BaseModel;

public class ShowDetailModel extends BaseModel implements ShowDetailContract.Model {
}
