/*
 * Sells the super pinball in a confirm dialog, unless one bought earlier is still marked in
 * SceneSameBodyDialog.isameBody; in that case __Game shows its tip and the activity ends without a
 * dialog. A successful payment with pay ID 8 sets Scene10Battle.sameBody, BattleObject02Hero.flage
 * and both SceneSameBodyDialog flags. It then adds 20 to playerData.mony and saves. Cancel and
 * payment errors only close the activity.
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

import jp.brironor.battle.BattleObject02Hero;
import jp.brironor.dialog.SceneSameBodyDialog;
import jp.brironor.scene.Scene10Battle;

public class samebodyActivity extends Activity {
	_PlayerData playerData = _PlayerData.instance();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// A super pinball bought and not yet used up in a battle is not sold again.
		if(SceneSameBodyDialog.isameBody){
			__Game.TipMessage_sameBody();
			finish();
			// finish() does not end onCreate, so without this return the dialog would still be
			// built and shown after the tip.
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage("确定付费20元购买超级弹珠").setPositiveButton("购买", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(!isXD()){
					finish();
				}
				__Game.tpadPay.Pay(__Game.tpadPay.getPayBeanByPayID(8), new IPayListener() {
					@Override
					public void paySuccess(PayBean pl) {
						// The same state as a super relive (Scene16Relive): the next battle uses it.
						Scene10Battle.sameBody = 1;
						BattleObject02Hero.flage = 1;
						SceneSameBodyDialog.isBuysameBody = true;
						// This is the flag the guard at the top of onCreate reads, so the dialog
						// is refused until other code clears it.
						SceneSameBodyDialog.isameBody = true;
						// The 20 matches the price in the dialog message; the save right after
						// stores it with this activity as context.
						playerData.mony += 20;
						playerData.save(samebodyActivity.this);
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
