/*
 * Shows a full-screen looping loading animation in a translucent dialog, and dismisses itself with
 * a delayed Handler post four seconds after onCreate.
 */
package jp.brironor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.obvelia.monsterpinball.R;

/**
 * Loading cover shown over the menu and the reward scenes by ShowDialog(27). Nobody dismisses it,
 * so it closes itself about 4 s after onCreate, like lotterSceneLoad.
 */
public class MenuSceneLoad extends Dialog {
	private ImageView loading;
	private AnimationDrawable anim;

	public MenuSceneLoad(Context context) {
		super(context, R.style.Translucent_NoTitle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.scenenload);
		loading = (ImageView) super.findViewById(R.id.scene);
		loading.setBackgroundResource(R.anim.lloadscene);
		// getBackground() returns the drawable set on the line above, so the cast holds only while
		// R.anim.lloadscene is an animation-list.
		anim = (AnimationDrawable) loading.getBackground();
		anim.start();
		// The no-argument Handler binds to the looper of the thread running onCreate, which is the
		// UI thread, so the stop and dismiss run there.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				anim.stop();
				MenuSceneLoad.this.dismiss();
			}
		}, 4000);
	}
}
