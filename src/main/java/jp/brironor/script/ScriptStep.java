/*
 * String.split drops trailing empty cells, so a row ending in commas yields fewer cells.
 */
package jp.brironor.script;

/** One CSV line, split into its cells.
 */
public class ScriptStep {
	public String[] cell;

	public ScriptStep(String line) {
		cell = line.split(",");
	}
}
