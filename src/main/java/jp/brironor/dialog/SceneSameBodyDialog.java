/*
 * Shows a purchase prompt with a close button and a buy button. Buying starts samebodyActivity
 * through the game's shared context and then dismisses the dialog, while closing only dismisses
 * it.
 */
package jp.brironor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.selnovo.monsterpinball.__Game;
import com.game.activity.samebodyActivity;
import com.obvelia.monsterpinball.R;

public class SceneSameBodyDialog extends Dialog implements android.view.View.OnClickListener{
	private Button close=null;
	private ImageView bg =null;
	private Button buy=null;
	private Context _context=null;
	public static boolean isameBody=false;
	public static boolean isBuysameBody=false;	
	public SceneSameBodyDialog(Context context) {
		super(context, R.style.sameBady_Dialog);
	}
	@Override
	public void onCreate(Bundle save) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.samebody);
        close=(Button)super.findViewById(R.id.close);
        bg=(ImageView)super.findViewById(R.id.bg);
        buy=(Button)super.findViewById(R.id.buy_);
        close.setOnClickListener(this);
        buy.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if(v==buy){
    		Intent it=new Intent();
    		// The activity is started from __Game.getContext(), not from the context this dialog
    		// was built with, and the dialog is dismissed right after the start call.
    		it.setClass(__Game.getContext(), samebodyActivity.class);
    		__Game.getContext().startActivity(it);
    		this.dismiss();
    	}
    	else if(v==close){
    		this.dismiss();
    	}
	}
	
}
