/*
 * Loads enemy rows into _senario in file order. It sets the inherited number from column 0, so
 * getNumberScriptData() can find an enemy by that number.
 */
package jp.brironor.script;

import java.util.Vector;

public class ScriptEnemy extends LoaderScript {

	// number,name,info,hero1,hero2,hero3,hero4
	public ScriptEnemy(String filename) {
		super(filename);

		Vector<ScriptStep> data = csv();
		for (int i = 0; i < data.size(); i++ ) {
			Data01Enemy work = new Data01Enemy();
			work.number = getInt(getString(data,i,0));
			work.name = getString(data,i,1);
			work.info = getString(data,i,2);
			// Columns 3 to 6 fill hero1 to hero4 in turn; a blank cell reads as 0.
			work.hero1 = getInt(getString(data,i,3));
			work.hero2 = getInt(getString(data,i,4));
			work.hero3 = getInt(getString(data,i,5));
			work.hero4 = getInt(getString(data,i,6));
			_senario.add(work);
		}
	}
}
