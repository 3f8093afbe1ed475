// Stand-in for the LoadSir library (com.kingja.loadsir), written for this project: only the members the app calls.
package com.kingja.loadsir.callback;

/** A load state whose view is the layout that onCreateView names. */
public abstract class Callback {

    protected abstract int onCreateView();
}
