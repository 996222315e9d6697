/*
 * Runs a four-slide tutorial in a pager, with a row of dot indicators in the footer. initializeUi
 * copies the slide drawables into a list, creates one dot per slide, and rewires the dots on each
 * page change so that only the selected page's dot is highlighted. The start button opens
 * HomeActivity and finishes this screen, so pressing back does not return to the tutorial.
 */
package com.app.ezeepay.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.TutorialPagerAdapter;

import java.util.ArrayList;

public class TutorialActivity extends BaseActivity {

    /**
     * Fixed slide order; the page count and the dot count both come from this array.
     */
    private static final Integer[] mIMAGES = {R.drawable.slide_1, R.drawable.slide_2, R.drawable.slide_3, R.drawable.slide_4};
    private ImageView[] mDotsArray;
    private ViewPager mPager;
    LinearLayout mTutorial_footer_parent;
    private ArrayList<Integer> mImagesArray = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only takes effect before the content view is set, so it and the
        // orientation lock are placed ahead of super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initializeUi() {

        mPager = findViewById(R.id.tutorial_viewpager);
        mTutorial_footer_parent = findViewById(R.id.tutorial_footer);

        // Boxes the four drawable ids into mImagesArray, the list the pager adapter and the dot
        // loop both use, so page index i always matches mDotsArray[i].
        for (int i = 0; i < mIMAGES.length; i++)
            mImagesArray.add(mIMAGES[i]);

        mPager.setAdapter(new TutorialPagerAdapter(this, mImagesArray));

        // One ImageView per slide, with the same index as the page it stands for.
        mDotsArray = new ImageView[mImagesArray.size()];

        for (int i = 0; i < mImagesArray.size(); i++) {
            mDotsArray[i] = new ImageView(this);
            mDotsArray[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // setMargins takes pixels, so the integer resource is applied as raw pixels on the
            // left and right of each dot.
            params.setMargins(getResources().getInteger(R.integer.tutorial_viewpager_margin), 0, getResources().getInteger(R.integer.tutorial_viewpager_margin), 0);
            mTutorial_footer_parent.addView(mDotsArray[i], params);
        }

        // Highlights the first dot at start, since the pager opens on page 0 and onPageSelected is
        // not called for that first page.
        if (mImagesArray.size() > 0) {
            mDotsArray[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
        }

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int selectedPosition) {
                // Resets every dot and then highlights only the selected one; for example,
                // selecting page 2 leaves dots 0, 1 and 3 unselected and marks dot 2.
                for (int i = 0; i < mImagesArray.size(); i++) {
                    mDotsArray[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                }
                mDotsArray[selectedPosition].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Start application button click handler
        View view = findViewById(R.id.tutorial_start_button);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TutorialActivity.this, HomeActivity.class));
                // Finishing here removes the tutorial from the back stack once Home is open.
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutorial;
    }
}
