/*
 * Pages through hotel image URLs in a ViewPager, with one page per string. instantiateItem
 * inflates slidingimages_layout, loads the URL into banner_image with Glide and adds the page to
 * the container. It returns the page view itself as the key object. That is why isViewFromObject
 * compares by identity and destroyItem can remove the object directly as a view.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.ezeepay.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class HotelImagesPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    Context context;
    ArrayList<String> hotelImages;

    public HotelImagesPagerAdapter(Context context, ArrayList<String> hotelImages) {
        this.context = context;
        this.hotelImages = hotelImages;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return hotelImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Uses the overload that takes a View container and casts it to ViewPager, so the container
     * must be a ViewPager.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // attachToRoot is false, so the page gets the container's layout params here but is added
        // explicitly below.
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.banner_image);

        Glide.with(context).load(hotelImages.get(position)).into(imageView);

        // The page is inserted at child index 0 rather than appended.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

}
