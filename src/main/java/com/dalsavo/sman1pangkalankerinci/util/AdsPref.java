/*
 * Wraps the private shared-preferences file "cbt" as getters and setters for app settings, each
 * tied to one fixed key. A getter returns its built-in default while its key has never been
 * written, so callers get a value before any setting is saved. Setters share one editor made in
 * the constructor and call apply after each put, so later getters see the new value at once while
 * the disk write runs in the background.
 */
package com.dalsavo.sman1pangkalankerinci.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsPref {

    private SharedPreferences sharedPreferences;
    /**
     * One editor is kept for the object's whole life; each setter stages a single key and applies
     * it right away, so no setter leaves staged changes for another.
     */
    private SharedPreferences.Editor editor;
    private Context context;

    public AdsPref(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file to this app, and any other AdsPref built from a context of
        // the same app opens the same "cbt" store and sees the same values.
        sharedPreferences = context.getSharedPreferences("cbt", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Kept as text rather than a boolean, with "on" when unset.
     */
    public String StatusPinLayar() {
        return sharedPreferences.getString("statuspinlayar", "on");
    }

    public String autosave_url() {
        return sharedPreferences.getString("autoSave", "https://google.com");
    }

    public String getAktif_dari() {
        return sharedPreferences.getString("aktif_dari", "2023-06-02");
    }

    public String getAktif_sampai() {
        return sharedPreferences.getString("aktif_sampai", "2023-06-05");
    }

    /**
     * The custom user-agent switch. Its key is not "useragent", where the config from the server
     * keeps the user-agent text.
     */
    public Boolean getIsCustomuseragent() {
        return sharedPreferences.getBoolean("isCustomuseragent", false);
    }

    public String getKode() {
        return sharedPreferences.getString("kode", "12345");
    }

    /**
     * Kept with putInt, so this key must never be written as a string, because getInt throws
     * ClassCastException when the key holds another type.
     */
    public int getMin_update() {
        return sharedPreferences.getInt("min_update", 1);
    }

    public String getMin_update_msg() {
        return sharedPreferences.getString("min_update_msg", "");
    }

    public String getProtect_link() {
        return sharedPreferences.getString("protect_link", "off");
    }

    public String getProtect_msg() {
        return sharedPreferences.getString("protect_msg", "off");
    }

    public String getProtect_status() {
        return sharedPreferences.getString("protect_status", "off");
    }

    public String getSecurity_auto() {
        return sharedPreferences.getString("security_auto", "auto");
    }

    /**
     * Free-form text: nothing here limits it to the "pin" default or any fixed set.
     */
    public String getSecurity_type() {
        return sharedPreferences.getString("security_type", "pin");
    }

    public String getStatus_langganan() {
        return sharedPreferences.getString("status_langganan", "bulanan");
    }

    public String getperingatan() {
        return sharedPreferences.getString("peringatan", "on");
    }

    public String geturl_app() {
        return sharedPreferences.getString("url_app", "https://school.example/exam/");
    }

    public String getwm() {
        return sharedPreferences.getString("wm", "Copyright &#169; 2023 appmaker \\n www.appmaker.example");
    }

    public String getwm_status() {
        return sharedPreferences.getString("wm_status", "off");
    }

    public String izinoverlay() {
        return sharedPreferences.getString("izinoverlay", "off");
    }

    /**
     * Reads the key that setpin writes, and gives false until that runs.
     */
    public Boolean pinstatus() {
        return sharedPreferences.getBoolean("pinstatus", false);
    }

    /**
     * Every setter puts one value under the key its getter reads, then calls apply, which updates
     * memory at once and writes the file asynchronously, so a process killed right after may lose
     * the write.
     */
    public void setAktif_dari(String value) {
        editor.putString("aktif_dari", value);
        editor.apply();
    }

    public void setAktif_sampai(String value) {
        editor.putString("aktif_sampai", value);
        editor.apply();
    }

    /**
     * Takes a Boolean but putBoolean needs a primitive, so passing null throws
     * NullPointerException on unboxing; the same holds for setpin.
     */
    public void setIsCustomuseragent(Boolean value) {
        editor.putBoolean("isCustomuseragent", value);
        editor.apply();
    }

    public void setKode(String value) {
        editor.putString("kode", value);
        editor.apply();
    }

    public void setMin_update(int value) {
        editor.putInt("min_update", value);
        editor.apply();
    }

    public void setMin_update_msg(String value) {
        editor.putString("min_update_msg", value);
        editor.apply();
    }

    public void setProtect_link(String value) {
        editor.putString("protect_link", value);
        editor.apply();
    }

    public void setProtect_msg(String value) {
        editor.putString("protect_msg", value);
        editor.apply();
    }

    public void setProtect_status(String value) {
        editor.putString("protect_status", value);
        editor.apply();
    }

    public void setSecurity_auto(String value) {
        editor.putString("security_auto", value);
        editor.apply();
    }

    public void setSecurity_type(String value) {
        editor.putString("security_type", value);
        editor.apply();
    }

    public void setStatus_langganan(String value) {
        editor.putString("status_langganan", value);
        editor.apply();
    }

    public void setperingatan(String value) {
        editor.putString("peringatan", value);
        editor.apply();
    }

    /**
     * Writes "pinstatus", the key that pinstatus() reads, despite the differing method name.
     */
    public void setpin(Boolean value) {
        editor.putBoolean("pinstatus", value);
        editor.apply();
    }

    /**
     * Replaces the address geturl_app returns; until this runs, the getter falls back to its
     * built-in default.
     */
    public void seturl_app(String value) {
        editor.putString("url_app", value);
        editor.apply();
    }

    public void setwm(String value) {
        editor.putString("wm", value);
        editor.apply();
    }

    public void setwm_status(String value) {
        editor.putString("wm_status", value);
        editor.apply();
    }
}
