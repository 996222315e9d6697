/*
 * Holds the reply listing the DTH operators for one country and service. Each entry pairs an
 * operator name with its numeric id.
 */
package com.app.ezeepay.model;

import java.util.List;

/**
 * Reply listing the DTH operators of a country and service.
 */
public class DTHOperatorResponse {

    private boolean isSuccess;
    private String message;
    private int status;
    private Result result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * The list field and its item class share the name OperatorListReqponse, so the getter
         * returns a list of that nested type.
         */
        private List<OperatorListReqponse> OperatorListReqponse;

        public List<OperatorListReqponse> getOperatorListReqponse() {
            return OperatorListReqponse;
        }

        public static class OperatorListReqponse {

            private String Operator;
            private int OperatorId;

            public String getOperator() {
                return Operator;
            }

            /**
             * Operator is the only field here with a setter, so the name of a parsed entry can be
             * replaced after the reply arrives.
             */
            public void setOperator(String operator) {
                this.Operator = operator;
            }

            public int getOperatorId() {
                return OperatorId;
            }
        }
    }
}
