/*
 * Item record with a name, text and price, defaulting to empty strings and 0.
 */
package jp.brironor.script;

public class Data03Item extends Data00Basic {
	public String name;
	public String info;
	public int    price;
	
	/** 初期化
	 */
	public Data03Item() {
		name = "";
		info = "";
		price= 0;
	}
}
