/*
 * Drives TpadPay under Robolectric and records every IPayListener callback as a string in heard,
 * so each test can compare the exact callbacks in order. setUp builds a started Activity and sets
 * the static PayConfig.PayType before every test, because that value outlives any single test.
 */
package com.obvelia.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.obvelia.pay.log.IPayListener;
import com.obvelia.pay.log.PayBean;
import com.obvelia.pay.log.PayConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TpadPayTest {

	private Activity activity;
	private final List<String> heard = new ArrayList<String>();
	private final IPayListener listener = new IPayListener() {
		public void paySuccess(PayBean bean) {
			heard.add("paid " + bean.getPayID());
		}

		public void payError(PayBean bean, String error) {
			heard.add(bean.getPayID() + " " + error);
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		PayConfig.PayType = 1;
	}

	@Test
	public void carrierPicksTheSdkAndThePaymentIsUnpaid() {
		// The SIM operator code is set before TpadPay is built; the expected error text names the
		// payment path that this carrier leads to.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
		TpadPay pay = new TpadPay(activity);
		pay.Pay(pay.getPayBeanByPayID(12), listener);
		assertEquals(Arrays.asList("12 PaySDKWO: not paid"), heard);
	}

	@Test
	public void startIsReportedOnceHoweverOftenItPays() {
		// Three separate TpadPay instances pay, yet only one "start" log under the ConnectNetTask
		// tag is allowed, so the report is made once across instances, not once per object.
		new TpadPay(activity).Pay(new TpadPay(activity).getPayBeanByPayID(1), listener);
		TpadPay pay = new TpadPay(activity);
		pay.Pay(pay.getPayBeanByPayID(2), listener);
		assertEquals(1, ShadowLog.getLogsForTag("ConnectNetTask").stream().filter(i -> i.msg.equals("start")).count());
	}
}
