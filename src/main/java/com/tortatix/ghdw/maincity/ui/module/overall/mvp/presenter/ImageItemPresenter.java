/*
 * Presenter for the image page; it adds no behavior.
 */
package com.tortatix.ghdw.maincity.ui.module.overall.mvp.presenter;

import com.tortatix.ghdw.maincity.ui.module.overall.mvp.contract.ImageItemContract;

public class ImageItemPresenter extends ImageItemContract.Presenter {

}
