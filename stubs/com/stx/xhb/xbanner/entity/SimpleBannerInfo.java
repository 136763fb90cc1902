// Stand-in for XBanner's simple banner item (XBanner is not served).
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo implements BaseBannerInfo {
}
