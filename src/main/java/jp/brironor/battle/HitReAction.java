/*
 * A plain holder filled in by hit handlers; every field starts at zero.
 */
package jp.brironor.battle;

/**
 * Result of a hit: the damage popup's value, attribute result and screen position.
 */
public class HitReAction {
	public int damage = 0;
	public int hittype = 0;
	public float x = 0;
	public float y = 0;
}
