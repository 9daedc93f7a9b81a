/*
 * Keeps rows of table tbl_url in a local SQLite database. The constructor opens the database for
 * writing and stores it in the static writableDb, which the static getAllUrls reads, so a helper
 * must be constructed first. onCreate and onUpgrade both build the table through createTable.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dalsavo.sman1pangkalankerinci.models.Url;

import java.util.ArrayList;

public final class UrlDatabaseHelper extends SQLiteOpenHelper {

    public static UrlDatabaseHelper instance = null;
    public static SQLiteDatabase writableDb = null;

    public UrlDatabaseHelper(Context context) {
        super(context, "url1.2.db", null, 2);
        // Opening here runs onCreate or onUpgrade if needed; each new helper overwrites the static
        // handle.
        writableDb = this.getWritableDatabase();
        Log.d("", "Constructor");
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        Log.d("", "onCreate");
        createTable(db);
    }

    @Override
    public final void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Turns write-ahead logging off on every open.
        db.disableWriteAheadLogging();
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so every stored row is lost before the table is
        // recreated.
        db.execSQL("DROP TABLE IF EXISTS tbl_url");
        createTable(db);
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tbl_url(id INTEGER PRIMARY KEY AUTOINCREMENT, id_sekolah TEXT, nama_url TEXT, link_url TEXT, waktu_ujian_status TEXT, waktu_ujian TEXT, exit_timer TEXT, color TEXT, color_txt TEXT, type_link TEXT )");
    }

    /**
     * Reads every row in id order into Url objects and closes the cursor; an empty table yields an
     * empty list.
     */
    public static ArrayList getAllUrls() {
        Cursor c = writableDb.rawQuery("SELECT * FROM tbl_url ORDER BY id ASC", null);
        ArrayList list = new ArrayList();
        if (c.moveToFirst()) {
            do {
                Url url = new Url();
                url.id = c.getString(c.getColumnIndex(""));
                url.id_sekolah = c.getString(c.getColumnIndex("id_sekolah"));
                url.nama_url = c.getString(c.getColumnIndex("nama_url"));
                url.link_url = c.getString(c.getColumnIndex("link_url"));
                url.waktu_ujian_status = c.getString(c.getColumnIndex(""));
                url.waktu_ujian = c.getString(c.getColumnIndex(""));
                url.exit_timer = c.getString(c.getColumnIndex("exit_timer"));
                url.color = c.getString(c.getColumnIndex("color"));
                url.color_txt = c.getString(c.getColumnIndex("color_txt"));
                url.type_link = c.getString(c.getColumnIndex("type_link"));
                list.add(url);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

}
