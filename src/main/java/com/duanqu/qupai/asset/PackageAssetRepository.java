/*
 * Answers asset lookups with no data. The effect list is fixed at null, and the constructor
 * ignores both of its arguments. As a result, every find, group and bundle lookup returns null,
 * resolveAsset returns null after its null check, and shareToWX does nothing.
 */
package com.duanqu.qupai.asset;

import android.content.Context;
import android.content.res.AssetManager;

import com.duanqu.qupai.json.JSONSupport;

import java.util.List;

import javax.annotation.Nonnull;

public class PackageAssetRepository extends AssetRepository {

    private final List<? extends AssetInfo> _EffectList = null;


    public PackageAssetRepository(AssetManager  am, JSONSupport json) {
    }


    @Override
    public List<? extends AssetInfo> find(@Nonnull Kind kind) {
        return _EffectList;
    }

    @Override
    public AssetInfo find(@Nonnull Kind kind, long id) {
        return null;
    }

    @Override
    public List<? extends AssetGroup> getGroupList(@Nonnull Kind kind) {
        return null;
    }

    @Override
    public List<? extends AssetInfo> findGroup(@Nonnull Kind kind, int groupID) {
        return null;

    }

    @Override
    public AssetInfo resolveAsset(@Nonnull AssetID id) {

        if (_EffectList == null) {
            return null;
        }

        // The list is scanned in order, and each asset's ID is compared with id.id. The first
        // match is returned, so if two assets share an ID the earlier one wins.
        for(AssetInfo info : _EffectList) {

            if(info.getID() == id.id) {
                return info;
            }else{
                continue;
            }

        }

        return null;
    }

    @Override
    public AssetBundle resolveAssetBundle(@Nonnull AssetID id) {
        return null;
    }

    @Override
    public void shareToWX(Context context, String title, String description, String picPath, String url, int scene,long type) {

    }
}
