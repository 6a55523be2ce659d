/*
 * Shows a title-less loading dialog whose image starts a 100 ms fade as soon as the layout is set.
 * A separate thread sleeps for four seconds, cancels the fade and then closes the dialog.
 */
package jp.brironor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.obvelia.monsterpinball.R;

public class LoadDialog extends Dialog{
	private ImageView bg=null;
	public LoadDialog(Context context) {
		super(context,R.style.dialog_);
	}
	@Override
    public void onCreate(Bundle save){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.customprogressdialog);
        bg=(ImageView) super.findViewById(R.id.loadingImageView);
		final AlphaAnimation animation = new AlphaAnimation (3.0F, 0.0F);  
        animation.setStartOffset(0);  
        animation.setDuration(100);  
        bg.setAnimation(animation);  
        animation.startNow();
        // Close the dialog after four seconds
        Thread thread = new Thread(){
			@Override
			public void run(){
				try{
					sleep(4000);
				}
				catch (InterruptedException e){
					e.printStackTrace();
				}
				finally{
					animation.cancel();
					LoadDialog.this.dismiss();
				}
			}
		};
		thread.start();
    }
}
