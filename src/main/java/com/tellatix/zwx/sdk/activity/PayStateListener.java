/*
 * Turns the order status returned by the H5 library's query into a host callback. SUCCESS, in any
 * letter case, reports success; NOTPAY, CLOSED, PAYERROR and every other value report failure
 * through ThirdActivity.notifyFailed.
 */
package com.tellatix.zwx.sdk.activity;

import com.zwxpay.android.h5_library.manager.CheckOderManager.QueryPayListener;

class PayStateListener implements QueryPayListener {
    final ThirdActivity thirdActivity;

    PayStateListener(ThirdActivity thirdActivity) {
        this.thirdActivity = thirdActivity;
    }

    public void getPayState(String state) {
        if ("SUCCESS".equalsIgnoreCase(state)) {
            thirdActivity.payCallback.paySuccess("支付成功");
        } else if ("NOTPAY".equalsIgnoreCase(state)) {
            thirdActivity.notifyFailed("未支付");
        } else if ("CLOSED".equalsIgnoreCase(state)) {
            thirdActivity.notifyFailed("支付关闭");
        } else if ("PAYERROR".equalsIgnoreCase(state)) {
            thirdActivity.notifyFailed("支付失败");
        } else {
            thirdActivity.notifyFailed("支付失败");
        }
        // Cleared after every result, so a later onResume does not query again.
        this.thirdActivity.pendingCheck = false;

    }
}
