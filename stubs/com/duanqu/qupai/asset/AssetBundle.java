// Stand-in for AssetBundle of the Qupai video SDK, not served by Maven Central: the files of an asset.
package com.duanqu.qupai.asset;

public interface AssetBundle {
}
