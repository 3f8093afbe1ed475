/*
 * Adds no members; its behaviour comes from the contract's Presenter base.
 */
package com.tortatix.ghdw.maincity.ui.map.mvp.presenter;

import com.tortatix.ghdw.maincity.ui.map.mvp.contract.ShowDetailContract;

public class ShowDetailPresenter extends ShowDetailContract.Presenter {
}
