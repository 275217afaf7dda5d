/*
 * Holds a subscription status record: its date range, remaining count, service flag and total,
 * plus a list of purchasable plans in NewMonthlySetBean. Dates and most flags are kept as raw
 * strings, so nothing here parses, compares or validates them. Every method only gets or sets one
 * field, and lists and objects are returned as the stored references.
 */
package com.obnelor.controller.entity;

import java.util.List;

/**
 * description ：包月
 */
public class Monthly {

    /**
     * Dates stay as text in whatever format the source sends. Comparing them, say endDate against
     * curdate, needs parsing first, because string order only matches date order for fixed-width
     * formats such as yyyy-MM-dd.
     */
    private String startDate;
    private String endDate;
    private String leftCount;
    private String inService;
    /**
     * Typed as Object, so when Gson fills it the value becomes a generic structure: a map for a
     * JSON object, a list for an array, a Double for a number, or a String.
     */
    private Object additional;
    private Object flag;
    private int total;
    private String curdate;
    private int level;
    /**
     * Null when the source has no newMonthlySet key. The getter hands out this same list, so edits
     * made by callers change this object.
     */
    private List<NewMonthlySetBean> newMonthlySet;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(String leftCount) {
        this.leftCount = leftCount;
    }

    public String getInService() {
        return inService;
    }

    public void setInService(String inService) {
        this.inService = inService;
    }

    public Object getAdditional() {
        return additional;
    }

    public void setAdditional(Object additional) {
        this.additional = additional;
    }

    public Object getFlag() {
        return flag;
    }

    public void setFlag(Object flag) {
        this.flag = flag;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getCurdate() {
        return curdate;
    }

    public void setCurdate(String curdate) {
        this.curdate = curdate;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<NewMonthlySetBean> getNewMonthlySet() {
        return newMonthlySet;
    }

    public void setNewMonthlySet(List<NewMonthlySetBean> newMonthlySet) {
        this.newMonthlySet = newMonthlySet;
    }

    public static class NewMonthlySetBean {

        private String imgUrl;
        /**
         * marketPrice is an int, while price and discount are double. When Gson parses a
         * fractional value such as 12.5 into marketPrice, it throws a JsonSyntaxException instead
         * of rounding.
         */
        private int marketPrice;
        private double price;
        private int productid;
        private String name;
        /**
         * canBuy is text, not a boolean, so callers must compare its content rather than test it
         * directly.
         */
        private String canBuy;
        private int month;
        private String dbthirdpartyId;
        private int downloadTimes;
        private double discount;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(int marketPrice) {
            this.marketPrice = marketPrice;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getProductid() {
            return productid;
        }

        public void setProductid(int productid) {
            this.productid = productid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCanBuy() {
            return canBuy;
        }

        public void setCanBuy(String canBuy) {
            this.canBuy = canBuy;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public String getDbthirdpartyId() {
            return dbthirdpartyId;
        }

        public void setDbthirdpartyId(String dbthirdpartyId) {
            this.dbthirdpartyId = dbthirdpartyId;
        }

        public int getDownloadTimes() {
            return downloadTimes;
        }

        public void setDownloadTimes(int downloadTimes) {
            this.downloadTimes = downloadTimes;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }
    }
}
