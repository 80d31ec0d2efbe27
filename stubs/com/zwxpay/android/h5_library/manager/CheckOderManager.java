/*
 * Stand-in for the outside payment library's CheckOderManager and the payment server behind it,
 * neither of which can be had here. It keeps the server's order book in memory: placeOrder
 * records an order as "NOTPAY" and answers its id with a link that opens WeChat's payment, and
 * checkState answers an order's state. Like a billing service that is never paid, an order stays
 * "NOTPAY" until a test's own call to setPayState changes it; the SDK never calls setPayState.
 */
package com.zwxpay.android.h5_library.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CheckOderManager {

	public interface QueryPayListener {
		void getPayState(String state);
	}

	/** The server's answer to an accepted order. */
	public static class PayOrder {
		public final String orderId;
		public final String payUrl;

		PayOrder(String orderId, String payUrl) {
			this.orderId = orderId;
			this.payUrl = payUrl;
		}
	}

	private static final Map<String, String> states = new HashMap<>();

	/**
	 * Places an order with the given values. Returns null, refusing it, unless "money" is a
	 * positive whole number of fen.
	 */
	public PayOrder placeOrder(Map<String, String> values) {
		try {
			if (Long.parseLong(values.get("money")) <= 0) {
				return null;
			}
		} catch (NumberFormatException e) {
			return null;
		}
		String orderId = UUID.randomUUID().toString().replace("-", "");
		states.put(orderId, "NOTPAY");
		return new PayOrder(orderId, "weixin://wap/pay?prepayid=" + orderId);
	}

	/** Answers the order's state; an unknown order answers null. */
	public void checkState(Context context, String orderId, QueryPayListener listener) {
		listener.getPayState(states.get(orderId));
	}

	/** For tests only: what the payment would have set, such as "SUCCESS" or "CLOSED". */
	public static void setPayState(String orderId, String state) {
		if (states.containsKey(orderId)) {
			states.put(orderId, state);
		}
	}
}
