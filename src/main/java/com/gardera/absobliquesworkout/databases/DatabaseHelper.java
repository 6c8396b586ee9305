/*
 * Opens the prebuilt SQLite file "aowdb.db" and reads rows from its EXERCISE table into
 * ExerciseInfo objects. SQLiteOpenHelper compares the file's stored version with DBVERSION; when
 * the stored version is lower, onUpgrade deletes the file and copyDataBase writes the current
 * version into the new one. getExerciseInfo(int) and getExercisesCount go through
 * getReadableDatabase, so they trigger that check. getExerciseInfo() uses openDatabase and
 * closeDatabase on the shared mDatabase field instead, opening the file by path without the
 * version check.
 */
package com.gardera.absobliquesworkout.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.gardera.absobliquesworkout.fragments.NextEX;
import com.gardera.absobliquesworkout.models.ExerciseInfo;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper{

    public static final String DBNAME = "aowdb.db";
    /**
     * Absolute path used only by copyDataBase; openDatabase builds its path with getDatabasePath
     * instead.
     */
    public static final String DBLOCATION = "/data/data/com.gardera.absobliquesworkout/databases/";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices whose file has a lower
     * stored version, which replaces their file.
     */
    public static final int DBVERSION = 6; // SET UPDATE DATABASE VERSION


    private static final String KEY_ID = "ID";
    private static final String KEY_NAME = "NAME";
    private static final String KEY_PR_MUSCLE = "PR_MUSCLE";
    private static final String KEY_SC_MUSCLE = "SC_MUSCLE";
    private static final String KEY_EQUIPMENT = "EQUIPMENT";
    private static final String KEY_STEPS = "STEPS";
    private static final String KEY_PRO_BREA = "PRO_BREA";
    private static final String KEY_EX_BENEFITS = "EX_BENEFITS";
    private static final String KEY_SETS_REPS = "SETS_REPS";
    private static final String KEY_VIDEO_ID = "VIDEO_ID";
    private static final String KEY_TR_FACTOR = "TR_FACTOR";
    private static final String KEY_EX_NUMBER = "EX_NUMBER";
    private static final String KEY_EX_GIF = "EX_GIF";
    /**
     * The column keys above are listed in the same order as the positional cursor reads in both
     * getExerciseInfo methods.
     */
    public static final String TABLE_EXERCICE = "EXERCISE";

    private Context mContext;
    /**
     * Only set by openDatabase and only used by the list query; the single-row and count queries
     * use the helper's own connection.
     */
    private SQLiteDatabase mDatabase;

    public DatabaseHelper(Context context) {
        super(context, DBNAME, null, DBVERSION);
        this.mContext = context;
    }

    /**
     * Creates no tables; the schema has to come from the copied database file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // left blank
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (oldVersion < newVersion) {
            Log.v("Test", "Within onUpgrade. Old is: " + oldVersion + " New is: " + newVersion);
            // Removes the current file, then copyDataBase puts the bundled one in its place and
            // stamps DBVERSION on it.
            mContext.deleteDatabase(DBNAME);
            // Deleting first means no old file is left at the path when the new one is written.
            copyDataBase();
        }
    }

    private void copyDataBase() {

        try{
            NextEX.copyDatabase(mContext);
            // OPEN_READWRITE without CREATE needs the file to exist already at DBLOCATION +
            // DBNAME.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DBLOCATION + DBNAME, null, SQLiteDatabase.OPEN_READWRITE);
            // Stamping DBVERSION stops the next open from seeing an older version and running
            // onUpgrade again.
            db.setVersion(DBVERSION);
        }
        catch (SQLiteException e){
            //left blank
        }
    }

    /**
     * Safe to call before any open, because a null mDatabase is skipped.
     */
    public void closeDatabase(){
        if (mDatabase != null){
            mDatabase.close();
        }
    }

    public void openDatabase(){
        String dbPath = mContext.getDatabasePath(DBNAME).getPath();
        // If the connection is already open it is reused instead of opening a second one.
        if (mDatabase != null && mDatabase.isOpen()){
            return;
        }
        mDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    //Getting single exercise
    public ExerciseInfo getExerciseInfo(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The projection fixes the column order, so index 0 is ID, 10 is TR_FACTOR (read as int),
        // 11 is EX_NUMBER and 12 is EX_GIF.
        Cursor cursor = db.query(TABLE_EXERCICE, new String[]{KEY_ID,
                        KEY_NAME, KEY_PR_MUSCLE, KEY_SC_MUSCLE, KEY_EQUIPMENT, KEY_STEPS, KEY_PRO_BREA
                        , KEY_EX_BENEFITS, KEY_SETS_REPS, KEY_VIDEO_ID, KEY_TR_FACTOR, KEY_EX_NUMBER, KEY_EX_GIF}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        // The id must match an existing row, because the reads below assume the cursor sits on a
        // row.
        if (cursor != null)
            cursor.moveToFirst();

        ExerciseInfo exercise = new ExerciseInfo(cursor.getInt(0),cursor.getString(1),
                cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),
                cursor.getString(8),cursor.getString(9),cursor.getInt(10),cursor.getString(11),cursor.getString(12));
        cursor.close();
        return exercise;
    }

    //Getting exercises count
    public int getExercisesCount() {
        // Counts rows by fetching every row and taking the cursor size; an empty table gives 0.
        String countQuery = "SELECT  * FROM " + TABLE_EXERCICE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    public List<ExerciseInfo> getExerciseInfo() {

        List<ExerciseInfo> exerciseList = new ArrayList<ExerciseInfo>();
        openDatabase();
        // With SELECT *, the positional reads depend on the table's own column order matching the
        // projection in the single-row query.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM EXERCISE", null);
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            ExerciseInfo exercise = new ExerciseInfo(cursor.getInt(0),cursor.getString(1),
                    cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),
                    cursor.getString(8),cursor.getString(9),cursor.getInt(10),
                    cursor.getString(11),cursor.getString(12));

            exerciseList.add(exercise);
            cursor.moveToNext();
        }
        cursor.close();
        // Closes the shared connection after each full read, so the next call opens it again.
        closeDatabase();
        return exerciseList;
    }
}
