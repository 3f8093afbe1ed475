/*
 * Presenter for the page-viewing screen; it adds no behavior.
 */
package com.tortatix.ghdw.maincity.ui.module.overall.mvp.presenter;

import com.tortatix.ghdw.maincity.ui.module.overall.mvp.contract.ShowHtmlContract;

public class ShowHtmlPresenter extends ShowHtmlContract.Presenter {

}
