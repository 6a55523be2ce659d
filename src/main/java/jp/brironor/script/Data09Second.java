/*
 * One row holding a second_name, which starts empty rather than null.
 */
package jp.brironor.script;

public class Data09Second extends Data00Basic {
	public String second_name;

	public Data09Second() {
		second_name = "";
	}
}
