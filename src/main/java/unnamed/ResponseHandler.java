/*
 * Handles Retrofit responses for three request kinds, chosen by the mode given at construction,
 * and casts owner to the activity that mode expects. Mode 0, and every mode other than 0 or 1,
 * expects a config body with status "ok". It copies that config into the activity's apkConfig
 * field and each of its fields into the activity's preferences: MainActivity for mode 0,
 * ActivitySplash for the others. Mode 1 expects a URL list and rebuilds the local tbl_url table
 * from it. Failures are only logged, and nothing is logged for mode 0.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsavo.sman1pangkalankerinci.ActivitySplash;
import com.dalsavo.sman1pangkalankerinci.MainActivity;
import com.dalsavo.sman1pangkalankerinci.callbacks.CallbackApkConfig;
import com.dalsavo.sman1pangkalankerinci.callbacks.CallbackUrl;
import com.dalsavo.sman1pangkalankerinci.models.Url;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResponseHandler implements Callback {
    /**
     * Selects the branch in both callbacks and fixes which activity type owner must be; a
     * mismatched owner fails its cast with a ClassCastException.
     */
    public final int mode;
    public final AppCompatActivity owner;

    public ResponseHandler(AppCompatActivity owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Case labels match regardless of their order, so default here covers every mode except 0
        // and 1; for example, mode 2 takes the splash branch.
        switch (mode) {
            default:
                
                ActivitySplash splashObj = (ActivitySplash) owner;
                // Retrofit's body() is null for a non-success HTTP response, which lands in the
                // else branch below.
                CallbackApkConfig data = (CallbackApkConfig) response.body();
                if (data != null) {
                    // equals is called on status itself, so the body must carry a non-null status;
                    // only the exact string "ok" is accepted.
                    if (data.status.equals("ok")) {
                        // apkConfig is assigned first because every write below reads its value
                        // back through splashObj.apkConfig.
                        splashObj.apkConfig = data.apkconfig;
                        splashObj.prefs.editor.putString("nama_sekolah", splashObj.apkConfig.nama_sekolah).apply();
                        splashObj.prefs.editor.putString("moto_sekolah", splashObj.apkConfig.moto_sekolah).apply();
                        splashObj.prefs.editor.putString("nama_ujian", splashObj.apkConfig.nama_ujian).apply();
                        splashObj.prefs.editor.putString("blok_internet", splashObj.apkConfig.blok_internet).apply();
                        splashObj.prefs.editor.putString("image_bg", splashObj.apkConfig.image_bg).apply();
                        splashObj.prefs.editor.putString("logo_atas", splashObj.apkConfig.logo_atas).apply();
                        splashObj.prefs.editor.putString("useragent_status", splashObj.apkConfig.useragent_status).apply();
                        splashObj.prefs.editor.putString("useragent", splashObj.apkConfig.useragent).apply();
                        splashObj.prefs.editor.putString("pesan_status", splashObj.apkConfig.pesan_status).apply();
                        splashObj.prefs.editor.putString("pesan", splashObj.apkConfig.pesan).apply();
                        splashObj.prefs.editor.putString("aktif_dari", splashObj.apkConfig.aktif_dari).apply();
                        splashObj.prefs.editor.putString("aktif_sampai", splashObj.apkConfig.aktif_sampai).apply();
                        splashObj.prefs.editor.putString("status", splashObj.apkConfig.status).apply();
                        splashObj.prefs.editor.putString("type", splashObj.apkConfig.type).apply();
                        splashObj.prefs.editor.putString("url_apk", splashObj.apkConfig.url_apk).apply();
                        // min_update is the one value stored as an int; all the others are
                        // strings, so readers must use the matching getter.
                        splashObj.prefs.editor.putInt("min_update", splashObj.apkConfig.min_update).apply();
                        splashObj.prefs.editor.putString("min_update_msg", splashObj.apkConfig.min_update_msg).apply();
                        splashObj.prefs.editor.putString("btn_inputurl", splashObj.apkConfig.btn_inputurl).apply();
                        splashObj.prefs.editor.putString("btn_scanqr", splashObj.apkConfig.btn_scanqr).apply();
                        splashObj.prefs.editor.putString("btn_buatqr", splashObj.apkConfig.btn_buatqr).apply();
                        splashObj.prefs.editor.putString("clear_cache", splashObj.apkConfig.clear_cache).apply();
                        splashObj.prefs.editor.putString("lisensi", splashObj.apkConfig.lisensi).apply();
                        splashObj.prefs.editor.putString("wm", splashObj.apkConfig.wm).apply();
                        Log.d("Splash Activity", "getConfig Data tersimpan");
                    } else {
                        // A non-ok status and a missing body log the same message, so the log
                        // alone cannot tell them apart.
                        Log.d("Splash Activity", "getConfig Data err");
                    }
                } else {
                    Log.d("Splash Activity", "getConfig Data err");
                }

                // This return is required: default is written first, so without it execution would
                // fall into case 0 and cast the owner to MainActivity.
                return;
            case 0:
                
                // Same field-by-field copy as the splash branch, but into MainActivity, and it
                // logs nothing on success or on a bad body.
                MainActivity mainObj = (MainActivity) owner;
                CallbackApkConfig responseData = (CallbackApkConfig) response.body();
                if(responseData!=null){
                    if(responseData.status.equals("ok")){
                        mainObj.apkConfig = responseData.apkconfig;
                        mainObj.prefs.editor.putString("nama_sekolah", mainObj.apkConfig.nama_sekolah).apply();
                        mainObj.prefs.editor.putString("moto_sekolah", mainObj.apkConfig.moto_sekolah).apply();
                        mainObj.prefs.editor.putString("nama_ujian", mainObj.apkConfig.nama_ujian).apply();
                        mainObj.prefs.editor.putString("blok_internet", mainObj.apkConfig.blok_internet).apply();
                        mainObj.prefs.editor.putString("image_bg", mainObj.apkConfig.image_bg).apply();
                        mainObj.prefs.editor.putString("logo_atas", mainObj.apkConfig.logo_atas).apply();
                        mainObj.prefs.editor.putString("useragent_status", mainObj.apkConfig.useragent_status).apply();
                        mainObj.prefs.editor.putString("useragent", mainObj.apkConfig.useragent).apply();
                        mainObj.prefs.editor.putString("pesan_status", mainObj.apkConfig.pesan_status).apply();
                        mainObj.prefs.editor.putString("pesan", mainObj.apkConfig.pesan).apply();
                        mainObj.prefs.editor.putString("aktif_dari", mainObj.apkConfig.aktif_dari).apply();
                        mainObj.prefs.editor.putString("aktif_sampai", mainObj.apkConfig.aktif_sampai).apply();
                        mainObj.prefs.editor.putString("status", mainObj.apkConfig.status).apply();
                        mainObj.prefs.editor.putString("type", mainObj.apkConfig.type).apply();
                        mainObj.prefs.editor.putString("url_apk", mainObj.apkConfig.url_apk).apply();
                        mainObj.prefs.editor.putInt("min_update", mainObj.apkConfig.min_update).apply();
                        mainObj.prefs.editor.putString("min_update_msg", mainObj.apkConfig.min_update_msg).apply();
                        mainObj.prefs.editor.putString("btn_inputurl", mainObj.apkConfig.btn_inputurl).apply();
                        mainObj.prefs.editor.putString("btn_scanqr", mainObj.apkConfig.btn_scanqr).apply();
                        mainObj.prefs.editor.putString("btn_buatqr", mainObj.apkConfig.btn_buatqr).apply();
                        mainObj.prefs.editor.putString("clear_cache", mainObj.apkConfig.clear_cache).apply();
                        mainObj.prefs.editor.putString("lisensi", mainObj.apkConfig.lisensi).apply();
                        mainObj.prefs.editor.putString("wm", mainObj.apkConfig.wm).apply();
                    }
                }

                // Keeps case 0 from falling into the table rebuild of case 1.
                return;
            case 1:
                
                // A null body or a non-ok status leaves tbl_url exactly as it was.
                CallbackUrl dbResponse = (CallbackUrl) response.body();
                MainActivity mainRef = (MainActivity) owner;
                if(dbResponse!=null){
                    if(dbResponse.status.equals("ok")){
                        // Uses the helper's static writable handle; this method neither opens nor
                        // closes it.
                        SQLiteDatabase db = UrlDatabaseHelper.writableDb;
                        // Rows are deleted first and then the table is dropped and recreated, so
                        // the list starts empty before the inserts.
                        db.execSQL("DELETE FROM tbl_url");
                        db.execSQL("DROP TABLE IF EXISTS tbl_url");
                        // The table must exist again before the loop, or every insert below would
                        // fail.
                        UrlDatabaseHelper.createTable(db);
                        // posts is iterated directly, so it must be non-null whenever status is
                        // "ok"; an empty list leaves the table empty.
                        for (Url u : dbResponse.posts) {
                            ContentValues values = new ContentValues();
                            values.put("id",u.id);
                            values.put("id_sekolah",u.id_sekolah);
                            values.put("nama_url",u.nama_url);
                            values.put("link_url",u.link_url);
                            values.put("waktu_ujian_status",u.waktu_ujian_status);
                            values.put("waktu_ujian",u.waktu_ujian);
                            values.put("exit_timer",u.exit_timer);
                            values.put("color",u.color);
                            values.put("color_txt",u.color_txt);
                            values.put("type_link",u.type_link);
                            // Each row is inserted on its own with no enclosing transaction, and
                            // the result of insert is not checked.
                            db.insert("tbl_url", null, values);
                        }
                    }
                }

        }
    }

    @Override
    public final void onFailure(Call c, Throwable error) {
        // Mode 1 logs under the MainActivity tag, mode 0 drops the failure, and every other mode
        // logs under the splash tag; for example, mode 2 logs "getConfig Data error" followed by
        // the throwable's message.
        switch (mode) {
            default:
                Log.e("Splash Activity", "getConfig Data error " + error.getMessage());
                break;
            case 1:
                Log.e("MainActivity", "getConfig Data error " + error.getMessage());
                break;
            case 0:
                break;
        }
    }
}
