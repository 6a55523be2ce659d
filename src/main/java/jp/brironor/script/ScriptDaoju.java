/*
 * Loads rows into array_daoju rather than _senario, so the inherited getters see none of them; the
 * first cell of each row says how many ids follow it.
 */
package jp.brironor.script;

import java.util.Vector;

public class ScriptDaoju extends LoaderScript {
	public Vector<Data06Daoju> array_daoju = new Vector<Data06Daoju>();

	// One row per stage index: Daoju_Num,id1,id2,...
	public ScriptDaoju(String filename) {
		super(filename);

		Vector<ScriptStep> data = csv();
		for (int i = 0; i < data.size(); i++ ) {
			Data06Daoju work = new Data06Daoju();
			work.Daoju_Num = getInt(getString(data,i,0));
			// A count of 3 on the row "3,10,11" leaves the third id at 0, since a missing cell
			// reads as 0; a negative count throws NegativeArraySizeException.
			work.Daoju_ID = new int[work.Daoju_Num];
			for (int j = 0; j < work.Daoju_Num; j++) {
				work.Daoju_ID[j] = getInt(getString(data,i,j+1));
			}
			array_daoju.add(work);
		}
	}
}
