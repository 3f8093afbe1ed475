/*
 * Provides an empty model for the simple map screen beyond BaseModel.
 */
package com.tortatix.ghdw.maincity.ui.map.mvp.model;

import com.tortatix.ghdw.maincity.ui.map.mvp.contract.SimplemapContract;
import com.frame.zxmvp.base.BaseModel;

public class SimplemapModel extends BaseModel implements SimplemapContract.Model {
}
