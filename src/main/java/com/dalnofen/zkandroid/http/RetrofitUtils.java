/*
 * Builds, once per process, the Retrofit service that every API call shares, with Gson for bodies
 * and RxJava2 call adapters. Its OkHttp client runs two interceptors in order. The first can move
 * a request from DEV_BASE_URL to whatever base the api.base.url system property names at that
 * moment, and TokenInterceptor then sees the rewritten request. Because the property is read
 * inside the interceptor, changing it later retargets the already built service without rebuilding
 * it.
 */
package com.dalnofen.zkandroid.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {
    private static ApiService apiService;

    /**
     * One ApiService for the app. When the system property api.base.url is set, requests meant
     * for DEV_BASE_URL go to that base instead; it is read for each request.
     */
    public static synchronized ApiService getApiService() {
        // The method is synchronized and checks for null, so even calls from several threads
        // create a single instance.
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            String base = System.getProperty("api.base.url");
                            String url = request.url().toString();
                            // Only URLs that begin with DEV_BASE_URL are rewritten, and the rest
                            // of the URL is kept: with the property set to a local server,
                            // DEV_BASE_URL + "/x?y=1" becomes that base + "/x?y=1".
                            if (base != null && url.startsWith(HttpPathConst.DEV_BASE_URL)) {
                                request = request.newBuilder().url(base + url.substring(HttpPathConst.DEV_BASE_URL.length())).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .addInterceptor(new TokenInterceptor())
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(HttpPathConst.DEV_BASE_URL + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
