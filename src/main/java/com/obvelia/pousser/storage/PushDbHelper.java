/*
 * Passes TableDbHelper the database name "tpad_push.db", version 1, and the PushMessage and
 * PushRecord table classes.
 */
package com.obvelia.pousser.storage;

import android.content.Context;

import com.dbkit.orm.base.db.TableDbHelper;

/**
 * 定义数据库帮助类
 */
public final class PushDbHelper extends TableDbHelper {
    private static final int DB_VERSION=1;
    private static final Class<?>[] DB_TABLES={PushMessage.class,PushRecord.class};

    public PushDbHelper(Context context){
        super(context,"tpad_push.db",null,DB_VERSION,DB_TABLES);
    }
}
