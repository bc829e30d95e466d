/*
 * Declares one form-encoded POST that Retrofit turns into an RxJava 2 Observable.
 */
package app.watermark.api;

import com.raldator.watermarkeraser_android.request.VideoBean;
import com.raldator.zh.bafenyilib.request.Bean.BaseEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 视频解析接口：提交分享链接(url)与 key、token，返回无水印视频地址、封面和标题。
 */
public interface VideoApi {

    /**
     * Each map entry becomes one form field, and a null value makes Retrofit throw.
     */
    @FormUrlEncoded
    @POST("video/parse")
    Observable<BaseEntity<VideoBean>> parseVideo(@FieldMap Map<String, String> params);
}
