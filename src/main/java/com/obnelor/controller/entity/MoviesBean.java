/*
 * Plain data holders for a JSON filter-list response: the root holds a data part and a result
 * part, and every nested type only stores values through getters and setters. The data part
 * carries a list of channel filter entries. Each entry has a channel id, a multi filter and a
 * single filter. The multi filter holds a map of seven option lists, and the single filter holds
 * one untyped list. The seven option classes have the same five fields, and the result part holds
 * three ints and a message string. The fields can be bound by a reflective JSON mapper such as
 * Gson, whose SerializedName annotation is imported here, so field names and annotations decide
 * which JSON keys are read.
 */
package com.obnelor.controller.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the response tree; a consumer reads getData() for the filter lists and getResult() for
 * the status, and either may be null when its key is absent from the input.
 */
public class MoviesBean {

    /**
     * Stays null if the JSON object has no data key, so callers must null-check before walking
     * down to channel_filters.
     */
    private DataBean data;
    /**
     * Status block parsed alongside data; nothing in this class links the two, so a caller decides
     * whether to trust data from the values in result.
     */
    private ResultBean result;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Holder for the list of channel entries; declared static so it can be created without an
     * enclosing MoviesBean instance, which reflective binders need.
     */
    public static class DataBean {
        /**
         * The underscore spelling is kept because, without a SerializedName annotation, the field
         * name itself is the JSON key that gets matched.
         */
        private List<ChannelFiltersBean> channel_filters;

        public List<ChannelFiltersBean> getChannel_filters() {
            return channel_filters;
        }

        /**
         * Keeps the given list reference, so later changes the caller makes to that list show up
         * through getChannel_filters().
         */
        public void setChannel_filters(List<ChannelFiltersBean> channel_filters) {
            this.channel_filters = channel_filters;
        }

        /**
         * One entry per channel; holds the channel id together with that channel's two filter
         * shapes.
         */
        public static class ChannelFiltersBean {

            /**
             * Held as a String, so an id such as "100113" is compared by text, not by number.
             */
            private String channel_id;
            /**
             * Structured filter data; null when the entry omits multi_filter.
             */
            private MultiFilterBean multi_filter;
            /**
             * Companion to multi_filter whose items are not bound to any typed class here.
             */
            private SingleFilterBean single_filter;

            public String getChannel_id() {
                return channel_id;
            }

            public void setChannel_id(String channel_id) {
                this.channel_id = channel_id;
            }

            public MultiFilterBean getMulti_filter() {
                return multi_filter;
            }

            public void setMulti_filter(MultiFilterBean multi_filter) {
                this.multi_filter = multi_filter;
            }

            public SingleFilterBean getSingle_filter() {
                return single_filter;
            }

            public void setSingle_filter(SingleFilterBean single_filter) {
                this.single_filter = single_filter;
            }

            /**
             * Wraps a single filter_map object; the extra level mirrors the JSON nesting, so
             * removing it would stop the map from binding.
             */
            public static class MultiFilterBean {

                /**
                 * Named to match the filter_map JSON key; a rename here without a SerializedName
                 * would leave it null after parsing.
                 */
                private FilterMapBean filter_map;

                public FilterMapBean getFilter_map() {
                    return filter_map;
                }

                public void setFilter_map(FilterMapBean filter_map) {
                    this.filter_map = filter_map;
                }

