/*
 * Shows one of three paid dialogs, chosen by the "index" extra, and reports the outcome only
 * through static flags on the scene classes. Index 1 charges pay ID 11 and sets
 * Scene16Relive.superbuy. Index 2 charges pay ID 10 and sets Scene16Relive.commbuy. Index 3 also
 * charges pay ID 10 but sets CarbonSceneRelive.isbuy. In every branch, cancel or a payment error
 * sets the nobuy flag of the matching scene class and finishes. No activity result is returned, so
 * callers learn the outcome only from these flags.
 */
package com.game.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.selnovo.monsterpinball.__Game;
import com.obvelia.monsterpinball.R;
import com.obvelia.pay.log.IPayListener;
import com.obvelia.pay.log.PayBean;
import com.obvelia.pay.log.PushRelaxUtils;

import jp.brironor.carbon.CarbonSceneRelive;
import jp.brironor.scene.Scene16Relive;

public class reliveActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Intent intent = super.getIntent();
		// The extra defaults to 0 when absent. Index 0, or anything outside 1 to 3, matches no
		// case: no dialog appears, no flag is set, and the activity stays open showing only the
		// layout.
		int index = intent.getIntExtra("index", 0);
		switch (index) {
		case 1:
			AlertDialog.Builder buyBuilder = (new AlertDialog.Builder(this)).setTitle("购买道具提示").setMessage("确认付费购买此道具？").setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Non-"DX" types finish here, but Pay below still runs and its
							// callback still sets the scene flags.
							if(!isXD()){
								finish();
							}
							__Game.tpadPay.Pay(__Game.tpadPay.getPayBeanByPayID(11), new IPayListener() {
								@Override
								public void paySuccess(PayBean pl) {
									// Only the success flag is set here; nobuy is left as it was.
									// Reading both flags together is up to the scene.
									Scene16Relive.superbuy = true;
									if(isXD()){
										finish();
									}
								}

								@Override
								public void payError(PayBean pl, String error) {
									// A failed payment is reported the same way as a cancel, so
									// the scene cannot tell the two apart.
									Scene16Relive.nobuy = true;
									finish();
								}
							});
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Scene16Relive.nobuy = true;
					finish();
				}
			});
			buyBuilder.create().show();
			break;
		case 2:
			AlertDialog.Builder buyBuilder2 = (new AlertDialog.Builder(this)).setTitle("购买道具提示").setMessage("确认付费购买此道具？").setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(!isXD()){
								finish();
							}
							// Same pay ID as case 3; the two cases differ only in which class and
							// flag receive the result.
							__Game.tpadPay.Pay(__Game.tpadPay.getPayBeanByPayID(10), new IPayListener() {
								@Override
								public void paySuccess(PayBean pl) {
									Scene16Relive.commbuy = true;
									if(isXD()){
										finish();
									}
								}

								@Override
								public void payError(PayBean pl, String error) {
									Scene16Relive.nobuy = true;
									finish();
								}
							});
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel goes through the same flag as a payment error.
					Scene16Relive.nobuy = true;
					finish();
				}
			});
			buyBuilder2.create().show();
			break;
		case 3:
			AlertDialog.Builder reviveBuilder = new AlertDialog.Builder(this);
			reviveBuilder.setTitle("提示").setMessage("确定复活").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(!isXD()){
						finish();
					}
					// Reports to CarbonSceneRelive instead of Scene16Relive, with isbuy as its
					// success flag.
					__Game.tpadPay.Pay(__Game.tpadPay.getPayBeanByPayID(10), new IPayListener() {
						@Override
						public void paySuccess(PayBean pl) {
							CarbonSceneRelive.isbuy = true;
							if(isXD()){
								finish();
							}
						}

						@Override
						public void payError(PayBean pl, String error) {
							// Error and cancel in this branch both set CarbonSceneRelive.nobuy.
							CarbonSceneRelive.nobuy = true;
							finish();
						}
					});
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					CarbonSceneRelive.nobuy = true;
					finish();
					// Runs after finish(); both calls happen in this same handler, so the dialog
					// is still dismissed.
					dialog.dismiss();
				}
			}).create();
			reviveBuilder.show();
			break;
		}
	}
	/**
	 * True only when the reported mobile type is non-null and ends in "DX"; otherwise false.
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
