// Stand-in for the HMS agent (connect, update check, game sign-in, float window, pay); the HMS
// services are not here. It connects at once, signs in a local player, and as a billing stand-in
// answers every order unpaid unless a test's own call sets it paid.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

public final class HMSAgent {
    private static final String TAG = "HMSAgent";

    public static void connect(Activity activity, ConnectHandler handler) {
        Log.i(TAG, "connect");
        handler.onConnect(0);
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        Log.i(TAG, "checkUpdate: no update");
        handler.onResult(0);
    }

    public static final class Game {
        public static void login(LoginHandler handler, int forceLogin) {
            handler.onResult(0, new GameUserData("Player", "local-player", 0, 1));
        }

        public static void showFloatWindow(Activity activity) {
            Log.i(TAG, "showFloatWindow");
        }

        public static void hideFloatWindow(Activity activity) {
            Log.i(TAG, "hideFloatWindow");
        }
    }

    public static final class Pay {
        /** The code of an order that is not paid: the app keeps its request id for a later check. */
        public static final int UNPAID = 30012;
        private static boolean paid;

        /** Only a test's own call sets orders paid; the results still carry no signature. */
        public static void setPaid(boolean isPaid) {
            paid = isPaid;
        }

        public static void pay(PayReq req, PayHandler handler) {
            Log.i(TAG, "pay " + req.getRequestId() + " " + req.amount + " " + req.currency);
            handler.onResult(paid ? 0 : UNPAID, paid ? new PayResultInfo(req.getRequestId()) : null);
        }

        public static void getOrderDetail(OrderRequest req, GetOrderHandler handler) {
            int code = paid ? 0 : UNPAID;
            handler.onResult(code, new OrderResult(code, paid ? "paid" : "not paid", req.getRequestId()));
        }
    }
}
