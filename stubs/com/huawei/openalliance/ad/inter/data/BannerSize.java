// Stand-in for the HMS ads SDK's banner size.
package com.huawei.openalliance.ad.inter.data;

public class BannerSize {
    private final int width;
    private final int height;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
