/*
 * Shows a shield popup with a close button and a buy button. update is polled each frame: a tap on
 * close returns 99, a tap on buy opens shildActivity from the game context and returns 1, and
 * otherwise it returns 0.
 */
package jp.brironor.battle;

import android.content.Context;
import android.content.Intent;

import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;
import com.game.activity.shildActivity;

import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

public class ShieldScene {
	
    private E2dCharcter _back = null;  
    private E2dButton close = null;      
    private E2dButton buy = null;    
    private _PlayerData playerData;
    
    public ShieldScene(final RenderHelper screen) {
    	playerData = _PlayerData.instance();
        final TextureManager TM = TextureManager.instance();
        // The three textures are created before the sprites and buttons that use their paths.
        TM.createTexture("temp/shield.png");
        TM.createTexture("temp/jame.png");
        TM.createTexture("temp/buybtn.png");
        _back = new E2dCharcter(screen, true);
        _back.zorder(2000).path("temp/shield.png").center(true).x(320).y(400);
        close = new E2dButton(screen, "temp/jame.png", true, 600, 200, 10, 1.0f);
        buy = new E2dButton(screen, "temp/buybtn.png", true, 500, 600, 10, 1.0f);
    }
    public void destroy() {
        if (_back != null) {
            _back.destroy();
            _back = null;
        }
        if(close != null){
        	close.destroy();
        	close = null;
        }
        if(buy != null){
        	buy.destroy();
        	buy = null;
        }
    }
    public int update(final long now, final int touch, final int tx, final int ty) {
    	// Both buttons are updated before either tap is checked. If both were tapped, close wins
    	// and buy keeps its tap for the next call.
    	close.update(now, touch, tx, ty);
    	buy.update(now, touch, tx, ty);
    	if (close.chkTap()) {
            close.resetTap();          
            return 99;
    	}else if(buy.chkTap()){
    		buy.resetTap();
    		// The activity is started with the context from __Game, not a context passed in by the
    		// caller.
    		Intent intent = new Intent();
            intent.setClass(__Game.getContext(), shildActivity.class);
            Context context = __Game.getContext();
            context.startActivity(intent);
    		
    		return 1;
    	}
    	return 0;
    }
    
}
