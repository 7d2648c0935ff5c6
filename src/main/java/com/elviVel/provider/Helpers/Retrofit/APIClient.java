/*
 * Builds one shared Retrofit instance on the first call. The method is synchronized, so callers
 * arriving together get the same instance. Responses are parsed with Gson.
 */
package com.elviVel.provider.Helpers.Retrofit;

import android.os.Handler;
import android.os.Looper;

import com.elviVel.provider.Helpers.Utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The Retrofit client for the backend at Utils.BASE_URL; answers are handed to the main thread. */
public final class APIClient {
    private static Retrofit retrofit;

    private APIClient() {
    }

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            // Enqueued callbacks are posted to the main looper, so they can touch views directly.
            Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(Utils.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainThread::post)
                    .build();
        }
        return retrofit;
    }
}
