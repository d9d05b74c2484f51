/*
 * Gives the app access to its HTTP API. retrofit() lazily builds one shared Retrofit that parses
 * with Gson, returns RxJava2 types and posts callbacks to the main thread. getApiService lazily
 * creates one ApiService from it. Both lazy steps are synchronized on the class, so concurrent
 * first calls still yield a single instance. getApiInstance(token) instead derives a new client
 * and service on every call.
 */
package cn.torlato.tbk.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app, on ApiService.API_SERVER_URL.
 */
public class AppClient {

    private static Retrofit sRetrofit;
    private static ApiService sApiService;

    private static synchronized Retrofit retrofit() {
        if (sRetrofit == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(ApiService.API_SERVER_URL)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    // Retrofit picks the main thread by itself only when it sees Dalvik by name.
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return sRetrofit;
    }

    public static synchronized ApiService getApiService() {
        if (sApiService == null) {
            sApiService = retrofit().create(ApiService.class);
        }
        return sApiService;
    }

    /**
     * The context is ignored; the result is the same shared service that getApiService() returns.
     */
    public static ApiService getApiService(Context context) {
        return getApiService();
    }

    public static ApiService getApiInstance() {
        return getApiService();
    }

    /**
     * Every request of the returned service carries "Authorization: Bearer token".
     */
    public static ApiService getApiInstance(String token) {
        Retrofit base = retrofit();
        // The cast holds because retrofit() always sets an OkHttpClient. newBuilder copies its
        // settings and adds the interceptor without changing the shared client. header replaces
        // any earlier Authorization value, and a null token gives "Bearer null".
        OkHttpClient client = ((OkHttpClient) base.callFactory()).newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + token)
                        .build()))
                .build();
        // Nothing is cached here, so each call builds a new Retrofit and ApiService with the same
        // base URL, converters and main-thread executor.
        return base.newBuilder().client(client).build().create(ApiService.class);
    }
}
