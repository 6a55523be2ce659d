/*
 * One unit placed on a stage; BattleObject02Hero.set() reads its type and pos for a hero. For
 * example, pos 320450 decodes to x 320, y 450.
 */
package jp.brironor.script;

public class Data05UnitStage extends Data00Basic {
	// A monster type number, or "H1".."H4" for a hero.
	public String type;
	// x * 1000 + y in world px.
	public int pos;
	public float size;
	public int hp;
	public int atkMin, atkMax;
	public int atkTurn1, atkTurn2;
	// Weak-point angle; nonzero makes a boss.
	public int week;

	public Data05UnitStage() {
		type = "";
	}
}
