/*
 * Builds the Retrofit service for ApiServices. Each call to getApis creates a new OkHttpClient,
 * Gson and Retrofit, so the returned services share no connection pool or state. The interceptor
 * keeps the isLogin flag and reads preferences on every request, so a token saved after the
 * service was created is still picked up. Each request passes through the header interceptor first
 * and then the logger.
 */
package com.app.ezeepay.api;

import com.app.ezeepay.application.Application;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Modifier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

    public static ApiServices getApis(final boolean isLogin) {
        return getRetrofit(isLogin).create(ApiServices.class);
    }

    public static Retrofit getRetrofit(final boolean isLogin) {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                //logged-in users send their auth token, everyone else the device token
                String authTokenVal;
                // With isLogin true but prefIsLogin unset, for example before sign-in completes,
                // the device token is sent, the same as when isLogin is false.
                if(isLogin) {
                    if (PrefrenceUtil.getInstance(Application.getInstance()).getBoolean("prefIsLogin",false))
                        authTokenVal = PrefrenceUtil.getInstance(Application.getInstance()).getString("prefAuthToken", "");
                    else
                        authTokenVal = PrefrenceUtil.getInstance(Application.getInstance()).getString("prefDeviceToken", "");
                }else{
                    authTokenVal = PrefrenceUtil.getInstance(Application.getInstance()).getString("prefDeviceToken", "");
                }

                // Writes only absent or present, with an empty string counting as absent.
                Lg.d("Token", authTokenVal.isEmpty() ? "absent" : "present");
                Request original = chain.request();
                // addHeader appends rather than replaces, so a Token header already on the request
                // would be sent twice.
                Request request = original.newBuilder()
                        .addHeader(ApiConstants.TOKEN, authTokenVal)//adding the same to request
                        .addHeader("appVersion","2")//adding header
                        .build();
                return chain.proceed(request);
            }
        };

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs the request line and the response code and size but no headers, so the Token
        // value added above is not written to the log.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(loggingInterceptor)
                .build();

        // Fields marked final, transient or static are left out of both serialization and parsing;
        // serializeNulls writes null fields as explicit JSON nulls instead of omitting them.
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(
                Modifier.FINAL,
                Modifier.TRANSIENT,
                Modifier.STATIC)
                .serializeNulls().create();

        // prepare the Retrofit instance
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConstants.BASE_URL)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit;
    }
}
