package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The screens' view of the private "cbt" preferences, the same store that AdsPref and
 * ResponseHandler write.
 */
public final class PreferenceHolder {

    public final SharedPreferences sharedPreferences;
    public final SharedPreferences.Editor editor;

    public PreferenceHolder(Context context) {
        sharedPreferences = context.getSharedPreferences("cbt", Context.MODE_PRIVATE);
        // One editor is kept for the holder's life. Every put through it needs its own apply or
        // commit.
        editor = sharedPreferences.edit();
    }

    /**
     * "pin" or "nonpin", as the security dialog of MainActivity stores it.
     */
    public String getPinMode() {
        // A missing key reads as "pin", so a fresh install starts in pin mode.
        return sharedPreferences.getString("security_type", "pin");
    }

    /**
     * "on" when the config from the server asks for the internet block.
     */
    public String getVpnStatus() {
        // A missing key reads as "off", so the block stays off until a config sets it.
        return sharedPreferences.getString("blok_internet", "off");
    }

    public String getSchoolName() {
        // Empty until a config has stored the name.
        return sharedPreferences.getString("nama_sekolah", "");
    }

    public String getExamName() {
        return sharedPreferences.getString("nama_ujian", "");
    }
}
