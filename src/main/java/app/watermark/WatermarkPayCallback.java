/*
 * On a successful payment, calls loadProperties with "111", stores 1 under "times", asks the
 * activity to request video info, then calls callback.a(), in that order. This class defines only
 * the success path of the pay result.
 */
package app.watermark;

import com.raldator.watermarkeraser_android.WatermarkActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.raldator.zh.bafenyipaylib.PayListener;

import m.a.a.d_2;

public class WatermarkPayCallback implements PayListener.GetPayResult {
    public final WatermarkActivity activity;
    public final d_2 callback;
    public WatermarkPayCallback(WatermarkActivity activity, d_2 callback) {
        this.activity = activity;
        this.callback = callback;
    }
    @Override
    public void onSuccess() {
        activity.loadProperties("111");
        PreferenceUtil.put("times", 1);
        activity.requestVideoInfo();
        callback.a();
    }
}
