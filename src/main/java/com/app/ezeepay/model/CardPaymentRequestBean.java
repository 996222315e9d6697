/*
 * Holds a card payment request as a plain mutable object: top-level flags, an amount and a
 * password, plus two nested static beans, one for paying a channel and customer and one for paying
 * a merchant. Nothing links the fields to each other. A caller fills the parts its flow needs and
 * leaves the rest at Java defaults: null strings, 0 for ints and false for flags. Each nested bean
 * carries its own amount and password, and PayMoneyContentBean has its own add-during-pay flag. A
 * value wanted in several places therefore has to be set in each of them.
 */
package com.app.ezeepay.model;

public class CardPaymentRequestBean {

   /**
    * Separate from PayMoneyContentBean's own IsAddDuringPay; setting one leaves the other
    * unchanged.
    */
   private boolean IsAddDuringPay;
    /**
     * Nothing in this class checks that IsMerchant agrees with which nested bean is set, so
     * MerchantContent and PayMoneyContent can both be null or both be filled.
     */
    private boolean IsMerchant;
    /**
     * The amount is kept as text, so no parsing or rounding happens here and a value such as
     * "12.50" passes through exactly as given.
     */
    private String Amount;
    private String Password;
    /**
     * Null until setPayMoneyContent is called; the setter stores the reference it receives, so
     * later changes to that object show through getPayMoneyContent.
     */
    private PayMoneyContentBean PayMoneyContent;
    private MerchantContentBean MerchantContent;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    /**
     * The doubled Is comes from the boolean field being named IsAddDuringPay, with the usual is
     * prefix added for the accessor.
     */
    public boolean isIsAddDuringPay() {
        return IsAddDuringPay;
    }

    public void setIsAddDuringPay(boolean IsAddDuringPay) {
        this.IsAddDuringPay = IsAddDuringPay;
    }

    public PayMoneyContentBean getPayMoneyContent() {
        return PayMoneyContent;
    }

    public void setPayMoneyContent(PayMoneyContentBean PayMoneyContent) {
        this.PayMoneyContent = PayMoneyContent;
    }

    public boolean isIsMerchant() {
        return IsMerchant;
    }

    public void setIsMerchant(boolean IsMerchant) {
        this.IsMerchant = IsMerchant;
    }

    public MerchantContentBean getMerchantContent() {
        return MerchantContent;
    }

    public void setMerchantContent(MerchantContentBean MerchantContent) {
        this.MerchantContent = MerchantContent;
    }

    /**
     * Merchant payment part; the merchant is identified by an int id that reads 0 when never set,
     * and it carries its own amount, comment and password.
     */
    public static class MerchantContentBean {

        private int MerchantId;
        private String Amount;
        private String Comment;
        private String Password;

        public int getMerchantId() {
            return MerchantId;
        }

        public void setMerchantId(int MerchantId) {
            this.MerchantId = MerchantId;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
        }

        public String getComment() {
            return Comment;
        }

        public void setComment(String Comment) {
            this.Comment = Comment;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String Password) {
            this.Password = Password;
        }
    }

    /**
     * Channel payment part; the channel is held both as text (channel) and as a number
     * (chennelId), and the service category likewise as serviceCategory and ServiceCategoryId.
     * Each pair is set independently and nothing keeps the two forms consistent.
     */
    public static class PayMoneyContentBean {

        private String amount;
        private String channel;
        private String customer;
        private String ISD;
        private String Password;
        private String invoiceNo;
        private String Comment;
        private String serviceCategory;
        private int ServiceCategoryId;
        private int chennelId;
        /**
         * Independent of the outer bean's IsAddDuringPay, so the two flags can disagree.
         */
        private boolean IsAddDuringPay;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getCustomer() {
            return customer;
        }

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        public String getISD() {
            return ISD;
        }

        public void setISD(String ISD) {
            this.ISD = ISD;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String Password) {
            this.Password = Password;
        }

        public String getInvoiceNo() {
            return invoiceNo;
        }

        public void setInvoiceNo(String invoiceNo) {
            this.invoiceNo = invoiceNo;
        }

        public String getComment() {
            return Comment;
        }

        public void setComment(String Comment) {
            this.Comment = Comment;
        }

        public String getServiceCategory() {
            return serviceCategory;
        }

        public void setServiceCategory(String serviceCategory) {
            this.serviceCategory = serviceCategory;
        }

        public int getServiceCategoryId() {
            return ServiceCategoryId;
        }

        public void setServiceCategoryId(int ServiceCategoryId) {
            this.ServiceCategoryId = ServiceCategoryId;
        }

        public int getChennelId() {
            return chennelId;
        }

        public void setChennelId(int chennelId) {
            this.chennelId = chennelId;
        }

        public boolean isIsAddDuringPay() {
            return IsAddDuringPay;
        }

        public void setIsAddDuringPay(boolean IsAddDuringPay) {
            this.IsAddDuringPay = IsAddDuringPay;
        }
    }
}
