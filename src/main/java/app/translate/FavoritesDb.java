/*
 * Stores word favorites in a SQLite file, fav.db, with three tables: favr and favr_local share one
 * layout of Name, urlfav and Name2, while favr_server keeps language and word pairs. Each add
 * method copies fields from a string map into a new row. The query methods turn rows back into
 * FavoriteItem objects by column position. The add and query methods open a database handle per
 * call and close it, with the cursor, once done.
 */
package app.translate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FavoritesDb extends SQLiteOpenHelper {

	public FavoritesDb(Context context) {
                // Schema version 3; raising it makes SQLiteOpenHelper call onUpgrade, which reruns
                // onCreate.
                super(context, "fav.db", null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade reuse this method: existing tables and their rows are kept
        // and only absent tables are added.
        String CREATE_FAVORITES_TABLE = "CREATE TABLE IF NOT EXISTS favr ( Id INTEGER PRIMARY KEY, Name TEXT, urlfav TEXT, Name2 TEXT)";
		db.execSQL(CREATE_FAVORITES_TABLE);
        String CREATE_FAVORITES_TABLE2 = "CREATE TABLE IF NOT EXISTS favr_local ( Id INTEGER PRIMARY KEY, Name TEXT, urlfav TEXT, Name2 TEXT)";
        db.execSQL(CREATE_FAVORITES_TABLE2);
        String CREATE_FAVORITES_TABLE3 = "CREATE TABLE IF NOT EXISTS favr_server ( Id INTEGER PRIMARY KEY, Langfrom TEXT, Wordfrom TEXT, Langto TEXT, Wordto TEXT)";
        db.execSQL(CREATE_FAVORITES_TABLE3);

    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reruns creation only; existing tables keep their columns and rows, and any missing table
        // is created.
        this.onCreate(db);
	}

    public void addFavorite(HashMap<String, String> fav_word) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Name", fav_word.get("Name"));
        values.put("urlfav", fav_word.get("urlfav"));
        values.put("Name2", fav_word.get("Name2"));
        // Id is left out, so SQLite assigns the next INTEGER PRIMARY KEY; a key missing from the
        // map is stored as NULL.
        db.insert("favr", null, values);
        db.close();
    }

    public void addLocalFavorite(HashMap<String, String> fav_word) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Name", fav_word.get("Name"));
        values.put("urlfav", fav_word.get("urlfav"));
        values.put("Name2", fav_word.get("Name2"));
        db.insert("favr_local", null, values);
        db.close();
    }

    public void addServerFavorite(HashMap<String, String> fav_word) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The map's keys are crossed over: urlfav2 and Name2 fill the from side, urlfav and Name
        // the to side.
        values.put("Langfrom", fav_word.get("urlfav2"));
        values.put("Wordfrom", fav_word.get("Name2"));
        values.put("Langto", fav_word.get("urlfav"));
        values.put("Wordto", fav_word.get("Name"));
        db.insert("favr_server", null, values);
        db.close();
    }

    public List<FavoriteItem> getFavorites() {
        List<FavoriteItem> dict_list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM favr";
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst is false on an empty table, which gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                FavoriteItem fav_word = new FavoriteItem();
                fav_word.id = cursor.getString(0);
                fav_word.name = cursor.getString(1);
                fav_word.url = cursor.getString(2);
                fav_word.name2 = cursor.getString(3);
                dict_list.add(fav_word);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return dict_list;
    }

    public List<FavoriteItem> getServerFavorites() {
        List<FavoriteItem> dict_list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM favr_server";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                FavoriteItem fav_word = new FavoriteItem();
                fav_word.id = cursor.getString(0);
                // Columns are read by position in the favr_server order Id, Langfrom, Wordfrom,
                // Langto, Wordto, so name holds Wordfrom, url holds Langto and name2 holds Wordto.
                fav_word.lang = cursor.getString(1);
                fav_word.name = cursor.getString(2);
                fav_word.url = cursor.getString(3);
                fav_word.name2 = cursor.getString(4);
                dict_list.add(fav_word);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return dict_list;
    }

    public FavoriteItem findLocalFavorite(String word, String url) {

        FavoriteItem fav_word = new FavoriteItem();
        SQLiteDatabase db = this.getWritableDatabase();
        // SQLite's LIKE with bound arguments matches case-insensitively for ASCII letters and
        // treats % and _ in the word or url as wildcards.
        Cursor cursor = db.rawQuery("SELECT * FROM favr_local WHERE Name2 LIKE ? AND urlfav LIKE ?", new String[]{word, url});
        if (cursor != null){
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // The loop overwrites the same item, so with several matches the last row read
                    // is returned.
                    do {
                        fav_word.id = cursor.getString(0);
                        fav_word.name = cursor.getString(1);
                        fav_word.url = cursor.getString(2);
                        fav_word.name2 = cursor.getString(3);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
                return fav_word;
            }
            else {
                cursor.close();
                db.close();
                // Returning null, not an empty item, signals that nothing matched.
                return null;
            }
        }
        else return null;

    }

}
