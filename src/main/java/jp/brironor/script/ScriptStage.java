/*
 * Turns each stage CSV row into a Data04Stage added to _senario in row order, so a record's
 * position is its stage index.
 */
package jp.brironor.script;

import java.util.Vector;

public class ScriptStage extends LoaderScript {

	// One row per stage index:
	// name,info,stageTypeID,exp,money,itemAppendRatio,item1ratio..item4ratio,itemUseLimit
	public ScriptStage(String filename) {
		super(filename);

		Vector<ScriptStep> data = csv();
		for (int i = 0; i < data.size(); i++ ) {
			Data04Stage work = new Data04Stage();
			work.name = getString(data,i,0);
			work.info = getString(data,i,1);
			// Only name and info stay text; columns 2 to 10 all go through getInt, so the exp,
			// money, ratio and limit values are whole numbers.
			work.stageTypeID = getInt(getString(data,i,2));
			work.exp = getInt(getString(data,i,3));
			work.money = getInt(getString(data,i,4));
			work.itemAppendRatio = getInt(getString(data,i,5));
			work.item1ratio = getInt(getString(data,i,6));
			work.item2ratio = getInt(getString(data,i,7));
			work.item3ratio = getInt(getString(data,i,8));
			work.item4ratio = getInt(getString(data,i,9));
			work.itemUseLimit = getInt(getString(data,i,10));
			_senario.add(work);
		}
	}
}
