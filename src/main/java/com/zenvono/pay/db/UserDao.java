/*
 * Stores login accounts in the user table of a local SQLite database. The name and sid columns are
 * encrypted through CryptoUtil with one fixed key, and lookups compare encrypted values. The first
 * getInstance call creates one instance and one database helper, which are reused afterwards. Each
 * method opens a writable database, does its work and closes it, logging exceptions instead of
 * throwing them. The row with status "1" is the current account: saveUser marks the saved account
 * active and the rest "0", and getCurrentUser returns the first active row.
 */
package com.zenvono.pay.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvono.pay.crypto.CryptoUtil;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ClassName: UserDao <br/>
 * Function: 用户数据库操作类 (单例模式) <br/>
 * 
 */
public class UserDao {
    private Context context;
    /**
     * The Context from the first getInstance call is the one kept; contexts passed later are
     * ignored.
     */
    private static UserDao instance = null;

    private static UserDatabaseHelper dbHelper = null;

    private UserDao(Context context) {
        this.context = context;
    }

    public static UserDao getInstance(Context context) {
        if (instance == null) {
            instance = new UserDao(context);

            UserDatabaseOpener dbOpener = new UserDatabaseOpener(context);
            dbHelper = new UserDatabaseHelper(dbOpener);
        }
        return instance;
    }

    /**
     * Returns null instead of throwing when the database cannot be opened, so callers check for
     * null.
     */
    private SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            LogUtil.e("UserDao", e);
        }
        return db;
    }

    /**
     * 保存用户
     */
    public void saveUser(UserInfo userInfo) {
        SQLiteDatabase db = openDatabase();
        // A missing uid or password saves nothing, but the opened database is still closed.
        if (db == null || userInfo.uid==null || userInfo.password==null) {
            if (db != null) {
                db.close();
            }
            return;
        }
        try {
            ContentValues values = new ContentValues();
            String encryptedUserName = encryptValue(userInfo.uid);
            values.put("name", encryptedUserName);
            values.put("sid", encryptValue(userInfo.password));
            values.put("logintime", System.currentTimeMillis());
            values.put("status", "1");

            // Matching on the encrypted name relies on encryptValue giving the same output for the
            // same input. An existing row for this uid is updated in place, and a new row is
            // inserted only when none matched, so each uid keeps one row.
            int updCount = db.update("user", values, "name=?", new String[]{encryptedUserName});
            LogUtil.e("UserDao", "更新用户状态" + userInfo.uid + "---" + updCount); // 更新用户状态看看结果怎么样
            if (updCount == 0) {
                db.insert("user", null, values);
                LogUtil.e("UserDao", "插入用户" + userInfo.uid);
            }

            // Sets every other row to status 0, so only this account stays active.
            deactivateOtherUsers(userInfo.uid);
        } catch (Exception e) {
            LogUtil.e("UserDao", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public void renameUser(String oldUserName, String newUserName) {
        SQLiteDatabase db = openDatabase();
        if (db == null || TextUtils.isEmpty(oldUserName) || TextUtils.isEmpty(newUserName)) {
            if (db != null) {
                db.close();
            }
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("name", encryptValue(newUserName));
            // Only the name column changes; sid, status and logintime stay as they were. Zero
            // affected rows means no row had the old name.
            int affectedRows = db.update("user",values, "name=?", new String[]{encryptValue(oldUserName)});

            LogUtil.i("UserDao", "影响的行数:" + affectedRows);

        } catch (Exception e) {
            LogUtil.e("UserDao", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 加密用户名和密码
     */
    private String encryptValue(String originText){
        // encryptValue and decryptValue share the same key, so values written with one are read
        // back with the other.
        return CryptoUtil.encrypt(originText, "YOUR_DB_KEY");
    }

    private String decryptValue(String originText){
        return CryptoUtil.decrypt(originText, "YOUR_DB_KEY");
    }

    private void deactivateOtherUsers(String newlyUid){
        SQLiteDatabase db = openDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("status", "0");
            // name<>? matches every row except the given account. For example, with rows a, b and
            // c and newlyUid b, rows a and c get status 0.
            db.update("user", values, "name<>?", new String[]{encryptValue(newlyUid)});

        } catch (SQLException ex) {
            LogUtil.e("UserDao", ex);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 获取最后登陆的用户(即当前处于活动状态的用户)
     */
    public UserInfo getCurrentUser() {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return null;

        } else {
            UserInfo userInfo = null;

            Cursor cursor = null;
            try {
                LogUtil.i("UserDao", "getCurrentUser");
                // If several rows are active, only the first returned is used. An exception while
                // reading or decrypting makes the result null.
                cursor = db.query("user", null, "status=?", new String[]{"1"}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String sid = cursor.getString(cursor.getColumnIndex("sid"));

                    userInfo = new UserInfo();
                    userInfo.uid = decryptValue(name);
                    userInfo.password = decryptValue(sid);
                }

            } catch (Exception ex) {
                LogUtil.e("UserDao", ex);
                userInfo = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }

            return userInfo;
        }
    }

    /**
     * Returns a raw list of UserInfo ordered by logintime, newest login first. It is empty when
     * the database cannot be opened or the table has no rows, and if an exception occurs it holds
     * only the rows read so far.
     */
    public List getAllUsers(){
        List userList = new ArrayList();

        SQLiteDatabase db = openDatabase();
        if (db != null) {
            Cursor cursor = null;

            try {
                cursor = db.query("user", null, null, null, null, null,
                        "logintime  desc");

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        String sid = cursor.getString(cursor.getColumnIndex("sid"));
                        // status is stored as the text "1" or "0" and read back as the int 1 or 0.
                        int activeState = cursor.getInt(cursor.getColumnIndex("status"));
                        UserInfo userInfo = new UserInfo(decryptValue(name),decryptValue(sid));
                        userInfo.status = activeState;
                        userList.add(userInfo);
                    }
                }
            } catch (Exception ex) {
                LogUtil.e("UserDao", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

        return userList;
    }

    public void deleteUser(String uid){
        SQLiteDatabase db = openDatabase();

        try {
            // Deletes by encrypted name. Deleting the active account leaves no active row until
            // the next saveUser, so getCurrentUser returns null.
            int deleted = db.delete("user", "name=?", new String[]{encryptValue(uid)});
            if (deleted > 0) {
                LogUtil.i("UserDao", "删除了用户");
            } else {
                LogUtil.i("UserDao", "删除用户失败");
            }
        } catch (Exception ex) {
            LogUtil.e("UserDao", ex);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
