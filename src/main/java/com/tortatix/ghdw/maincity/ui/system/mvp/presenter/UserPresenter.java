/*
 * Presenter for the user screen, adding nothing to UserContract.Presenter.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.presenter;

import com.tortatix.ghdw.maincity.ui.system.mvp.contract.UserContract;

public class UserPresenter extends UserContract.Presenter {
}
