// Stand-in for AssetGroup of the Qupai video SDK, not served by Maven Central: a group of assets.
package com.duanqu.qupai.asset;

public interface AssetGroup {
}
