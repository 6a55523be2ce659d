/*
 * Reads an "index" extra and shows a paid confirmation dialog for a super upgrade. Every index is
 * charged under the same pay ID 13. When the payment succeeds, the index picks which static
 * Scene21Weapon.superstrongN flag to set. Cancel or a payment error only finishes the activity and
 * sets no flag. isXD decides whether the activity closes before the payment result or after
 * success.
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

import jp.brironor.scene.Scene21Weapon;

public class weaponActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Intent intent = super.getIntent();
		// The extra defaults to 0 when absent; 0 or any value outside 1 to 16 still charges on
		// success but sets no flag.
		int index = intent.getIntExtra("index", 0);
		weaponAction(index);
	}

	/**
	 * index is final so the anonymous listeners can read it once the payment completes.
	 */
	private void weaponAction(final int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage("确定付费2元购买超级强化").setPositiveButton("购买", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Non-"DX" types finish here, but Pay below still runs and its callback still sets
				// the flag.
				if(!isXD()){
					finish();
				}
				// The price and pay ID are the same for every index; index affects only which flag
				// is set.
				__Game.tpadPay.Pay(__Game.tpadPay.getPayBeanByPayID(13), new IPayListener() {

					@Override
					public void paySuccess(PayBean pl) {
						// Index n sets superstrongN, for example index 4 sets superstrong4; values
						// outside 1 to 16 fall through with nothing set.
						switch (index) {
						case 1:
							Scene21Weapon.superstrong1 = true;
							break;
						case 2:
							Scene21Weapon.superstrong2 = true;
							break;
						case 3:
							Scene21Weapon.superstrong3 = true;
							break;
						case 4:
							Scene21Weapon.superstrong4 = true;
							break;
						case 5:
							Scene21Weapon.superstrong5 = true;
							break;
						case 6:
							Scene21Weapon.superstrong6 = true;
							break;
						case 7:
							Scene21Weapon.superstrong7 = true;
							// Only index 7 finishes inside the switch; for "DX" types the isXD
							// check below then calls finish() a second time.
							finish();
							break;
						case 8:
							Scene21Weapon.superstrong8 = true;
							break;
						case 9:
							Scene21Weapon.superstrong9 = true;
							break;
						case 10:
							Scene21Weapon.superstrong10 = true;
							break;
						case 11:
							Scene21Weapon.superstrong11 = true;
							break;
						case 12:
							Scene21Weapon.superstrong12 = true;
							break;
						case 13:
							Scene21Weapon.superstrong13 = true;
							break;
						case 14:
							Scene21Weapon.superstrong14 = true;
							break;
						case 15:
							Scene21Weapon.superstrong15 = true;
							break;
						case 16:
							Scene21Weapon.superstrong16 = true;
							break;
						}
						// "DX" types reach here with the activity still open and close it now; the
						// others already finished in onClick.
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
				// finish() does not end this handler, so dismiss() still runs after it.
				finish();
				dialog.dismiss();
			}
		}).create();
		builder.show();
	}

	/**
	 * True only when the reported mobile type is non-null and ends in "DX"; a null type or any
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
