/*
 * Keeps the game's CSV tables as public static fields that the rest of the game reads directly.
 * create() builds a new object for each from its asset file name, replacing any earlier ones.
 * destroy() sets them all to null, so a read between destroy() and the next create() finds null.
 * _isGuide is a plain flag that starts true once per process.
 */
package com.selnovo.monsterpinball;

import jp.brironor.script.ScriptAssign;
import jp.brironor.script.ScriptCarbon;
import jp.brironor.script.ScriptEnemy;
import jp.brironor.script.ScriptHerolv;
import jp.brironor.script.ScriptItem;
import jp.brironor.script.ScriptName;
import jp.brironor.script.ScriptSecond;
import jp.brironor.script.ScriptStage;

public class Global {
	public static ScriptStage _stageScript;
	public static ScriptHerolv _heroScript;
	public static ScriptEnemy _enemyScript;
	public static ScriptItem _itemScript;
	public static ScriptAssign _assignScript;
	public static ScriptName _nameScript;
	public static ScriptSecond _secondName;
	public static ScriptCarbon _carbon;
	// The guide starts on a fresh install and ends by itself at its last step.
	public static boolean _isGuide = true;

	/** Loads every script from the assets; runs on each resume.
	 */
	public static void create() {
		_stageScript = new ScriptStage("stage.csv");
		_heroScript = new ScriptHerolv("herolv.csv");
		_enemyScript = new ScriptEnemy("enemy.csv");
		_itemScript = new ScriptItem("item.csv");
		_assignScript = new ScriptAssign("assign.csv");
		_nameScript = new ScriptName("name.csv");
		_secondName = new ScriptSecond("second.csv");
		_carbon = new ScriptCarbon("carbon.csv");
	}

	/**
	 * Leaves _isGuide alone, so the guide state outlives a destroy() and create() pair.
	 */
	public static void destroy() {
		_stageScript = null;
		_heroScript = null;
		_enemyScript = null;
		_itemScript = null;
		_assignScript = null;
		_nameScript = null;
		_secondName = null;
		_carbon = null;
	}
}
