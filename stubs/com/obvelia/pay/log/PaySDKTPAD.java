// Stand-in for the TPAD billing SDK: answers unpaid (see PaySDK).
package com.obvelia.pay.log;

import android.app.Activity;

import com.obvelia.pay.TpadPay;

public class PaySDKTPAD extends PaySDK {

	public PaySDKTPAD(TpadPay tpadPay, Activity context) {
	}

	public void pay(IPayListener listener, String lastError) {
		pay(listener);
	}
}
