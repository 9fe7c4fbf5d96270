/*
 * Holds one red packet record decoded by Gson. Each JSON key maps to a field either by its
 * @SerializedName value or, where none is given, by the field name itself. Almost every member is
 * a plain getter or setter with no checks, so any field is null or zero when the JSON omits its
 * key. The one computed member, isRedPacketReady, compares the current wall-clock time with the
 * local consume time, which has no renamed key and can be set through its setter.
 */
package com.daltedex.smartdialer.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * There is no explicit serialVersionUID, so Java serialization derives one from the class shape.
 * Adding or removing fields changes it, and previously serialized instances then fail to
 * deserialize.
 */
public class RedpacketBean implements Serializable {

    private int amount;
    @SerializedName("asset_type")
    private String assetType;
    @SerializedName("c_time")
    private String cTime;

    private String giver;
    @SerializedName("giver_ph")
    private String giverPh;
    private int id;
    private String owner;
    /**
     * Filled from the JSON key "kind", not "type", so getType and setType work on that key.
     */
    @SerializedName("kind")
    private int type;
    @SerializedName("update_time")
    private String updateTime;
    /**
     * Not renamed, so Gson fills it only from a key spelled exactly localCanConsumeTimeMillis.
     * Left unset it is 0, which makes isRedPacketReady return true at once.
     */
    private long localCanConsumeTimeMillis;//本地可以消费的时间
    /**
     * Stored as an int, like sysTimestamp. A JSON number above Integer.MAX_VALUE (2147483647) or
     * with a fraction cannot be parsed into it, and decoding of the whole object then fails.
     */
    @SerializedName("c_timestamp")
    private int cTimestamp;
    @SerializedName("double_id")
    private int doubleId;
    /**
     * The JSON key icon_link is stored under the name photoLink, so getPhotoLink and setPhotoLink
     * read and write it.
     */
    @SerializedName("icon_link")
    private String photoLink;
    @SerializedName("sys_timestamp")
    private int sysTimestamp;
    /**
     * From here to need_shine the field names repeat the JSON keys, so their getters and setters
     * carry underscores, such as getWechat_share_url.
     */
    @SerializedName("wechat_share_url")
    private String wechat_share_url;
    @SerializedName("wechat_share_icon_link")
    private String wechat_share_icon_link;
    @SerializedName("wechat_share_title")
    private String wechat_share_title;
    @SerializedName("wechat_share_content")
    private String wechat_share_content;
    @SerializedName("redpacket_description")
    private String redpacket_description;
    @SerializedName("redpacket_title")
    private String redpacket_title;
    @SerializedName("redpacket_subtitle")
    private String redpacket_subtitle;
    /**
     * The left and right buttons each come as a text, action and url triple from separate keys,
     * with no check that all three are present.
     */
    @SerializedName("redpacket_left_button_text")
    private String redpacket_left_button_text;
    @SerializedName("redpacket_right_button_text")
    private String redpacket_right_button_text;
    @SerializedName("redpacket_left_button_action")
    private String redpacket_left_button_action;
    @SerializedName("redpacket_right_button_action")
    private String redpacket_right_button_action;
    @SerializedName("redpacket_left_button_url")
    private String redpacket_left_button_url;
    @SerializedName("redpacket_right_button_url")
    private String redpacket_right_button_url;
    @SerializedName("redpacket_package_middle_text")
    private String redpacket_package_middle_text;
    @SerializedName("redpacket_invite_icon_name")
    private String redpacket_invite_icon_name;
    @SerializedName("redpacket_invite_share_url")
    private String redpacket_invite_share_url;
    /**
     * An int in the JSON, not a boolean, so a JSON true or false cannot be decoded into it.
     */
    @SerializedName("need_shine")
    private int need_shine;

    public int getAmount() {
        return amount;
    }

    public String getAssetType() {
        return assetType;
    }

    public String getCTime() {
        return cTime;
    }

    public int getCTimestamp() {
        return cTimestamp;
    }

    public int getDoubleId() {
        return doubleId;
    }

    public String getGiver() {
        return giver;
    }

    public String getGiverPh() {
        return giverPh;
    }

    public int getId() {
        return id;
    }

    public long getLocalCanConsumeTimeMillis() {
        return localCanConsumeTimeMillis;
    }

    public int getNeed_shine() {
        return need_shine;
    }

    public String getOwner() {
        return owner;
    }

    public String getPhotoLink() {
        return photoLink;
    }

    public String getRedpacket_description() {
        return redpacket_description;
    }

    public String getRedpacket_invite_icon_name() {
        return redpacket_invite_icon_name;
    }

    public String getRedpacket_invite_share_url() {
        return redpacket_invite_share_url;
    }

    public String getRedpacket_left_button_action() {
        return redpacket_left_button_action;
    }

