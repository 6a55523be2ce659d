/*
 * Reads the item table row by row into Data03Item records added to _senario in file order; name
 * and info stay as raw text, while number and price go through getInt.
 */
package jp.brironor.script;

import java.util.Vector;

public class ScriptItem extends LoaderScript {

	// number,name,info,price
	public ScriptItem(String filename) {
		super(filename);

		Vector<ScriptStep> data = csv();
		for (int i = 0; i < data.size(); i++ ) {
			Data03Item work = new Data03Item();
			work.number = getInt(getString(data,i,0));
			work.name = getString(data,i,1);
			work.info = getString(data,i,2);
			work.price = getInt(getString(data,i,3));
			_senario.add(work);
		}
	}
}
