/*
 * Loads task rows: each non-blank CSV line becomes a Data07Assign in _senario, in file order.
 * Missing or bad numeric cells read as 0, and missing text reads as empty.
 */
package jp.brironor.script;

import java.util.Vector;

public class ScriptAssign extends LoaderScript {

	// id,obj,descr,assign,exp,money,difficult
	public ScriptAssign(String filename) {
		super(filename);

		Vector<ScriptStep> data = csv();
		for (int i = 0; i < data.size(); i++ ) {
			Data07Assign work = new Data07Assign();
			// id is read from column 0 into its own field, apart from the inherited number that
			// getNumberScriptData() matches.
			work.id = getInt(getString(data,i,0));
			work.obj = getInt(getString(data,i,1));
			work.descr = getString(data,i,2);
			work.assign = getString(data,i,3);
			work.exp = getInt(getString(data,i,4));
			work.money = getInt(getString(data,i,5));
			work.difficult = getInt(getString(data,i,6));
			_senario.add(work);
		}
	}
}