                /**
                 * Seven category lists, each bound to a JSON key written in Chinese through
                 * SerializedName, while the Java names stay in the spellings used here.
                 */
                public static class FilterMapBean {
                    /**
                     * The annotation value, not the field name, is the key that is matched, so the
                     * field can be renamed freely but the annotation text must stay exactly as
                     * written.
                     */
                    @SerializedName("电视台")
                    private List<dianShiTaiBean> dianShiTai;
                    /**
                     * A key missing from the JSON leaves its list null rather than empty, so every
                     * getter in this class can return null.
                     */
                    @SerializedName("地区")
                    private List<diquBean> diqu;
                    @SerializedName("年代")
                    private List<nianDaiBean> nianDai;
                    /**
                     * Each element of this list has the same five fields as the other six
                     * categories, so one rendering routine can serve them all if it reads the
                     * fields one by one.
                     */
                    @SerializedName("排序")
                    private List<paiXuBean> paiXu;
                    /**
                     * The element type is spelled teiQunaBean while the field and its accessors
                     * use teiQuan; the annotation alone ties the field to its JSON key.
                     */
                    @SerializedName("特权")
                    private List<teiQunaBean> teiQuan;

                    /**
                     * The blank line before this field does not split the map into groups; all
                     * seven fields are parsed the same way.
                     */
                    @SerializedName("类型")
                    private List<neiXingBean> neiXing;
                    @SerializedName("年龄")
                    private List<nianLingBean> nianLing;

                    /**
                     * Returns the stored list itself, so a caller that sorts or edits it changes
                     * the bean's own data.
                     */
                    public List<dianShiTaiBean> getDianShiTai() {
                        return dianShiTai;
                    }

                    public void setDianShiTai(List<dianShiTaiBean> dianShiTai) {
                        this.dianShiTai = dianShiTai;
                    }

                    public List<diquBean> getDiqu() {
                        return diqu;
                    }

                    public void setDiqu(List<diquBean> diqu) {
                        this.diqu = diqu;
                    }

                    public List<nianDaiBean> getNianDai() {
                        return nianDai;
                    }

                    public void setNianDai(List<nianDaiBean> nianDai) {
                        this.nianDai = nianDai;
                    }

                    public List<paiXuBean> getPaiXu() {
                        return paiXu;
                    }

                    public void setPaiXu(List<paiXuBean> paiXu) {
                        this.paiXu = paiXu;
                    }

                    public List<teiQunaBean> getTeiQuan() {
                        return teiQuan;
                    }

                    public void setTeiQuan(List<teiQunaBean> teiQuan) {
                        this.teiQuan = teiQuan;
                    }

                    public List<neiXingBean> getNeiXing() {
                        return neiXing;
                    }

                    public void setNeiXing(List<neiXingBean> neiXing) {
                        this.neiXing = neiXing;
                    }

                    public List<nianLingBean> getNianLing() {
                        return nianLing;
                    }

                    public void setNianLing(List<nianLingBean> nianLing) {
                        this.nianLing = nianLing;
                    }


                    /**
                     * Item for the neiXing list; it has the same five fields as the six other item
                     * classes but shares no superclass with them, so a field added to one must be
                     * added to each by hand.
                     */
                    public static class neiXingBean {

                        /**
                         * Kept as a String and shown as given; no getter here formats or trims it.
                         */
                        private String chi_name;
                        /**
                         * An int defaults to 0 when the key is absent, so a missing value can't be
                         * told apart from a real 0.
                         */
                        private int list_route_type;
                        /**
                         * Held as text and returned unchanged; nothing in this class reads or
                         * checks its contents.
                         */
                        private String pattern;
                        /**
                         * Only stored; no code here orders a list by this value, so a consumer
                         * that needs the order must sort the list itself.
                         */
                        private int show_order;
                        /**
                         * Held as text with no checks on its value; it is null when the key is
                         * missing.
                         */
                        private String sortby;

                        public String getChi_name() {
                            return chi_name;
                        }

                        public void setChi_name(String chi_name) {
                            this.chi_name = chi_name;
                        }

                        public int getList_route_type() {
                            return list_route_type;
                        }

                        public void setList_route_type(int list_route_type) {
                            this.list_route_type = list_route_type;
                        }

                        public String getPattern() {
                            return pattern;
                        }

                        public void setPattern(String pattern) {
                            this.pattern = pattern;
                        }

                        public int getShow_order() {
                            return show_order;
                        }

