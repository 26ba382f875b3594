/*
 * Lazily builds one Retrofit client with Gson conversion and returns that same instance on every
 * later call.
 */
package com.raldevel.snackyvideos.retrofit;

import com.raldevel.snackyvideos.utils.Constants;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            // Constants.Live is read only at first build, so later changes to it leave this client
            // unchanged.
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.Live)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
