/*
 * Lazily builds a single Retrofit instance with Gson bodies and RxJava2 call adapters, and a
 * single API proxy created from it. Both getters are static and synchronized, so concurrent first
 * calls still build each object only once.
 */
package com.cylenix.fashionlaunch.models.networkrequest;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance on the server's base address, and the API made from it.
 */
public class RestClient {

    private static Retrofit retrofit;
    private static API api;

    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(WebConstants.ACTION_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static synchronized API get() {
        if (api == null) {
            // Going through getRetrofitInstance means the API proxy shares that instance's base
            // address, converters and adapters.
            api = getRetrofitInstance().create(API.class);
        }
        return api;
    }
}
