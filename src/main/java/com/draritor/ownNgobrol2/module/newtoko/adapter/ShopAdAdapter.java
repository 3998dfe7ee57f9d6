/*
 * Pages ShopAd images in a ViewPager by inflating one item_list_ad page per position and showing
 * the ad's drawable resource. The pager adds pages through instantiateItem and removes them
 * through destroyItem. The page view itself serves as the key object that isViewFromObject
 * compares by identity.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draritor.ownNgobrol2.R;
import com.ralretra.shop.model.ShopAd;

import java.util.List;

public class ShopAdAdapter extends PagerAdapter {

    private Context context;
    private List<ShopAd> data;
    private LayoutInflater mLayoutInflater;

    private int width;

    public ShopAdAdapter(Context context, List<ShopAd> data, int width) {
        this.context = context;
        this.data = data;
        this.width = width;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false so that the page is attached only once, by the addView
        // call below.
        View itemView = mLayoutInflater.inflate(R.layout.item_list_ad, container, false);
        LinearLayout layoutAd = (LinearLayout) itemView.findViewById(R.id.ad_layout);

        ImageView imageAd = (ImageView) layoutAd.findViewById(R.id.image_ads);
        imageAd.setImageResource(data.get(position).imageRes);

        container.addView(itemView);
        // Returning the view itself is what lets isViewFromObject match a page by identity.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Receives the object that instantiateItem returned, so this detaches the same page view
        // that was added.
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
