// Stand-in for the RxErrorHandler library (me.jessyan.rxerrorhandler), written for this project: only the members the app calls.
package me.jessyan.rxerrorhandler.core;

import javax.inject.Inject;

/** Only provided through the app's Dagger component; nothing calls it. */
public class RxErrorHandler {

    @Inject
    public RxErrorHandler() {
    }
}
