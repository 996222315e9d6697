/*
 * Holds the decrypted reply listing home screen banners. Each ResultBean pairs an image with the
 * link opened for that banner.
 */
package com.app.ezeepay.model;

import java.util.ArrayList;

/**
 * Reply listing the home screen banners.
 */
public class BannerImagesResponse {

    private boolean isSuccess;
    private String message;
    private int status;
    private ArrayList<ResultBean> result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    /**
     * One banner: BannerImage is the picture to show and BannerUrl is its target.
     */
    public static class ResultBean {

        private String BannerImage;
        private String BannerUrl;

        public String getBannerImage() {
            return BannerImage;
        }

        public String getBannerUrl() {
            return BannerUrl;
        }
    }
}
