/*
 * Collects a nickname, an optional qq number and a mobile number, and validates them on submit. It
 * then sends them with the reward id and the fm value read from ConnectNetMessage through
 * SubmiteMessage. Each validation failure shows a toast and keeps the dialog open; only a
 * successful submit or the close button dismisses it.
 */
package jp.brironor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnovo.monsterpinball.__Game;
import com.obvelia.monsterpinball.R;
import com.obvelia.pay.log.ConnectNetMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.brironor.net.entity.SubmiteMessage;
import jp.brironor.scene.Scene20Re_activities;

public class SceneShieldDialog extends Dialog implements android.view.View.OnClickListener{
	private Button close=null;
	private ImageView bg =null;
	private Button submit=null;
	private EditText nickname=null;
	private EditText qq =null;
	private EditText tele=null;
	/**
	 * Read once when the dialog object is built, so a later change to Scene20Re_activities.reward
	 * does not reach this instance.
	 */
	public int rewardID = Scene20Re_activities.reward;
	public SceneShieldDialog(Context context) {
		super(context, R.style.shield_Dialog);
	}
	@Override
	public void onCreate(Bundle save) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout mlayout=(RelativeLayout)getLayoutInflater().inflate(R.layout.shield, null);
        setContentView(R.layout.shield);
        close=(Button)super.findViewById(R.id.close);
        bg=(ImageView)super.findViewById(R.id.bg);
        submit=(Button)super.findViewById(R.id.submit);
        nickname=(EditText)super.findViewById(R.id.nickname);
        qq=(EditText)super.findViewById(R.id.qq);
        tele=(EditText)super.findViewById(R.id.tele);
        close.setOnClickListener(this);
        submit.setOnClickListener(this);
	}
	
	//验证手机号是否合法
	private boolean matchTele(String telephone){
		//手机
		Pattern p=Pattern.compile("^[1][3-8]\\d{9}$");
		Matcher m = p.matcher(telephone);
		  return m.matches();
		
	}
	private String getInfo(){
		ConnectNetMessage mConnectNetMessage = ConnectNetMessage.getInstance(__Game.getContext());
		String mfm = mConnectNetMessage.getFmValue();

		// A missing fm value is sent as the literal text empty rather than null.
		if (mfm == null) {
			mfm="empty";
		}
		return mfm;
	}
	@Override
	public void onClick(View v) {
		if(v==submit){
			String nickName=null;
			String qqNumber=null;
			String telephone=null;
			nickName=nickname.getText().toString();
			qqNumber=qq.getText().toString();
			telephone=tele.getText().toString();
			// Checks run in the order nickname, phone presence, then phone format, so only the
			// first failing rule is reported; the qq number is never checked and may be empty.
			if((nickName!=null)&&(!"".equals(nickName))){
				if((telephone!=null)&&(!"".equals(telephone))){
					if(!matchTele(telephone)){
						Toast.makeText(this.getContext(), "手机号格式不对", Toast.LENGTH_LONG).show();
					}
					else{
						SubmiteMessage subm = new SubmiteMessage(getInfo(),nickName, qqNumber, telephone, rewardID);
						subm.requestSubmit();
						dismiss();
					}
				}
				else{
					Toast.makeText(this.getContext(),"手机号不能为空", Toast.LENGTH_LONG).show();
				}
				}
			else{
				Toast.makeText(this.getContext(), "昵称不能为空", Toast.LENGTH_LONG).show();
			}
			
		}
    	else if(v==close){
    		this.dismiss();
    	}
	}
	
}
