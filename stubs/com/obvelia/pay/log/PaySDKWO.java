// Stand-in for the China Unicom Wo billing SDK: answers unpaid (see PaySDK).
package com.obvelia.pay.log;

import android.app.Activity;

import com.obvelia.pay.TpadPay;

public class PaySDKWO extends PaySDK {

	public PaySDKWO(TpadPay tpadPay, Activity context) {
	}
}
