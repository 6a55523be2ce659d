/*
 * Holds one player's saved game state as public fields and moves it to and from the private
 * SharedPreferences file named "monster". A single shared instance is created by init(), fetched
 * by instance() and dropped by deinit(). load copies every stored key into the fields and reports
 * the player and level to UMGameAgent. save and saveContext write the same keys back and commit
 * them. They differ only in whether they take an Activity or any Context. Scalars use one key
 * each, and each array entry uses its base key plus its index.
 */
package com.selnovo.monsterpinball;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.analytics.Gender;
import com.umeng.analytics.game.UMGameAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class _PlayerData
{
	public int _boot_cnt = 0;                       //启动计数器
	public boolean _wakeUpHelpFlg = false;          // 唤醒说明的标志
    public boolean _can_ask = true;                 //是否能询问
    public int _master_vol = 0;                     //主音量
    
    public int _lv = 0;
    public int _exp = 0;
    public int _money = 0;
    /**
     * Starts at 120, but load overwrites it with the stored value, or with 120 when the key
     * "physical_power" is absent.
     */
    public int physical_power = 120;
    public int physical_allpower = 120;
    /**
     * Twenty counters, saved as "_item_have0" through "_item_have19". Changing the array length
     * changes how many keys the loops read and write.
     */
    public int[] _item_have = new int[20];
    public int[] _monster_die = new int[50];
    public boolean[] _stage_clear = new boolean[50];
    //新手签到
    public int login_count =0;
    /**
     * Eight slots, but load and save only touch indices 1 to 7 (keys "day_1" to "day_7"), so index
     * 0 is never stored.
     */
    public boolean[] login_ = new boolean[8];
    //初始化时间
    public String dateTime= null;
    //下一次登陆的时间
    public String next_time = null;

    public int offer_award = 0;
    public boolean flage;
    //boss血量剩余计算
    public int boss_hp = 0;
    //抽奖次数
    public int lotter_count;
    //合成材料
    public int burlap = 0;
    public int fairy_dust = 0;
    public int spirit_skins = 0;
    public int mana_tree = 0;
    public int iron_ore = 0;
    public int magic_medic = 0;
    public int carbon_count = 0;
    //升级时间
    public String upGradeTime = null;
    //玩家信息
    public String nickname = null;
    public String UUID = null;
    public int rank = 0;
    public boolean firstFlage; //每日第一次
    public int count_relive = 0;
    //是否首次安装
    public boolean isfirstinstall;
    //装备属性
    public int weapon_hp = 0;
    public int weapon_attack = 0;
    public int weapon_speed = 0;
    //剑
    public static int sword = 0;
    //铠甲
    public int armour = 0;
    //战靴
    public int warboot = 0;
    //圆盾
    public int shield = 0;
    //猎爪
    public int claws = 0;
    //风裙
    public int dress = 0;
    //法靴
    public int boots = 0;
    //光靴
    public int lightard = 0;
    //弓
    public int bow = 0;
    //袍子
    public int armor = 0;
    //野兽靴
    public int beastboot = 0;
    //风靴
    public int windard = 0;
    //法杖
    public int staff = 0;
    //斗篷
    public int cape = 0;
    //法书
    public int magic_book = 0;
    //魔球
    public int magic_ball = 0;
    //英雄属性
    public int hero_attack =0;
    public int hero_speed = 0;
    //Ji属性
    public int JI_attack =0;
    public int JI_speed = 0;
    //宠物属性
    public int wolf_attack = 0;
    public int wolf_speed = 0;
    //第三个英雄
    public int mdo_attack = 0;
    public int mdo_speed = 0;
    //抽奖
    public boolean lotter_yesorno[] = new boolean[12];
    //懒货激活
    public int bianpao = 0;
    //爱巧克力
    public int lovet = 0;
    //愚人节、情人节中拍打怪的次数
    public int times = 0;
    //中奖后，对应要显得图片索引
    public int[] award_index = new int[12];
    /**
     * Thirteen flags while award_index has twelve. Each array is persisted by its own length, so
     * the two sizes are independent.
     */
    public boolean[] award_tonch = new boolean[13];
    //新年抽奖，已经抽过的标志
    public boolean[] newyear = new boolean[3];
    public int xianliang = 0;
    //记录懒货哪天活动的内容
    public int activity = 0;
    //有没有从支付端传入幸运力
    public int luck = 2;
    //标志第一次从梦幻西游进游戏, 默认是从梦幻西游进游戏
	public boolean isfirst=false;
    //新手引导
	public boolean[] hand_guide = new boolean[7];
	/**
	 * Starts at 1, which is also the default load uses when "_guideID" is absent.
	 */
	public int _guideID = 1;
    //有没有拉霸
    public boolean lotterflage= true;
    //魔币，在梦幻西游中使用
    public int mony = 0;
    //碳
    public int carbon_number = 0;
    //被电成怪物活动副本的相关参数
    public int activity_Rank = 0 ;
    public int activity_times =0;
    public boolean rankGivePize = false;
    /**
     * Five counters that pair by index with the five flags in isComplete. Each is stored under
     * "assign"+index.
     */
    public int[] assign = new int[5];//已经完成的数量
    public boolean[] isComplete = new boolean[5];//是否已完成
    //情人节签到
	public boolean[] loveday = new boolean[3];
	/**
	 * The one shared instance. It stays null until init() runs and becomes null again after
	 * deinit().
	 */
	private static _PlayerData _player = null;
	
    /**
     * Replaces any existing instance with a fresh one holding only the field initializers. Nothing
     * is read from storage until load is called on it.
     */
    public static void init()
    {
        _player = new _PlayerData();
    }

    /**
     * Drops the shared reference, so instance() returns null afterwards. The static sword field is
     * not part of the instance and keeps its value.
     */
    public static void deinit()
    {
        _player = null;
    }

    /**
     * Returns null before init() or after deinit(). Callers must have called init() first.
     */
    public static _PlayerData instance()
    {
        return _player;
    }

	/**
	 * Fills every field from the "monster" preferences. A key that was never written gets the
	 * default given in its getter. That default is sometimes a literal that differs from the field
	 * initializer, for example true for _wakeUpHelpFlg or 100 for _master_vol. Elsewhere it is the
	 * field's current value, which on a fresh instance is its initializer.
	 */
	public void load(Activity act)
	{
		// Sends basic player info to UMGameAgent before any stored data is read. The level is sent
		// separately once _lv is known.
		UMGameAgent.setPlayerInfo(__Game.imei, 20, Gender.Male.value(), "QQ");
		// Uses the application context so the same file is reached whichever Activity calls this.
		// save and saveContext open the same name in the same mode.
		SharedPreferences pref = act.getApplicationContext().getSharedPreferences("monster", Context.MODE_PRIVATE);		
		_boot_cnt = pref.getInt("boot_cnt", 0);
        // Absent on a fresh install, so the flag loads as true even though the field initializer
        // is false.
        _wakeUpHelpFlg = pref.getBoolean("_wakeUpHelpFlg", true);
        _can_ask = pref.getBoolean("can_ask", true);
        _master_vol = pref.getInt("_master_vol", 100);
		dateTime = pref.getString("datetime", "");

        // Defaults to level 1 when absent. The level is read here so it can be passed to
        // UMGameAgent on the next call as "level_" plus the number, for example "level_1".
        _lv = pref.getInt("_lv", 1);
		//定义用户等级
		UMGameAgent.setPlayerLevel("level_"+_lv);
		_exp = pref.getInt("_exp", 0);
		_money = pref.getInt("_money", 0);
		// Stored under the key "day_count", not under the field name. Any rename of a key makes
		// older saved values unreadable, and the field falls back to its default.
		this.login_count = pref.getInt("day_count", this.login_count);
        this.flage = pref.getBoolean("flage", this.flage);
		this.next_time = pref.getString("next_time", "");
        this.lotter_count = pref.getInt("lotter_count", 2);
        // Must run after next_time and lotter_count are loaded. Any reset it makes to lotter_count
        // would otherwise be overwritten by the stored value.
        initData();
        // Defaults to 5 when absent, unlike the field initializer of 0.
        this.offer_award = pref.getInt("offer_award", 5);
        this.boss_hp = pref.getInt("boss_hp", this.boss_hp);
        this.firstFlage = pref.getBoolean("firstFlage", true);
        this.count_relive = pref.getInt("count_relive", this.count_relive);
        this.isfirstinstall = pref.getBoolean("isfirstinstall", true);
        this.physical_power = pref.getInt("physical_power", 120);
        this.burlap = pref.getInt("burlap",this.burlap);
        this.fairy_dust = pref.getInt("fairy_dust",this.fairy_dust);
        this.spirit_skins = pref.getInt("spirit_skins", this.spirit_skins);
        this.mana_tree = pref.getInt("mana_tree", this.mana_tree);
        this.magic_medic = pref.getInt("magic_medic",this.magic_medic);
        this.iron_ore = pref.getInt("iron_ore", this.iron_ore);
        this.carbon_count = pref.getInt("carbon_count", 0);
        // The fallback is the field's current value, which is null on a fresh instance. So
        // upGradeTime can stay null after load.
        this.upGradeTime = pref.getString("upGradeTime", this.upGradeTime);
        //当前用户的名称
        this.nickname = pref.getString("nickname", "");
        // Can be null after load when no UUID was stored, unlike nickname, which falls back to an
        // empty string.
        this.UUID = pref.getString("UUID", null);
        this.rank = pref.getInt("rank", 0);
        this.weapon_hp = pref.getInt("weapon_hp",0);
        this.weapon_attack = pref.getInt("weapon_attack", 0);
        this.weapon_speed = pref.getInt("weapon_speed", 0);
        // sword is a static field reached through this. Its loaded value is shared by every
        // _PlayerData instance and survives deinit().
        this.sword = pref.getInt("sword", 0);
        this.armour = pref.getInt("armour",0);
        this.warboot = pref.getInt("warboot",0);
        this.shield = pref.getInt("shield",0);
        this.claws = pref.getInt("claws",0);
        this.dress = pref.getInt("dress",0);
        this.boots = pref.getInt("boots", 0);
        this.lightard = pref.getInt("lightard", 0);
        this.bow = pref.getInt("bow", 0);
        this.armor = pref.getInt("armor", 0);
        this.beastboot = pref.getInt("beastboot", 0);
        this.windard = pref.getInt("windard", 0);
        this.staff = pref.getInt("staff", this.staff);
        this.cape = pref.getInt("cape", this.cape);
        this.magic_book = pref.getInt("magic_book", 0);
        this.magic_ball = pref.getInt("magic_ball", 0);
        this.mony = pref.getInt("mony", 0);
        this.isfirst = pref.getBoolean("isfirst", false);
        // Defaults to 3 when absent, while the field initializer is 0.
        this.activity = pref.getInt("activity", 3);
        this.physical_allpower = pref.getInt("physical_allpower",physical_allpower);
        this.luck = pref.getInt("luck", 2);
        this._guideID = pref.getInt("_guideID",1);
        this.hero_attack = pref.getInt("hero_attack", this.hero_attack);
        this.hero_speed = pref.getInt("hero_speed", this.hero_speed);
        this.JI_attack = pref.getInt("JI_attack",this.JI_attack);
        this.JI_speed = pref.getInt("JI_speed", this.JI_speed);
        this.wolf_attack = pref.getInt("wolf_attack",this.wolf_attack);
        this.wolf_speed = pref.getInt("wolf_speed", this.wolf_speed);
        this.mdo_attack = pref.getInt("mdo_attack", this.mdo_attack);
        this.mdo_speed = pref.getInt("mdo_speed", this.mdo_speed);
        this.lotterflage = pref.getBoolean("lotterflage", this.lotterflage);
        this.carbon_number = pref.getInt("carbon_number",this.carbon_number);
        this.bianpao = pref.getInt("bianpao", this.bianpao);
        this.lovet = pref.getInt("lovet", this.lovet);
        this.activity_Rank = pref.getInt("activity_Rank", this.activity_Rank);
        this.rankGivePize = pref.getBoolean("rankGivePize",false);
        this.times = pref.getInt("times",0);
        this.xianliang = pref.getInt("xianliang",0);
        this.activity_times = pref.getInt("activity_times",this.activity_times);
		// Reads only days 1 to 7 into login_. Slot 0 keeps its initial false.
		for(int i= 1;i<=7;i++){
        	login_[i] = pref.getBoolean("day_"+i, false);
        }
		// The remaining loops read each array entry from its base key plus index, matching the key
		// names save writes. Absent entries become 0 or false, except for the flag arrays that
		// default to true.
		for( int i = 0 ;i < _item_have.length;i++)
        {
            _item_have[i] = pref.getInt("_item_have"+i, 0);
        }
        for( int i = 0 ;i < _monster_die.length;i++)
        {
            _monster_die[i] = pref.getInt("_monster_die"+i, 0);
        }
        for( int i = 0 ;i < _stage_clear.length;i++)
        {
            _stage_clear[i] = pref.getBoolean("_stage_clear"+i, false);
        }
        for (int i = 0 ;i<this.assign.length;i++){
        	this.assign[i] = pref.getInt("assign"+i, 0);
        }
        for (int i = 0 ;i<this.isComplete.length;i++){
        	this.isComplete[i] = pref.getBoolean("isComplete"+i, false);
        }
        // Guide flags default to true when absent, so on a fresh install every one of the seven
        // steps loads as true.
        for ( int i = 0 ;i < hand_guide.length;i++)
        {
            hand_guide[i] = pref.getBoolean("hand_guide"+i,true);
        }
        for (int i =0;i < this.lotter_yesorno.length;i++){
        	this.lotter_yesorno[i] = pref.getBoolean("lotter_yesorno"+i, false);
        }
        for (int i = 0;i<this.award_index.length;i++){
        	this.award_index[i] = pref.getInt("award_index"+i, 0);
        }
        for (int i = 0;i<this.award_tonch.length;i++){
        	// Defaults to true when absent, unlike the other prize arrays, which default to false.
        	this.award_tonch[i] = pref.getBoolean("award_tonch"+i, true);
        }
        for (int i = 0;i<this.newyear.length;i++){
        	this.newyear[i] = pref.getBoolean("newyear"+i, false);
        }
        for (int i = 0;i<this.loveday.length;i++){
        	this.loveday[i] = pref.getBoolean("loveday"+i, false);
        }
	}
	/**
	 * Resets the lottery count to 2 when today's date, formatted as yyyy-MM-dd in the device's
	 * default time zone, equals the stored next_time string. When next_time is empty or any other
	 * date, lotter_count keeps the value load read.
	 */
	public void initData(){
		 // The pattern must produce the same text that is stored in next_time, or the equals test
		 // never matches.
		 SimpleDateFormat slf = new SimpleDateFormat("yyyy-MM-dd");
	     String datenow = slf.format(new java.util.Date());
	     // Calling equals on the freshly formatted string means a null next_time simply compares
	     // as false rather than throwing.
	     if(datenow.equals(next_time)){
			 this.lotter_count  = 2;
		 }
	}

	/**
	 * Writes every key that load reads, using the same names, and finishes with a synchronous
	 * commit. Fields changed after this call are lost unless save or saveContext runs again.
	 */
	public void save(Activity act)
	{
		// Opens the same file and mode as load. A different name here would write to a separate
		// file that load never reads.
		SharedPreferences pref = act.getApplicationContext().getSharedPreferences("monster", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putInt("boot_cnt", _boot_cnt);
        e.putBoolean("_wakeUpHelpFlg", _wakeUpHelpFlg);
        e.putBoolean("can_ask", _can_ask);
        e.putInt("_master_vol", _master_vol);
		// SharedPreferences treats putString with a null value as removing the key. A null
		// dateTime or next_time therefore reads back as the empty-string default in load.
		e.putString("datetime",dateTime);
        e.putInt("_lv", _lv);
		e.putInt("_exp", _exp);
        e.putInt("_money", _money);
		// Must stay "day_count" to match the key load reads for login_count.
		e.putInt("day_count", this.login_count);
        e.putBoolean("flage", this.flage);
		e.putString("next_time", this.next_time);
        e.putInt("lotter_count", this.lotter_count);
        e.putInt("offer_award", this.offer_award);
        e.putInt("boss_hp", this.boss_hp);
        e.putBoolean("firstFlage", this.firstFlage);
        e.putInt("count_relive",this.count_relive);
        e.putBoolean("isfirstinstall", this.isfirstinstall);
        e.putInt("physical_power",this.physical_power);
        e.putInt("burlap", this.burlap);
        e.putInt("fairy_dust", this.fairy_dust);
        e.putInt("spirit_skins", this.spirit_skins);
        e.putInt("mana_tree",this.mana_tree);
        e.putInt("iron_ore", this.iron_ore);
        e.putInt("carbon_count", this.carbon_count);
        e.putString("upGradeTime", this.upGradeTime);
        e.putString("nickname", this.nickname);
        e.putString("UUID",this.UUID);
        e.putInt("rank", this.rank);
        e.putInt("magic_medic", this.magic_medic);
        e.putInt("weapon_hp", this.weapon_hp);
        e.putInt("weapon_attack", this.weapon_attack);
        e.putInt("weapon_speed", this.weapon_speed);
        // Persists the static sword value, so every instance writes the same number.
        e.putInt("sword", this.sword);
        e.putInt("armour", this.armour);
        e.putInt("warboot", this.warboot);
        e.putInt("shield", this.shield);
        e.putInt("claws", this.claws);
        e.putInt("dress", this.dress);
        e.putInt("boots", this.boots);
        e.putInt("lightard", this.lightard);
        e.putInt("bow", this.bow);
        e.putInt("armor", this.armor);
        e.putInt("beastboot", this.beastboot);
        e.putInt("windard", this.windard);
        e.putInt("staff", this.staff);
        e.putInt("cape",this.cape);
        e.putInt("magic_book", this.magic_book);
        e.putInt("magic_ball", this.magic_ball);
        e.putInt("mony", this.mony);
        e.putBoolean("isfirst", isfirst);
        e.putInt("physical_allpower", this.physical_allpower);
        e.putInt("activity", this.activity);
        e.putInt("luck", this.luck);
        e.putInt("_guideID", this._guideID);
        e.putInt("hero_attack", this.hero_attack);
        e.putInt("hero_speed", this.hero_speed);
        e.putInt("JI_attack",this.JI_attack);
        e.putInt("JI_speed", this.JI_speed);
        e.putInt("wolf_attack", this.wolf_attack);
        e.putInt("wolf_speed", this.wolf_speed);
        e.putInt("mdo_attack", this.mdo_attack);
        e.putInt("mdo_speed", this.mdo_speed);
        e.putBoolean("lotterflage", this.lotterflage);
        e.putInt("carbon_number", this.carbon_number);
        e.putInt("bianpao", this.bianpao);
        e.putInt("lovet", this.lovet);
        e.putInt("activity_Rank", this.activity_Rank);
        e.putBoolean("rankGivePize", this.rankGivePize);
        e.putInt("xianliang", this.xianliang);
        e.putInt("times",this.times);
        e.putInt("activity_times",this.activity_times);
		// Writes days 1 to 7 only, matching load. Slot 0 of login_ is never saved.
		for(int i= 1;i<=7;i++){
        	e.putBoolean("day_"+i, login_[i]);
        }
		// Each loop writes one key per array entry. If an array is later made shorter, the
		// higher-index keys already in the file remain untouched.
		for( int i = 0 ;i < _item_have.length;i++)
        {
            e.putInt("_item_have"+i,_item_have[i]);
        }
        for( int i = 0 ;i < _monster_die.length;i++)
        {
            e.putInt("_monster_die"+i,_monster_die[i]);
        }
        for( int i = 0 ;i < _stage_clear.length;i++)
        {
            e.putBoolean("_stage_clear"+i,_stage_clear[i]);
        }
        for (int i = 0;i<this.assign.length;i++){
        	e.putInt("assign"+i,this.assign[i]);
        }
        for (int i = 0;i<this.isComplete.length;i++){
        	e.putBoolean("isComplete"+i,this.isComplete[i]);
        }
        for ( int i = 0 ;i < this.hand_guide.length;i++)
        {
            e.putBoolean("hand_guide"+i,this.hand_guide[i]);
        }
        for (int i =0;i < this.lotter_yesorno.length;i++){
        	e.putBoolean("lotter_yesorno"+i, this.lotter_yesorno[i]);
        }
        for (int i = 0;i<this.award_index.length;i++){
        	e.putInt("award_index"+i, this.award_index[i]);
        }
        for (int i = 0;i<this.award_tonch.length;i++){
        	e.putBoolean("award_tonch"+i, this.award_tonch[i]);
        }
        for (int i = 0;i<this.newyear.length;i++){
        	 e.putBoolean("newyear"+i, this.newyear[i]);
        }
        for (int i = 0;i<this.loveday.length;i++){
       	 e.putBoolean("loveday"+i, this.loveday[i]);
        }
		// commit writes to disk before returning, blocking the calling thread. Its boolean result
		// is not checked.
		e.commit();
		
	}
	/**
	 * Does the same work as save but accepts any Context, so it can be used where no Activity is
	 * at hand. Both write the same key set, and keeping the two in step is required. A key added
	 * to only one of them is written by one caller and not the other.
	 */
	public void saveContext(Context ctx){
		SharedPreferences pref = ctx.getApplicationContext().getSharedPreferences("monster", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putInt("boot_cnt", _boot_cnt);
        e.putBoolean("_wakeUpHelpFlg", _wakeUpHelpFlg);
        e.putBoolean("can_ask", _can_ask);
        e.putInt("_master_vol", _master_vol);
		e.putString("datetime",dateTime);
        e.putInt("_lv", _lv);
		e.putInt("_exp", _exp);
        e.putInt("_money", _money);
		e.putInt("day_count", this.login_count);
        e.putBoolean("flage", this.flage);
		e.putString("next_time", this.next_time);
        e.putInt("lotter_count", this.lotter_count);
        e.putInt("offer_award", this.offer_award);
        e.putInt("boss_hp", this.boss_hp);
        e.putBoolean("firstFlage", this.firstFlage);
        e.putInt("count_relive",this.count_relive);
        e.putBoolean("isfirstinstall", this.isfirstinstall);
        e.putInt("physical_power",this.physical_power);
        e.putInt("burlap", this.burlap);
        e.putInt("fairy_dust", this.fairy_dust);
        e.putInt("spirit_skins", this.spirit_skins);
        e.putInt("mana_tree",this.mana_tree);
        e.putInt("iron_ore", this.iron_ore);
        e.putInt("carbon_count", this.carbon_count);
        e.putString("upGradeTime", this.upGradeTime);
        //当前用户的名称
        e.putString("nickname", this.nickname);
        e.putString("UUID",this.UUID);
        e.putInt("rank", this.rank);
        e.putInt("magic_medic", this.magic_medic);
        e.putInt("weapon_hp", this.weapon_hp);
        e.putInt("weapon_attack", this.weapon_attack);
        e.putInt("weapon_speed", this.weapon_speed);
        e.putInt("sword", this.sword);
        e.putInt("armour", this.armour);
        e.putInt("warboot", this.warboot);
        e.putInt("shield", this.shield);
        e.putInt("claws", this.claws);
        e.putInt("dress", this.dress);
        e.putInt("boots", this.boots);
        e.putInt("lightard", this.lightard);
        e.putInt("bow", this.bow);
        e.putInt("armor", this.armor);
        e.putInt("beastboot", this.beastboot);
        e.putInt("windard", this.windard);
        e.putInt("staff", this.staff);
        e.putInt("cape",this.cape);
        e.putInt("magic_book", this.magic_book);
        e.putInt("magic_ball", this.magic_ball);
        e.putInt("mony", this.mony);
        e.putBoolean("isfirst", isfirst);
        e.putInt("physical_allpower", this.physical_allpower);
        e.putInt("activity", this.activity);
        e.putInt("luck", this.luck);
        e.putInt("_guideID", this._guideID);
        e.putInt("hero_attack", this.hero_attack);
        e.putInt("hero_speed", this.hero_speed);
        e.putInt("JI_attack",this.JI_attack);
        e.putInt("JI_speed", this.JI_speed);
        e.putInt("wolf_attack", this.wolf_attack);
        e.putInt("wolf_speed", this.wolf_speed);
        e.putInt("mdo_attack", this.mdo_attack);
        e.putInt("mdo_speed", this.mdo_speed);
        e.putInt("carbon_number", this.carbon_number);
        e.putBoolean("lotterflage", this.lotterflage);
        e.putInt("bianpao", this.bianpao);
        e.putInt("lovet", this.lovet);
        e.putInt("activity_Rank", this.activity_Rank);
        e.putBoolean("rankGivePize", this.rankGivePize);
        e.putInt("xianliang", this.xianliang);
        e.putInt("times",this.times);
        e.putInt("activity_times",this.activity_times);
		// Same day 1 to 7 range as save and load, so the key names stay aligned.
		for(int i= 1;i<=7;i++){
        	e.putBoolean("day_"+i, login_[i]);
        }
		for( int i = 0 ;i < _item_have.length;i++)
        {
            e.putInt("_item_have"+i,_item_have[i]);
        }
        for( int i = 0 ;i < _monster_die.length;i++)
        {
            e.putInt("_monster_die"+i,_monster_die[i]);
        }
        for( int i = 0 ;i < _stage_clear.length;i++)
        {
            e.putBoolean("_stage_clear"+i,_stage_clear[i]);
        }
        for (int i = 0;i<this.assign.length;i++){
        	e.putInt("assign"+i,this.assign[i]);
        }
        for (int i = 0;i<this.isComplete.length;i++){
        	e.putBoolean("isComplete"+i,this.isComplete[i]);
        }
        for ( int i = 0 ;i < this.hand_guide.length;i++)
        {
            e.putBoolean("hand_guide"+i,this.hand_guide[i]);
        }
        for (int i =0;i < this.lotter_yesorno.length;i++){
        	e.putBoolean("lotter_yesorno"+i, this.lotter_yesorno[i]);
        }
        for (int i = 0;i<this.award_index.length;i++){
        	e.putInt("award_index"+i, this.award_index[i]);
        }
        for (int i = 0;i<this.award_tonch.length;i++){
        	e.putBoolean("award_tonch"+i, this.award_tonch[i]);
        }
        for (int i = 0;i<this.newyear.length;i++){
        	 e.putBoolean("newyear"+i, this.newyear[i]);
        }
        for (int i = 0;i<this.loveday.length;i++){
       	 e.putBoolean("loveday"+i, this.loveday[i]);
        }
		// Synchronous like save. Once it returns, the values are on disk for the next load.
		e.commit();
	}

}
