/*
 * Supplies the LoadSir empty-state screen by returning its layout resource id from onCreateView.
 */
package com.tortatix.component_library.widget.loadsir;

import com.tortatix.component_library.R;
import com.kingja.loadsir.callback.Callback;

public class EmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.loadsir_layout_empty;
    }
}
