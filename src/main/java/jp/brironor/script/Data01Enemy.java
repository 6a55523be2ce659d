/*
 * One enemy row from the enemy CSV; name and info start empty rather than null.
 */
package jp.brironor.script;

public class Data01Enemy extends Data00Basic {
	public String name;
	public String info;
	// Damage taken from hero type 1..4: 1 x2, 2 x1.5, 3 x1, 4 x0.5, 5 x0.3.
	public int hero1, hero2, hero3, hero4;

	public Data01Enemy() {
		name = "";
		info = "";
	}
}
