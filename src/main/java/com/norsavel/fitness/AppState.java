/*
 * Mutable static fields that the screens read and write to pass along the chosen category, the
 * level and the workout progress, together with constant names for the database file and its nine
 * columns. The key constants reuse the column names, so a value read from a column goes into an
 * intent extra under that same name. Static fields live as long as the process and keep their
 * values until something overwrites them.
 */
package com.norsavel.fitness;

/**
 * State shared by the screens, and the names of the database, its columns and the extras.
 */
public class AppState {

    /** The category picked on the home screen, e.g. "Abs\nWorkOut". */
    public static String selectedCategory;
    /** The level picked on the level screen, 1 to 10. */
    public static int selectedLevel;
    /** The picked category and level as the workout list and summary read them. */
    public static String levelName;
    public static int levelNo;

    /**
     * These counters start at 0, and nothing in this class resets them.
     */
    public static int currentPosition = 0;
    public static int stopPosition = 0;
    public static int currentWorkIndex = 0;
    public static int totalWorkCount = 0;
    public static int durationSeconds = 0;

    public static final String dbName = "workout.db";
    public static final int dbVersion = 1;
    /** The app's database folder, ending with a separator; set by Application. */
    public static String dbPath;

    /**
     * The nine column names; queries and extra keys that use these constants all share the same
     * spelling.
     */
    public static final String firstColumn = "Id";
    public static final String secondColumn = "Category";
    public static final String thirdColumn = "Level";
    public static final String fourthColumn = "Name";
    public static final String fifthColumn = "Time";
    public static final String sixthColumn = "Folder";
    public static final String seventhColumn = "Description";
    public static final String eighthColumn = "Video";
    public static final String ninthColumn = "Rest";

    /**
     * Several keys alias the same column name: workNameKey and nameKey are both "Name", so an
     * extra written under one is read under the other.
     */
    public static final String workNameKey = fourthColumn;
    public static final String nameKey = fourthColumn;
    public static final String workTimeKey = fifthColumn;
    public static final String durationKey = fifthColumn;
    public static final String workFolderKey = sixthColumn;
    public static final String workDescriptionKey = seventhColumn;
    public static final String descriptionKey = seventhColumn;
    public static final String workVideoKey = eighthColumn;
    public static final String videoUrlKey = eighthColumn;
    /**
     * videoExtraKey chains to videoUrlKey, so it is also "Video".
     */
    public static final String videoExtraKey = videoUrlKey;

    public static final String youtubeApiKey = "youtube-api-key";
    public static final String storageDirKey = "storageDir";
}
