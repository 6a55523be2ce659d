/*
 * Sets up in-app item billing for an Android activity. The constructor builds a fifteen-item
 * catalogue and picks a payment type from the phone's reported mobile type. initPay then records a
 * first install, creates the matching payment SDK object and starts the push service. Pay(PayBean)
 * stores the chosen item in the static CURRENTPAYBEAN, bumps per-item counters in shared
 * preferences and hands off to Pay(int, ...), which creates the SDK object for that type on first
 * use and calls its pay method. The static PayConfig.PayType is read and written across all of
 * these steps.
 */
package com.obvelia.pay;

import android.app.Activity;
import android.util.Log;

import com.obvelia.pay.log.ConnectNetMessage;
import com.obvelia.pay.log.ConnectNetTask;
import com.obvelia.pay.log.IPayListener;
import com.obvelia.pay.log.PayBean;
import com.obvelia.pay.log.PayConfig;
import com.obvelia.pay.log.PaySDKAYX;
import com.obvelia.pay.log.PaySDKMMSMS;
import com.obvelia.pay.log.PaySDKTPAD;
import com.obvelia.pay.log.PaySDKWO;
import com.obvelia.pay.log.PushRelaxUtils;
import com.obvelia.pousser.TpadPousserConfig;

import java.util.ArrayList;

public class TpadPay {

	private static final String TAG = "TpadPay";

	public  static String MMAPPID = "YOUR_MM_APP_ID";
	
	
	public static String MMAPPKEY = "YOUR_MM_APP_KEY";
	
	
	public static String WOLINE = "1";

	public static String TPADKEY = "YOUR_TPAD_KEY";
	public static String TPADCHANNELKEY = "0000";

	private PushRelaxUtils mPushRelaxUtils;

	/** 当前支付信息 */
	public static PayBean CURRENTPAYBEAN;

	public PayBean payBean1;
	public PayBean payBean2;
	public PayBean payBean3;
	public PayBean payBean4;
	public PayBean payBean5;
	public PayBean payBean6;
	public PayBean payBean7;
	public PayBean payBean8;
	public PayBean payBean9;
	public PayBean payBean10;
	public PayBean payBean11;
	public PayBean payBean12;
	public PayBean payBean13;
	public PayBean payBean14;
	public PayBean payBean15;

	/**
	 * Holds payBean1 to payBean15 in ID order, so getPayBeanByPayID scans them first to last.
	 */
	public ArrayList<PayBean> payBeans = new ArrayList<PayBean>();

	/** 当前上下文类 */
	private Activity gContext;

	private PaySDKTPAD paySDKTPAD;
	private PaySDKMMSMS paySDKMMSMS;
	private PaySDKWO paySDKWO;
	private PaySDKAYX paySDKAYX;

	private ConnectNetTask mConnectNetTask;

