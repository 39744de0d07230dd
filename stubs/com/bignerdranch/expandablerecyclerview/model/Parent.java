// Stand-in for bignerdranch expandablerecyclerview 3's Parent (the served AAR extends the support-v7 RecyclerView,
// which does not type-check with the androidx one the code uses): a group row and its children.
package com.bignerdranch.expandablerecyclerview.model;

import java.util.List;

public interface Parent<C> {
    List<C> getChildList();

    boolean isInitiallyExpanded();
}
