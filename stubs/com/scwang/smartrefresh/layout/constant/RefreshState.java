// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), written for this project: only the members the app calls.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, Refreshing, Loading
}
