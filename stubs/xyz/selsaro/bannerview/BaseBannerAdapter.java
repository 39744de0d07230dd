// Stand-in for bannerview's BaseBannerAdapter (xyz.selsaro.bannerview, not served by Maven Central; the tree holds
// only its R): the pages of a banner, made and filled by the subclass.
package xyz.selsaro.bannerview;

import android.view.View;
import android.view.ViewGroup;

public abstract class BaseBannerAdapter {

    public abstract View createView(ViewGroup parent);

    public abstract void bindView(int position, View view);

    public abstract int getCount();
}
