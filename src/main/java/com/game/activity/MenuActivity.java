/*
 * Shows a stamina purchase confirmation dialog as soon as the activity is created and sends the
 * purchase through __Game.tpadPay with pay ID 12. When the payment succeeds, it resets
 * playerData.physical_power from the player level, adds 2 to playerData.mony, reports to Umeng and
 * saves. Cancel or a payment error finishes the activity. isXD decides whether the activity closes
 * as soon as the player taps buy or only after a successful payment.
 */
package com.game.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;
import com.obvelia.monsterpinball.R;
import com.obvelia.pay.log.IPayListener;
import com.obvelia.pay.log.PayBean;
import com.obvelia.pay.log.PushRelaxUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

public class MenuActivity extends Activity {
	/**
	 * Fetched once when the activity is constructed; the pay callback below writes straight into
	 * this object.
	 */
	_PlayerData playerData = _PlayerData.instance();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("确定2元购买体力").setPositiveButton("购买",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// For a mobile type not ending in "DX" the activity is finished at once,
						// but finish() does not return from onClick, so Pay below still runs and
						// its callbacks still update playerData.
						if(!isXD()){
							finish();
						}
						__Game.tpadPay.Pay(__Game.tpadPay.getPayBeanByPayID(12), new IPayListener() {
							@Override
							public void paySuccess(PayBean pl) {
								// Assigns instead of adding, so current stamina is replaced: two
								// points per level above 1 plus 120, e.g. _lv 5 gives (5 - 1) * 2
								// + 120 = 128.
								playerData.physical_power = (playerData._lv - 1) * 2 + 120;
								UMGameAgent.pay(2, 0, 0);
								playerData.mony += 2 ;
								MobclickAgent.onEvent(getBaseContext(), "buy_physicpower");
								// Saved only after both physical_power and mony are changed, so
								// the save sees both.
								playerData.save(MenuActivity.this);
								// Only "DX" types still have the activity open here; the others
								// were finished in onClick.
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
	 * True only when PushRelaxUtils reports a non-null mobile type ending in "DX"; null or any
	 * other suffix gives false.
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
