/*
 * Reads an "itemcode" extra and shows a paid confirmation dialog whose message depends on the
 * code. It then charges through __Game.tpadPay, using that same code directly as the pay ID. On
 * success, codes 1 to 5 all call BattleBackground.getID with this activity and set
 * BattleBackground.isAnimation. Cancel and payment error also set isAnimation before finishing.
 * isXD decides whether the activity closes before the payment result or after success.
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

import jp.brironor.battle.BattleBackground;

public class shoushiActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Intent intent =  super.getIntent();
		// The extra defaults to 0 when absent; the value is used both to pick the message and as
		// the pay ID.
		int itemcode = intent.getIntExtra("itemcode", 0);
		shoushiGame(itemcode);
	}

	private void shoushiGame(final int itemCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// A code outside 1 to 5 sets no message, yet the dialog still shows with its title and
		// buttons, and the same code still reaches getPayBeanByPayID.
		switch (itemCode) {
		case 1:
			builder.setMessage("确定付费1元购买玉子寿司");
			break;
		case 2:
			builder.setMessage("确定付费2元购买鳗鱼寿司");
			break;
		case 3:
			builder.setMessage("确定付费9元购三文鱼寿司");
			break;
		case 4:
			builder.setMessage("确定付费9元购买烤秋刀鱼");
			break;
		case 5:
			builder.setMessage("确定付费9元购买至尊寿司拼盘");
			break;
		}
		builder.setTitle("提示").setPositiveButton("购买", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Non-"DX" types finish here, but the code keeps running into Pay, and the
				// callback still touches BattleBackground.
				if(!isXD()){
					finish();
				}
				// itemCode is the pay ID itself, so item 3 charges pay ID 3; there is no separate
				// mapping table.
				__Game.tpadPay.Pay(__Game.tpadPay.getPayBeanByPayID(itemCode), new IPayListener() {
					@Override
					public void paySuccess(PayBean pl) {
						// All five cases run the same two statements. A code outside 1 to 5 skips
						// them, which leaves isAnimation unset on success, the only exit path
						// where that happens.
						switch (itemCode) {
						case 1:
							BattleBackground.getID(shoushiActivity.this);
							BattleBackground.isAnimation = true;
							break;
						case 2:
							BattleBackground.getID(shoushiActivity.this);
							BattleBackground.isAnimation = true;
							break;
						case 3:
							BattleBackground.getID(shoushiActivity.this);
							BattleBackground.isAnimation = true;
							break;
						case 4:
							BattleBackground.getID(shoushiActivity.this);
							BattleBackground.isAnimation = true;
							break;
						case 5:
							BattleBackground.getID(shoushiActivity.this);
							BattleBackground.isAnimation = true;
							break;
						}
						if(isXD()){
							finish();
						}
					}

					@Override
					public void payError(PayBean pl, String error) {
						// isAnimation is set even though nothing was bought, so it is set on
						// failure as well as on a successful in-range purchase.
						BattleBackground.isAnimation = true;
						finish();
					}
				});
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Cancel sets the same flag as error and success, before the activity finishes.
				BattleBackground.isAnimation = true;
				finish();
			}
		}).create();
		builder.show();
	}
	/**
	 * True only for a non-null mobile type that ends in "DX"; null or any other suffix gives
	 * false.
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
