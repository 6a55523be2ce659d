/*
 * Record holding a count and an ID array, which start at 0 and null.
 */
package jp.brironor.script;

public class Data06Daoju extends Data00Basic {
	public int Daoju_Num;
	public int[] Daoju_ID;

	/** 初期化
	 */
	public Data06Daoju() {
		Daoju_Num = 0;
		Daoju_ID = null;
	}
}
