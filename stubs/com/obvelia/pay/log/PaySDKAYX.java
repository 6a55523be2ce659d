// Stand-in for the China Telecom billing SDK: answers unpaid (see PaySDK).
package com.obvelia.pay.log;

import android.app.Activity;

import com.obvelia.pay.TpadPay;

public class PaySDKAYX extends PaySDK {

	public PaySDKAYX(TpadPay tpadPay, Activity context) {
	}
}
