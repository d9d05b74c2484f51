/*
 * Shows a full-screen splash, either plain or with an ad, and then opens MainActivity.
 * processLogic writes the ad-type preferences and, after a delay, starts one of four paths: a
 * self-hosted image fetched over HTTP and shown during a countdown, one of two ad SDKs, or a plain
 * countdown. Countdown paths end through goMain. SDK paths end through next, jumpWhenCanClick or a
 * direct jump. The canJump and canJumpImmediately flags are toggled by onResume and onPause, so an
 * ad dismissal that happens while the activity is paused waits until it resumes.
 */
package cn.torlato.tbk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.torlato.tbk.R;
import cn.torlato.tbk.base.AppClient;
import cn.torlato.tbk.base.BaseActivity;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import cn.torlato.tbk.utils.ConstanceValue;
import cn.torlato.tbk.utils.RxCountDown;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 开屏页
 * 启动主界面
 */
public class SplashActivity extends BaseActivity implements SplashADListener {

    /**
     * Seconds handed to RxCountDown by both countdown paths; each emitted value appears in the
     * skip label.
     */
    final int COUT_DOWN_TIME = 3;
    @BindView(R.id.splash_container)
    ViewGroup container;
    @BindView(R.id.splash_view)
    ImageView mSplashView;
    @BindView(R.id.ad_click_small)
    ImageView mAdClickSmall;
    @BindView(R.id.skip_real)
    TextView mSkipReal;
    @BindView(R.id.splash_video_frame)
    FrameLayout mSplashVideoFrame;
    @BindView(R.id.splash_video_layout)
    RelativeLayout mSplashVideoLayout;
    @BindView(R.id.guide_fragment)
    FrameLayout mGuideFragment;
    @BindView(R.id.ad_click)
    LinearLayout mAdClick;
    @BindView(R.id.ad_skip_loading)
    ImageView mAdSkipLoading;
    @BindView(R.id.banner_view)
    ImageView mBannerView;
    @BindView(R.id.ad_ignore)
    FrameLayout mAdIgnore;
    /**
     * Holds the running countdown subscription so goMain and onDestroy can dispose it; it is null
     * until a countdown path starts.
     */
    private Disposable mDisposable;
    /**
     * Image from the ad response, or from the cached file when the request fails; show_awyAD reads
     * it when its countdown subscribes.
     */
    public Bitmap bitmap;
    public String base64;
    public String adsUrl;
    /**
     * Set by onResume and next, cleared by onPause; it gates the first SDK's dismiss path so the
     * jump happens only while the activity is in the foreground.
     */
    public boolean canJump = false;
    /**
     * Same handshake as canJump, used by the second SDK's dismiss path through jumpWhenCanClick.
     */
    public boolean canJumpImmediately = false;


    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void loadViewLayout() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_activity);
        // Binding after setContentView fills the @BindView fields that every later method relies
        // on.
        ButterKnife.bind(this);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        // Swipe-to-go-back is turned off so the splash is left only through the paths below.
        setEnableSwipe(false);
        setSwipeBackEnable(false);

        // The ad-type choices for the splash and the other ad slots are written on every launch,
        // before the splash value is read back below.
        SharedPreferencesMgr.setInt(ConstanceValue.SPLASH_AD_TYPE, 4);
        SharedPreferencesMgr.setInt(ConstanceValue.NATIVE_LIST_AD_TYPE, 3);
        SharedPreferencesMgr.setInt(ConstanceValue.BANNER_AD_TYPE, 2);
        SharedPreferencesMgr.setInt(ConstanceValue.NATIVE_DETAIL_AD_TYPE, 2);
        SharedPreferencesMgr.setInt(ConstanceValue.BOTTOM_BANNER_AD_TYPE, 3);

        // The default 1 applies only if nothing is stored; each branch waits a fixed delay before
        // starting its path, and a value outside 1 to 4 starts none.
        int splash_ad_type = SharedPreferencesMgr.getInt(ConstanceValue.SPLASH_AD_TYPE, 1);
        Handler handler = new Handler();
        if (splash_ad_type == 1) {
            // The fetch starts now and show_awyAD runs 3 seconds later, giving the response time
            // to fill bitmap and set the click handler.
            get_awyAD();
            handler.postDelayed(() -> show_awyAD(), 3000);

        } else if (splash_ad_type == 2) {
            // The activity is both host and listener, so this SDK reports back through
            // onADPresent, onADTick, onADDismissed and onNoAD.
            handler.postDelayed(() -> fetchSplashAD(this, container, mSkipReal, "1106776149", "1040634390089108", this, 0), 2000);

        } else if (splash_ad_type == 3) {
            handler.postDelayed(() -> showBaiduAD(), 3000);
        } else if (splash_ad_type == 4) {
            // Plain splash with a countdown and no ad, starting after one second.
            handler.postDelayed(() -> no_show_AD(), 1000);
        }

    }

    /**
     * Loads the second SDK's splash into the adsRl container. A load failure leaves at once, a
     * dismissal goes through the canJumpImmediately handshake, and a shown ad swaps the splash
     * image for the small ad marker.
     */
    private void showBaiduAD() {
        RelativeLayout adsParent = this.findViewById(R.id.adsRl);
        new SplashAd(this, adsParent, new SplashAdListener() {
            @Override
            public void onAdDismissed() {
                jumpWhenCanClick();
            }

            @Override
            public void onAdFailed(String reason) {
                jump();
            }

            @Override
            public void onAdPresent() {
                mSplashView.setVisibility(View.INVISIBLE);
                mAdClickSmall.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClick() {
            }
        }, "5599908", true);
    }

    /**
     * While paused, the first call only records that the ad is done, and the call from onResume
     * then jumps. In the foreground, onResume has already set the flag, so the first call jumps.
     */
    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        } else {
            canJumpImmediately = true;
        }
    }

    /**
     * Leaves without the handshake; it is used when the ad fails to load.
     */
    private void jump() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * 拉取开屏广告
     *
     * activity   展示广告的activity
     * adParent   广告展示的容器
     * skipContainer 跳过按钮控件容器，
     * appId      应用ID
     * posId      广告位ID
     * adListener 广告状态监听器
     * fetchDelay 拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adParent, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        Log.d("zy", "fetchSplashAD: ");
        // Constructing SplashAD starts the load and display; the results come back through this
        // activity's SplashADListener methods.
        new SplashAD(activity, adParent, skipContainer, appId, posId, adListener, fetchDelay);
    }

    @Override
    public void onADPresent() {
        // The ad is visible, so the splash image is hidden and the ad marker and skip overlay are
        // shown.
        this.mSplashView.setVisibility(View.INVISIBLE);
        mAdClickSmall.setVisibility(View.VISIBLE);
        mAdIgnore.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADClicked() {

    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余的毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        // Rounds to the nearest second: for example, 2600 ms gives 2.6f, which rounds to 3 and is
        // shown as 3s followed by the skip text.
        mSkipReal.setText(String.format("%ds跳过广告", Math.round(millisUntilFinished / 1000f)));
    }


    @Override
    public void onADDismissed() {
        next();
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.d("zy", "onNoAD: ");
        // No ad is available, so the activity goes straight to MainActivity without the canJump
        // handshake.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Jumps only when canJump is already set; otherwise it sets the flag so a later onResume
     * completes the jump. Example: a dismissal while paused sets canJump to true, and onResume
     * then sees true and calls next again, which jumps.
     */
    private void next() {
        if (canJump) {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        } else {
            canJump = true;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to a fixed external-storage path, the same path
     * onFailure reads back. Try-with-resources closes the stream, and errors are only printed, so
     * the cache file may not be written.
     */
    public void saveBitmap(Bitmap bitmap) {
        String path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/cn.qxwlkj.ctt/HomePageAds" + ".jpg";
        try (OutputStream fileOutputStream = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener() {

    }


    /**
     * Shows the fetched ad during the countdown: doOnSubscribe fills the image before the first
     * tick, each value updates the skip label, and completion calls goMain. The error handler does
     * nothing.
     */
    private void show_awyAD() {
        mDisposable = RxCountDown.countDown(COUT_DOWN_TIME)
                .doOnSubscribe(disposable -> {
                    // bitmap holds whatever the fetch stored by now; if neither the response nor
                    // the cache supplied one, it is null and the view shows no image.
                    mSplashView.setImageBitmap(bitmap);
                    mAdClickSmall.setVisibility(View.VISIBLE);
                    mSplashView.setVisibility(View.VISIBLE);
                    mAdIgnore.setVisibility(View.VISIBLE);
                })
                .subscribe(integer -> {
                    mSkipReal.setText(TextUtils.concat(integer + "s", getResources().
                            getString(R.string.splash_ad_ignore)));
                }, throwable -> {

                }, this::goMain);
    }


    /**
     * Same countdown as show_awyAD, but without the ad image or the ad marker.
     */
    private void no_show_AD() {

        mDisposable = RxCountDown.countDown(COUT_DOWN_TIME)
                .doOnSubscribe(disposable -> {
                    mSplashView.setVisibility(View.VISIBLE);
                    mAdIgnore.setVisibility(View.VISIBLE);
                })
                .subscribe(integer -> {
                    mSkipReal.setText(TextUtils.concat(integer + "s", getResources().
                            getString(R.string.splash_ad_ignore)));
                }, throwable -> {

                }, this::goMain);
    }


    private void get_awyAD() {

        // Requests the home-page ad asynchronously. On HTTP 200 it decodes the base64 image in
        // src, keeps href as the click target and caches the image; on a network failure it falls
        // back to the cached file.
        AppClient.getApiService(mContext).getHomepageAds().enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                ResponseBody httpResult = response.body();
                // A non-200 response or an empty body changes nothing, so bitmap keeps its value
                // and no click handler is set.
                if (response.code() == 200 && httpResult != null) {
                    try {
                        String result = httpResult.string();
                        JSONObject jsonObject = new JSONObject(result);
                        base64 = jsonObject.optString("src");
                        adsUrl = jsonObject.optString("href");
                        // 去掉 data URI 前缀
                        base64 = base64.substring(base64.indexOf(",") + 1);
                        // If the value has no comma, indexOf above returned -1 and substring(0)
                        // kept the whole string for decoding.
                        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                        // If the bytes do not decode to an image, this returns null, and nothing
                        // is cached.
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        SplashActivity.this.bitmap = bitmap;
                        if (bitmap != null) saveBitmap(bitmap);
                        // Tapping the ad opens WebActivity with href and closes the splash; this
                        // handler is set even when the image did not decode.
                        mSplashView.setOnClickListener(view -> {
                            Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                            intent.putExtra(ConstanceValue.AD_URL, adsUrl);
                            startActivity(intent);
                            finish();
                        });

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Reads the JPEG that saveBitmap wrote on an earlier launch; decodeFile returns
                // null when the file is missing or cannot be decoded.
                SplashActivity.this.bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + "/Android/data/cn.qxwlkj.ctt/HomePageAds" + ".jpg", null);
            }
        });

    }

    private void goMain() {
        // Disposing first stops the countdown, so after a skip click its completion cannot call
        // goMain a second time.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        intent2Activity(MainActivity.class);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //禁用默认的页面统计方式，这样将不会再自动统计Activity
        MobclickAgent.openActivityDurationTrack(false);

        //输出debug日志
        MobclickAgent.setDebugMode(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A dismissal that arrived while paused left canJump set, so resuming completes the jump;
        // setting the flag afterwards lets a dismissal in the foreground jump at once.
        if (canJump) {
            next();
        }
        canJump = true;
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
        MobclickAgent.onPageStart("SplashActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashActivity");
        MobclickAgent.onPause(this);
        // Clearing both flags makes any ad dismissal during the pause wait for onResume.
        canJump = false;
        canJumpImmediately = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown if the activity is destroyed before it finishes, so goMain is not
        // called afterwards.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // 按下返回键或者Home键，都不会跳转到其它activity
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.skip_real)
    public void onViewClicked() {
        // A click on the skip label ends the countdown path early.
        goMain();
    }
}
