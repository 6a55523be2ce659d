/*
 * Offers a randomly generated nickname for registration and lets the player reroll it or confirm
 * it. Confirming sends a registration request with the nickname, experience, level, current time
 * and level-up time. The returned string is mapped to game dialog 10, 11 or 12. Any other result
 * stores the nickname, clears the first-run flag and marks the menu to open the order screen.
 */
package jp.brironor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selnovo.monsterpinball.Global;
import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;
import com.obvelia.monsterpinball.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import jp.brironor.net.entity.RegisterEntity;
import jp.brironor.scene.Scene02Menu;
import jp.brironor.script.Data08Name;
import jp.brironor.script.Data09Second;

public class Register_dialog extends Dialog implements
		android.view.View.OnClickListener {
	private Button change = null;
	private Button sure = null;
	private TextView name = null;
	private Random random = new Random();
	private Context _context = null;
	private _PlayerData playerData = _PlayerData.instance();
	public Register_dialog(Context context) {
		super(context, R.style.Translucent_NoTitle);
		this._context = context;
	}

	@Override
	public void onCreate(Bundle save) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		name = (TextView) super.findViewById(R.id.name);
		sure = (Button) super.findViewById(R.id.sure);
		change = (Button) super.findViewById(R.id.change);
		sure.setOnClickListener(this);
		change.setOnClickListener(this);
		getName();
	}

	private String getTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

	/**
	 * Uses the stored level-up time once the player is above level 1; at level 1 or below it sends
	 * the current time in the same format as getTime.
	 */
	private String getUpGrageTime() {
		String createTime = new String();
		if (playerData._lv > 1) {
			createTime = playerData.upGradeTime;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			createTime = sdf.format(new Date());
		}
		return createTime;
	}

	// Builds a random nickname from a first and a second name part
	private void getName() {
		String nickname = null;
		if (name.getText() != null) {
			name.setText(null);
		}
		// nextInt(80) + 1 picks an id from 1 to 80 inclusive in each script table, and the first
		// and second parts are chosen independently.
		Data08Name firstname = (Data08Name) Global._nameScript
				.getScriptData(random.nextInt(80) + 1);
		Data09Second secondname = (Data09Second) Global._secondName
				.getScriptData(random.nextInt(80) + 1);
		nickname = firstname.first_name + secondname.second_name;
		name.setText(nickname);
	}

	public boolean detectNet(Context act) {
		ConnectivityManager manager = (ConnectivityManager) act
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isAvailable()) {
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == sure) {
			String nickname = (String) name.getText();
			RegisterEntity registerEntity = new RegisterEntity(nickname,
					playerData._exp
					, playerData._lv
					, getTime()
					, getUpGrageTime());
			String result = registerEntity.requestRegister();
			// Connectivity is checked after the request returns; with no network the dialog shows
			// dialog 12 and closes without saving the nickname.
			if (detectNet(this.getContext())) {
				if ("服务器请求错误".equals(result)) {
					__Game.ShowDialog(10);
				} else if ("网络连接超时".equals(result)) {
					__Game.ShowDialog(11);
				} else {
					if ("网络不可用".equals(result)) {
						__Game.ShowDialog(12);
					} else {
						// Only a result that matches none of the three known error strings counts
						// as success.
						playerData.nickname = nickname;
						playerData.firstFlage = false;
						Scene02Menu.enterorder=true;
						this.dismiss();
					}
				}
			} else {
				__Game.ShowDialog(12);
				this.dismiss();
			}
		}
		if (v == change) {
			getName();
		}
	}
}
