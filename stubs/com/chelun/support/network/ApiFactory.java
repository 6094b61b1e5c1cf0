/* Stand-in for the chelun support library (no registry serves it). */
package com.chelun.support.network;

import android.os.Handler;
import android.os.Looper;

import com.chelun.support.OooO00o.OooOO0O_2;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit service of an interface. Its base URL is the interface's releaseUrl unless
 * the setting api.base.url (a system property) points it elsewhere, e.g. at the report stand-in.
 */
public final class ApiFactory {
    // One client, so every service shares its connections and threads.
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private ApiFactory() {
    }

    public static <T> T create(Class<T> service) {
        String baseUrl = System.getProperty("api.base.url", service.getAnnotation(OooOO0O_2.class).releaseUrl());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks on the main thread, as Retrofit delivers them on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(service);
    }
}
