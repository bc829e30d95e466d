/*
 * Builds a service interface on Retrofit, with Gson for bodies and RxJava 2 so calls return
 * Observables.
 */
package app.watermark.api;

import com.blankj.utilcode.util.Utils;
import com.swpb.yc9.wqr.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口服务的创建入口，服务地址取自字符串资源 video_api_base_url。
 */
public class ApiClient {

    public static <T> T create(Class<T> service) {
        // A new Retrofit instance is built on every call, and Retrofit rejects a base URL that
        // does not end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.getApp().getString(R.string.video_api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
