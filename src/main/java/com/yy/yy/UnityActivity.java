/*
 * Hosts the game player and connects it to the HMS agent for login, payment and ads, and to the
 * UMeng game agent for analytics. onCreate starts analytics, adds an empty top banner container
 * and connects the HMS agent, whose callback checks for updates and then logs in. The public ad
 * methods create SDK ad objects and load them, attaching any views on the UI thread. Rewards and
 * confirmed payments go back to the game as a JSON message through androidCallUnity. Each payment
 * request id is saved in two SharedPreferences files before its result is known, so checkPay can
 * later query orders still marked unconfirmed and deliver the goods by the stored item id.
 */
package com.yy.yy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.InterstitialAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.InterstitialAdListener;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.yy.util.DebugUtil;
import com.yy.util.NativeViewFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle callbacks log, report to analytics and show or hide the floating window, and the other
 * public methods are entry points for ads, payment and level tracking.
 */
public class UnityActivity extends UnityPlayerActivity {
    static String TAG = "UnityActivity";
    /**
     * Set in onCreate so anonymous handlers can pass the activity, because inside them `this` is
     * the handler.
     */
    private Activity mActivity;


    private Button showBannerAdBtn;

    private Button showInterstitialAdBtn;

    private Button showRewardAdBtn;

    /**
     * Replaced on every ShowVideoAd call, so only the latest loader is held.
     */
    private RewardAdLoader rewardAdLoader;

    /**
     * The load listener reads this field rather than a local, so it acts on whichever ad the most
     * recent ShowInsertAd call stored.
     */
    private InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        Log.i(TAG, "onCreate");
        UMConfigure.setLogEnabled(false);
        UMGameAgent.init(UnityPlayer.currentActivity);
        // Creates mBannerTopContainer, which showBannerAD later adds banners to, so it must run
        // before any showBannerAD call.
        addBannerViewToContentView(UnityPlayer.currentActivity, Gravity.TOP);
        // Connection is asynchronous; the update check and login start only from this callback.
        HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                DebugUtil.i(TAG, "HMS connect end:" + rst);
                // mActivity is passed because `this` here would be the ConnectHandler, not the
                // activity.
                HMSAgent.checkUpdate(mActivity, new CheckUpdateHandler() {
                    @Override
                    public void onResult(int rst) {
                        DebugUtil.i(TAG, "check app update rst:" + rst);
                    }
                });

