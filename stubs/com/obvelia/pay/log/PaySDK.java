// Stand-in base of the billing SDKs: no billing service is reachable here, so every payment answers unpaid
// through payError. Only a test's own call may set paid.
package com.obvelia.pay.log;

import com.obvelia.pay.TpadPay;

public abstract class PaySDK {

	/** Only a test sets this; nothing else makes a payment succeed. */
	public static boolean paid = false;

	public void pay(IPayListener listener) {
		if (paid) {
			listener.paySuccess(TpadPay.CURRENTPAYBEAN);
		} else {
			listener.payError(TpadPay.CURRENTPAYBEAN, getClass().getSimpleName() + ": not paid");
		}
	}
}
