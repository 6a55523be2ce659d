/*
 * Each CSV row yields one Data09Second holding only the row's first cell, unparsed; any further
 * cells are ignored.
 */
package jp.brironor.script;

import java.util.Vector;

public class ScriptSecond extends LoaderScript {

	// second_name
	public ScriptSecond(String filename) {
		super(filename);

		Vector<ScriptStep> data = csv();
		for (int i = 0; i < data.size(); i++ ) {
			Data09Second work = new Data09Second();
			work.second_name = getString(data,i,0);
			_senario.add(work);
		}
	}
}
