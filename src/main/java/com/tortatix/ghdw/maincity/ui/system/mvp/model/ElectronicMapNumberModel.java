/*
 * Model for the electronic map number contract; it declares nothing, so all behaviour comes from
 * BaseModel.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.model;

import com.tortatix.ghdw.maincity.ui.system.mvp.contract.ElectronicMapNumberContract;
import com.frame.zxmvp.base.BaseModel;

public class ElectronicMapNumberModel extends BaseModel implements ElectronicMapNumberContract.Model {
}
