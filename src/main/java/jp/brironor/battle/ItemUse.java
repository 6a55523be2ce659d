/*
 * Drives the in-battle item popup. The constructor builds the backdrop, a back button, two
 * special-item buttons and one button with a count per item script entry laid out on a four-column
 * grid. update is called each frame: it refreshes the counts from _PlayerData and handles taps by
 * posting confirm dialogs to the main thread. A confirmed use consumes the item, records its
 * effect in _StageState fields and sets _select_item, which makes update return 1. The back button
 * returns 99. destroy releases every sprite and the texture package.
 */
package jp.brironor.battle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.widget.Toast;

import com.selnovo.monsterpinball.Global;
import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._PlayerData;
import com.obvelia.monsterpinball.R;
import com.umeng.analytics.game.UMGameAgent;

import jp.brironor.parts.Mes;
import jp.brironor.parts.MyNumber;
import jp.brironor.script.Data00Basic;
import jp.brironor.script.Data03Item;
import jp.brironor.script.ScriptItem;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;
import jp.belranex.TEXTURE.TexturePackageLoader;

public class ItemUse {

    private E2dCharcter _back = null;
    private E2dButton _button = null;
    /**
     * One button per script entry, indexed like Global._itemScript; entries that are not
     * Data03Item stay null.
     */
    private E2dButton[] _item = null;
    private MyNumber[] _number = null;
    /**
     * Count displays for the bianb and lovet buttons, refreshed from _PlayerData on each update.
     */
    private MyNumber _bianb = null;
    private MyNumber _lovet = null;
    private Mes _mes_limit = null;
    private E2dButton bianb = null;
    private E2dButton lovet = null;
    private TexturePackageLoader _pack_item = null;
    private int bianpao_n = 0, lovet_n = 0;
    /**
     * Set by any confirmed use in a dialog callback. From then on update returns 1, since nothing
     * here clears it.
     */
    private boolean _select_item = false;
    private int _useLimit = 0, _nowusecnt = 0;

    public ItemUse(RenderHelper screen, int useLimit, int nowusecnt) {
        _select_item = false;
        _useLimit = useLimit;
        _nowusecnt = nowusecnt;
        // These textures are created before the buttons that load their paths are built.
        TextureManager TM = TextureManager.instance();
        TM.createTexture("newyear/bianpa.png");
        TM.createTexture("newyear/lovet.png");
        load();
        _back = new E2dCharcter(screen, true);
        _back.zorder(2000).path("pop_item.png").center(true).x(320).y(400);
        _button = new E2dButton(screen, "btn_modoru.png", true, 320, 720, 1900, 1.0f);
        bianb = new E2dButton(screen, "newyear/bianpa.png", true, 250, 630, 1800, 0.7f);
        lovet = new E2dButton(screen, "newyear/lovet.png", true, 370, 630, 1800, 0.7f);
        _mes_limit = new Mes(screen, 15, -1, 40, Paint.Align.LEFT, 50);
        // Shows uses left over the limit: useLimit 3 and nowusecnt 1 give "2/3". The text is set
        // only here and never refreshed.
        _mes_limit.setMes((useLimit - nowusecnt) +"/"+useLimit);
        _mes_limit.setPos(350, 125);
        ScriptItem SI = Global._itemScript;
        int S = SI.getScriptCnt();
        _item = new E2dButton[S];
        _number = new MyNumber[S];
        _bianb = new MyNumber(screen, 1700);
        _lovet = new MyNumber(screen, 1700);
        for (int I = 0; I < S; I++) {
            final Data00Basic B = SI.getScriptData(I);
            if (B instanceof Data03Item) {
                final Data03Item DI = (Data03Item) B;

                int N = DI.number;
                // Four columns, each 120 px wide and 140 px tall: index 5 is column 1, row 1,
                // drawn at (250, 490).
                int X = I % 4;
                int Y = I / 4;

                String name = "item" + N + ".png";
                _item[I] = new E2dButton(screen, name, true, X * 120 + 130, Y * 140 + 350, 1800, 0.7f);
                _number[I] = new MyNumber(screen, 1700);
            }
        }
    }


