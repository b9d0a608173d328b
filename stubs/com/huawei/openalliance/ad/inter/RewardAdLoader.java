// Stand-in for the HMS ads SDK's reward video loader (the ad service is not here): it serves one
// ad for the ad id it is given, whose video plays through at once.
package com.huawei.openalliance.ad.inter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RewardAdLoader {
    private final String adId;
    private RewardAdListener listener;

    public RewardAdLoader(Context context, String adId) {
        this.adId = adId;
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAds(int deviceType, boolean test) {
        if (adId == null || adId.isEmpty()) {
            listener.onAdFailed(NativeAdLoader.NO_AD);
            return;
        }
        IRewardAd ad = new IRewardAd() {
            @Override
            public boolean isExpired() {
                return false;
            }

            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public void setMute(boolean mute) {
            }

            @Override
            public void show(Activity activity, IRewardAdStatusListener status) {
                Log.i("RewardAd", "play " + adId);
                // This stub reports shown, completed, rewarded and closed all at once inside show,
                // whereas the ads SDK reports them as the video plays.
                status.onAdShown();
                status.onAdCompleted();
                status.onRewarded();
                status.onAdClosed();
            }
        };
        Map<String, List<IRewardAd>> ads = Collections.singletonMap(adId, Collections.singletonList(ad));
        listener.onAdsLoaded(ads);
    }
}
