/*
 * Supplies the pages of a ViewPager from a list of BannerModel. Each page is a full-size,
 * center-cropped ImageView, created when the pager asks for it and removed when the pager drops
 * it. The banner image is loaded with Glide only when its address passes isUrl; otherwise the
 * placeholder drawable stays. A tap either starts Act_WebView or stacks a fit-center overlay on
 * parentLayout, and every address goes through isUrl before it is used.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_WebView;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BannerModel;

import java.util.List;

/**
 * Banner carousel pages. A "URL" banner opens its link in the in-app web view; any other banner
 * with a large image shows that image over the given root layout until it is tapped.
 */
public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Starts Act_WebView and resolves the app name that is sent as its title.
     */
    private Activity activity;
    /**
     * Host of the detail overlay. When it is null, taps that would show a detail do nothing.
     */
    private RelativeLayout parentLayout;
    private List<BannerModel> listBanner;

    public BannerPagerAdapter(Context context, Activity activity, RelativeLayout parentLayout, List<BannerModel> listBanner) {
        this.context = context;
        this.activity = activity;
        this.parentLayout = parentLayout;
        this.listBanner = listBanner;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager asks for no pages.
        return listBanner == null ? 0 : listBanner.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is enough here, and
        // destroyItem can cast the key back to a View.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BannerModel banner = listBanner.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (isUrl(banner.getUrlBanner())) {
            Glide.with(context)
                    .load(banner.getUrlBanner())
                    .placeholder(R.drawable.image_preload_light)
                    .centerCrop()
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.image_preload_light);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("URL".equals(banner.getType()) && isUrl(banner.getUri())) {
                    Intent intent = new Intent(activity, Act_WebView.class);
                    intent.putExtra("title", activity.getString(R.string.app_name));
                    intent.putExtra("url", banner.getUri());
                    activity.startActivity(intent);
                } else if (isUrl(banner.getUrlDetailBanner())) {
                    showDetail(banner.getUrlDetailBanner());
                }
            }
        });

        // The pager expects the page to be attached to the container before it is returned.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Each tap adds a new overlay on top of parentLayout's children, and tapping an overlay
     * removes only that one.
     */
    private void showDetail(String url) {
        if (parentLayout == null) {
            return;
        }
        final ImageView detail = new ImageView(context);
        detail.setBackgroundResource(R.color.transparent_dark_25);
        detail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Because the overlay is clickable, it consumes touches, so they do not reach the pager
        // beneath it.
        detail.setClickable(true);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentLayout.removeView(detail);
            }
        });
        parentLayout.addView(detail, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.image_preload_light)
                .fitCenter()
                .into(detail);
    }

    private static boolean isUrl(String value) {
        return value != null && (value.startsWith("http://") || value.startsWith("https://"));
    }
}
