/*
 * Keeps the hero's level-up and stat values for carbon runs in static fields. getDataCarbon loads
 * one Data10Carbon row into diff_ceo, origon_exp and hero_exp. It must run before jude_uplevel so
 * the exp added comes from the intended row. jude_uplevel first recomputes hero_hp and hero_attack
 * for the current level, then adds exp according to the CarbonScene01 mode flags and raises _lv by
 * at most one.
 */
package jp.brironor.carbon;

import com.selnovo.monsterpinball.Global;
import com.selnovo.monsterpinball._PlayerData;

import jp.brironor.script.Data00Basic;
import jp.brironor.script.Data02Herolv;
import jp.brironor.script.Data10Carbon;

/**
 * 过关之后的经验计算\等级计算\属性提升
 *
 */
public class SucessGuan {
	
	public static float diff_ceo = 0f;
	public static int origon_exp = 0;
	public static int hero_exp = 0;
	private static _PlayerData playerData = _PlayerData.instance();
	private static Data10Carbon carbon = null;
	public static int hero_hp = 0;
	public static int hero_attack = 0;
	
	/**
	 * Casts without a type check, so the row at index must be a Data10Carbon; it also refreshes
	 * the playerData handle.
	 */
	public static void getDataCarbon(int index){
		playerData = _PlayerData.instance();
		carbon = (Data10Carbon) Global._carbon.getScriptData(index);
		 diff_ceo = carbon.diff_coe;
		 origon_exp = carbon.origial_exp;
		 hero_exp = carbon.hero_exp;
	}
	
	public static void jude_uplevel(){
		// The stats come from the level before any increase below.
		caluat_hp_attack();
		int nowexp = 0 ;
		// The threshold comes from the next level's row, _lv + 1.
		Data02Herolv herolv = (Data02Herolv)Global._heroScript.getScriptData(playerData._lv+1);
		int next_exp = herolv.exp;
		// If both flags are true, both amounts are added; if neither is, nowexp stays 0.
		if(CarbonScene01.original_carbon){
			playerData._exp +=origon_exp;
			nowexp = playerData._exp;
		}
		if(CarbonScene01.super_carbon){
			playerData._exp +=hero_exp;
			nowexp = playerData._exp;
		}
		// _exp is not reduced on level-up: 90 + 20 = 110 against a threshold of 100 gives one
		// level and keeps 110.
		if(nowexp >= next_exp){
			playerData._lv++;
			playerData._exp = nowexp;
		}		
	}
	
	public  static void caluat_hp_attack( ){
		// hero_hp and hero_attack stay unchanged if the entry is not a Data02Herolv.
		Data00Basic basic = Global._heroScript.getNumberScriptData(playerData._lv);
		if (basic instanceof Data02Herolv) {
			Data02Herolv tdp = (Data02Herolv) basic;
			int hp = tdp.hp;
			// Uses integer division: 10+11+12+13 = 46 gives 23.
			int attack = (tdp.h1attack+tdp.h2attack+tdp.h3attack+tdp.h4attack)/2;
			 hero_hp = playerData.weapon_hp + hp;
			 hero_attack = playerData.weapon_attack + attack;
			}
	}

}
