/*
 * Defines the local schema, created once when a database file is first opened through this helper:
 * three search-history tables made of an autoincrement id plus one text column, used by
 * GetSqliteData, and the TiaoYin and TiaoYin2 tables.
 */
package com.obnelor.controller.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLite extends SQLiteOpenHelper {

    public MySQLite(Context context,String name,SQLiteDatabase.CursorFactory factory,int version) {
        super(context,name,factory,version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // GetSqliteData reads column index 1, so search must stay the second column, after id.
        String search="CREATE TABLE Search(id integer PRIMARY KEY AUTOINCREMENT,search text)";
        String mysearch_music="CREATE TABLE Search_music(id integer PRIMARY KEY AUTOINCREMENT,search text)";
        String mysearch_app="CREATE TABLE Search_app(id integer PRIMARY KEY AUTOINCREMENT,search text)";

       String tiaoyin="CREATE TABLE TiaoYin(id integer PRIMARY KEY AUTOINCREMENT,name text,juli text,dianping text,type intger)";
       String tiaoyin2="CREATE TABLE TiaoYin2(id integer PRIMARY KEY AUTOINCREMENT,type intger,item1 intger,item2 intger,item3 intger,item4 intger,item5 intger,item6 intger,item7 intger,item8 intger,item9 intger,item10 intger)";

        // All five tables are created together, and onCreate runs only for a new file, so a table
        // that is missing from an existing file is not added here.
        db.execSQL(search);
        db.execSQL(mysearch_music);
        db.execSQL(tiaoyin);
        db.execSQL(tiaoyin2);
        db.execSQL(mysearch_app);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