                        public void setShow_order(int show_order) {
                            this.show_order = show_order;
                        }

                        public String getSortby() {
                            return sortby;
                        }

                        public void setSortby(String sortby) {
                            this.sortby = sortby;
                        }
                    }

                    /**
                     * Item class for the nianLing list, with the same fields, defaults and null
                     * behaviour as neiXingBean.
                     */
                    public static class nianLingBean {

                        private String chi_name;
                        private int list_route_type;
                        private String pattern;
                        private int show_order;
                        private String sortby;

                        public String getChi_name() {
                            return chi_name;
                        }

                        public void setChi_name(String chi_name) {
                            this.chi_name = chi_name;
                        }

                        public int getList_route_type() {
                            return list_route_type;
                        }

                        public void setList_route_type(int list_route_type) {
                            this.list_route_type = list_route_type;
                        }

                        public String getPattern() {
                            return pattern;
                        }

                        public void setPattern(String pattern) {
                            this.pattern = pattern;
                        }

                        public int getShow_order() {
                            return show_order;
                        }

                        public void setShow_order(int show_order) {
                            this.show_order = show_order;
                        }

                        public String getSortby() {
                            return sortby;
                        }

                        public void setSortby(String sortby) {
                            this.sortby = sortby;
                        }
                    }

                    /**
                     * Item class for the dianShiTai list; kept separate from its twins only so
                     * each list has its own element type.
                     */
                    public static class dianShiTaiBean {

                        private String chi_name;
                        private int list_route_type;
                        private String pattern;
                        private int show_order;
                        private String sortby;

                        public String getChi_name() {
                            return chi_name;
                        }

                        public void setChi_name(String chi_name) {
                            this.chi_name = chi_name;
                        }

                        public int getList_route_type() {
                            return list_route_type;
                        }

                        public void setList_route_type(int list_route_type) {
                            this.list_route_type = list_route_type;
                        }

                        public String getPattern() {
                            return pattern;
                        }

                        public void setPattern(String pattern) {
                            this.pattern = pattern;
                        }

                        public int getShow_order() {
                            return show_order;
                        }

                        public void setShow_order(int show_order) {
                            this.show_order = show_order;
                        }

                        public String getSortby() {
                            return sortby;
                        }

                        public void setSortby(String sortby) {
                            this.sortby = sortby;
                        }
                    }

                    /**
                     * Item class for the diqu list, with the same five fields as the other option
                     * classes.
                     */
                    public static class diquBean {

                        private String chi_name;
                        private int list_route_type;
                        private String pattern;
                        private int show_order;
                        private String sortby;

                        public String getChi_name() {
                            return chi_name;
                        }

                        public void setChi_name(String chi_name) {
                            this.chi_name = chi_name;
                        }

                        public int getList_route_type() {
                            return list_route_type;
                        }

                        public void setList_route_type(int list_route_type) {
                            this.list_route_type = list_route_type;
                        }

                        public String getPattern() {
                            return pattern;
                        }

                        public void setPattern(String pattern) {
                            this.pattern = pattern;
                        }

                        public int getShow_order() {
                            return show_order;
                        }

                        public void setShow_order(int show_order) {
                            this.show_order = show_order;
                        }

                        public String getSortby() {
                            return sortby;
                        }

                        public void setSortby(String sortby) {
                            this.sortby = sortby;
                        }
                    }

                    /**
                     * Item class for the nianDai list; its int fields default to 0 and its String
                     * fields to null when keys are missing.
                     */
                    public static class nianDaiBean {

                        private String chi_name;
                        private int list_route_type;
                        private String pattern;
                        private int show_order;
                        private String sortby;

                        public String getChi_name() {
                            return chi_name;
                        }

                        public void setChi_name(String chi_name) {
                            this.chi_name = chi_name;
                        }

                        public int getList_route_type() {
                            return list_route_type;
                        }

