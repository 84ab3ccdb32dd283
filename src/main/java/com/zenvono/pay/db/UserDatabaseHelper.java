package com.zenvono.pay.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Hands UserDao an open database for each operation (UserDao closes it after each one).
 */
public class UserDatabaseHelper {
    private final UserDatabaseOpener opener;

    public UserDatabaseHelper(UserDatabaseOpener opener) {
        this.opener = opener;
    }

    public SQLiteDatabase getWritableDatabase() {
        return opener.getWritableDatabase();
    }
}
