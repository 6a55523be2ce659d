/*
 * Loads a unit placement table: each row becomes one Data05UnitStage added to _senario in row
 * order, with type kept as text.
 */
package jp.brironor.script;

import java.util.Vector;

public class ScriptUnitStage extends LoaderScript {

	// type,pos,size,hp,atkMin,atkMax,atkTurn1,atkTurn2,week; hero rows stop after pos.
	public ScriptUnitStage(String filename) {
		super(filename);

		Vector<ScriptStep> data = csv();
		for (int i = 0; i < data.size(); i++ ) {
			Data05UnitStage work = new Data05UnitStage();
			work.type = getString(data,i,0);
			work.pos = getInt(getString(data,i,1));
			// size is the one column parsed by getFloat; every other numeric column goes through
			// getInt.
			work.size = getFloat(getString(data,i,2));
			work.hp = getInt(getString(data,i,3));
			work.atkMin = getInt(getString(data,i,4));
			work.atkMax = getInt(getString(data,i,5));
			work.atkTurn1 = getInt(getString(data,i,6));
			work.atkTurn2 = getInt(getString(data,i,7));
			work.week = getInt(getString(data,i,8));
			_senario.add(work);
		}
	}
}
