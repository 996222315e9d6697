/*
 * Holds a notification list reply: a success flag, message and status around a list of Result
 * entries. Each entry carries one notification's id, message text, image link, title, creation
 * time and three flags. The flags and the status use wrapper types, so each can be null as well as
 * a value.
 */
package com.app.ezeepay.model;

import java.util.List;

public class NotificationListResponse {
    /**
     * Boolean rather than boolean, so isIsSuccess returns null until set. Using that null directly
     * in an if or with ! unboxes it and throws NullPointerException.
     */
    private Boolean isSuccess;
    private String message;
    /**
     * Integer, so the status can be null. Comparing two Integer values with == compares
     * references, so equals or a checked unbox gives the numeric comparison.
     */
    private Integer status;
    private List<Result> result;

    public Boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {
        /**
         * A primitive long, so it defaults to 0 when unset, unlike the nullable flags beside it.
         */
        private long Notificationid;
        private String AlterMessage;
        /**
         * IsDeleted, IsActive and IsRead are independent. No code here stops IsDeleted and
         * IsActive from both being true, and each returns null until set.
         */
        private Boolean IsDeleted;
        private Boolean IsActive;
        private Boolean IsRead;
        private String ImageUrl;
        private String Title;
        /**
         * Raw text with no date parsing.
         */
        private String CreatedDate;

        public long getNotificationid() {
            return Notificationid;
        }

        public void setNotificationid(long Notificationid) {
            this.Notificationid = Notificationid;
        }

        public String getAlterMessage() {
            return AlterMessage;
        }

        public void setAlterMessage(String AlterMessage) {
            this.AlterMessage = AlterMessage;
        }

        public Boolean isIsDeleted() {
            return IsDeleted;
        }

        public void setIsDeleted(Boolean IsDeleted) {
            this.IsDeleted = IsDeleted;
        }

        public Boolean isIsActive() {
            return IsActive;
        }

        public void setIsActive(Boolean IsActive) {
            this.IsActive = IsActive;
        }

        public Boolean isIsRead() {
            return IsRead;
        }

        public void setIsRead(Boolean IsRead) {
            this.IsRead = IsRead;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getCreatedDate() {
            return CreatedDate;
        }

        public void setCreatedDate(String CreatedDate) {
            this.CreatedDate = CreatedDate;
        }
    }
}
