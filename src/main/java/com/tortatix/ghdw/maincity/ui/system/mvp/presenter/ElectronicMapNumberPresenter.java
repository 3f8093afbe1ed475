/*
 * Presenter for the electronic map number contract; it adds nothing to the base presenter.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.presenter;

import com.tortatix.ghdw.maincity.ui.system.mvp.contract.ElectronicMapNumberContract;

public class ElectronicMapNumberPresenter extends ElectronicMapNumberContract.Presenter {
}