	public TpadPay(Activity context) {

		gContext = context;

		// payBeans is a fresh list for each instance, so this test is always true and every
		// TpadPay builds its own fifteen beans.
		if (payBeans.isEmpty()) {
			payBean1 = new PayBean("1", "玉子寿司", "100", "pay_yzss", "07", "007",
					"5081006");
			payBean2 = new PayBean("2", "鳗鱼寿司", "200", "pay_myss", "08", "008",
					"5081007");
			payBean3 = new PayBean("3", "三文鱼寿司", "900", "pay_swyss", "09",
					"009", "5081008");
			payBean4 = new PayBean("4", "烤秋刀鱼", "900", "pay_kqdy", "10", "010",
					"5081009");
			payBean5 = new PayBean("5", "至尊寿司拼盘", "900", "pay_zzsspp", "11",
					"011", "5081010");

			payBean6 = new PayBean("6", "比赛次数", "200", "pay_bscs", "16", "016",
					"5118803");

			payBean7 = new PayBean("7", "悬赏", "200", "pay_xs", "02", "002",
					"5081001");
			payBean8 = new PayBean("8", "超级弹珠", "2000", "pay_cjdz", "03", "003",
					"5081002");
			payBean9 = new PayBean("9", "勇士护盾", "2000", "pay_yshd", "05", "005",
					"5081004");
			payBean10 = new PayBean("10", "复活", "200", "pay_fh", "06", "006",
					"5081005");
			payBean11 = new PayBean("11", "复活加超级弹珠", "1000", "pay_fhcjdz",
					"04", "004", "5081003");
			payBean12 = new PayBean("12", "精力", "200", "pay_jl", "12", "012",
					"5111583");

			payBean13 = new PayBean("13", "超级强化", "200", "pay_cjqh", "13", "013",
					"5111584");
			payBean14 = new PayBean("14", "开牌", "200", "pay_kp", "14", "014",
					"5111585");
			payBean15 = new PayBean("15", "全部开牌", "500", "pay_qbkp", "15", "015",
					"5111586");

			payBeans.add(payBean1);
			payBeans.add(payBean2);
			payBeans.add(payBean3);
			payBeans.add(payBean4);
			payBeans.add(payBean5);
			payBeans.add(payBean6);
			payBeans.add(payBean7);
			payBeans.add(payBean8);
			payBeans.add(payBean9);
			payBeans.add(payBean10);
			payBeans.add(payBean11);
			payBeans.add(payBean12);
			payBeans.add(payBean13);
			payBeans.add(payBean14);
			payBeans.add(payBean15);
		}
		// Maps the reported mobile type to PayConfig.PayType: "YD" gives 2, "LT" gives 3, "DX"
		// gives 4. Null or any other value leaves the static PayType unchanged, and initPay later
		// resets values outside 1, 2, 3, 4, 7, 8 and 9 to 1.
		String MobileType = PushRelaxUtils.getInstance(gContext)
				.getPhoneUseMobileType();

		if (MobileType != null && MobileType.equals("YD")) {
			PayConfig.PayType = 2;

		} else if (MobileType != null && MobileType.equals("LT")) {
			PayConfig.PayType = 3;

		} else if (MobileType != null && MobileType.equals("DX")) {
			PayConfig.PayType = 4;

		}

		initPay();

	}

	/**
	 * 初始化 mm sms支付:2 电信话单：4 联通沃支付：3 tpad话单：1 tpad mm：7 tpad沃支付：8 tpad
	 * 通：9
	 */
	public void initPay() {
		// firstInstall must run first because it assigns mPushRelaxUtils, which the push start
		// call below reads; without it that call would throw a NullPointerException.
		firstInstall();
		isService(false);

		switch (PayConfig.PayType) {
		case 1:
			paySDKTPAD = new PaySDKTPAD(this, gContext);
			break;
		case 2:
			paySDKMMSMS = new PaySDKMMSMS(this, gContext);
			break;
		case 3:
			paySDKWO = new PaySDKWO(this, gContext);
			break;
		case 4:
			paySDKAYX = new PaySDKAYX(this, gContext);
			break;
		case 7:
			paySDKMMSMS = new PaySDKMMSMS(this, gContext);
			break;
		case 8:
			paySDKWO = new PaySDKWO(this, gContext);
			break;
		case 9:
			paySDKAYX = new PaySDKAYX(this, gContext);
			break;
		// An unknown type falls back to 1 without creating PaySDKTPAD here; Pay(int, ...) creates
		// it on first use.
		default:
			PayConfig.PayType = 1;
			break;
		}

		//启动推送
		TpadPousserConfig.getInstance().StartPousser(
				gContext,
				ConnectNetMessage.getInstance(gContext).getFmValue(),
				mPushRelaxUtils.getMetaData("TPAD_APPNAME"),
				mPushRelaxUtils.getMetaData("TPAD_CLIENTTYPE"),
				"game",
				mPushRelaxUtils.getMetaData("TPAD_CLIENTTYPE"));

	}

