package com.zenvono.pay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved-accounts database: table user (name = encrypted uid, sid = encrypted password,
 * logintime = epoch ms, status = 1 for the account used last, else 0).
 */
public class UserDatabaseOpener extends SQLiteOpenHelper {
    private static final String NAME = "zenvono_user.db";
    private static final int VERSION = 1;

    public UserDatabaseOpener(Context context) {
        super(context.getApplicationContext(), NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, sid TEXT, logintime INTEGER, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
