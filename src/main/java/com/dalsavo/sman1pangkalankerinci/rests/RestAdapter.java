package com.dalsavo.sman1pangkalankerinci.rests;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.ClientConfig;
import unnamed.Durations;
import unnamed.HttpClient;

public class RestAdapter {
    public static ApiInterface createAPI() {
        ClientConfig builder = new ClientConfig();

        // Short connect timeout but a longer 30 s read timeout, so slow responses still arrive
        // while unreachable hosts fail fast.
        builder.connectTimeout = Durations.toMillis(5L, TimeUnit.SECONDS);
        builder.writeTimeout = Durations.toMillis(10L, TimeUnit.SECONDS);
        builder.readTimeout = Durations.toMillis(30L, TimeUnit.SECONDS);

        HttpClient client = new HttpClient(builder);

        // Gson maps JSON keys directly onto the public field names of the model classes.
        Retrofit retrofitBuilder = new Retrofit.Builder()
                .baseUrl("https://client.vendor.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofitBuilder.create(ApiInterface.class);
    }
}
