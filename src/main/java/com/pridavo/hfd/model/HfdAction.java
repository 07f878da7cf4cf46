/*
 * Holds the banner and notice lists of one reply, each behind a plain getter and setter with no
 * copying and no null handling.
 */
package com.pridavo.hfd.model;

import java.util.List;

public class HfdAction {
    /**
     * The accessors call this the banner list, so anything that reads fields by name sees
     * carouselList instead.
     */
    private List<HfdActionBanner> carouselList;
    private List<HfdActionNotice> noticeList;

    public List<HfdActionBanner> getBannerList() {
        return carouselList;
    }

    public void setBannerList(List<HfdActionBanner> bannerList) {
        this.carouselList = bannerList;
    }

    public List<HfdActionNotice> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<HfdActionNotice> noticeList) {
        this.noticeList = noticeList;
    }
}
