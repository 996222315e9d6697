/*
 * Holds a sub-category reply: an outcome flag, a message, a status code and a flat list of items,
 * each with an int id and a name.
 */
package com.app.ezeepay.model;

import java.util.List;

/**
 * Reply listing the sub-categories of a service category; cached by DbManagerCategory.
 */
public class GetSubCategoryListResponse {

    private boolean isSuccess;
    private String message;
    private int status;
    private List<ResultItem> result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public List<ResultItem> getResult() {
        return result;
    }

    public static class ResultItem {

        /**
         * Unlike most reply items, both fields have setters, so items can be built or changed in
         * code as well as read.
         */
        private int SubCategoryId;
        private String CategoryName;

        public int getSubCategoryId() {
            return SubCategoryId;
        }

        /**
         * Id 0 is also what an item reads when its id was never set.
         */
        public void setSubCategoryId(int subCategoryId) {
            this.SubCategoryId = subCategoryId;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public void setCategoryName(String categoryName) {
            this.CategoryName = categoryName;
        }
    }
}
