/*
 * Builds the hero level table from a CSV file: each row becomes one Data02Herolv, its fifteen
 * cells are read by column position and parsed with getInt, and the records are added to _senario
 * in row order, so a record's position follows its row.
 */
package jp.brironor.script;

import java.util.Vector;

public class ScriptHerolv extends LoaderScript {

	// number(level),hp,exp,h1..h4attack,h1..h4speed,h1..h4accel
	public ScriptHerolv(String filename) {
		super(filename);

		Vector<ScriptStep> data = csv();
		for (int i = 0; i < data.size(); i++ ) {
			Data02Herolv work = new Data02Herolv();
			// Fields are bound to column indexes, so inserting or reordering a column in the file
			// shifts every later value into the wrong field.
			work.number = getInt(getString(data,i,0));
			work.hp = getInt(getString(data,i,1));
			work.exp = getInt(getString(data,i,2));
			work.h1attack = getInt(getString(data,i,3));
			work.h2attack = getInt(getString(data,i,4));
			work.h3attack = getInt(getString(data,i,5));
			work.h4attack = getInt(getString(data,i,6));
			work.h1speed = getInt(getString(data,i,7));
			work.h2speed = getInt(getString(data,i,8));
			work.h3speed = getInt(getString(data,i,9));
			work.h4speed = getInt(getString(data,i,10));
			work.h1accel = getInt(getString(data,i,11));
			work.h2accel = getInt(getString(data,i,12));
			work.h3accel = getInt(getString(data,i,13));
			work.h4accel = getInt(getString(data,i,14));
			_senario.add(work);
		}
	}
}