                // Login is attempted whatever connect result code came back.
                login();

            }
        });

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult");


    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        UMGameAgent.onResume(UnityPlayer.currentActivity);

        // Paired with hideFloatWindow in onPause, so the floating window is shown only while the
        // activity is in the foreground.
        HMSAgent.Game.showFloatWindow(this);

        // 原生插屏被点击后返回时移除
        if (nativeAd != null && nativeAd.isClicked() && nativeAdContainer != null) {
            nativeAdContainer.removeAllViews();
            ((ViewGroup) adInsertView).removeAllViews();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        UMGameAgent.onPause(UnityPlayer.currentActivity);
        HMSAgent.Game.hideFloatWindow(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");

    }

    /**
     * Can be called from any thread, because the toast is posted to the UI thread of the current
     * player activity.
     */
    public void ShowToast(final String message) {
        Log.i(TAG, "ShowToast");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(UnityPlayer.currentActivity, message, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Starts a game login through the agent and only logs the outcome; no result is passed on to
     * the game.
     */
    private void login() {
        Log.i(TAG, "game login: begin");
        HMSAgent.Game.login(new LoginHandler() {
            @Override
            public void onResult(int retCode, GameUserData userData) {
                // Player details are logged only for code 0 with user data present; any other code
                // logs just the number.
                if (retCode == 0 && userData != null) {
                    Log.i(TAG, "game login: onResult: retCode=" + retCode + "  user=" + userData.getDisplayName() + "|" + userData.getPlayerId() + "|" + userData.getIsAuth() + "|" + userData.getPlayerLevel());
                } else {
                    Log.i(TAG, "game login: onResult: retCode=" + retCode);
                }
            }

            // When the agent reports a changed login, login runs again with a fresh handler, so
            // each change triggers a new login.
            @Override
            public void onChange() {
                Log.i(TAG, "game login: login changed!");
                login();
            }
        }, 1);
    }

    public void logout() {
        Log.i(TAG, "BackClick");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
            }
        });

    }

    /**
     * Holds the banner from the latest showBannerAD call; earlier banners stay in the container.
     */
    private PPSBannerView bannerView;
    /**
     * Created in onCreate via addBannerViewToContentView with Gravity.TOP.
     */
    private FrameLayout mBannerTopContainer;
    /**
     * Created only when addBannerViewToContentView gets a gravity other than TOP; any such value
     * uses this bottom container.
     */
    private FrameLayout mBannerBottomContainer;

    /**
     * Builds one container for the top or bottom edge and adds it to the window root on the UI
     * thread, so it must run after the window exists. For example, Gravity.TOP gives layout
     * gravity TOP | CENTER_HORIZONTAL: a container centred along the top edge.
     */
    private void addBannerViewToContentView(final Context context, int gravity) {
        if (gravity == Gravity.TOP) {
            mBannerTopContainer = new FrameLayout(context);
        } else if (gravity == Gravity.BOTTOM) {
            mBannerBottomContainer = new FrameLayout(context);
        } else {//如果设置的gravity不是上下那么就默认下边显示图片
            mBannerBottomContainer = new FrameLayout(context);
        }
        // The decor view is cast to ViewGroup so the container floats above the player view
        // instead of sitting inside its layout.
        ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        // Width wraps the banner; height is fixed at 100 pixels, since LayoutParams sizes are in
        // pixels.
        final FrameLayout.LayoutParams framLayoutParamTmp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 100);
        framLayoutParamTmp.gravity = gravity | Gravity.CENTER_HORIZONTAL;
        // Adding views must happen on the UI thread, so only the field creation runs on the
        // calling thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (gravity == Gravity.TOP) {
                    rootView.addView(mBannerTopContainer, framLayoutParamTmp);
                } else if (gravity == Gravity.BOTTOM) {
                    rootView.addView(mBannerBottomContainer, framLayoutParamTmp);
                } else {//如果设置的gravity不是上下那么就默认下边显示图片
                    rootView.addView(mBannerBottomContainer, framLayoutParamTmp);
                }
            }
        });
    }


    /**
     * Native insertscreen
     */
    View adInsertView;
    /**
     * Set only when a native ad has loaded; onResume checks it to clear the overlay after a click.
     */
    private INativeAd nativeAd;
    private RelativeLayout nativeAdContainer;


    static private ArrayList<Integer> interstitialDelyTime = new ArrayList<>();

    /**
     * Inflates the overlay layout on the UI thread, attaches it to the window root and then
     * requests a native ad to fill its container.
     */
    public void ShowNativeInterstitialAD(int type, String desc)//展示插屏
    {
        try {
            Log.i(TAG, "ShowNativeInterstitialAD");
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    adInsertView = UnityActivity.this.getLayoutInflater()
                            .inflate(com.njyk.ss.huawei.R.layout.activity_native_ad, null);
                    // Scaling to 80% around the view's centre leaves part of the game visible
                    // around the overlay.
                    adInsertView.setScaleX(0.8f);
                    adInsertView.setScaleY(0.8f);
                    nativeAdContainer = adInsertView.findViewById(com.njyk.ss.huawei.R.id.app_layout);
                    ViewGroup rootView = (ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView().getRootView();
                    rootView.addView(adInsertView);
                    // Loading starts only after nativeAdContainer is set, because addNativeAdView
                    // writes into it when the ad arrives.
                    loadAd();
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "不显示插屏");
            ((ViewGroup) adInsertView).removeAllViews();
        }
    }

    /**
     * Requests ads for the slot ids in Config.NATIVE_INTERSTITIAL and shows the first ad returned
     * under the first id. On any failure the overlay is emptied so nothing is left over the game.
     */
    private void loadAd() {
        HiAd.getInstance(this).enableUserInfo(true);
        NativeAdLoader adLoader = new NativeAdLoader(this, Config.NATIVE_INTERSTITIAL);
        adLoader.enableDirectReturnVideoAd(false);
        adLoader.setListener(new NativeAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> ad) {
                // Emptying the overlay here removes the inflated layout when the activity is
                // closing or nothing came back.
                if (!checkAdMap(ad)) {
                    Log.e(TAG, "NativeAdListener.onAdsLoaded, ad.size:" + (ad == null ? null : ad.size()));
                    ((ViewGroup) adInsertView).removeAllViews();
                    return;
                }

                Log.i(TAG, "原生广告加载中");
                // Only the first ad in the first slot's list is used; any others returned are
                // ignored.
                nativeAd = ad.get(Config.NATIVE_INTERSTITIAL[0]).get(0);
                Log.i(TAG, "开始展示原生广告");
                addNativeAdView(nativeAd);
            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.e(TAG, "NativeAdListener.onAdFailed, errorCode:" + errorCode);
                ((ViewGroup) adInsertView).removeAllViews();
            }
        });
        adLoader.loadAds(4, false);
    }


    /**
     * Returns false when the activity is destroyed or finishing, since views must not be added
     * then, or when the map is null or empty. Any non-empty map passes, without checking which
     * keys it holds.
     */
    private boolean checkAdMap(Map ad) {
        if (isDestroyed() || isFinishing()) {
            Log.e(TAG, "checkAdMap failed, activity.isDestoryed:" + isDestroyed() + ", activity.isFinishing:" + isFinishing());
            return false;
        }

        // The log prints null for a missing map and 0 for an empty one.
        if (ad == null || ad.isEmpty()) {
            Log.e(TAG, "checkAdMap failed, ad.size:" + (ad == null ? null : 0));
            return false;
        }

        return true;
    }

    /**
     * Needs at least one image, because the view built is a large-image layout. If no view can be
     * built, the container is left as inflated.
     */
    private void addNativeAdView(INativeAd nativeAd) {
        Log.i(TAG, "展示第一步");
        // Any null or empty image list stops here before createNativeView is reached.
        if (nativeAd == null || nativeAd.getImageInfos() == null || nativeAd.getImageInfos().isEmpty()) {
            Log.i(TAG, "展示失败了");
            return;
        }
        Log.i(TAG, "2");
        View adRootView = createNativeView(nativeAd);
        if (adRootView != null) {
            // Clearing first keeps the container to a single ad view.
            nativeAdContainer.removeAllViews();
            nativeAdContainer.addView(adRootView);
            Log.i(TAG, "3");
        }

        Log.i(TAG, "4");
    }

    private View createNativeView(INativeAd nativeAd) {
        Log.i(TAG, nativeAd.getCreativeType() + "  ");
        // 仅支持创意类型 103 和 3
        switch (nativeAd.getCreativeType()) {
            case 103:
            case 3:
                break;

            default:
                return null;
        }
        Log.i(TAG, "5");
        // The container is passed to the factory along with the ad to build the large-image
        // interstitial view.
        return NativeViewFactory.createBigImg4InterstitialAdView(nativeAd, nativeAdContainer);
    }


    /**
     * Each call builds a new banner and adds it to the top container, so repeated calls stack
     * banners there.
     */
    public void showBannerAD(String pos) {
        try {
            Log.i(TAG, "ShowAdBanner");
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    HiAd.getInstance(UnityActivity.this).enableUserInfo(true);
                    bannerView = new PPSBannerView(UnityPlayer.currentActivity);
                    /**
                     * Set according to the ad size specified when applying
                     */
                    RelativeLayout.LayoutParams fpsBannerviewParamTmp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    bannerView.setAdId("YOUR_BANNER_AD_ID");
                    // The banner size must match the size set when the ad slot was created, as the
                    // comment above notes.
                    bannerView.setBannerSize(new BannerSize(640, 100));
                    bannerView.setBannerRefresh(60);
                    // The listener is attached before loadAd so load success or failure is not
                    // missed.
                    Initbanner();
                    bannerView.loadAd();
                    // Relies on mBannerTopContainer from onCreate; layout params fill the
                    // container's width.
                    mBannerTopContainer.addView(bannerView, fpsBannerviewParamTmp);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Load failure shows a toast with the error code; success only logs, and closing does nothing.
     */
    private void Initbanner() {
        bannerView.setAdListener(new BannerAdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Toast.makeText(UnityActivity.this, "获取广告失败，errorCode：" + i, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdLoaded() {
                Log.i(TAG, "获取广告成功");
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Sends the callback to the game at once, before any ad loads, then creates a new interstitial
     * that shows itself as soon as loading finishes. For example, gameobject 5 and func "OnAd"
     * send method "OnAd" to the object named "5" with an empty parameter.
     */
    public void ShowInsertAd(final int gameobject, final String func)//展示插屏
    {
        Log.i(TAG, "ShowInsertAd " + gameobject + "  " + func);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {

                // Concatenating with "" turns the integer into the object's name string.
                UnityPlayer.UnitySendMessage("" + gameobject, func, "");

                HiAd.getInstance(UnityActivity.this).enableUserInfo(true);
                interstitialAd = new InterstitialAd(UnityActivity.this);
                interstitialAd.setAdId("teste9ih9j0rc3");
                interstitialAd.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onAdLoaded() {
                        // show is called only when the ad reports itself loaded, so a failed or
                        // stale load never displays.
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            // Display the interstitial ad.
                            interstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdFailed(int errorCode) {

                        Toast.makeText(UnityActivity.this, "获取广告失败，errorCode：" + errorCode, Toast.LENGTH_SHORT).show();
                        // Obtaining an interstitial ad failed.
                        // The errorCode parameter describes the cause of the failure.
                    }

                });

                Toast.makeText(UnityActivity.this, "开始获取广告", Toast.LENGTH_SHORT).show();
                interstitialAd.loadAd();
            }
        });
    }


    /**
     * Loads reward ads for the Config.REWARD_VIDEO slots and shows the first valid one. type and
     * desc are held for the reward message sent to the game. Unlike the other ad methods, this
     * runs on the calling thread.
     */
    public void ShowVideoAd(final int type, final String desc)//展示视频
    {
        try {
            Log.i(TAG, "ShowAdVideo");
            HiAd.getInstance(this).enableUserInfo(true);
            rewardAdLoader = new RewardAdLoader(this, Config.REWARD_VIDEO);
            rewardAdLoader.setListener(new RewardAdListener() {

                @Override
                public void onAdsLoaded(Map<String, List<IRewardAd>> map) {
                    // The same activity and empty-map checks as checkAdMap; on failure nothing is
                    // shown and the game gets no message.
                    if (!checkVideoAdMap(map)) {
                        Log.e(TAG, "RewardAdListener.onAdsLoaded, ad.size:" + (map == null ? null : map.size()));
                        return;
                    } else {
                        // The list is looked up under Config.REWARD_VIDEO itself, and
                        // addRewardAdView handles a null or empty result.
                        addRewardAdView(map.get(Config.REWARD_VIDEO), type, desc);
                    }

                }

                @Override
                public void onAdFailed(int errorCode) {
                    Log.e(TAG, "RewardAdListener.onAdFailed, errorCode:" + errorCode);
                }
            });
            rewardAdLoader.loadAds(4, false);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage() + "视频调用出错");
        }

    }

    private boolean checkVideoAdMap(Map map) {
        if (isDestroyed() || isFinishing()) {
            Log.e(TAG, "checkAdMap failed, activity.isDestoryed:" + isDestroyed() + ", activity.isFinishing:" + isFinishing());
            return false;
        }

        if (null == map || map.isEmpty()) {
            Log.e(TAG, "checkAdMap failed, ad.size:" + (map == null ? null : 0));
            return false;
        }
        return true;
    }

    /**
     * Shows only the first ad in the list, muted, and only if it is non-null, not expired and
     * valid. The game is told only when the viewer earns the reward; closing early sends nothing.
     */
    private void addRewardAdView(List<IRewardAd> ad, final int id, final String desc) {
        if (ad == null || ad.isEmpty()) {
            Log.d(TAG, "addRewardAdView, rewardAdList is empty");
            return;
        }

        Log.d(TAG, "addRewardAdView, ad.id:" + ", ad.size:" + ad.size());
        final IRewardAd rewardAd = ad.get(0);
        if (rewardAd == null) {
            return;
        }

        // An expired or invalid ad is dropped without trying the next one in the list.
        if (rewardAd.isExpired() || !rewardAd.isValid()) {
            return;
        }

        rewardAd.setMute(true);

        Log.i(TAG, "就进入了我想要的地方");

        rewardAd.show(UnityActivity.this, new IRewardAdStatusListener() {

            @Override
            public void onRewarded() {
                // The reward is sent after the user watches the video.
                Log.i(TAG, "激励广告任务完成，发放奖励");
                // For example, id 3 and desc "gold" send code 200, type "VIDEO", return_str "3",
                // event "3" and msg "successgold".
                androidCallUnity(200, "VIDEO", id + "", id + "", "success" + desc);
            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdCompleted() {

            }

            // Closing only logs, so a video closed before onRewarded gives the game no result at
            // all.
            @Override
            public void onAdClosed() {

                Log.i(TAG, "激励广告任务未完成，不发放奖励");
            }

            @Override
            public void onAdError(int errorCode, int arg) {

            }
        });
    }


    /**
     * Static, so the click throttle is shared by every instance and survives activity recreation.
     */
    static private long mLastClickTime = 0;
    static private final long CLICK_INTERVAL = 500; // milliseconds

    /**
     * Returns true when less than 500 ms have passed since the last accepted click. The timestamp
     * moves only on accepted clicks, so a burst is measured from its first click. Example:
     * accepted at 1000, a call at 1300 returns true, and one at 1600 returns false and stores
     * 1600.
     */
    protected static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < CLICK_INTERVAL) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }

    /**
     * Returns 0 when the package lookup throws; the int versionCode is widened to long.
     */
    public static synchronized long getVersionCode(Context ctx) {
        long versionCode = 0;
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Performs a blocking GET to the ads server and returns the body, or "-1" on a bad URL or I/O
     * error. On Android it must run off the main thread, which rejects network calls. Example: ids
     * "10" and "a" with version 7 request "/apk/GetAds.aspx?gameid=10&channel=a&ver=7".
     */
    public String GetOpen(String GameID, String ChannelID) {
        // Parameters are concatenated into the URL as given.
        String webUrl = Config.ADS_SERVER + "/apk/GetAds.aspx?gameid=" + GameID + "&channel=" + ChannelID + "&ver=" + getVersionCode(this);
        URL httpUrl;
        HttpURLConnection conn = null;
        try {
            httpUrl = new URL(webUrl);
            conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");
            StringBuffer sb = new StringBuffer();
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String str;
            // readLine strips line breaks, so a multi-line body comes back joined into one line.
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
            br.close();
            Log.i(TAG, "读取的数据为" + sb.toString());
            return sb.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs after the return too, so the connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
        Log.i(TAG, "读取的数据为-1");
        return "-1";
    }


    /**
     * Builds a signed payment request whose order id is the formatted current time plus five
     * random digits. callbackText goes in extReserved, the only field carrying the caller's item
     * id.
     */
    private PayReq createPayReq(float totalAmount, String desc, String name, String callbackText) {
        PayReq payReq = new PayReq();
        DateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        // nextInt % 100000 lies in -99999..99999; negating keeps 0..99999, so %05d always gives
        // five digits, e.g. 42 becomes "00042".
        int rand = new SecureRandom().nextInt() % 100000;
        if (rand < 0) {
            rand = -rand;
        }
        String sdkCpId = Config.HuaWei_CP_ID;

        // 时间戳加五位随机数作为订单号
        String requestId = sdf.format(new Date());
        requestId = String.format("%s%05d", requestId, rand);
        // The amount is sent as a string with two decimals, e.g. 6.0 becomes "6.00".
        String amount = String.format("%.2f", totalAmount);
        payReq.productName = name;
        payReq.productDesc = desc;
        payReq.merchantId = sdkCpId;
        payReq.applicationID = Config.HuaWei_APP_ID;
        payReq.amount = amount;
        payReq.requestId = requestId;
        payReq.country = "CN";
        payReq.currency = "CNY";
        payReq.sdkChannel = 1;
        payReq.urlVer = "2";
        payReq.merchantName = "示例公司";
        payReq.serviceCatalog = "X6";
        payReq.extReserved = callbackText;

        // The signature covers the fields set above, so it must be computed last; changing a field
        // afterwards would break verification.
        payReq.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(payReq), Config.HuaWei_Pri_Key);
        return payReq;
    }

    /**
     * Starts a payment for item id and records its request id as unconfirmed, mapping it to the
     * item id, so checkPay can finish an order whose result never arrived. Goods are delivered
     * only after a verified signature.
     */
    public void doPay(final int id, float totalAmount, String desc, String name) {

        Log.i(TAG, "pay: begin");
        // The item id is passed as callback text so it travels inside the request.
        final PayReq req = createPayReq(totalAmount, desc, name, id + "");
        HMSAgent.Pay.pay(req, new PayHandler() {
            @Override
            public void onResult(int retCode, PayResultInfo payInfo) {
                if (retCode == 0 && payInfo != null) {
                    boolean checkRst = PaySignUtil.checkSign(payInfo, Config.HuaWei_Pub_Key);//验证签名
                    Log.i(TAG, "pay: onResult: pay success and checksign=" + checkRst);
                    if (checkRst) {
                        Log.i(TAG, "支付成功并且验签成功，发放商品");

                        androidCallUnity(200, "PAY", id + "", id + "", "success");
                        // Verified success clears both the unconfirmed entry and the id mapping,
                        // so checkPay will not deliver the same order again.
                        removeCacheRequestId(payInfo.getRequestId());
                        // 检测到交易成功,从列表中删除
                        SharedPreferences sp = getSharedPreferences("Pay_ID", Context.MODE_PRIVATE);
                        // commit writes synchronously, so the removal is on disk before the
                        // callback returns.
                        sp.edit().remove(payInfo.getRequestId()).commit();
                    } else {
                        // A failed signature leaves the request id unconfirmed so a later checkPay
                        // can query the order.
                        Log.i(TAG, "签名失败，需要查询订单状态");

                    }
                } else if (retCode != -1005 && retCode != 30002 && retCode != 30005) {
                    // Codes -1005, 30002 and 30005 reach neither branch and are not logged.
                    Log.i(TAG, "pay: onResult: pay fail=" + retCode);
                }
            }
        });
        Log.i(TAG, "save requestid");
        addRequestIdToCache(req.getRequestId());
        SharedPreferences sp = getSharedPreferences("Pay_ID", Context.MODE_PRIVATE);
        // The request id maps to the item id so getPayDetail can find which item to deliver.
        sp.edit().putString(req.getRequestId(), id + "").commit();
        Log.i(TAG, "save requestid2222");
    }

    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    public void finishLevel(String level) {
        UMGameAgent.finishLevel(level);
    }

    public void failLevel(String level) {
        UMGameAgent.failLevel(level);
    }

    /**
     * Passes price, coin amount and platform type straight to analytics.
     */
    public void UMAgentPay(int _totalPrice, int _coin, int _platformType) {
        UMGameAgent.pay(_totalPrice, _coin, _platformType);
    }


    /**
     * 通过sharedpreference文件存储调用pay接口后尚未确认结果的requestId，
     * checkPay时从该文件中读取requestId调用getOrderDetail
     */
    private static final String UNCHECK_PAYREQUESTID_FILE = "pay_request_ids";

    /**
     * Queries each order still marked false in the unconfirmed file. Queries run in parallel and
     * each result is handled in getPayDetail.
     */
    public void checkPay() {
        SharedPreferences sp = getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
        Map<String, ?> allUnCheckedPays = sp.getAll();
        Set<? extends Map.Entry<String, ?>> setAllUnChecked = allUnCheckedPays.entrySet();
        boolean hasUnConfirmedPayRecorder = false;
        for (Map.Entry<String, ?> ele : setAllUnChecked) {
            if (ele == null) {
                continue;
            }
            Object valueObj = ele.getValue();
            if (valueObj == null) { // 非正常数据
                continue;
            }
            // addRequestIdToCache only writes Booleans, so any other value type is skipped.
            if (!(valueObj instanceof Boolean)) {// 非正常数据
                continue;
            }

            Boolean valueBoolean = (Boolean) valueObj;
            // true is never written by this class, so every valid entry found here is queried.
            if (!valueBoolean) {
                // value==false, need check
                String reqId = ele.getKey();
                getPayDetail(reqId);
                hasUnConfirmedPayRecorder = true;
            }
        }
        if (!hasUnConfirmedPayRecorder) {
            Log.i(TAG, "checkPay: no pay to check");
        }
    }

    /**
     * Asks the payment service for one order's status with a signed query. The pending entry is
     * cleared on success or an unlisted failure code and kept for the listed codes, so they are
     * retried on the next checkPay.
     */
    private void getPayDetail(final String reqId) {
        OrderRequest or = new OrderRequest();
        Log.i(TAG, "checkPay: begin=" + reqId);
        or.setRequestId(reqId);
        // The current time in milliseconds is sent as the query's time field.
        or.setTime(String.valueOf(System.currentTimeMillis()));
        or.setKeyType("1");
        or.setMerchantId(Config.HuaWei_CP_ID);//cp id
        // As in createPayReq, the signature is computed after all fields are set.
        or.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(or), Config.HuaWei_Pri_Key);//签名
        HMSAgent.Pay.getOrderDetail(or, new GetOrderHandler() {
            @Override
            public void onResult(int retCode, OrderResult checkPayResult) {
                Log.i(TAG, "checkPay: requId=" + reqId + "  retCode=" + retCode);
                // A result is used only when it exists and its own return code matches the
                // callback code; otherwise the entry stays for another check.
                if ((checkPayResult != null) && (checkPayResult.getReturnCode() == retCode)) {
                    if (retCode == 0) {
                        // 建议cp应用在交易成功后，使用checkSign方法再次校验返回的支付结果，防篡改
                        boolean checkRst = PaySignUtil.checkSign(checkPayResult, Config.HuaWei_Pub_Key);
                        if (checkRst) {
                            // 从文件中获取id
                            SharedPreferences sp = getSharedPreferences("Pay_ID", Context.MODE_PRIVATE);
                            // Falls back to item id "0" when no mapping was saved for this
                            // request.
                            String id = sp.getString(checkPayResult.getRequestId(), "0");
                            androidCallUnity(200, "PAY", id, id, "success");
                            // 检测到交易成功,从列表中删除
                            sp.edit().remove(checkPayResult.getRequestId()).commit();
                            Log.i(TAG, "checkPay: Pay successfully, distribution of goods");
                        } else {
                            Log.i(TAG, "checkPay: Failed to verify signature, pay failed");
                        }

                        // For code 0 the pending entry is removed whether or not the signature
                        // verified, so a bad signature is not queried again.
                        removeCacheRequestId(checkPayResult.getRequestId());
                    } else if (retCode == 30012
                            || retCode == 30013
                            || retCode == 30002) {
                        // These codes keep the pending entry for a later retry.
                        Log.i(TAG, "checkPay: Pay failed. errorCode=" + retCode + "  errMsg=" + checkPayResult.getReturnDesc());
                    } else if (retCode == 30005) {
                        // Also keeps the pending entry; the branch logs it as a network failure.
                        Log.i(TAG, "checkPay: A network problem caused the payment to fail. errorCode=" + retCode + "  errMsg=" + checkPayResult.getReturnDesc());
                    } else {
                        Log.i(TAG, "checkPay: Pay failed. errorCode=" + retCode + "  errMsg=" + checkPayResult.getReturnDesc());
                        // Any other failure code removes the pending entry, so the order is never
                        // queried again.
                        removeCacheRequestId(reqId);
                    }
                } else {
                    // No pending entry is removed here, so the next checkPay queries this order
                    // again.
                    Log.i(TAG, "checkPay: Pay failed. errorCode=" + retCode);
                }
            }
        });
    }

    /**
     * 增加RequestID到缓存文件，等待检查订单状态
     *
     * @param requestId
     */
    private void addRequestIdToCache(String requestId) {
        // false marks the request as not yet confirmed; commit writes synchronously before
        // returning.
        SharedPreferences sp = getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
        sp.edit().putBoolean(requestId, false).commit();
    }

    /**
     * Detect and verify successfully, delete RequestID from the cache file
     *
     * @param reqId
     */
    private void removeCacheRequestId(String reqId) {
        SharedPreferences sp = getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
        // Removing an id that is not present leaves the file unchanged.
        sp.edit().remove(reqId).commit();
    }


    //通用的消息传输

    private void androidCallUnity(int code, String type, String return_str, String event, String msg) {
        String SdkObject = "AndroidCallUnity";//unity接收sdk消息的物体
        String SdkMethod = "AndroidSdkResult";//收到的消息交给该物体的该方法
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);  //请求类型
            json.put("return_str", return_str);
            json.put("event", event);
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            DebugUtil.e(TAG, e.getMessage());
        }
        DebugUtil.e(TAG, json.toString());
        // A null string value passed to put removes that key, so such a field is left out of the
        // message.
        UnityPlayer.UnitySendMessage(SdkObject, SdkMethod, json.toString());
    }
}
