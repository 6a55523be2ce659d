/*
 * Wraps one MessagePacket as a text label. The constructors build a rule from retrule and a font
 * from color, size, typeface and alignment, and place the packet at 0,0. setMes, setPos and update
 * pass through to the packet.
 */
package jp.brironor.parts;

import android.graphics.Paint;
import android.graphics.Typeface;

import jp.belranex.LIB.CORE.MessageFont;
import jp.belranex.LIB.CORE.MessagePacket;
import jp.belranex.LIB.CORE.MessageRule;
import jp.belranex.TEXTURE.RenderHelper;

public class Mes {
	private MessagePacket _mes 				= null;
	private int           _zorder			= 0;

	public Mes(RenderHelper screen , int zorder , int color , int txtsize , Paint.Align align , int retrule){
		create(screen,zorder,color,txtsize,align,retrule,Typeface.DEFAULT);
	}
	public Mes(RenderHelper screen , int zorder , int color , int txtsize , Paint.Align align , int retrule ,Typeface typeface){
		create(screen,zorder,color,txtsize,align,retrule,typeface);
	}
	
	private void create(RenderHelper screen , int zorder , int color , int txtsize , Paint.Align align , int retrule , Typeface typeface){
		MessageRule   Mr = new MessageRule(retrule , 1,1);
		MessageFont   Mf = new MessageFont(color,txtsize,typeface,align);
		_mes = new MessagePacket(screen ,0,0 , zorder , 0 , Mr , Mf );
		// Stored because position() needs the z-order on every move, so setPos keeps the label on
		// its first layer.
		_zorder = zorder;
	}
	public void destroy(){
		if(null != _mes){
			_mes.destroy();
			// Nulling lets destroy run twice; after it, setMes, setPos and update would throw
			// NullPointerException.
			_mes = null;
		}
	}

	public void setMes(String str){
		_mes.setGameMes( str , 0 );
	}
	public void setPos(int x ,int y){
		_mes.position(x,y,_zorder);
	}
	public void update( long scene_total_runtime ){
		_mes.update( scene_total_runtime );
	}
}
