// Stand-in for AssetRepository of the Qupai video SDK, not served by Maven Central: where the recorder finds its assets.
package com.duanqu.qupai.asset;

import android.content.Context;

import java.util.List;

import javax.annotation.Nonnull;

public abstract class AssetRepository {

    public abstract List<? extends AssetInfo> find(@Nonnull Kind kind);

    public abstract AssetInfo find(@Nonnull Kind kind, long id);

    public abstract List<? extends AssetGroup> getGroupList(@Nonnull Kind kind);

    public abstract List<? extends AssetInfo> findGroup(@Nonnull Kind kind, int groupID);

    public abstract AssetInfo resolveAsset(@Nonnull AssetID id);

    public abstract AssetBundle resolveAssetBundle(@Nonnull AssetID id);

    public abstract void shareToWX(Context context, String title, String description, String picPath, String url,
            int scene, long type);
}
