// Stand-in for the China Mobile MM SMS billing SDK: answers unpaid (see PaySDK).
package com.obvelia.pay.log;

import android.app.Activity;

import com.obvelia.pay.TpadPay;

public class PaySDKMMSMS extends PaySDK {

	public PaySDKMMSMS(TpadPay tpadPay, Activity context) {
	}
}
