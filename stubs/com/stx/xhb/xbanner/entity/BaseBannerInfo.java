// Stand-in for XBanner's banner item type (XBanner is not served).
package com.stx.xhb.xbanner.entity;

public interface BaseBannerInfo {
}
