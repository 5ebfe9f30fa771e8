/*
 * Context wrapper that sends database file lookups to a path built by FileUtils.getStorageDir from
 * the name given at construction. An SQLiteOpenHelper built on it opens that file instead of one
 * in the default database directory.
 */
package com.ixrorix.drivingassistant.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.ixrorix.drivingassistant.data.FileUtils;

import java.io.File;

public class DatabaseContext extends ContextWrapper {
    private Context appContext;
    private String dbFileName;

    public DatabaseContext(Context base,String dbName) {
        super(base);
        appContext = base;
        dbFileName = dbName;
    }

    // Resolves the database file from dbFileName instead of the default database directory.
    @Override
    public File getDatabasePath(String name) {
        // The name argument is ignored, so every database opened through this context resolves to
        // the same file.
        String dbDir = FileUtils.getStorageDir(appContext,dbFileName);
        return new File(dbDir);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // Ignores mode and factory and opens or creates the file directly at the resolved path.
        File dbFile = getDatabasePath(name);
        return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,DatabaseErrorHandler errorHandler) {
        // Also ignores the error handler, the same as the overload above.
        File dbFile = getDatabasePath(name);
        return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
    }
}
