/*
 * Carries a mobile-money payment request with top-level beneficiary, phone, ISD, credential,
 * amount and channel fields, plus two nested blocks, MerchantContentBean and PayMoneyContentBean.
 * Several values appear both at the top level and inside a nested bean: amount, channel, customer,
 * ISD, Password, invoiceNo, Comment, MerchantId and IsAddDuringPay. These are separate fields. No
 * code copies one into the other or checks them against each other, so a caller must fill
 * whichever copy it means to send. Every accessor only stores or returns its own field.
 */
package com.app.ezeepay.model;

public class MobileMoneyReq {

    private String BeneficiaryName;
    /**
     * Two accessor pairs reach this one field: isMerchant/setMerchant and
     * isIsMerchant/setIsMerchant. A write through either setter is seen by both getters.
     */
    private boolean IsMerchant;
    private String MobileNo;
    private String ISD;
    private String Password;

    /**
     * As with IsMerchant, isAddDuringPay/setAddDuringPay and isIsAddDuringPay/setIsAddDuringPay
     * all read and write this single field.
     */
    private boolean IsAddDuringPay;
    /**
     * This class never creates the nested beans. getMerchantContent and getPayMoneyContent return
     * null until a caller sets an instance.
     */
    private MerchantContentBean MerchantContent;
    private String Comment;
    /**
     * Kept as text with no parsing or range check, so a value such as "-5" or "abc" is stored
     * exactly as given.
     */
    private String amount;
    private String customer;
    private String channel;
    private String invoiceNo;
    /**
     * An int that defaults to 0 when unset. MerchantContentBean carries its own MerchantId, and
     * the two are not synchronised.
     */
    private int MerchantId;
    private PayMoneyContentBean PayMoneyContent;

    public String getBeneficiaryName() {
        return BeneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        BeneficiaryName = beneficiaryName;
    }

    public boolean isMerchant() {
        return IsMerchant;
    }

    public void setMerchant(boolean merchant) {
        IsMerchant = merchant;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public boolean isAddDuringPay() {
        return IsAddDuringPay;
    }

    public void setAddDuringPay(boolean addDuringPay) {
        IsAddDuringPay = addDuringPay;
    }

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

    public void setPassword(String password) {
        Password = password;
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

    public void setComment(String comment) {
        Comment = comment;
    }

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

    public int getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(int MerchantId) {
        this.MerchantId = MerchantId;
    }

    /**
     * Setting this bean's Amount, Comment, Password or MerchantId leaves the outer request's
     * fields with the same names unchanged, and the reverse holds too.
     */
    public static class MerchantContentBean {

        private String Amount;
        private String Comment;
        private String Password;
        private int MerchantId;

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
     * Holds its own copies of the payment fields. Its IsAddDuringPay has only the
     * isIsAddDuringPay/setIsAddDuringPay pair, unlike the outer class, which offers two pairs.
     */
    public static class PayMoneyContentBean {

        private String amount;
        private String channel;
        private String customer;
        private String ISD;
        private String Password;
        private String invoiceNo;
        private String Comment;
        /**
         * serviceCategory and channel are text, while ServiceCategoryId and chennelId are ints
         * that default to 0. No code links each name to its id.
         */
        private String serviceCategory;
        private int ServiceCategoryId;
        private int chennelId;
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