    /**
     * Resolves the tapped array index to its script item and reads the stock from
     * _PlayerData._item_have by the item's number, not by the index. With no stock it shows a
     * toast. Otherwise it shows a non-cancelable dialog whose positive button applies the effect.
     */
    private void openUseDialog(final Context C, final int arrayindex) {

        String name = "";
        String info = "";
        int itemid = -1;
        ScriptItem SI = Global._itemScript;
        Data00Basic B = SI.getScriptData(arrayindex);
        if (B instanceof Data03Item) {
            Data03Item DI = (Data03Item) B;
            itemid = DI.number;
            name = DI.name;
            info = DI.info;
        }
        // itemid stays -1 when the entry isn't a Data03Item, so a tap on such an entry does
        // nothing.
        if (-1 != itemid) {

            final _PlayerData P = _PlayerData.instance();
            if (P._item_have[itemid] <= 0) {
                // Toasts and dialogs are posted to the main looper, so they are created on the
                // main thread whichever thread runs update.
                new Handler(C.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Toast.makeText(C, "没有！", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                final String mes = name + "\n" + info;
                // Final copies so the anonymous listeners can capture the name and id.
                final String NAME = name;
                final int ITEMID = itemid;
                new Handler(C.getMainLooper()).post(new Runnable() {
                    public void run() {
                        AlertDialog.Builder A = new AlertDialog.Builder(C);
                        A.setTitle(null);
                        A.setCancelable(false);
                        A.setMessage(mes);
                        A.setPositiveButton("使用", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Toast.makeText(C, NAME + "使用了！", Toast.LENGTH_LONG).show();
                                // The stock is decremented once per confirm and clamped so it
                                // never goes below 0.
                                if (--P._item_have[ITEMID] <= 0){
                                    P._item_have[ITEMID] = 0;
                                }
                                // Each id plays a sound, sends a use and a buy event with its own
                                // value to the analytics agent, and writes its effect. For
                                // example, id 1 with _hero_max_hp 500 queues a heal of 50.
                                if(1 == ITEMID){
                                    Sound.instance().play(R.raw.item1,false);
                                    UMGameAgent.use("cao_yao",1,100);
                                    UMGameAgent.buy("cao_yao",1,100);
                                    _StageState._do_heal_hp = (int)(_StageState._hero_max_hp * 0.1);
                                }
                                if(2 == ITEMID){
                                    Sound.instance().play(R.raw.item1,false);
                                    UMGameAgent.use("pai_gu",1,1500);
                                    UMGameAgent.buy("pai_gu",1,1500);
                                    _StageState._do_heal_hp = (int)(_StageState._hero_max_hp * 0.5);
                                }
                                if(3 == ITEMID){
                                    Sound.instance().play(R.raw.item1,false);
                                    UMGameAgent.use("baoshi_meat",1,5000);
                                    UMGameAgent.buy("baoshi_meat",1,5000);
                                    _StageState._do_heal_hp = _StageState._hero_max_hp;
                                }
                                if(4 == ITEMID){
                                    Sound.instance().play(R.raw.item2,false);
                                    UMGameAgent.use("tie_dun",1,2000);
                                    UMGameAgent.buy("tie_dun",1,2000);
                                    // Ids 4–9 set turn counters or boolean flags in _StageState
                                    // instead of healing. Any other id only consumes the item and
                                    // sets _select_item.
                                    _StageState._def_turn = 3;
                                }
                                if(5 == ITEMID){
                                    Sound.instance().play(R.raw.item2,false);
                                    _StageState._speed_turn = 1;
                                    UMGameAgent.use("yumao_xue",1,2000);
                                    UMGameAgent.buy("yumao_xue",1,2000);
                                }
                                if(6 == ITEMID){
                                    Sound.instance().play(R.raw.item2,false);
                                    UMGameAgent.use("qingren_yao",1,2500);
                                    UMGameAgent.buy("qingren_yao",1,2500);
                                    _StageState._atk_turn = 1;
                                }
                                if(7 == ITEMID){
                                    Sound.instance().play(R.raw.item2,false);
                                    UMGameAgent.use("mimi_zhihuai",1,3000);
                                    UMGameAgent.buy("mimi_zhihuai",1,3000);
                                    _StageState._do_week_turn = true;
                                }
                                if(8 == ITEMID){
                                    Sound.instance().play(R.raw.item3,false);
                                    UMGameAgent.use("tim_sky_book",1,7000);
                                    UMGameAgent.buy("tim_sky_book",1,7000);
                                    _StageState._do_slow_plus = true;
                                }
                                if(9 == ITEMID){
                                    Sound.instance().play(R.raw.item3,false);
                                    UMGameAgent.use("fengyin_book",1,7000);
                                    UMGameAgent.buy("fengyin_book",1,7000);
                                    _StageState._do_special_dmg = true;
                                }
                                _select_item = true;

                            }
                        });
                        A.setNegativeButton("停止", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Stopping just closes the dialog; stock and _select_item are left
                                // untouched.
                                dialog.cancel();
                            }
                        });
                        A.show();
                    }
                });
            }
        }
    }

    /**
     * Loads the item texture package only if it is not already held, so repeated calls don't
     * reload it.
     */
    private void load() {
        if (_pack_item == null) {
            _pack_item = new TexturePackageLoader("tex_item.csv");
        }
    }

    /**
     * Destroys the package and nulls the field, so load could build it again.
     */
    private void delete() {
        if (_pack_item != null) {
            _pack_item.destroy();
            _pack_item = null;
        }
    }

    private void jude(int number, Context c) {
    }


    /**
     * Releases the texture package, the message, every button and number display, and both arrays.
     * Null checks skip parts that were never built or were already released.
     */
    public void destroy() {
        delete();

        if (_mes_limit != null) {
            _mes_limit.destroy();
            _mes_limit = null;
        }

        if (bianb != null) {
            bianb.destroy();
            bianb = null;
        }

        if (lovet != null) {
            lovet.destroy();
            lovet = null;
        }

        if (_back != null) {
            _back.destroy();
            _back = null;
        }
        if (_button != null) {
            _button.destroy();
            _button = null;
        }
        if (_bianb != null) {
            _bianb.destroy();
            _bianb = null;
        }
        if (_lovet != null) {
            _lovet.destroy();
            _lovet = null;
        }
        if (_item != null) {
            for (int I = 0; I < _item.length; I++) {
                if (_item[I] != null) {
                    _item[I].destroy();
                }
                _item[I] = null;
            }
            _item = null;
        }
        if (_number != null) {
            for (int I = 0; I < _number.length; I++) {
                if (_number[I] != null) {
                    _number[I].destroy();
                }
                _number[I] = null;
            }
            _number = null;
        }

    }


    /**
     * Per-frame input and drawing. Returns 99 when the back button is tapped, 1 once any item use
     * has been confirmed, and 0 otherwise or while textures are not ready.
     */
    public int update(final Context context, final long now, final int touch, final int tx, final int ty) {
        final TextureManager TM = TextureManager.instance();
        // Until the texture manager reports its textures ready, nothing is updated and 0 is
        // returned.
        if (TM.chkTexSafe()) {
            bianb.update(now, touch, tx, ty);
            lovet.update(now, touch, tx, ty);
            _mes_limit.update(now);
            // The counts are read again each frame, so uses confirmed in dialogs show up on the
            // next update.
            bianpao_n = _PlayerData.instance().bianpao;
            lovet_n = _PlayerData.instance().lovet;
            _bianb.update(bianpao_n, 295, 660, 1.0f, false, Paint.Align.CENTER, 3);
            _lovet.update(lovet_n, 420, 660, 1.0f, false, Paint.Align.CENTER, 3);
            // Script data is looked up again by the same index the constructor used. The
            // instanceof check skips the null slots left for non-item entries.
            for (int idx = 0; idx < _item.length; idx++) {
                final ScriptItem SI = Global._itemScript;
                final Data00Basic B = SI.getScriptData(idx);
                if (B instanceof Data03Item) {
                    final Data03Item DI = (Data03Item) B;

                    int N = DI.number;
                    int X = idx % 4;
                    int Y = idx / 4;

                    _PlayerData P = _PlayerData.instance();
                    int num = P._item_have[N];
                    MyNumber M = _number[idx];
                    // The count is drawn 30 px right of and below its button's grid position, e.g.
                    // (280, 520) for index 5.
                    M.update(num, X * 120 + 130 + 30, Y * 140 + 350 + 30, 1.0f, false, Paint.Align.CENTER, 3);

                    final E2dButton but = _item[idx];
                    but.update(now, touch, tx, ty);
                    if (but.chkTap()) {
                        but.resetTap();
                        openUseDialog(context, idx);
                        // Only one item dialog opens per frame. Buttons after the tapped one are
                        // not updated until the next call.
                        break;
                    }
                }
            }


            if (bianb.chkTap()) {
                bianb.resetTap();
                // Stock is checked at tap time. The confirm later decrements bianpao without
                // re-checking it.
                if (_PlayerData.instance().bianpao <= 0) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        public void run() {
                            Toast.makeText(context, "没有！", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        public void run() {
                            AlertDialog.Builder A = new AlertDialog.Builder(context);
                            A.setTitle(null);
                            A.setCancelable(false);
                            A.setMessage("确定使用鸭腿，怪兽体力减少30%");
                            A.setPositiveButton("使用", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    _PlayerData.instance().bianpao--;
                                    // Confirming raises the _do_special_dmg_75 flag in
                                    // _StageState.
                                    _StageState._do_special_dmg_75 = true;
                                    _select_item = true;
                                }
                            });
                            A.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            A.show();


                        }
                    });

                }
            }

            if (lovet.chkTap()) {
                lovet.resetTap();
                if (_PlayerData.instance().lovet <= 0) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        public void run() {
                            Toast.makeText(context, "没有！", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        public void run() {
                            AlertDialog.Builder A = new AlertDialog.Builder(context);
                            A.setTitle(null);
                            A.setCancelable(false);
                            A.setMessage("确定使用龙蛋,体力恢复50%");
                            A.setPositiveButton("使用", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    _PlayerData.instance().lovet--;
                                    // Same as item id 2: queues a heal of half the hero's max HP.
                                    _StageState._do_heal_hp = (int)(_StageState._hero_max_hp * 0.5);
                                    _select_item = true;
                                }
                            });
                            A.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            A.show();


                        }
                    });

                }
            }


            // The back button is updated last, so a tap on it in the same frame still wins over
            // _select_item and returns 99.
            _button.update(now, touch, tx, ty);
            if (_button.chkTap()) {
                _button.resetTap();
                // Unless BattleBackground.carbonflage is set, the number tip is made visible again
                // when the popup closes.
                if (!BattleBackground.carbonflage) {
                    BattleBackground.number_tip.visible(true);
                }
                return 99;
            }
            return _select_item ? 1 : 0;
        }
        return 0;
    }
}
