/*
 * Keeps a list of sticker strings in the sports_remind_type table, using the writable database
 * that DatabaseHelper.getInstance returns for the given context. Reads, inserts and deletes each
 * check isOpen first and skip the work when the connection is closed.
 */
package com.nordetix.facesnap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SportDatabase implements SportDatabaseInf {


    /**
     * Opened once in the constructor and shared by every method; nothing in this class closes it.
     */
    private SQLiteDatabase mDatabase;

    public SportDatabase(Context context){
        mDatabase = DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    @Override
    public synchronized boolean isOpen() {
        return mDatabase.isOpen();
    }

    @Override
    public List<String> getAllStickers() {
        List<String > stickers = new  ArrayList<String >();
        // A closed database gives an empty list, never null.
        if(isOpen()){
            String sql = "SELECT * FROM %s";
            sql = String.format(sql, "sports_remind_type");
            Cursor cursor = mDatabase.rawQuery(sql,null);
            if(cursor != null){
                try{
                    while (cursor.moveToNext()) {
                        // Each row contributes the value of its stickers column, in the order the
                        // cursor returns them.
                        stickers.add(cursor.getString(cursor.getColumnIndex("stickers")));
                    }
                }finally {
                    // Closed in finally so the cursor is released even if reading a column throws.
                    cursor.close();
                }

            }
        }
        return stickers;
    }

    @Override
    public void saveStickers(String string) {
        if(isOpen()){
            ContentValues contentValues = new ContentValues();
            contentValues.put("stickers",string);
            mDatabase.insert("sports_remind_type",null,contentValues);
        }
    }

    @Override
    public void removeStickers(String file) {
        if(isOpen()){
            String sql = "DELETE FROM %s WHERE %s= ?";
            sql = String.format(sql, "sports_remind_type", "stickers");
            // The value is bound as a parameter, so every row whose stickers column equals it
            // exactly is deleted; String.valueOf turns a null argument into the text "null".
            mDatabase.execSQL(sql, new Object[]{String.valueOf(file)});
        }
    }

}
