/*
 * Shows one hotel passed in from the list screen: its name, location, price, rooms left, a paged
 * image view and a link to the hotel's PDF document. initializeUi finds the views, styles the
 * toolbar, reads the hotel from the hoteldata extra and fills the views, then builds the image
 * pager and the clickable link. When the user chooses to select a room, the same hotel object is
 * passed on under the same key.
 */
package com.app.ezeepay.activities;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.HotelImagesPagerAdapter;
import com.app.ezeepay.model.HotelListResponse;
import com.app.ezeepay.utils.Utility;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class HotelDetailsActivity extends BaseActivity {
    ViewPager mPager;
    RelativeLayout toolbarParent;
    ImageView toolbarBackIcon;
    TextView toolbarTitle, selectRoomBttn;
    /**
     * Holds at most one entry, the hotel's image, and is given to the pager adapter.
     */
    ArrayList<String> hotelImages = new ArrayList<>();
    private CirclePageIndicator indicator;
    TextView titleHotel, hotelViewAllInfo, hotelAddress, rentValue, noOfRoomLeft, hotelDescription;
    /**
     * Null when the extra is missing; the text views then keep their layout text.
     */
    private HotelListResponse.ResultBean hotelDetails;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hotel_details;
    }

    @Override
    public void initializeUi() {
        findViewByIds();
        setUpToolBar();
        // Must run after findViewByIds because it writes into the views, and before setUpViewPager
        // so the image list is filled before the pager adapter receives it.
        getIntentData();
        setUpViewPager();
        setClickableSpan();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            hotelDetails = (HotelListResponse.ResultBean) getIntent().getSerializableExtra("hoteldata");
            if (hotelDetails != null) {
                setHotelDetails();
            }
        }
    }

    private void setHotelDetails() {
        // Name and location are skipped when null, which leaves the layout's text in place.
        if (hotelDetails.getHotelName() != null) {
            titleHotel.setText("" + hotelDetails.getHotelName());
        }
        if (hotelDetails.getLocation() != null) {
            hotelAddress.setText("" + hotelDetails.getLocation());
        }
        rentValue.setText("\ue903" + hotelDetails.getCostOfRooms());
        // Rooms left reads as the count, a space, then the txt_room_left string.
        noOfRoomLeft.setText(hotelDetails.getAvailableRooms() + " " + getString(R.string.txt_room_left));
        if (hotelDetails.getHotelImage() != null) {
            hotelImages.add(hotelDetails.getHotelImage());
        }
    }

    private void findViewByIds() {
        mPager = findViewById(R.id.hotel_viewpager);
        indicator = findViewById(R.id.hotel_indicator);
        selectRoomBttn = findViewById(R.id.select_room_bttn);
        selectRoomBttn.setOnClickListener(this);
        titleHotel = findViewById(R.id.hotel_details_title);
        hotelViewAllInfo = findViewById(R.id.hotel_view_all_info_pdf);
        hotelAddress = findViewById(R.id.hotel_address);
        rentValue = findViewById(R.id.hotel_rent_value);
        noOfRoomLeft = findViewById(R.id.hotel_room_left);
        hotelDescription = findViewById(R.id.hotel_description);

        // Without LinkMovementMethod, the ClickableSpan set later would not receive taps.
        hotelViewAllInfo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setClickableSpan() {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Taps do nothing unless the hotel has a non-empty PDF URL; that URL is appended
                // to a document viewer address and opened as a web page titled with
                // txt_hotel_details.
                if (hotelDetails != null && hotelDetails.getPdfUrl() != null && !hotelDetails.getPdfUrl().isEmpty()) {
                    String url = "https://docs.google.com/viewer?url=" + hotelDetails.getPdfUrl();
                    Utility.loadWebPageFromHtml(getContext(), url, getString(R.string.txt_hotel_details));
                }
            }
        };

        SpannableString spanStr = new SpannableString(getResources().getString(R.string.txt_view_all));
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),
                1, getResources().getString(R.string.txt_view_all).length(), 0);

        // The clickable span covers the whole text, from index 0 to its length.
        spanStr.setSpan(clickableSpan, 0, getResources().getString(R.string.txt_view_all).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        hotelViewAllInfo.setText(spanStr);
    }

    private void setUpViewPager() {
        mPager.setAdapter(new HotelImagesPagerAdapter(getContext(), hotelImages));
        indicator.setViewPager(mPager);
        float density = getResources().getDisplayMetrics().density;
        // The indicator radius is 5 dp converted to pixels; at density 2.0 that is 10 px.
        indicator.setRadius(5 * density);
    }

    private void setUpToolBar() {
        toolbarParent = findViewById(R.id.toolbar_hotel_details);
        toolbarParent.setBackgroundColor(getColor(R.color.header_white));
        toolbarBackIcon = toolbarParent.findViewById(R.id.ic_back_button);
        toolbarBackIcon.setImageDrawable(getDrawable(R.drawable.ic_left_arrow));
        toolbarTitle = toolbarParent.findViewById(R.id.title_hotel_booking);
        toolbarTitle.setText("" + getString(R.string.txt_hotel_details));
        toolbarTitle.setTextColor(getColor(R.color.black));
        toolbarBackIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ic_back_button:
                onBackPressed();
                break;

            case R.id.select_room_bttn:
                // Opens the room form with the current hotel.
                openFillSelectRoomDetails();
                break;
        }
    }

    private void openFillSelectRoomDetails() {
        Intent intent = new Intent(this, FillDetailsHotelBookingActivity.class);
        // Passes the same object received from the list under the same hoteldata key; it is null
        // if this screen got no hotel.
        intent.putExtra("hoteldata", hotelDetails);
        startActivity(intent);
    }
}
