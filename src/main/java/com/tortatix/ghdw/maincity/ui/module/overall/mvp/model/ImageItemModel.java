/*
 * Model for the image page; it declares nothing beyond BaseModel.
 */
package com.tortatix.ghdw.maincity.ui.module.overall.mvp.model;

import com.tortatix.ghdw.maincity.ui.module.overall.mvp.contract.ImageItemContract;
import com.frame.zxmvp.base.BaseModel;

public class ImageItemModel extends BaseModel implements ImageItemContract.Model {

}
