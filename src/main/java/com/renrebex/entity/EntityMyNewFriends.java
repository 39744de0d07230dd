/*
 * Adds one int, ads_type, to EntityFollowUser. The Parcel constructor reads it after the parent's
 * fields and writeToParcel writes it after them, so both must keep that order or values shift on
 * unparceling.
 */
package com.renrebex.entity;

import android.os.Parcel;

public class EntityMyNewFriends extends EntityFollowUser {

    private int ads_type;

    protected EntityMyNewFriends(Parcel in) {
        super(in);
        ads_type = in.readInt();
    }

    public int getAds_type() {
        return ads_type;
    }

    public void setAds_type(int ads_type) {
        this.ads_type = ads_type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(ads_type);
    }
}
