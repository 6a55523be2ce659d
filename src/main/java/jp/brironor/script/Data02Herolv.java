/*
 * One hero level row: party hp, the exp for that level, and attack, speed and accel for each hero
 * type 1..4.
 */
package jp.brironor.script;

public class Data02Herolv extends Data00Basic {
	public int hp;
	// EXP needed within this level.
	public int exp;
	public int h1attack, h2attack, h3attack, h4attack;
	public int h1speed, h2speed, h3speed, h4speed;
	public int h1accel, h2accel, h3accel, h4accel;
}
