// Stand-in for the HMS pay result entity: the paid request's id and the signature over it.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
    private final String requestId;
    private String sign;

    public PayResultInfo(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSign() {
        return sign;
    }
}
