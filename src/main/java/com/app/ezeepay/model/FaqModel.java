/*
 * Holds the FAQ reply: an outcome flag, a message, a status code and a list of questions. Each
 * question has its own list of detail items. A caller reaches an answer through getResult(), then
 * getFaqDetails(), then getDetail(), and either list may be null when not set.
 */
package com.app.ezeepay.model;

import java.util.List;

/**
 * Reply listing the FAQ questions with their answers.
 */
public class FaqModel {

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

        private String QuestionText;
        /**
         * Returned as the stored list itself, not a copy.
         */
        private List<FaqDetailsItem> FaqDetails;

        public String getQuestionText() {
            return QuestionText;
        }

        public List<FaqDetailsItem> getFaqDetails() {
            return FaqDetails;
        }
    }

    public static class FaqDetailsItem {

        private String Detail;

        public String getDetail() {
            return Detail;
        }
    }
}
