/*
 * Model for the user contract; it adds nothing to BaseModel.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.model;

import com.tortatix.ghdw.maincity.ui.system.mvp.contract.UserContract;
import com.frame.zxmvp.base.BaseModel;

public class UserModel extends BaseModel implements UserContract.Model {
}
