/*
 * Reads CSV rows through LoaderScript and turns each row into a Data08Name, taking column 0 as the
 * integer id and column 1 as first_name, and appends each one to _senario.
 */
package jp.brironor.script;

import java.util.Vector;

public class ScriptName extends LoaderScript {
	
	/**
	 * @param filename
	 */
	public ScriptName(String filename) {
		super(filename);

		Vector<ScriptStep> data = csv();
		// Missing or empty data leaves _senario unchanged.
		if (data == null || 1 > data.size()) {
			return;
		}
		
		for (int i = 0; i < data.size(); i++ ) {
			Data08Name work = new Data08Name();
			work.id = getInt(getString(data,i,0));
			work.first_name = getString(data,i,1);
			_senario.add(work);
		}
		return;
	}
}
