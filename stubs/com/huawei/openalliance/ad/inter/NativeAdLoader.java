// Stand-in for the HMS ads SDK's native ad loader (the ad service is not here): it serves one
// big-image ad for each ad id it is given, with a placeholder image shipped beside this file.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.util.Log;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader {
    /** The error code when no ad can be served. */
    public static final int NO_AD = 204;
    /** The creative type of the served ads: 3, a big image. */
    public static int creativeType = 3;

    private final String[] adIds;
    private NativeAdListener listener;

    public NativeAdLoader(Context context, String[] adIds) {
        this.adIds = adIds;
    }

    public void enableDirectReturnVideoAd(boolean enable) {
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAds(int deviceType, boolean test) {
        Map<String, List<INativeAd>> ads = new HashMap<>();
        for (String adId : adIds) {
            if (adId != null && !adId.isEmpty()) {
                ads.put(adId, Collections.<INativeAd>singletonList(new NativeAd(adId)));
            }
        }
        if (ads.isEmpty()) {
            listener.onAdFailed(NO_AD);
        } else {
            listener.onAdsLoaded(ads);
        }
    }

    private static class NativeAd implements INativeAd {
        private final String adId;
        private final int type = creativeType;
        private boolean clicked;

        NativeAd(String adId) {
            this.adId = adId;
        }

        @Override
        public int getCreativeType() {
            return type;
        }

        @Override
        public String getTitle() {
            return "Ad " + adId;
        }

        @Override
        public List<ImageInfo> getImageInfos() {
            File image = new File("stubs/com/huawei/openalliance/ad/inter/native_ad.png");
            return Collections.singletonList(new ImageInfo(image.getAbsoluteFile().toURI().toString()));
        }

        @Override
        public void triggerClick(Context context) {
            clicked = true;
            Log.i("NativeAd", "click " + adId);
        }

        @Override
        public boolean isClicked() {
            return clicked;
        }
    }
}
