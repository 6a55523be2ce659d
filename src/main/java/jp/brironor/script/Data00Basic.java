/*
 * Base script record whose number is -1 until it is set.
 */
package jp.brironor.script;

public class Data00Basic {
	public int number;
	
	/** 初期化
	 */
	public Data00Basic(){
		number = -1;
	}
}