                        public void setList_route_type(int list_route_type) {
                            this.list_route_type = list_route_type;
                        }

                        public String getPattern() {
                            return pattern;
                        }

                        public void setPattern(String pattern) {
                            this.pattern = pattern;
                        }

                        public int getShow_order() {
                            return show_order;
                        }

                        public void setShow_order(int show_order) {
                            this.show_order = show_order;
                        }

                        public String getSortby() {
                            return sortby;
                        }

                        public void setSortby(String sortby) {
                            this.sortby = sortby;
                        }
                    }

                    /**
                     * Item class for the paiXu list, with the same layout as the other six option
                     * classes.
                     */
                    public static class paiXuBean {

                        private String chi_name;
                        private int list_route_type;
                        private String pattern;
                        private int show_order;
                        private String sortby;

                        public String getChi_name() {
                            return chi_name;
                        }

                        public void setChi_name(String chi_name) {
                            this.chi_name = chi_name;
                        }

                        public int getList_route_type() {
                            return list_route_type;
                        }

                        public void setList_route_type(int list_route_type) {
                            this.list_route_type = list_route_type;
                        }

                        public String getPattern() {
                            return pattern;
                        }

                        public void setPattern(String pattern) {
                            this.pattern = pattern;
                        }

                        public int getShow_order() {
                            return show_order;
                        }

                        public void setShow_order(int show_order) {
                            this.show_order = show_order;
                        }

                        public String getSortby() {
                            return sortby;
                        }

                        public void setSortby(String sortby) {
                            this.sortby = sortby;
                        }
                    }

                    /**
                     * Item class bound to the teiQuan field; its spelling differs from the field
                     * name, so search for both when changing it.
                     */
                    public static class teiQunaBean {

                        private String chi_name;
                        private int list_route_type;
                        private String pattern;
                        private int show_order;
                        private String sortby;

                        public String getChi_name() {
                            return chi_name;
                        }

                        public void setChi_name(String chi_name) {
                            this.chi_name = chi_name;
                        }

                        public int getList_route_type() {
                            return list_route_type;
                        }

                        public void setList_route_type(int list_route_type) {
                            this.list_route_type = list_route_type;
                        }

                        public String getPattern() {
                            return pattern;
                        }

                        public void setPattern(String pattern) {
                            this.pattern = pattern;
                        }

                        public int getShow_order() {
                            return show_order;
                        }

                        public void setShow_order(int show_order) {
                            this.show_order = show_order;
                        }

                        public String getSortby() {
                            return sortby;
                        }

                        public void setSortby(String sortby) {
                            this.sortby = sortby;
                        }
                    }

                }
            }

            /**
             * Holds the single_filter list without binding its items to a typed class.
             */
            public static class SingleFilterBean {
                /**
                 * With a wildcard element type, a reflective mapper such as Gson fills this with
                 * generic values (maps, strings, numbers), so callers must cast each item before
                 * use.
                 */
                private List<?> filters;

                public List<?> getFilters() {
                    return filters;
                }

                public void setFilters(List<?> filters) {
                    this.filters = filters;
                }
            }
        }
    }

    /**
     * Status block returned next to data; its fields are only stored and returned.
     */
    public static class ResultBean {

        /**
         * Defaults to 0 when the key is missing, so a missing value looks the same as a zero.
         */
        private int code;
        /**
         * Held as an int, so a fractional or out-of-range value in the JSON would not fit this
         * field.
         */
        private int cost_time;
        /**
         * Null when absent; shown as received, with no mapping from code or ret.
         */
        private String msg;
        /**
         * A second int status kept separately from code; nothing here relates the two.
         */
        private int ret;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getCost_time() {
            return cost_time;
        }

        public void setCost_time(int cost_time) {
            this.cost_time = cost_time;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getRet() {
            return ret;
        }

        public void setRet(int ret) {
            this.ret = ret;
        }
    }
}
