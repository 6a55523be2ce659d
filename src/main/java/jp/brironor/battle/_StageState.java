/*
 * Counters such as _def_turn hold how many more shots an item lasts. shootInit() turns them into
 * the _do_ flags that are read during that shot and counts them down. init() clears only the
 * counters, the weak-point switch and the shake; hp, the _do_ flags and the one-frame flags keep
 * whatever values they last held.
 */
package jp.brironor.battle;

/**
 * Static state of the running battle: the party's hp, the item counters and the one-frame flags.
 */
public class _StageState {

	/** 弱点倍率 (weak-point multiplier while the item works) */
	private static final int WEEK_BEISHU = 2;

	public static int _hero_hp = 0;
	public static int _hero_max_hp = 0;
	public static int _do_heal_hp = 0;

	// ターン数 (turns left)
	public static int _def_turn = 0;
	public static int _speed_turn = 0;
	public static int _atk_turn = 0;
	/**
	 * A one-shot switch rather than a counter: shootInit() consumes it for a single shot.
	 */
	public static boolean _do_week_turn = false;

	// このショットの効果 (this shot's effects)
	public static boolean _do_def_turn = false;
	public static boolean _do_speed_turn = false;
	public static boolean _do_atk_turn = false;
	public static boolean _do_now_atk = false;
	public static int _do_week_beishu = 1;

	// 1フレームだけのフラグ (one-frame flags)
	public static boolean _do_slow_plus = false;
	public static boolean _do_slow_plus_3 = false;
	public static boolean _do_slow_plus_5 = false;
	public static boolean _do_slow_plus_7 = false;
	public static boolean _do_special_dmg = false;
	public static boolean _do_special_dmg_30 = false;
	public static boolean _do_special_dmg_50 = false;
	public static boolean _do_special_dmg_75 = false;
	public static boolean relive_special_dmg = false;

	public static int _world_shake = 0;

	/**
	 * A new battle starts with no item turns running.
	 */
	public static void init() {
		_def_turn = _speed_turn = _atk_turn = 0;
		_do_week_turn = false;
		_world_shake = 0;
	}

	/**
	 * Called once per shot: each running counter gives this shot its effect and counts down one.
	 */
	public static void shootInit() {
		// The flags are read before the decrement, so a counter of 2 covers the next two shots
		// (2→1 flag true, 1→0 flag true) and the third shot gets false.
		_do_def_turn = 0 < _def_turn;
		_do_speed_turn = 0 < _speed_turn;
		_do_atk_turn = 0 < _atk_turn;
		// Clamped at zero, so calling shootInit() with nothing running never makes a counter
		// negative.
		_def_turn = Math.max(0, _def_turn - 1);
		_speed_turn = Math.max(0, _speed_turn - 1);
		_atk_turn = Math.max(0, _atk_turn - 1);
		// The weak-point boost lasts exactly one shot: it is turned into the multiplier here and
		// then cleared.
		_do_week_beishu = _do_week_turn ? WEEK_BEISHU : 1;
		_do_week_turn = false;
	}
}
