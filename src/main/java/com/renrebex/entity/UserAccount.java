/*
 * Holds the signed-in account's details: ids, phone, name, token, login type, voice and shake
 * switches, nickname, icon URL, and push alias and tags. Gson maps the JSON keys userAccount,
 * alias and tag onto accountId, pushAlias and pushTags. copy overwrites this instance in place
 * from another account, or resets it to empty values when given null, so existing references to
 * this object see the new values. netType stands apart: it is loaded lazily from preferences and
 * written through to them, and neither copy nor clear touches it.
 */
package com.renrebex.entity;

import com.google.gson.annotations.SerializedName;
import com.renrebex.utils.YetuPreferenceManager;

import java.util.Arrays;

public class UserAccount {
    private String useId;
    /**
     * Gson fills this from the JSON key userAccount. Renaming the field leaves the mapping intact,
     * but changing the annotation does not.
     */
    @SerializedName("userAccount")
    private long accountId;
    private String phoneNumber;
    private String name;
    private String token;
    private int LoginType;
    /**
     * Both switches are ints that start at 0.
     */
    private int hasVoice = 0;
    private int hasShake = 0;
    private String nickname;
    private String iconUrl;
    @SerializedName("alias")
    public String pushAlias;
    @SerializedName("tag")
    public String[] pushTags;

    //自己存的
    private int netType = -1;

    /**
     * The first call with a negative cache reads the AutoPlayVideo preference, defaulting to 1,
     * and caches it. For example, if nothing was saved, the call returns 1 and later calls return
     * 1 without reading preferences.
     */
    public int getNetType() {
        if (netType < 0){
            netType = YetuPreferenceManager.getIntValue("AutoPlayVideo",1);
        }
        return netType;
    }

    /**
     * Updates the cached value first and then persists it, so later getNetType calls on this
     * instance skip the preference read.
     */
    public void setNetType(int netType) {
        this.netType = netType;
        YetuPreferenceManager.saveValue("AutoPlayVideo",netType);
    }

    public int getHasVoice() {
        return hasVoice;
    }

    public void setHasVoice(int hasVoice) {
        this.hasVoice = hasVoice;
    }

    public int getHasShake() {
        return hasShake;
    }

    public void setHasShake(int hasShake) {
        this.hasShake = hasShake;
    }

    public String getUseId() {
        return useId;
    }

    public int getLoginType() {
        return LoginType;
    }

    public void setLoginType(int loginType) {
        LoginType = loginType;
    }

    public void setUseId(String useId) {
        this.useId = useId;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPushAlias(String pushAlias) {
        this.pushAlias = pushAlias;
    }

    public String getPushAlias() {
        return pushAlias;
    }

    public void setPushTags(String[] pushTags) {
        this.pushTags = pushTags;
    }

    public String[] getPushTags() {
        return pushTags;
    }

    /**
     * Copies field by field. The pushTags array is assigned rather than cloned, so both accounts
     * share the same array afterwards. netType is not copied.
     */
    public void copy(UserAccount newUser) {
        if (newUser == null) {
            clear();
        } else {
            this.useId = newUser.getUseId();
            this.accountId = newUser.accountId;
            this.name = newUser.name;
            this.phoneNumber = newUser.phoneNumber;
            this.token = newUser.token;
            this.LoginType = newUser.LoginType;
            this.hasVoice = newUser.hasVoice;
            this.hasShake = newUser.hasShake;
            this.iconUrl = newUser.iconUrl;
            this.nickname = newUser.nickname;
            this.pushAlias = newUser.pushAlias;
            this.pushTags = newUser.pushTags;
        }
    }

    /**
     * Strings are reset to "" and pushTags to an empty array rather than null, so the getters
     * return non-null values after a reset. accountId becomes 0. netType keeps its value.
     */
    private void clear() {
        this.useId = "";
        this.accountId = 0;
        this.name = "";
        this.phoneNumber = "";
        this.token = "";
        this.LoginType = 0;
        this.hasVoice = 0;
        this.hasShake = 0;
        this.iconUrl = "";
        this.nickname = "";
        this.pushAlias = "";
        this.pushTags = new String[]{};
    }

    /**
     * netType is printed from the field, so it shows -1 if getNetType has not yet been called.
     */
    @Override
    public String toString() {
        return "UserAccount{" +
                "useId='" + useId + '\'' +
                ", accountId=" + accountId +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", name='" + name + '\'' +
                ", token='" + token + '\'' +
                ", LoginType=" + LoginType +
                ", hasVoice=" + hasVoice +
                ", hasShake=" + hasShake +
                ", nickname='" + nickname + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", pushAlias='" + pushAlias + '\'' +
                ", pushTags=" + Arrays.toString(pushTags) +
                ", netType=" + netType +
                '}';
    }
}
