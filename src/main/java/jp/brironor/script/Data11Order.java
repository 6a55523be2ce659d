/*
 * One ranking entry of rank, nickname and level; unlike the other rows, it does not extend
 * Data00Basic.
 */
package jp.brironor.script;

public class Data11Order {
	public int rank;
	public String nickname;
	public int lev;
}
