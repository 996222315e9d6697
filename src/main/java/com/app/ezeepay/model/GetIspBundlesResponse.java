/*
 * Holds an ISP bundle reply: an outcome flag, a message, a status code and a ResultBean that wraps
 * the list of bundles. Each bundle carries a name, an amount, an id, an account type, a
 * description and display text, all as Strings. Reading a bundle takes getResult() then
 * getIspBundlesResponces(), and each may return null.
 */
package com.app.ezeepay.model;

import java.util.List;

/**
 * Reply listing the data bundles of an ISP account.
 */
public class GetIspBundlesResponse {

    private boolean isSuccess;
    private String message;
    private int status;
    private ResultBean result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<IspBundlesResponces> IspBundlesResponces;

        public List<IspBundlesResponces> getIspBundlesResponces() {
            return IspBundlesResponces;
        }

        public static class IspBundlesResponces {

            private String Name;
            /**
             * Amount is text, so parse it before comparing or summing bundles.
             */
            private String Amount;
            private String BundleId;
            private String AccountType;
            private String Description;
            private String DisplayContent;

            public String getName() {
                return Name;
            }

            /**
             * Only Name has a setter, so the label can be changed while every other field keeps
             * its received value.
             */
            public void setName(String name) {
                this.Name = name;
            }

            public String getAmount() {
                return Amount;
            }

            public String getBundleId() {
                return BundleId;
            }

            public String getAccountType() {
                return AccountType;
            }

            public String getDescription() {
                return Description;
            }

            public String getDisplayContent() {
                return DisplayContent;
            }
        }
    }
}
