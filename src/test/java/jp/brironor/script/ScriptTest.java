/*
 * Checks the CSV script loaders against the assets the app ships with. ScriptHerolv shows the two
 * ways rows are read: by 0-based position and by the number column. LoaderScript's cell helpers
 * trim cells and give an empty string for a column that is missing. Global.create must load every
 * script table with the row counts and numbering the game relies on. Every stage's unit file must
 * list monsters and exactly the heroes H1 to H4.
 */
package jp.brironor.script;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import com.selnovo.monsterpinball.Global;

import jp.belranex.Entry.BaseActivity;
import jp.belranex.TEXTURE.TextureManager;

@RunWith(RobolectricTestRunner.class)
public class ScriptTest {

	@Before
	public void resume() {
		// A resumed activity gives BaseActivity.loadFromAssets its context.
		TextureManager.init();
		Robolectric.buildActivity(BaseActivity.class).setup();
	}

	@Test
	public void readsRowsByPositionAndNumber() {
		// Row 4 (0-based) carries number 5, so both lookups give the same object.
		ScriptHerolv s = new ScriptHerolv("herolv.csv");
		assertEquals(1, s.getScriptData(0).number);
		assertSame(s.getScriptData(4), s.getNumberScriptData(5));
		// Positions past the end or below 0, and number 0, give null rather than throwing.
		assertNull(s.getScriptData(s.getScriptCnt()));
		assertNull(s.getScriptData(-1));
		assertNull(s.getNumberScriptData(0));
		// A file that does not exist loads as zero rows rather than failing.
		assertEquals(0, new ScriptItem("missing.csv").getScriptCnt());
	}

	@Test
	public void trimsCells() {
		Vector<ScriptStep> data = new Vector<ScriptStep>();
		// The cell has spaces, a tab and a carriage return around its values.
		data.add(new ScriptStep(" 3 ,\tH1 \r"));
		LoaderScript s = new LoaderScript("");
		assertEquals(3, s.getInt(s.getString(data, 0, 0)));
		assertEquals("H1", s.getString(data, 0, 1));
		// Column 2 does not exist in this row, so the helper gives an empty string.
		assertEquals("", s.getString(data, 0, 2));
	}

	@Test
	public void globalLoadsEveryShippedScript() {
		Global.create();
		// There are 45 stage rows, at positions 0..44, and the enemy rows are numbered 1..45 in
		// order.
		assertEquals(45, Global._stageScript.getScriptCnt());
		assertNull(Global._stageScript.getScriptData(45));
		assertEquals(45, Global._enemyScript.getScriptCnt());
		for (int i = 0; i < 45; i++) {
			assertEquals(i + 1, Global._enemyScript.getScriptData(i).number);
			int type = ((Data04Stage) Global._stageScript.getScriptData(i)).stageTypeID;
			// Every stage's type id must lie between 1 and 5.
			assertTrue(1 <= type && type <= 5);
		}
		assertEquals(9, Global._itemScript.getScriptCnt());
		assertEquals(9, Global._itemScript.getScriptData(8).number);
		int levels = Global._heroScript.getScriptCnt();
		// Hero levels are numbered 1 to the row count, so the last row's number equals the count.
		assertEquals(levels, Global._heroScript.getScriptData(levels - 1).number);
		assertTrue(29 <= Global._assignScript.getScriptCnt());
		assertEquals(29, ((Data07Assign) Global._assignScript.getScriptData(28)).id);
		// Name, second-name and carbon rows at these positions must exist and hold usable values.
		assertNotEquals("", ((Data08Name) Global._nameScript.getScriptData(80)).first_name);
		assertNotEquals("", ((Data09Second) Global._secondName.getScriptData(80)).second_name);
		assertTrue(0 < ((Data10Carbon) Global._carbon.getScriptData(99)).diff_coe);
		assertEquals(45, new ScriptDaoju("daoju.csv").array_daoju.size());
	}

	@Test
	public void everyUnitFileHasMonstersAndFourHeroes() {
		for (int stage = 1; stage <= 45; stage++) {
			// %02d gives the names s01.csv through s45.csv.
			ScriptUnitStage s = new ScriptUnitStage(String.format("s%02d.csv", stage));
			int monsters = 0;
			HashSet<String> heroes = new HashSet<String>();
			for (int i = 0; i < s.getScriptCnt(); i++) {
				Data05UnitStage unit = (Data05UnitStage) s.getScriptData(i);
				try {
					// A unit whose type parses as a number is a monster, with type 1..45 and
					// positive hp. Any other type is a hero label.
					int type = Integer.parseInt(unit.type);
					assertTrue(1 <= type && type <= 45 && 0 < unit.hp);
					monsters++;
				} catch (NumberFormatException e) {
					heroes.add(unit.type);
				}
			}
			assertTrue(0 < monsters);
			assertEquals(new HashSet<String>(java.util.Arrays.asList("H1", "H2", "H3", "H4")), heroes);
		}
	}
}
