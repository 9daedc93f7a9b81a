/*
 * Holds one app configuration as returned by getConfig. Every field except min_update is a string
 * that defaults to empty, so a field the response omits reads as "" rather than null. Being
 * Serializable lets an instance be passed whole, for example as an Intent extra.
 */
package com.dalsavo.sman1pangkalankerinci.models;

import java.io.Serializable;

public class Apkconfig implements Serializable {
    public String nama_sekolah = "";
    public String moto_sekolah = "";
    public String nama_ujian = "";
    public String blok_internet = "";
    public String image_bg = "";
    public String logo_atas = "";
    public String useragent_status = "";
    public String useragent = "";
    public String pesan_status = "";
    public String pesan = "";
    public String package_name = "";
    public String aktif_dari = "";
    public String aktif_sampai = "";
    public String type = "";
    public String status = "";
    /**
     * The only numeric field; it stays 0 when not set.
     */
    public int min_update = 0;
    public String url_apk = "";
    public String min_update_msg = "";
    public String btn_inputurl = "";
    public String btn_scanqr = "";
    public String btn_buatqr = "";
    public String clear_cache = "";
    public String lisensi = "";
    public String wm = "";

}
