/*
 * Feeds a ViewPager four intro slides: each page inflates item_intro_slider, shows the drawable at
 * its position in mResources and adds itself to the container, and the inflated view itself is
 * returned as the page key.
 */
package com.draritor.ownNgobrol2.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draritor.ownNgobrol2.R;

public class IntroPagerAdapter extends PagerAdapter {

    private LayoutInflater mLayoutInflater;

    /**
     * Order here is slide order, and getCount is this array's length.
     */
    private int[] mResources = {
            R.drawable.img_intro_1,
            R.drawable.img_intro_2,
            R.drawable.img_intro_3,
            R.drawable.img_intro_4
    };

    public IntroPagerAdapter(Context context) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mResources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only when the page view is the very object instantiateItem returned as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.item_intro_slider, container, false);

        ImageView mImageView = (ImageView) itemView.findViewById(R.id.item_slider_image);
        mImageView.setImageResource(mResources[position]);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }
}
