/*
 * Plain holder for one category with three string fields, each null until its setter runs; nothing
 * here checks or converts the values.
 */
package com.lansanix.tools.vwallp.bean;

/**
 * One wallpaper category: its name, thumbnail address and type code.
 */
public class WallTypeBean {
    private String name;
    private String thumb;
    private String type;

    public String getName() {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
