/*
 * Asks the player to confirm a paid refresh of the bounty tasks, in a dialog shown as soon as the
 * activity is created. The buy button pays with the pay bean of ID 7 through __Game.tpadPay, and
 * cancel closes the activity. A successful payment only raises Scene14Offeraward.buyfalg for that
 * scene to act on, and a payment error closes the activity. When isXD() is false, finish() is
 * requested before the payment even starts, so the result callbacks run on an activity already
 * told to close.
 */
package com.game.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.selnovo.monsterpinball.__Game;
import com.obvelia.monsterpinball.R;
import com.obvelia.pay.log.IPayListener;
import com.obvelia.pay.log.PayBean;
import com.obvelia.pay.log.PushRelaxUtils;

import jp.brironor.scene.Scene14Offeraward;

public class affordActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage("确定付费2元刷新悬赏任务").setPositiveButton("购买", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(!isXD()){
					finish();
				}
				__Game.tpadPay.Pay(__Game.tpadPay.getPayBeanByPayID(7), new IPayListener() {
					@Override
					public void paySuccess(PayBean pl) {
						// Scene14Offeraward rolls the new tasks and counts mony itself.
						Scene14Offeraward.buyfalg = true;
						// Only the "DX" case finishes here, because every other case already
						// called finish() when the buy button was pressed.
						if(isXD()){
							finish();
						}
					}
					@Override
					public void payError(PayBean pl, String error) {
						finish();
					}
				});
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();
	}
	/**
	 * True only when the phone's mobile type ends in "DX"; a null type gives false. It decides
	 * when each purchase dialog closes, before or after the payment result.
	 */
	private boolean isXD() {
		String MobileType = PushRelaxUtils.getInstance(__Game.getContext()).getPhoneUseMobileType();
		if(MobileType!=null){
			if(MobileType.endsWith("DX")){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
}
