/*
 * Carries a tuning setting made of three strings (current mode, current action and dp) and one
 * nested object of per-band equalizer values, shaped for Gson mapping. The outer fields have no
 * annotation, so their JSON keys are curMode, curAction, dp and eq. EqBean maps its seventeen band
 * values from keys that are bare frequency numbers. All values stay as strings, so no parsing,
 * range check or default is applied, and a key missing from the JSON leaves its field null.
 */
package com.obnelor.controller.entity;

import com.google.gson.annotations.SerializedName;

public class HightTunage {

    private String curMode;
    private String curAction;
    private String dp;
    /**
     * Null when the JSON has no eq key, so callers must check it before reading any band.
     */
    private EqBean eq;

    public String getCurMode() {
        return curMode;
    }

    public void setCurMode(String curMode) {
        this.curMode = curMode;
    }

    public String getCurAction() {
        return curAction;
    }

    public void setCurAction(String curAction) {
        this.curAction = curAction;
    }

    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public EqBean getEq() {
        return eq;
    }

    public void setEq(EqBean eq) {
        this.eq = eq;
    }

    /**
     * 各频段(Hz)的均衡器数值
     */
    public static class EqBean {

        /**
         * The annotation is required because a Java identifier cannot start with a digit. Gson
         * reads the JSON key "125" into value125, and a band key not listed in this class is
         * ignored.
         */
        @SerializedName("125")
        private String value125;
        @SerializedName("250")
        private String value250;
        @SerializedName("500")
        private String value500;
        @SerializedName("700")
        private String value700;
        @SerializedName("1000")
        private String value1000;
        @SerializedName("1400")
        private String value1400;
        @SerializedName("2000")
        private String value2000;
        @SerializedName("4000")
        private String value4000;
        @SerializedName("8000")
        private String value8000;
        @SerializedName("16000")
        private String value16000;
        /**
         * Declaration order is not ascending: the fields run from 125 to 16000 Hz and then from 31
         * to 160 Hz. Code that needs the bands in frequency order, such as 31, 40, 50, 63, 80,
         * 100, 125 and upward, must sort them by frequency instead of following field order.
         */
        @SerializedName("31")
        private String value31;
        @SerializedName("40")
        private String value40;
        @SerializedName("50")
        private String value50;
        @SerializedName("63")
        private String value63;
        @SerializedName("80")
        private String value80;
        @SerializedName("100")
        private String value100;
        @SerializedName("160")
        private String value160;

        /**
         * Returns the raw text for the band, or null if the key was absent. Converting it, for
         * example with Float.parseFloat, throws NumberFormatException on non-numeric text and
         * NullPointerException on null.
         */
        public String getValue125() {
            return value125;
        }

        public void setValue125(String value125) {
            this.value125 = value125;
        }

        public String getValue250() {
            return value250;
        }

        public void setValue250(String value250) {
            this.value250 = value250;
        }

        public String getValue500() {
            return value500;
        }

        public void setValue500(String value500) {
            this.value500 = value500;
        }

        public String getValue700() {
            return value700;
        }

        public void setValue700(String value700) {
            this.value700 = value700;
        }

        public String getValue1000() {
            return value1000;
        }

        public void setValue1000(String value1000) {
            this.value1000 = value1000;
        }

        public String getValue1400() {
            return value1400;
        }

        public void setValue1400(String value1400) {
            this.value1400 = value1400;
        }

        public String getValue2000() {
            return value2000;
        }

        public void setValue2000(String value2000) {
            this.value2000 = value2000;
        }

        public String getValue4000() {
            return value4000;
        }

        public void setValue4000(String value4000) {
            this.value4000 = value4000;
        }

        public String getValue8000() {
            return value8000;
        }

        public void setValue8000(String value8000) {
            this.value8000 = value8000;
        }

        public String getValue16000() {
            return value16000;
        }

        public void setValue16000(String value16000) {
            this.value16000 = value16000;
        }

        public String getValue31() {
            return value31;
        }

        public void setValue31(String value31) {
            this.value31 = value31;
        }

        public String getValue40() {
            return value40;
        }

        public void setValue40(String value40) {
            this.value40 = value40;
        }

        public String getValue50() {
            return value50;
        }

        public void setValue50(String value50) {
            this.value50 = value50;
        }

        public String getValue63() {
            return value63;
        }

        public void setValue63(String value63) {
            this.value63 = value63;
        }

        public String getValue80() {
            return value80;
        }

        public void setValue80(String value80) {
            this.value80 = value80;
        }

        public String getValue100() {
            return value100;
        }

        public void setValue100(String value100) {
            this.value100 = value100;
        }

        public String getValue160() {
            return value160;
        }

        public void setValue160(String value160) {
            this.value160 = value160;
        }
    }
}
