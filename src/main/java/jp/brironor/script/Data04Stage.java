/*
 * One stage row: name, info, type id, exp and money rewards, item drop ratios and an item use
 * limit; the strings start empty.
 */
package jp.brironor.script;

public class Data04Stage extends Data00Basic {
	public String name;
	public String info;
	public int stageTypeID;
	public int exp;
	public int money;
	public int itemAppendRatio;
	public int item1ratio, item2ratio, item3ratio, item4ratio;
	public int itemUseLimit;

	public Data04Stage() {
		name = "";
		info = "";
	}
}
