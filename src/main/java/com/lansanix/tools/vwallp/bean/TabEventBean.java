/*
 * Holds a single boolean flag, false by default, set through the constructor or the setter.
 */
package com.lansanix.tools.vwallp.bean;

public class TabEventBean {


    public boolean isHdend() {
        return hdend;
    }

    public void setHdend(boolean hdend) {
        this.hdend = hdend;
    }

    private boolean hdend=false;

    public TabEventBean ( boolean b) {
        this.hdend =b;
    }
}
