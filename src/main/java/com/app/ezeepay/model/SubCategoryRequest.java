/*
 * Wraps one int main category id for a request; it stays 0 until set.
 */
package com.app.ezeepay.model;

public class SubCategoryRequest {

    private int MainCategoryId;

    public int getMainCategoryId() {
        return MainCategoryId;
    }

    public void setMainCategoryId(int MainCategoryId) {
        this.MainCategoryId = MainCategoryId;
    }
}
