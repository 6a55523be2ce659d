/*
 * One ScriptCarbon row holding diff_coe, origial_exp and hero_exp, all zero until loaded.
 */
package jp.brironor.script;

public class Data10Carbon extends Data00Basic {
	public float diff_coe;
	public int origial_exp;
	public int hero_exp;
}
