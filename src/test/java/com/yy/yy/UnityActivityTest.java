/*
 * Robolectric tests that launch UnityActivity against the Huawei SDK stubs and check its effects
 * through log lines, toasts, shared preferences and the view tree. launch gives each test a fresh
 * activity. reset restores the static stub settings that tests change, so later tests see the
 * defaults again. Most assertions match text in ShadowLog, including the UnitySendMessage lines
 * logged for the game.
 */
package com.yy.yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.njyk.ss.huawei.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import adsserver.AdsServer;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {
    /**
     * Log prefix of a result sent to the game's AndroidCallUnity object through AndroidSdkResult.
     * showVideoAdRewardsGame appends the expected JSON to it, and the pay test checks that no such
     * line appears at all.
     */
    private static final String GAME = "UnitySendMessage AndroidCallUnity.AndroidSdkResult: ";

    private ActivityController<UnityActivity> controller;
    private UnityActivity activity;

    @Before
    public void launch() {
        // Creates, starts and resumes the activity before each test, so sign-in has run and the
        // top banner container exists before the test body starts.
        controller = Robolectric.buildActivity(UnityActivity.class).create().start().resume();
        activity = controller.get();
    }

    @After
    public void reset() {
        // Static stub state outlives a test, so each value a test may change is set back here:
        // orders unpaid, creative type 3, and the interstitial id that the Config array starts
        // with.
        HMSAgent.Pay.setPaid(false);
        NativeAdLoader.creativeType = 3;
        Config.NATIVE_INTERSTITIAL[0] = "YOUR_NATIVE_INTERSTITIAL_AD_ID";
    }

    /**
     * True when any captured log line, formatted as "tag: msg", contains text. This lets a check
     * such as "UMGameAgent: onPause" match the tag and the message together.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ((item.tag + ": " + item.msg).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the child of the window's root whose FrameLayout params have gravity
     * TOP|CENTER_HORIZONTAL, which is the container used for top banners; returns null if no child
     * matches.
     */
    private FrameLayout topBannerContainer() {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getLayoutParams() instanceof FrameLayout.LayoutParams
                    && ((FrameLayout.LayoutParams) root.getChildAt(i).getLayoutParams()).gravity
                    == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)) {
                return (FrameLayout) root.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void startAddsTopBannerContainerAndLogsIn() {
        // The container exists but stays empty until showBannerAD runs. The logs show that
        // connect, the update check and sign-in all got 0 back from the HMS stub.
        assertEquals(0, topBannerContainer().getChildCount());
        assertTrue(logged("HMS connect end:0"));
        assertTrue(logged("check app update rst:0"));
        assertTrue(logged("game login: onResult: retCode=0  user=Player|local-player|0|1"));
    }

    @Test
    public void lifecycleReportsSessionAndRemovesClickedNativeAd() {
        // Adds one native ad to app_layout first, so the pause and resume pass can check that an
        // unclicked ad survives it.
        activity.ShowNativeInterstitialAD(1, "start");
        ViewGroup appLayout = activity.findViewById(R.id.app_layout);
        controller.pause();
        assertTrue(logged("UMGameAgent: onPause") && logged("hideFloatWindow"));
        controller.resume();
        assertTrue(logged("UMGameAgent: onResume") && logged("showFloatWindow"));
        assertEquals("an unclicked ad stays", 1, appLayout.getChildCount());

        // The click marks the stub ad as clicked. The next pause and resume then remove its view,
        // and app_layout itself, from the window.
        appLayout.getChildAt(0).performClick();
        controller.pause().resume();
        assertEquals(0, appLayout.getChildCount());
        assertNull(activity.findViewById(R.id.app_layout));
    }

    @Test
    public void showToast() {
        activity.ShowToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showBannerAdLoadsBannerIntoTopContainer() {
        activity.showBannerAD("top");
        assertTrue(topBannerContainer().getChildAt(0) instanceof PPSBannerView);
        assertTrue(logged("获取广告成功"));
    }

    @Test
    public void nativeInterstitialShowsOnlyBigImageTypesAndRemovesViewsOnFailure() {
        // The default creative type 3 gets one ad view added.
        activity.ShowNativeInterstitialAD(1, "start");
        ViewGroup appLayout = activity.findViewById(R.id.app_layout);
        assertEquals(1, appLayout.getChildCount());

        // With type 7 nothing is added, so the newest app_layout, found under the root's last
        // child, stays empty.
        NativeAdLoader.creativeType = 7;
        activity.ShowNativeInterstitialAD(1, "start");
        ViewGroup second = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        ViewGroup secondLayout = second.getChildAt(second.getChildCount() - 1).findViewById(R.id.app_layout);
        assertEquals(0, secondLayout.getChildCount());

        // An empty ad id makes the loader stub fail with NO_AD, and after that failure the root's
        // last child has no children.
        Config.NATIVE_INTERSTITIAL[0] = "";
        activity.ShowNativeInterstitialAD(1, "start");
        assertEquals(0, ((ViewGroup) second.getChildAt(second.getChildCount() - 1)).getChildCount());
    }

    @Test
    public void showInsertAdTellsGameObjectAndShowsAd() {
        // Expects a UnitySendMessage to game object "12" with method OnShown, a logged
        // interstitial show, and the loading toast.
        activity.ShowInsertAd(12, "OnShown");
        assertTrue(logged("UnitySendMessage 12.OnShown: "));
        assertTrue(logged("InterstitialAd: show teste9ih9j0rc3"));
        assertEquals("开始获取广告", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showVideoAdRewardsGame() {
        // The reward stub plays through at once. The result JSON carries 5 as both return_str and
        // event, and msg is "success" with "coins" appended.
        activity.ShowVideoAd(5, "coins");
        assertTrue(logged(GAME + "{\"type\":\"VIDEO\",\"return_str\":\"5\",\"event\":\"5\",\"code\":200,\"msg\":\"successcoins\"}"));
    }

    @Test
    public void payAndCheckPayGrantNothingWithoutVerifiedSignature() {
        // pay_request_ids maps each pending request id to a Boolean, and Pay_ID maps it to the
        // first doPay argument.
        SharedPreferences pending = activity.getSharedPreferences("pay_request_ids", Context.MODE_PRIVATE);
        SharedPreferences ids = activity.getSharedPreferences("Pay_ID", Context.MODE_PRIVATE);
        activity.checkPay();
        assertTrue(logged("checkPay: no pay to check"));

        // Orders are unpaid by default, so the stub answers 30012 and the request id stays pending
        // with the value false.
        activity.doPay(3, 6f, "60 diamonds", "Diamonds");
        String requestId = ids.getAll().keySet().iterator().next();
        assertEquals(false, pending.getAll().get(requestId));
        assertEquals("3", ids.getString(requestId, null));
        assertTrue(logged("pay fail=30012"));

        // checkPay queries the order, gets 30012 again, and keeps the entry.
        activity.checkPay();
        assertTrue(logged("checkPay: begin=" + requestId));
        assertTrue(logged("errorCode=30012  errMsg=not paid"));
        assertTrue(pending.contains(requestId));

        // From here orders come back paid, but the stub results carry no signature. A signature
        // failure is logged, checkPay clears every pending id without telling the game, and both
        // ids stay in Pay_ID.
        HMSAgent.Pay.setPaid(true);
        activity.doPay(4, 1f, "10 diamonds", "Diamonds");
        assertTrue(logged("签名失败"));
        activity.checkPay();
        assertTrue(logged("checkPay: Failed to verify signature"));
        assertTrue(pending.getAll().isEmpty());
        assertEquals(2, ids.getAll().size());
        assertFalse(logged(GAME));
    }

    @Test
    public void checkPaySkipsValuesThatAreNotBoolean() {
        // A String value is not a Boolean, so checkPay skips it and reports that there is nothing
        // to check.
        activity.getSharedPreferences("pay_request_ids", Context.MODE_PRIVATE).edit().putString("x", "false").commit();
        activity.checkPay();
        assertTrue(logged("checkPay: no pay to check"));
    }

    @Test
    public void analyticsCallsReachAgent() {
        // Each call is forwarded to the UMGameAgent stub, which logs the method name and its
        // arguments in order.
        activity.startLevel("1");
        activity.finishLevel("1");
        activity.failLevel("2");
        activity.UMAgentPay(6, 60, 21);
        assertTrue(logged("UMGameAgent: startLevel 1") && logged("UMGameAgent: finishLevel 1")
                && logged("UMGameAgent: failLevel 2") && logged("UMGameAgent: pay 6 60 21"));
    }

    @Test
    public void getOpenReturnsServerAnswerOrMinusOne() throws Exception {
        // Starts two servers: one with the shipped table, and one with a temp table whose only row
        // is for ver 2. GetOpen gets "1" from the first server; the second matches nothing for the
        // activity's request and answers 404, so GetOpen gives "-1".
        HttpServer server = AdsServer.start(Paths.get(AdsServer.TABLE));
        File otherVersion = File.createTempFile("GetAds", ".tsv");
        Files.write(otherVersion.toPath(), "10083\t1005\t2\t1\n".getBytes());
        HttpServer otherServer = AdsServer.start(otherVersion.toPath());
        try {
            Config.ADS_SERVER = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals("1", activity.GetOpen("10083", "1005"));
            Config.ADS_SERVER = "http://127.0.0.1:" + otherServer.getAddress().getPort();
            assertEquals("-1", activity.GetOpen("10083", "1005"));
        } finally {
            server.stop(0);
            otherServer.stop(0);
            otherVersion.delete();
        }
    }

    @Test
    public void versionCodeAndFastClick() {
        // The first isFastClick call is false, and a second call right after it counts as fast.
        assertEquals(1, UnityActivity.getVersionCode(activity));
        assertFalse(UnityActivity.isFastClick());
        assertTrue(UnityActivity.isFastClick());
    }
}
