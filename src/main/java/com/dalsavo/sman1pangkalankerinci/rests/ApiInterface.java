/*
 * Declares three GET calls that Retrofit turns into requests to the /api endpoint, each sending a
 * cache-control header and an agent header. getConfig and getUrl take the package name as a query
 * parameter, while getKode has its package name fixed in the path.
 */
package com.dalsavo.sman1pangkalankerinci.rests;

import com.dalsavo.sman1pangkalankerinci.callbacks.CallbackApkConfig;
import com.dalsavo.sman1pangkalankerinci.callbacks.CallbackKode;
import com.dalsavo.sman1pangkalankerinci.callbacks.CallbackUrl;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * Retrofit splits each header string at its first colon into a name and a value.
     */
    String AGENT = "Data-Agent:AppVendor";
    /**
     * max-age=0 makes any stored response count as stale at once, so a fresh answer is asked for.
     */
    String CACHE = "Cache-Control: max-age=0";

    @Headers({CACHE, AGENT})
    @GET("/api?get_apk_config")
    Call<CallbackApkConfig> getConfig(@Query("package_name") String package_name);

    @Headers({CACHE, AGENT})

    @GET("/api?get_apk_url")
    Call<CallbackUrl> getUrl(@Query("package_name") String package_name);

    /**
     * The security code that the hidden security dialog asks for.
     */
    @Headers({CACHE, AGENT})
    @GET("/api?get_kode&package_name=com.dalsavo.sman1pangkalankerinci")
    Call<CallbackKode> getKode();

}
