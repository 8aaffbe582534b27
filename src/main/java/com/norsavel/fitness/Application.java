/*
 * Runs once per process, before any activity. It constructs StorageUtils with the application,
 * stores the database folder in AppState.dbPath, and builds a bold sans-serif typeface that
 * getTypeface returns from then on.
 */
package com.norsavel.fitness;

import android.graphics.Typeface;

import com.norsavel.fitness.util.StorageUtils;

import java.io.File;

/**
 * The app's start: hands its context to StorageUtils, finds the database folder and makes the
 * welcome text's typeface.
 */
public class Application extends android.app.Application {

    private static Typeface typeface;

    @Override
    public void onCreate() {
        super.onCreate();
        new StorageUtils(this);
        // getDatabasePath returns the file inside the database folder, so getParent yields the
        // folder, and the added separator lets callers append dbName directly.
        AppState.dbPath = getDatabasePath(AppState.dbName).getParent() + File.separator;
        typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    /**
     * Null until onCreate has run.
     */
    public static Typeface getTypeface() {
        return typeface;
    }
}
