// Stand-in for the HMS ads SDK's native ad.
package com.huawei.openalliance.ad.inter.data;

import android.content.Context;

import java.util.List;

public interface INativeAd {
    int getCreativeType();

    String getTitle();

    List<ImageInfo> getImageInfos();

    /** Reports a click on the ad. */
    void triggerClick(Context context);

    boolean isClicked();
}
