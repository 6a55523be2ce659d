/*
 * One task row: id, target stage, descr and assign text, exp and money rewards, and difficult; id
 * starts at -1.
 */
package jp.brironor.script;

public class Data07Assign extends Data00Basic {
	public int id;
	// Target stage index.
	public int obj;
	public String descr;
	public String assign;
	public int exp;
	public int money;
	public int difficult;

	public Data07Assign() {
		id = -1;
		descr = "";
		assign = "";
	}
}
