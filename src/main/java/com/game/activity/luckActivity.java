/*
 * Sells a card draw through a confirm dialog whose price and pay bean come from the "index" extra.
 * Index 12 sells every card with pay ID 15, and any other index sells one card with pay ID 14. On
 * success it sets Scene19Luck.isbuy for a full draw, or calls Scene19Luck.givewardeffect on the
 * tapped card, and then adds the price to playerData.mony and saves. Cancel and payment errors
 * close the activity.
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

import jp.brironor.scene.Scene19Luck;

public class luckActivity extends Activity {
	/**
	 * The shared player data, saved with this activity as context right after mony changes.
	 */
	_PlayerData playerData = _PlayerData.instance();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// "index" 0 to 11 is the card tapped with no luck left, 12 the draw-all button.
		final int index = getIntent().getIntExtra("index", 0);
		// Example: index 12 gives all = true, the 5 message, pay ID 15 and mony + 5. Index 3 gives
		// all = false, pay ID 14, card 3 opened and mony + 2. A missing extra reads as 0, one
		// card.
		final boolean all = 12 == index;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage(all ? "确定付费5元全部开牌" : "确定付费2元开牌").setPositiveButton("购买", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(!isXD()){
					finish();
				}
				__Game.tpadPay.Pay(__Game.tpadPay.getPayBeanByPayID(all ? 15 : 14), new IPayListener() {
					@Override
					public void paySuccess(PayBean pl) {
						if(all){
							Scene19Luck.isbuy = true;
						}else{
							Scene19Luck.givewardeffect(index);
						}
						// Adds the same amount the dialog message quotes, 5 or 2, before the save
						// below stores it.
						playerData.mony += all ? 5 : 2;
						playerData.save(luckActivity.this);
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
