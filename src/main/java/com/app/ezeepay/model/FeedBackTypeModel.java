/*
 * Holds one feedback type with a name, a numeric id and a message, in package-access fields that
 * classes in the same package can set directly. Only TypeName starts as an empty string;
 * FeedbackTypeId starts at 0 and FeedBackMessage at null.
 */
package com.app.ezeepay.model;

public class FeedBackTypeModel {
    String TypeName = "";
    int FeedbackTypeId;
    String FeedBackMessage;

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public int getFeedbackTypeId() {
        return FeedbackTypeId;
    }

    public void setFeedbackTypeId(int feedbackTypeId) {
        FeedbackTypeId = feedbackTypeId;
    }

    public String getFeedBackMessage() {
        return FeedBackMessage;
    }

    public void setFeedBackMessage(String feedBackMessage) {
        FeedBackMessage = feedBackMessage;
    }
}
