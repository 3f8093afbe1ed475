/*
 * Adds no members; its behaviour comes from the contract's Presenter base.
 */
package com.tortatix.ghdw.maincity.ui.map.mvp.presenter;

import com.tortatix.ghdw.maincity.ui.map.mvp.contract.SimplemapContract;

public class SimplemapPresenter extends SimplemapContract.Presenter {
}
