/*
 * Every public method goes through one SQLiteOpenHelper made in the constructor. Reads share the
 * private query, which maps each row to an AutoLoginModel, and writes open a writable database for
 * a single delete or insert. Try-with-resources releases everything before a method returns, so no
 * cursor or database outlives a call.
 */
package com.pelralia.yiyao.utils.sqlUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that logins saved, in the SQLite table auto_login; each call opens and closes the database.
 */
public class AutoLoginDao {

    private static final String TABLE = "auto_login";

    private final SQLiteOpenHelper helper;

    public AutoLoginDao(Context context) {
        // The application context keeps the helper from holding an activity; at version 1,
        // onCreate builds the table on first open.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "auto_login.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // account is UNIQUE, so a second row with the same account cannot be inserted; id
                // grows by itself and gives the stored order.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, nickName TEXT,"
                        + " isEncrypt INTEGER, account TEXT UNIQUE, token TEXT, pwd TEXT, headimg TEXT,"
                        + " createTime TEXT, updateTime TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public List<AutoLoginModel> queryAutoLoginModelsAll() {
        return query(null, null);
    }

    /**
     * At most one row can match because account is unique; no match gives null.
     */
    public AutoLoginModel querAutoLoginModelByName(String account) {
        List<AutoLoginModel> list = query("account = ?", new String[]{account});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * An id with no row deletes nothing and raises no error.
     */
    public void deleteAutoLoginModel(long id) {
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            db.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    public long insertAutoLoginModel(AutoLoginModel model) {
        ContentValues values = new ContentValues();
        values.put("nickName", model.getNickName());
        values.put("isEncrypt", model.getIsEncrypt());
        values.put("account", model.getAccount());
        values.put("token", model.getToken());
        values.put("pwd", model.getPwd());
        values.put("headimg", model.getHeadimg());
        values.put("createTime", model.getCreateTime());
        values.put("updateTime", model.getUpdateTime());
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            // insertOrThrow throws SQLException instead of returning -1, for example on a repeated
            // account, and the model then keeps its old id.
            long id = db.insertOrThrow(TABLE, null, values);
            model.setId(id);
            return id;
        }
    }

    private List<AutoLoginModel> query(String selection, String[] args) {
        List<AutoLoginModel> list = new ArrayList<>();
        try (SQLiteDatabase db = helper.getReadableDatabase();
             Cursor c = db.query(TABLE, null, selection, args, null, null, "id")) {
            while (c.moveToNext()) {
                AutoLoginModel m = new AutoLoginModel();
                m.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                m.setNickName(c.getString(c.getColumnIndexOrThrow("nickName")));
                m.setIsEncrypt(c.getInt(c.getColumnIndexOrThrow("isEncrypt")));
                m.setAccount(c.getString(c.getColumnIndexOrThrow("account")));
                m.setToken(c.getString(c.getColumnIndexOrThrow("token")));
                m.setPwd(c.getString(c.getColumnIndexOrThrow("pwd")));
                m.setHeadimg(c.getString(c.getColumnIndexOrThrow("headimg")));
                m.setCreateTime(c.getString(c.getColumnIndexOrThrow("createTime")));
                m.setUpdateTime(c.getString(c.getColumnIndexOrThrow("updateTime")));
                list.add(m);
            }
        }
        return list;
    }
}