    public String getRedpacket_left_button_text() {
        return redpacket_left_button_text;
    }

    public String getRedpacket_left_button_url() {
        return redpacket_left_button_url;
    }

    public String getRedpacket_package_middle_text() {
        return redpacket_package_middle_text;
    }

    public String getRedpacket_right_button_action() {
        return redpacket_right_button_action;
    }

    public String getRedpacket_right_button_text() {
        return redpacket_right_button_text;
    }

    public String getRedpacket_right_button_url() {
        return redpacket_right_button_url;
    }

    public String getRedpacket_subtitle() {
        return redpacket_subtitle;
    }

    public String getRedpacket_title() {
        return redpacket_title;
    }

    public int getSysTimestamp() {
        return sysTimestamp;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getWechat_share_content() {
        return wechat_share_content;
    }

    public String getWechat_share_icon_link() {
        return wechat_share_icon_link;
    }

    public String getWechat_share_title() {
        return wechat_share_title;
    }

    public String getWechat_share_url() {
        return wechat_share_url;
    }

    /**
     * Uses >=, so the packet is ready from the exact consume millisecond onward. For example, with
     * the consume time set to now plus 60000 this returns false for the next 60 seconds and true
     * after that. The check uses the device wall clock, so changing the clock moves the result.
     */
    public boolean isRedPacketReady() {
        return System.currentTimeMillis() >= getLocalCanConsumeTimeMillis();
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public void setCTime(String cTime) {
        this.cTime = cTime;
    }

    public void setCTimestamp(int cTimestamp) {
        this.cTimestamp = cTimestamp;
    }

    public void setDoubleId(int doubleId) {
        this.doubleId = doubleId;
    }

    public void setGiver(String giver) {
        this.giver = giver;
    }

    public void setGiverPh(String giverPh) {
        this.giverPh = giverPh;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalCanConsumeTimeMillis(long localCanConsumeTimeMillis) {
        this.localCanConsumeTimeMillis = localCanConsumeTimeMillis;
    }

    public void setNeed_shine(int need_shine) {
        this.need_shine = need_shine;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPhotoLink(String photoLink) {
        this.photoLink = photoLink;
    }

    public void setRedpacket_description(String redpacket_description) {
        this.redpacket_description = redpacket_description;
    }

    public void setRedpacket_invite_icon_name(String redpacket_invite_icon_name) {
        this.redpacket_invite_icon_name = redpacket_invite_icon_name;
    }

    public void setRedpacket_invite_share_url(String redpacket_invite_share_url) {
        this.redpacket_invite_share_url = redpacket_invite_share_url;
    }

    public void setRedpacket_left_button_action(String redpacket_left_button_action) {
        this.redpacket_left_button_action = redpacket_left_button_action;
    }

    public void setRedpacket_left_button_text(String redpacket_left_button_text) {
        this.redpacket_left_button_text = redpacket_left_button_text;
    }

    public void setRedpacket_left_button_url(String redpacket_left_button_url) {
        this.redpacket_left_button_url = redpacket_left_button_url;
    }

    public void setRedpacket_package_middle_text(String redpacket_package_middle_text) {
        this.redpacket_package_middle_text = redpacket_package_middle_text;
    }

    public void setRedpacket_right_button_action(String redpacket_right_button_action) {
        this.redpacket_right_button_action = redpacket_right_button_action;
    }

    public void setRedpacket_right_button_text(String redpacket_right_button_text) {
        this.redpacket_right_button_text = redpacket_right_button_text;
    }

    public void setRedpacket_right_button_url(String redpacket_right_button_url) {
        this.redpacket_right_button_url = redpacket_right_button_url;
    }

    public void setRedpacket_subtitle(String redpacket_subtitle) {
        this.redpacket_subtitle = redpacket_subtitle;
    }

    public void setRedpacket_title(String redpacket_title) {
        this.redpacket_title = redpacket_title;
    }

    public void setSysTimestamp(int sysTimestamp) {
        this.sysTimestamp = sysTimestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWechat_share_content(String wechat_share_content) {
        this.wechat_share_content = wechat_share_content;
    }

    public void setWechat_share_icon_link(String wechat_share_icon_link) {
        this.wechat_share_icon_link = wechat_share_icon_link;
    }

    public void setWechat_share_title(String wechat_share_title) {
        this.wechat_share_title = wechat_share_title;
    }

    public void setWechat_share_url(String wechat_share_url) {
        this.wechat_share_url = wechat_share_url;
    }

    @Override
    public String toString() {
        // Prints only giverPh and cTimestamp, so beans with different ids or amounts can print
        // identical text.
        return "RedpacketBean{" +
                "giverPh=" + giverPh +
                ", cTimestamp=" + cTimestamp +
                '}';
    }
}
