/*
 * Reads the ad once in processLogic and fills the screen from it. A video ad shows the player,
 * with its first image as the thumbnail; any other ad gets one full-width image for each entry.
 * The open button starts WebActivity with the url. Back presses and pause go to the JZ player
 * first, so the player handles back before the screen closes, and playback stops when the screen
 * leaves.
 */
package cn.torlato.tbk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import cn.torlato.tbk.R;
import cn.torlato.tbk.base.BaseActivity;
import cn.torlato.tbk.model.AdvertisingBean;
import cn.torlato.tbk.model.Banner;
import cn.torlato.tbk.model.ImageUrl;
import cn.torlato.tbk.utils.ConstanceValue;
import cn.torlato.tbk.utils.ImageLoaderUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Shows the "ad" extra (an AdvertisingBean or a Banner): its title, its video (video ads) or its
 * images, and a button to its url when it has one.
 */
public class AdActivity extends BaseActivity {

    private TextView mTitle;
    private LinearLayout mImages;
    private JZVideoPlayerStandard mVideo;
    private Button mOpen;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_ad);
    }

    @Override
    protected void bindViews() {
        mTitle = findViewById(R.id.ad_title);
        mImages = findViewById(R.id.ad_images);
        mVideo = findViewById(R.id.ad_video);
        mOpen = findViewById(R.id.ad_open);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Must be an AdvertisingBean or a Banner; anything else takes the Banner branch.
        Serializable ad = getIntent().getSerializableExtra("ad");
        String title;
        String url;
        String video = null;
        List<ImageUrl> images;
        if (ad instanceof AdvertisingBean) {
            AdvertisingBean bean = (AdvertisingBean) ad;
            title = bean.getTitle();
            url = bean.getUrl();
            images = bean.getImage_list();
            // Only type 2 uses the video, so type 1 and type 3 ads fall through to the image list
            // even when video is set.
            if (bean.getType() == 2) {
                video = bean.getVideo();
            }
        } else {
            Banner banner = (Banner) ad;
            title = banner.getTitle();
            url = banner.getUrl();
            images = banner.getImage_list();
        }
        mTitle.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so a Banner, or a video ad with no video
        // link, shows images instead.
        if (!TextUtils.isEmpty(video)) {
            mVideo.setVisibility(View.VISIBLE);
            mVideo.setUp(video, JZVideoPlayer.SCREEN_WINDOW_NORMAL, title);
            // Only the first image is used, as the player's thumbnail; the rest are not shown.
            if (images != null && !images.isEmpty()) {
                ImageLoaderUtils.displayImage(images.get(0).getUrl(), mVideo.thumbImageView);
            }
        } else if (images != null) {
            for (ImageUrl image : images) {
                ImageView imageView = new ImageView(this);
                // With adjustViewBounds and a wrap_content height, each image keeps its aspect
                // ratio at full width.
                imageView.setAdjustViewBounds(true);
                mImages.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ImageLoaderUtils.displayImage(image.getUrl(), imageView);
            }
        }
        // Shown only when url is not empty; otherwise the button keeps the visibility set in the
        // layout.
        if (!TextUtils.isEmpty(url)) {
            mOpen.setVisibility(View.VISIBLE);
            // url is assigned exactly once in each branch, so the lambda can capture it.
            mOpen.setOnClickListener(v -> {
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra(ConstanceValue.AD_URL, url);
                startActivity(intent);
            });
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ad_back).setOnClickListener(v -> finish());
    }

    @Override
    public void onBackPressed() {
        // When backPress returns true the player has handled the key itself, and the screen stays
        // open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops all videos whenever the screen leaves the foreground, and also before it finishes.
        JZVideoPlayer.releaseAllVideos();
    }
}
