/*
 * Model for the page-viewing screen; it declares nothing beyond BaseModel.
 */
package com.tortatix.ghdw.maincity.ui.module.overall.mvp.model;

import com.tortatix.ghdw.maincity.ui.module.overall.mvp.contract.ShowHtmlContract;
import com.frame.zxmvp.base.BaseModel;

public class ShowHtmlModel extends BaseModel implements ShowHtmlContract.Model {

}
