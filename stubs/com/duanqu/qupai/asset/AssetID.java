// Stand-in for AssetID of the Qupai video SDK, not served by Maven Central: an asset's kind and number.
package com.duanqu.qupai.asset;

public class AssetID {

    public final Kind type;
    public final long id;

    public AssetID(Kind type, long id) {
        this.type = type;
        this.id = id;
    }
}
