package com.app.ezeepay.model;

/**
 * The type Reward point list response.
 */
public class RewardPointListResponse {

    private boolean isSuccess;
    private String message;
    private int status;
    private Result result;

    /**
     * Is success boolean.
     *
     * @return the boolean
     */
    public boolean isIsSuccess() {
        return isSuccess;
    }

    /**
     * Sets is success.
     *
     * @param isSuccess the is success
     */
    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * Gets message.
     *
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets message.
     *
     * @param message the message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Gets status.
     *
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * Sets status.
     *
     * @param status the status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Gets result.
     *
     * @return the result
     */
    public Result getResult() {
        return result;
    }

    /**
     * Sets result.
     *
     * @param result the result
     */
    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * The type Result.
     */
    public static class Result {

        /**
         * Every numeric field is a primitive int, so a key missing from the reply reads as 0, and
         * 0 cannot be told apart from an absent value.
         */
        private int Id;
        private int SenderPoints;
        private int ReceiverPoints;
        /**
         * ConversionPoint and ConversionPointsValue are held as separate ints and no conversion is
         * done in this class.
         */
        private int ConversionPoint;
        private int ConversionPointsValue;
        private int MinimumRedeemablePoint;
        /**
         * Missing boolean keys read as false, so an absent IsActive looks the same as an inactive
         * entry.
         */
        private boolean IsActive;
        private boolean IsDeleted;
        /**
         * Dates stay raw strings, and no parsing or time zone handling happens here.
         */
        private String CreatedDate;
        private String UpdatedDate;

        /**
         * Gets id.
         *
         * @return the id
         */
        public int getId() {
            return Id;
        }

        /**
         * Sets id.
         *
         * @param Id the id
         */
        public void setId(int Id) {
            this.Id = Id;
        }

        /**
         * Gets receiver points.
         *
         * @return the receiver points
         */
        public int getReceiverPoints() {
            return ReceiverPoints;
        }

        /**
         * Sets receiver points.
         *
         * @param ReceiverPoints the receiver points
         */
        public void setReceiverPoints(int ReceiverPoints) {
            this.ReceiverPoints = ReceiverPoints;
        }

        /**
         * Gets conversion point.
         *
         * @return the conversion point
         */
        public int getConversionPoint() {
            return ConversionPoint;
        }

        /**
         * Sets conversion point.
         *
         * @param ConversionPoint the conversion point
         */
        public void setConversionPoint(int ConversionPoint) {
            this.ConversionPoint = ConversionPoint;
        }

        /**
         * Gets sender points.
         *
         * @return the sender points
         */
        public int getSenderPoints() {
            return SenderPoints;
        }

        /**
         * Sets sender points.
         *
         * @param SenderPoints the sender points
         */
        public void setSenderPoints(int SenderPoints) {
            this.SenderPoints = SenderPoints;
        }

        /**
         * Gets conversion points value.
         *
         * @return the conversion points value
         */
        public int getConversionPointsValue() {
            return ConversionPointsValue;
        }

        /**
         * Sets conversion points value.
         *
         * @param ConversionPointsValue the conversion points value
         */
        public void setConversionPointsValue(int ConversionPointsValue) {
            this.ConversionPointsValue = ConversionPointsValue;
        }

        /**
         * Gets minimum redeemable point.
         *
         * @return the minimum redeemable point
         */
        public int getMinimumRedeemablePoint() {
            return MinimumRedeemablePoint;
        }

        /**
         * Sets minimum redeemable point.
         *
         * @param MinimumRedeemablePoint the minimum redeemable point
         */
        public void setMinimumRedeemablePoint(int MinimumRedeemablePoint) {
            this.MinimumRedeemablePoint = MinimumRedeemablePoint;
        }

        /**
         * Is active boolean.
         *
         * @return the boolean
         */
        public boolean isIsActive() {
            return IsActive;
        }

        /**
         * Sets is active.
         *
         * @param IsActive the is active
         */
        public void setIsActive(boolean IsActive) {
            this.IsActive = IsActive;
        }

        /**
         * Is deleted boolean.
         *
         * @return the boolean
         */
        public boolean isIsDeleted() {
            return IsDeleted;
        }

        /**
         * Sets is deleted.
         *
         * @param IsDeleted the is deleted
         */
        public void setIsDeleted(boolean IsDeleted) {
            this.IsDeleted = IsDeleted;
        }

        /**
         * Gets created date.
         *
         * @return the created date
         */
        public String getCreatedDate() {
            return CreatedDate;
        }

        /**
         * Sets created date.
         *
         * @param CreatedDate the created date
         */
        public void setCreatedDate(String CreatedDate) {
            this.CreatedDate = CreatedDate;
        }

        /**
         * Gets updated date.
         *
         * @return the updated date
         */
        public String getUpdatedDate() {
            return UpdatedDate;
        }

        /**
         * Sets updated date.
         *
         * @param UpdatedDate the updated date
         */
        public void setUpdatedDate(String UpdatedDate) {
            this.UpdatedDate = UpdatedDate;
        }
    }
}
