/*
 * Model for the survey detail screen; it adds nothing beyond BaseModel.
 */
package com.tortatix.ghdw.maincity.ui.module.survery.mvp.model;

import com.tortatix.ghdw.maincity.ui.module.survery.mvp.contract.SurveyDetailContract;
import com.frame.zxmvp.base.BaseModel;

public class SurveyDetailModel extends BaseModel implements SurveyDetailContract.Model {

}
