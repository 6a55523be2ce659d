/*
 * Loads Data10Carbon rows into _senario in file order, one per non-blank line; a bad diff_coe
 * reads as 0.0 and bad integers read as 0.
 */
package jp.brironor.script;

import java.util.Vector;

public class ScriptCarbon extends LoaderScript {

	// One row per battle of a dungeon run: diff_coe,origial_exp,hero_exp
	public ScriptCarbon(String filename) {
		super(filename);

		Vector<ScriptStep> data = csv();
		for (int i = 0; i < data.size(); i++ ) {
			Data10Carbon work = new Data10Carbon();
			work.diff_coe = getFloat(getString(data,i,0));
			work.origial_exp = getInt(getString(data,i,1));
			work.hero_exp = getInt(getString(data,i,2));
			_senario.add(work);
		}
	}
}
