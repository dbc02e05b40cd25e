package com.elrinix.DailyVideoStatus.Api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * The server that holds the JSON files of ApiInterface. No real host is known, so this is a
     * placeholder that runs and tests point at their own server.
     */
    public static String BASE_URL = "http://localhost/";

    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
