// Stand-in for BaseRecyclerViewAdapterHelper 1.x's MultiItemEntity (served only by JitPack): a row that says
// which of the adapter's layouts it takes.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
