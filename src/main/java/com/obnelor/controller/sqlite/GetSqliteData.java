/*
 * Keeps three search histories (general, music and app) in the tables Search, Search_music and
 * Search_app of the database named test. Every method opens a fresh writable database through
 * MySQLite, runs one statement and closes it, and every method except getDatabase returns the
 * table's entries as they are afterwards. Adding an entry goes through put…Data, which deletes
 * rows equal to the text, and then through the …2 method, which inserts it again, so each text is
 * stored once.
 */
package com.obnelor.controller.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.utils.BLog;

import java.util.ArrayList;
import java.util.List;

public class GetSqliteData {

    /**
     * Opens at version 3; the helper creates the tables the first time the file is opened, and the
     * shown callers close the instance they get back.
     */
    public static SQLiteDatabase getDatabase(){
        MySQLite helper = new MySQLite(MyApp.getContext(),"test",null,3);       // 创建SQLite操作的辅助类
        SQLiteDatabase db = helper.getWritableDatabase();       // 获取数据库实例
        return db;
    }

    public static List<String> getSearchList(){
        List<String> list=new ArrayList<>();
        SQLiteDatabase db =getDatabase();        //get Database

        String sql="select * from Search";     //sql instructions
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // Column 1 is the search text; column 0 is the autoincrement id that MySQLite defines.
            String search = cursor.getString(1);
            list.add(search);
        }
        db.close();
        return list;
    }

    /**
     * 语音搜索日志存储
     */
    public static List<String> deleteList2(String choose_name){
        SQLiteDatabase db =getDatabase();        //get Database
        // The null id lets SQLite assign the next autoincrement value; the text is a bound
        // parameter, so quotes in it need no escaping.
        String sql2="insert into Search values(null,?)";    //insert  instructions
        db.execSQL(sql2,new String[]{choose_name});
        db.close();
        return getSearchList();
    }

    public static List<String> deleteList(){
        SQLiteDatabase db =getDatabase();        //get Database
        // Clears the whole general history and then reads it back, so the returned list is empty.
        String sql="delete from Search";     //sql instructions
        BLog.e("this", "deleteList");
        db.execSQL(sql);
        db.close();
        return getSearchList();
    }

    /**
     * 添加搜索日志
     * @param choose_name
     * @return
     */
    public static List<String> putSearchData(String choose_name){
        SQLiteDatabase db =getDatabase();        //get Database
        // Removes earlier copies first; for example, with rows a(id 1) and b(id 2), adding a
        // deletes the old a and inserts a new one with id 3, leaving a single a.
        String sql="delete from Search where search=?";     //sql instructions
        BLog.e("this", "deleteList");
        db.execSQL(sql, new String[]{choose_name});
        db.close();
        return deleteList2(choose_name);
    }

    public static List<String> getMusicList(){
        List<String> list=new ArrayList<>();
        SQLiteDatabase db =getDatabase();        //get Database

        // Same read as getSearchList, against the music table.
        String sql="select * from Search_music";     //sql instructions
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            String search = cursor.getString(1);
            list.add(search);
        }
        db.close();
        return list;
    }
    public static List<String> getAppList(){
        List<String> list=new ArrayList<>();
        SQLiteDatabase db =getDatabase();        //get Database

        String sql="select * from Search_app";     //sql instructions
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            String search = cursor.getString(1);
            list.add(search);
        }
        db.close();
        return list;
    }
    public static List<String> deleteApp2(String choose_name){
        SQLiteDatabase db =getDatabase();        //get Database
        // Inserts into the app table; putAppData has already removed any row with equal text.
        String sql2="insert into Search_app values(null,?)";    //insert  instructions
        db.execSQL(sql2,new String[]{choose_name});
        db.close();
        return getAppList();
    }

    public static List<String> deleteApp(){
        SQLiteDatabase db =getDatabase();        //get Database
        // Empties the app history, so the list returned after it is empty.
        String sql="delete from Search_app";     //sql instructions
        BLog.e("this", "deleteapp");
        db.execSQL(sql);
        db.close();
        return getAppList();
    }


    /**
     * 添加搜索日志
     * @param choose_name
     * @return
     */
    public static List<String> putAppData(String choose_name){
        SQLiteDatabase db =getDatabase();        //get Database
        String sql="delete from Search_app where search=?";     //sql instructions
        BLog.e("this", "putAppData");
        db.execSQL(sql, new String[]{choose_name});
        db.close();
        return deleteApp2(choose_name);
    }
    /**
     * 语音搜索日志存储
     */
    public static List<String> deleteMusic2(String choose_name){
        SQLiteDatabase db =getDatabase();        //get Database
        String sql2="insert into Search_music values(null,?)";    //insert  instructions
        db.execSQL(sql2,new String[]{choose_name});
        db.close();
        return getMusicList();
    }

    public static List<String> deleteMusic(){
        SQLiteDatabase db =getDatabase();        //get Database
        String sql="delete from Search_music";     //sql instructions
        BLog.e("this", "deleteMusic");
        db.execSQL(sql);
        db.close();
        return getMusicList();
    }


    /**
     * 添加搜索日志
     * @param choose_name
     * @return
     */
    public static List<String> putMusicData(String choose_name){
        SQLiteDatabase db =getDatabase();        //get Database
        // Removes duplicates, then delegates to deleteMusic2 for the insert and the re-read, the
        // same two steps as putSearchData.
        String sql="delete from Search_music where search=?";     //sql instructions
        BLog.e("this", "putMusicData");
        db.execSQL(sql, new String[]{choose_name});
        db.close();
        return deleteMusic2(choose_name);
    }
}
