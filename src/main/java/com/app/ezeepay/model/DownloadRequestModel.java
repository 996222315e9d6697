/*
 * Describes a download request by a date range held as two strings and by two int selectors for
 * the download and transaction type. The dates default to empty strings and the ints to 0, so an
 * untouched instance carries empty dates and zero types rather than nulls. The date text is not
 * parsed or checked here. Its fields have package access, so other classes in this package can set
 * them without using the setters.
 */
package com.app.ezeepay.model;

public class DownloadRequestModel {
    String DateFrom = "";
    String DateTo = "";
    int DownloadType = 0;
    int TransactionType = 0;

    public String getDateFrom() {
        return DateFrom;
    }

    public void setDateFrom(String dateFrom) {
        DateFrom = dateFrom;
    }

    public String getDateTo() {
        return DateTo;
    }

    public void setDateTo(String dateTo) {
        DateTo = dateTo;
    }

    public int getDownloadType() {
        return DownloadType;
    }

    public void setDownloadType(int downloadType) {
        DownloadType = downloadType;
    }

    public int getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(int transactionType) {
        TransactionType = transactionType;
    }
}
