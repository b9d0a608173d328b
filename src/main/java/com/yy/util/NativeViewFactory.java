/*
 * Builds a plain vertical view for a native interstitial ad. The view shows the ad's title above
 * its first image, and that image is read from the local file path inside the image's URL. A click
 * anywhere on the view is passed back to the ad through triggerClick, using the parent's context.
 */
package com.yy.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.data.INativeAd;

public class NativeViewFactory {

    /**
     * 大图插屏：广告标题与第一张图片，点击上报给广告
     */
    public static View createBigImg4InterstitialAdView(final INativeAd nativeAd, ViewGroup parent) {
        final Context context = parent.getContext();
        LinearLayout adView = new LinearLayout(context);
        adView.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(context);
        title.setText(nativeAd.getTitle());
        adView.addView(title);

        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(nativeAd.getImageInfos().get(0).getUrl()).getPath()));
        adView.addView(image);

        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAd.triggerClick(context);
            }
        });
        return adView;
    }
}
