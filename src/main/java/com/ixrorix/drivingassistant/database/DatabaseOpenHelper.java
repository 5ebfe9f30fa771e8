/*
 * SQLiteOpenHelper at schema version 2, which adds the aftersgType and remindTime columns to
 * sg_main and creates the properties and remind tables. The file name given to super is ignored by
 * DatabaseContext, which picks the real path.
 */
package com.ixrorix.drivingassistant.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper{

    protected DatabaseOpenHelper(Context context) {
        super(context, "userinfo.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These statements alter sg_main, so that table must already exist in the file when
        // onCreate runs.
        db.execSQL("alter table sg_main add aftersgType text");
        db.execSQL("alter table sg_main add remindTime text");
        db.execSQL("create table properties (Sgid text,lx_name text,lx_number text,lx_type text,lx_eidt text)");
        db.execSQL("create table remind (Sgid text,time text,place text,number text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 does anything, applying the same column and table
        // additions as onCreate.
        switch(oldVersion){
            case 1:
                db.execSQL("alter table sg_main add aftersgType text");
                db.execSQL("alter table sg_main add remindTime text");
                db.execSQL("create table properties (Sgid text,lx_name text,lx_number text,lx_type,lx_eidt)");
                db.execSQL("create table remind (Sgid text,time text,place text,number text)");
        }
    }
}
