/*
 * One name row: an id and a first_name that starts empty.
 */
package jp.brironor.script;

public class Data08Name extends Data00Basic {
	public int id;
	public String first_name;

	public Data08Name() {
		first_name = "";
	}
}
