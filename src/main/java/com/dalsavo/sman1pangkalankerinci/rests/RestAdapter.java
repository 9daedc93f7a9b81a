/*
 * Builds the ApiInterface client: an OkHttp client with a 5 s connect, 10 s write and 30 s read
 * timeout, wrapped by Retrofit with Gson turning JSON bodies into the callback classes. Each call
 * to createAPI builds a new client and a new proxy.
 */
package com.dalsavo.sman1pangkalankerinci.rests;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {
    public static ApiInterface createAPI() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(5L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);

        OkHttpClient client = builder.build();

        // Relative paths in ApiInterface, such as "/api", resolve against this base URL.
        Retrofit retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofitBuilder.create(ApiInterface.class);
    }

    /**
     * The vendor's host, unless the system property "vendor.api.url" points the app elsewhere
     * (the stand-in server of stubs/host on this machine).
     */
    public static String baseUrl() {
        // System.getProperty returns the second argument when the property is unset.
        return System.getProperty("vendor.api.url", "https://client.vendor.example");
    }
}
