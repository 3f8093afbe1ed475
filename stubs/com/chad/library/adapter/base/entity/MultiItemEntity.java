// Stand-in for the BaseRecyclerViewAdapterHelper library (com.chad.library), written for this project: only the members the app calls.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
