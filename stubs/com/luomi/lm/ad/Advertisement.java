/*
 * Stand-in for Luomi's native ad data (ad service, not rebuilt).
 */
package com.luomi.lm.ad;

public class Advertisement {
    private final String imgurl;
    private final String adstypeid;

    Advertisement(String imgurl, String adstypeid) {
        this.imgurl = imgurl;
        this.adstypeid = adstypeid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getAdstypeid() {
        return adstypeid;
    }

    @Override
    public String toString() {
        return "Advertisement{imgurl=" + imgurl + ", adstypeid=" + adstypeid + "}";
    }
}
