/*
 * Holds one wallpaper list entry: id, name, thumbnail and full image addresses, keywords, download
 * and like counts, lock type and like state, plus optional ad objects from the ad SDK. It
 * implements MultiItemEntity so a multi-type list adapter can pick a layout from getItemType. That
 * method returns HAS_AD_BLS_MODE when isAdBls is set and NOMARL_MODEL otherwise. isAd is a
 * separate flag and does not affect the item type.
 */
package com.lansanix.tools.vwallp.bean;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class WallPaperBean implements MultiItemEntity {


    public boolean isAdBls() {
        return isAdBls;
    }

    public void setAdBls(boolean adBls) {
        isAdBls = adBls;
    }

    /**
     * Defaults to false, so a new entry is a normal item until setAdBls(true) is called.
     */
    private boolean  isAdBls=false;
    /**
     * View-type numbers returned by getItemType. An adapter that registers layouts per type must
     * use these same values, 1 and 0.
     */
    public static final int HAS_AD_BLS_MODE = 1;
    public static final int NOMARL_MODEL = 0;
    private int id;
    private String name;
    private String thumb;
    private String url;
    private String keywords=null;
    private int down_count;
    private int love_count;
    private int lockType;
    private boolean islove=false;
    private boolean isAd;
    /**
     * Two independent ad slots. Neither is read by getItemType, so attaching one does not change
     * how the list lays out the entry.
     */
    private TTNativeExpressAd ttNativeExpressAd;
    private TTNativeExpressAd xxlAdDetail;
    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public TTNativeExpressAd getTtNativeExpressAd() {
        return ttNativeExpressAd;
    }

    public void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }

    public TTNativeExpressAd getXxlAdDetail() {
        return xxlAdDetail;
    }

    public void setXxlAdDetail(TTNativeExpressAd xxlAdDetail) {
        this.xxlAdDetail = xxlAdDetail;
    }



    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }






    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        // A null name or any casing of "new" (for example "NEW" or "New") yields an empty string,
        // so this getter never returns null.
        if(name==null||name.toLowerCase().equals("new"))return "";
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDown_count() {
        return down_count;
    }

    public void setDown_count(int down_count) {
        this.down_count = down_count;
    }

    public int getLove_count() {
        return love_count;
    }

    public void setLove_count(int love_count) {
        this.love_count = love_count;
    }

    public boolean isIslove() {
        return islove;
    }

    public void setIslove(boolean islove) {
        this.islove = islove;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @Override
    public int getItemType() {
        // For example, an entry with isAdBls true reports 1 even if isAd is false, and one with
        // isAdBls false reports 0 even if isAd is true.
        return isAdBls ?HAS_AD_BLS_MODE :NOMARL_MODEL ;
    }
}
