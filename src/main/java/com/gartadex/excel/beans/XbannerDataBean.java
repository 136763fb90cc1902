package com.gartadex.excel.beans;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/** A banner page: the drawable it shows. */
public class XbannerDataBean extends SimpleBannerInfo {
    private int img;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
