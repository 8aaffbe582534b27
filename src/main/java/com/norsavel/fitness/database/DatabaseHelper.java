package com.norsavel.fitness.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norsavel.fitness.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Opens the prebuilt database named by AppState.dbName. Its tables come from the asset copy, so
 * onCreate and onUpgrade leave the file as it is.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    Context context;

    public DatabaseHelper(Context context) {
        super(context, AppState.dbName, null, AppState.dbVersion);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Runs on every open, so the file stays in rollback-journal mode and no write-ahead log is
        // kept beside the copied database.
        db.disableWriteAheadLogging();
    }

    /**
     * Copies the database from the local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     */
    private void copyDatabaseFromAssets() throws IOException {

        // Path to the just created empty db
        String outFileName = AppState.dbPath + AppState.dbName;

        // Open your local db as the input stream, and the empty db as the output stream; both are
        // closed at the end, whether or not the copy succeeds
        try (InputStream myInput = context.getAssets().open("databases/" + AppState.dbName);
             OutputStream myOutput = new FileOutputStream(outFileName)) {

            // Transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the asset, which ends the loop. With a non-empty buffer
            // it never returns 0 before then.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        }

    }

    public boolean databaseExists() {

        // The path is a plain concatenation, so AppState.dbPath must end with a separator.
        File dbFile = new File(AppState.dbPath + AppState.dbName);

        return dbFile.exists();

    }

    public void createDatabase() throws IOException {

        boolean dbExist = databaseExists();

        if (!dbExist) {
            // By calling this method and empty database will be created into the default system path
            // of your application, so we are going to be able to overwrite that database with our database.
            this.getWritableDatabase();

            // getWritableDatabase must run first so the file exists before the copy. The copy runs
            // only when databaseExists was false, so an existing database is never overwritten.
            copyDatabaseFromAssets();
        }

    }

    public ArrayList<HashMap<String, String>> queryLevelData() {
        ArrayList<HashMap<String, String>> finalDataList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String whereExp = "SELECT * FROM DATA " +
                "WHERE Category=? " +
                "AND Level=?";
        // Category is the part of selectedCategory before its first newline, upper-cased. Level is
        // "Level " plus selectedLevel, e.g. 3 gives "Level 3". With no newline, indexOf gives -1
        // and substring throws StringIndexOutOfBoundsException.
        String[] whereArgs = new String[]{
                AppState.selectedCategory.substring
                        (0, AppState.selectedCategory.indexOf("\n")).toUpperCase(),
                "Level " + AppState.selectedLevel};
        Cursor c = db.rawQuery(whereExp, whereArgs);
        // No matching rows gives an empty list, not null.
        if (c.getCount() > 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                HashMap<String, String> oneLevel = new HashMap<>();
                // Each row becomes a map keyed by the nine AppState column names.
                // getColumnIndexOrThrow throws IllegalArgumentException if any of them is missing
                // from DATA.
                oneLevel.put(AppState.firstColumn, c.getString(c.getColumnIndexOrThrow(AppState.firstColumn)));
                oneLevel.put(AppState.secondColumn, c.getString(c.getColumnIndexOrThrow(AppState.secondColumn)));
                oneLevel.put(AppState.thirdColumn, c.getString(c.getColumnIndexOrThrow(AppState.thirdColumn)));
                oneLevel.put(AppState.fourthColumn, c.getString(c.getColumnIndexOrThrow(AppState.fourthColumn)));
                oneLevel.put(AppState.fifthColumn, c.getString(c.getColumnIndexOrThrow(AppState.fifthColumn)));
                oneLevel.put(AppState.sixthColumn, c.getString(c.getColumnIndexOrThrow(AppState.sixthColumn)));
                oneLevel.put(AppState.seventhColumn, c.getString(c.getColumnIndexOrThrow(AppState.seventhColumn)));
                oneLevel.put(AppState.eighthColumn, c.getString(c.getColumnIndexOrThrow(AppState.eighthColumn)));
                oneLevel.put(AppState.ninthColumn, c.getString(c.getColumnIndexOrThrow(AppState.ninthColumn)));
                finalDataList.add(oneLevel);
                c.moveToNext();
            }
        }
        c.close();
        // The database is closed after every query, so the next call reopens it and onOpen runs
        // again.
        db.close();
        return finalDataList;
    }

}
