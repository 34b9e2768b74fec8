/*
 * Builds and caches the Retrofit ApiService that requests go through. getApiService rebuilds the
 * client only when Url.BaseUrl differs from the address the cached service was built for, so
 * switching servers at run time takes effect on the next call. Every request passes an interceptor
 * that copies saved values into headers, and callbacks are delivered on the main thread.
 */
package com.misatix.spellgroup.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.base.Constant;
import com.misatix.spellgroup.utils.SPUtils;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求入口。Url.BaseUrl可在运行时更换，每次调用按当前地址取（同一地址复用）；回调在主线程执行
 */
public class Task {
    private static final String[] GLOBAL_HEADERS = {"OSType", "OSVersion", "deviceModel", "uniqueIdentifier", "appVersion"};
    private static String baseUrl;
    private static ApiService apiService;

    public static synchronized ApiService getApiService() {
        // Comparing against the remembered baseUrl keeps one client per address; synchronized
        // stops two threads from building at the same time.
        if (apiService == null || !Url.BaseUrl.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request.Builder builder = chain.request().newBuilder();
                    for (String key : GLOBAL_HEADERS) {
                        // Header name and stored key are the same here, so a value saved under
                        // "OSType" is sent as header OSType. Values are read on each request, so
                        // later changes apply without a rebuild.
                        addHeader(builder, key, key);
                    }
                    addHeader(builder, "token", Constant.CommonInfo.TOKEN);
                    String session = SPUtils.get(App.getContext(), Constant.CommonInfo.JSESSIONID, "").toString();
                    if (!TextUtils.isEmpty(session)) {
                        builder.header("Cookie", "JSESSIONID=" + session);
                    }
                    return chain.proceed(builder.build());
                }
            }).build();
            // Retrofit tries converter factories in the order they are added: scalars handles
            // String and primitive bodies, and everything else falls through to fastjson.
            apiService = new Retrofit.Builder().baseUrl(Url.BaseUrl).client(client)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Posting to the main looper lets callbacks touch views directly.
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(Retrofit2ConverterFactory.create())
                    .build().create(ApiService.class);
            baseUrl = Url.BaseUrl;
        }
        return apiService;
    }

    //取出保存的值作为请求头，没有则不加
    private static void addHeader(Request.Builder builder, String name, String key) {
        String value = SPUtils.get(App.getContext(), key, "").toString();
        if (!TextUtils.isEmpty(value)) {
            builder.header(name, value);
        }
    }
}
