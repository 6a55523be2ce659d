/*
 * Base for the CSV loaders. A subclass constructor calls csv() to read the asset into rows,
 * converts cells with getString(), getInt() and getFloat(), and adds one record per row to
 * _senario. The getters then return those records by position or by number. This constructor loads
 * nothing by itself, so a subclass that never calls csv() stays empty.
 */
package jp.brironor.script;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import jp.belranex.Entry.BaseActivity;
import jp.belranex.LIB.CORE.MyLogWriter;

public class LoaderScript {
	protected Vector<Data00Basic> _senario = new Vector<Data00Basic>();
	private String _filename;

	public LoaderScript(String filename) {
		_filename = filename;
	}

	/** The asset's non-blank lines, UTF-8; empty when it cannot be read.
	 */
	protected Vector<ScriptStep> csv() {
		Vector<ScriptStep> data = new Vector<ScriptStep>();
		try {
			InputStream in = BaseActivity.loadFromAssets(_filename, false);
			// A missing asset gives an empty list, so a loader builds no rows instead of failing.
			if (in == null) {
				return data;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			for (String line; (line = reader.readLine()) != null; ) {
				// Blank or whitespace-only lines are dropped, so row indexes count only the lines
				// that hold data.
				if (0 < line.trim().length()) {
					data.add(new ScriptStep(line));
				}
			}
			reader.close();
		} catch (IOException e) {
			MyLogWriter.expLog(e);
		}
		return data;
	}

	/** The trimmed cell; "" past the row's end.
	 */
	protected String getString(Vector<ScriptStep> data, int row, int col) {
		String[] cell = data.get(row).cell;
		// A short row gives "" for each missing column, and getInt() turns that into 0.
		return col < cell.length ? cell[col].trim() : "";
	}

	/** 0 for a blank or bad cell.
	 */
	protected int getInt(String s) {
		try {
			// getString() trims cells, so " 7 " reads as 7, while "7a" or "" gives 0.
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	protected float getFloat(String s) {
		try {
			return Float.parseFloat(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** By position; null when out of range.
	 */
	public Data00Basic getScriptData(int index) {
		// Negative or too-large indexes return null instead of throwing.
		return 0 <= index && index < _senario.size() ? _senario.get(index) : null;
	}

	/** The first row whose number matches; null when none.
	 */
	public Data00Basic getNumberScriptData(int number) {
		for (Data00Basic data : _senario) {
			// Scans in load order, so when numbers repeat, the earliest row wins.
			if (data.number == number) {
				return data;
			}
		}
		return null;
	}

	public int getScriptCnt() {
		return _senario.size();
	}
}
