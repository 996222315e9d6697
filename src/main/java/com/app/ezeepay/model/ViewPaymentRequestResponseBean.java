package com.app.ezeepay.model;

import java.util.List;

/**
 * Reply listing the payment requests sent to the user, with the balance.
 */
public class ViewPaymentRequestResponseBean {

    private boolean isSuccess;
    private String message;
    private int status;
    private ResultEntity result;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {

        private String CurrentBalance;
        private List<PaymentRequestsEntity> PaymentRequests;

        public String getCurrentBalance() {
            return CurrentBalance;
        }

        public List<PaymentRequestsEntity> getPaymentRequests() {
            return PaymentRequests;
        }

        public static class PaymentRequestsEntity {

            private int PayMoneyRequestId;
            private String Amount;
            private String Comments;
            private String CreatedDate;
            private String FirstName;
            private String LastName;
            private String MobileNo;
            private String StdCode;

            public int getPayMoneyRequestId() {
                return PayMoneyRequestId;
            }

            public String getAmount() {
                return Amount;
            }

            public String getComments() {
                return Comments;
            }

            public String getCreatedDate() {
                return CreatedDate;
            }

            public String getFirstName() {
                return FirstName;
            }

            public String getLastName() {
                return LastName;
            }

            public String getMobileNo() {
                return MobileNo;
            }

            public String getStdCode() {
                return StdCode;
            }
        }
    }
}
