/*
 * The home reply read into menus: getMenus gives them in reply order, and each MenusBean carries
 * its id, its name and the SliderContentBean items of its slider. Beyond the reply data, a menu
 * also keeps the Fragment made for its page, so the pager can build each page once and reuse it
 * afterwards. sliderContent and most item fields have setters, so they can be replaced or edited
 * after parsing.
 */
package com.obnelor.controller.entity;

import android.support.v4.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The HiFi home (tv/index): its menus, each with the contents of its slider.
 */
public class MusicMenu {
    private List<MenusBean> menus;

    public List<MenusBean> getMenus() {
        return menus;
    }

    public static class MenusBean {
        private long menuid;
        private String menuname;
        /**
         * Kept as an ArrayList of Serializable items, so the whole list is itself Serializable and
         * can be passed between screens in one piece.
         */
        private ArrayList<SliderContentBean> sliderContent;
        /** The page shown for this menu, made once by HiFiPagerAdapter. */
        private transient Fragment mFragment;

        public long getMenuid() {
            return menuid;
        }

        public String getMenuname() {
            return menuname;
        }

        public ArrayList<SliderContentBean> getSliderContent() {
            return sliderContent;
        }

        public void setSliderContent(ArrayList<SliderContentBean> sliderContent) {
            this.sliderContent = sliderContent;
        }

        public Fragment getmFragment() {
            return mFragment;
        }

        public void setmFragment(Fragment mFragment) {
            this.mFragment = mFragment;
        }

        /** An album or music list (or another kind: type) shown in a menu. */
        public static class SliderContentBean implements Serializable {
            private String type;
            /**
             * contentId is a long. albumName has no setter, unlike the other fields, so it comes
             * only from the reply.
             */
            private long contentId;
            private String contentTitle;
            private String artistName;
            private String imgUrl;
            private String albumName;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public long getContentId() {
                return contentId;
            }

            public void setContentId(long contentId) {
                this.contentId = contentId;
            }

            public String getContentTitle() {
                return contentTitle;
            }

            public void setContentTitle(String contentTitle) {
                this.contentTitle = contentTitle;
            }

            public String getArtistName() {
                return artistName;
            }

            public void setArtistName(String artistName) {
                this.artistName = artistName;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getAlbumName() {
                return albumName;
            }
        }
    }
}