	/** 支付 */
	public void Pay(PayBean payBean, IPayListener payinfo) {
		// Static, so the latest item is shared by every TpadPay instance and is overwritten on
		// each call.
		CURRENTPAYBEAN = payBean;
		Log.e(TAG, payBean.toString());
		// 是否第一次点击支付物品
		if (!PushRelaxUtils.getInstance(gContext).getBooleanValueFromSp(
				"paystart")) {
			// The "paystart" flag makes the start report (task kind 1) go out only on the first
			// purchase attempt recorded in preferences.
			PushRelaxUtils.getInstance(gContext).commit("paystart", true);
			mConnectNetTask = new ConnectNetTask(gContext,
					1, "start", CURRENTPAYBEAN);
			mConnectNetTask.execute("");
		}

		// Counts attempts per item under its pay name, so a stored 2 for "pay_fh" becomes 3. The
		// count is raised before the payment runs, whatever its outcome.
		int paycount = PushRelaxUtils.getInstance(gContext)
				.getIntValueFromSp(CURRENTPAYBEAN.getPayName());
		PushRelaxUtils.getInstance(gContext).commit(
				CURRENTPAYBEAN.getPayName(), paycount + 1);
		// Dispatches with the globally chosen type and no previous error.
		Pay(PayConfig.PayType, null, payinfo);

	}

	/** 按指定方式支付 */
	public void Pay(int PayType, String lasterror, IPayListener payinfo) {

		// Each branch creates its SDK object on first use, so this works even when initPay set up
		// a different type. Only type 1 receives lasterror; the default branch calls the
		// one-argument pay.
		switch (PayType) {
		case 1:
			if (paySDKTPAD == null) {
				paySDKTPAD = new PaySDKTPAD(this, gContext);
			}
			paySDKTPAD.pay(payinfo, lasterror);
			
			break;
		case 2:
			if (paySDKMMSMS == null) {
				paySDKMMSMS = new PaySDKMMSMS(this, gContext);
			}
			paySDKMMSMS.pay(payinfo);
	
			break;
		case 3:
			if (paySDKWO == null) {
				paySDKWO = new PaySDKWO(this, gContext);
			}
			paySDKWO.pay(payinfo);
			
			break;
		case 4:
			if (paySDKAYX == null) {
				paySDKAYX = new PaySDKAYX(this, gContext);
			}
			paySDKAYX.pay(payinfo);
			
			break;
		case 7:
			if (paySDKMMSMS == null) {
				paySDKMMSMS = new PaySDKMMSMS(this, gContext);
			}
			
			paySDKMMSMS.pay(payinfo);
			
			break;
		case 8:
			if (paySDKWO == null) {
				paySDKWO = new PaySDKWO(this, gContext);
			}
			
			paySDKWO.pay(payinfo);
		
			break;
		case 9:
			if (paySDKAYX == null) {
				paySDKAYX = new PaySDKAYX(this, gContext);
			}
			paySDKAYX.pay(payinfo);
			
			break;

		default:
			if (paySDKTPAD == null) {
				paySDKTPAD = new PaySDKTPAD(this, gContext);
			}
			paySDKTPAD.pay(payinfo);
			
			break;
		}
	}

	public PayBean getPayBeanByPayID(int ID) {
		PayBean payBean = null;
		for (int i = 0; i < payBeans.size(); i++) {

			payBean = payBeans.get(i);
			// IDs are stored as strings, so ID is turned to text: 7 matches payBean7's "7". If
			// nothing matches, the method returns null.
			if (payBean.getPayID().equals(ID + "")) {
				return payBean;
			}
		}
		return null;
	}

	private void isService(Boolean b) {
		if (b) {
			mConnectNetTask = new ConnectNetTask(gContext,
					4, "");
			mConnectNetTask.execute("");
		}
	}

	private void firstInstall() {

		mPushRelaxUtils = new PushRelaxUtils(gContext);
		boolean firInstall = mPushRelaxUtils
				.getBooleanValueFromSp("fir_install_client");
		// Runs the install report (task kind 3) only while the "fir_install_client" flag is unset,
		// then sets the flag so later launches skip it.
		if (!firInstall) {
			mConnectNetTask = new ConnectNetTask(gContext,
					3, "install");
			mConnectNetTask.execute("");
			mPushRelaxUtils.commit("fir_install_client", true);

		}
	}

}
