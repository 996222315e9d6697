/*
 * Pager adapter that shows one banner per entry, with its image loaded by Glide from the entry's
 * image address. Tapping a banner whose URL is non-empty opens BannerClickDetailsActivity, passing
 * the URL as the "bannerurl" extra. Each page's key object is its own inflated view, which
 * isViewFromObject compares and destroyItem removes.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.ezeepay.R;
import com.app.ezeepay.activities.BannerClickDetailsActivity;
import com.app.ezeepay.model.BannerImagesResponse;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<BannerImagesResponse.ResultBean> bannerImages;

    public BannerPagerAdapter(Context context, ArrayList<BannerImagesResponse.ResultBean> bannerImages) {
        this.context = context;
        this.bannerImages = bannerImages;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = ((LayoutInflater) context.getSystemService("layout_inflater"));
    }

    @Override
    public int getCount() {
        return bannerImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        View itemView = inflater.inflate(R.layout.slidingimages_layout, container, false);

        ImageView imageView = itemView.findViewById(R.id.banner_image);

        Glide.with(context).load(bannerImages.get(position).getBannerImage()).into(imageView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Null or empty URLs make the banner not respond to taps.
                if (bannerImages.get(position).getBannerUrl() != null && bannerImages.get(position).getBannerUrl().length()>0) {
                    openBannerDetailsActivity(bannerImages.get(position).getBannerUrl());
                }

            }
        });

        // Inserts the page at child index 0 of the container.
        container.addView(itemView, 0);


        return itemView;
    }

    private void openBannerDetailsActivity(String bannerUrl) {
        Intent lv_intent = new Intent(context, BannerClickDetailsActivity.class);
        lv_intent.putExtra("bannerurl",bannerUrl);

        // No new-task flag is added, so the context passed to the constructor needs to be an
        // Activity for this start to work.
        this.context.startActivity(lv_intent);


    }
}
