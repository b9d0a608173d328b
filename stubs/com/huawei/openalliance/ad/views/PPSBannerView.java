// Stand-in for the HMS ads SDK's banner view (the ad service is not here): it loads a banner for
// any ad id it is given.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;

public class PPSBannerView extends View {
    private String adId;
    private BannerSize bannerSize;
    private BannerAdListener listener;

    public PPSBannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerSize(BannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }

    public void setBannerRefresh(long seconds) {
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (adId == null || adId.isEmpty()) {
            listener.onAdFailedToLoad(NativeAdLoader.NO_AD);
            return;
        }
        Log.i("PPSBannerView", "banner " + adId + " " + bannerSize);
        listener.onAdLoaded();
    }
}
