// Stand-in for AssetInfo of the Qupai video SDK, not served by Maven Central: one asset.
package com.duanqu.qupai.asset;

public interface AssetInfo {
    long getID();
}
