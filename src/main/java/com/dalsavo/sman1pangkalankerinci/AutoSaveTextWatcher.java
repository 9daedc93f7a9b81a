/*
 * Saves the text of an edited field to SharedPreferences under "autoSave" after each change, so
 * the field can be refilled on the next launch; the other two callbacks do nothing.
 */
package com.dalsavo.sman1pangkalankerinci;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

public final class AutoSaveTextWatcher implements TextWatcher {

    public final SharedPreferences preferences;

    public AutoSaveTextWatcher(SharedPreferences preferences) { this.preferences = preferences; }

    @Override
    @SuppressLint("CommitPrefEdits")
    public final void afterTextChanged(Editable s) {
        // commit() writes synchronously on the calling thread, so every keystroke blocks the UI
        // thread until the write ends.
        preferences.edit().putString("autoSave", s.toString()).commit();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

}
