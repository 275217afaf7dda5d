/*
 * Holds one track's metadata plus a list of audio file variants. Two getters build request URLs on
 * the fly: each takes the stored base URL and appends an API key, fixed terminal and version
 * values, and a signature. The key and signature come from HiFiUtil. getPlayFile chooses one
 * variant from audioFileList by category id, so the list must be set first. Both classes are
 * Serializable.
 */
package com.obnelor.controller.entity;

import com.obnelor.controller.utils.HiFiUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class MusicsBean implements Serializable{

    private String kwid;
    private String artist;
    private String artistid;
    private int trackno;
    /**
     * Declared as Object, so for Java serialization of this bean to succeed it must hold a
     * Serializable value at runtime; the same holds for productid.
     */
    private Object level;
    private int price;
    private int state;
    private int isFlac;
    private long id;
    private String name;
    private String albumname;
    private String albumimg;
    private String playurl;
    private String albumid;
    private String testurl;
    private String totaltime;
    private Object productid;
    private String tafid;

    private List<AudioFileListBean> audioFileList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKwid() {
        return kwid;
    }

    public void setKwid(String kwid) {
        this.kwid = kwid;
    }

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getArtistid() {
        return artistid;
    }

    public void setArtistid(String artistid) {
        this.artistid = artistid;
    }

    public int getTrackno() {
        return trackno;
    }

    public void setTrackno(int trackno) {
        this.trackno = trackno;
    }

    public Object getLevel() {
        return level;
    }

    public void setLevel(Object level) {
        this.level = level;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    /**
     * Returns a signed URL rather than the stored field; the signed text is "apikey=" + key +
     * "terminaltype=20&version=new", so changing the literals in either the query or the signed
     * text changes the signature. A null playurl yields a string starting with "null?".
     */
    public String getPlayurl() {
        String url="";
        try {
            url=playurl+"?apikey="+HiFiUtil.getApiKey()+"&terminaltype=20&version=new&signature="+ HiFiUtil.StringFilter(HiFiUtil.generator(HiFiUtil.StringFilter("apikey="+ HiFiUtil.getApiKey()+"terminaltype=20&version=new"),HiFiUtil.getpKey()));
        }catch (UnsupportedEncodingException e){
            // On an encoding failure the assignment is skipped, so the method returns "" rather
            // than throwing.
            e.printStackTrace();
        }

        return url;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getTesturl() {
        return testurl;
    }

    public void setTesturl(String testurl) {
        this.testurl = testurl;
    }

    public String getTotaltime() {
        return totaltime;
    }

    public void setTotaltime(String totaltime) {
        this.totaltime = totaltime;
    }

    public String getAlbumimg() {
        return albumimg;
    }

    public void setAlbumimg(String albumimg) {
        this.albumimg = albumimg;
    }

    public Object getProductid() {
        return productid;
    }

    public void setProductid(Object productid) {
        this.productid = productid;
    }

    public String getTafid() {
        return tafid;
    }

    public void setTafid(String tafid) {
        this.tafid = tafid;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public int getIsFlac() {
        return isFlac;
    }

    public void setIsFlac(int isFlac) {
        this.isFlac = isFlac;
    }

    public List<AudioFileListBean> getAudioFileList() {
        return audioFileList;
    }

    public void setAudioFileList(List<AudioFileListBean> audioFileList) {
        this.audioFileList = audioFileList;
    }

    /**
     * Calls audioFileList.size() first, so a null list throws NullPointerException; an empty list
     * or no match returns null.
     */
    public AudioFileListBean getPlayFile(int payType){
        if (audioFileList.size()>0){
            for (AudioFileListBean bean:audioFileList) {
                // Math.pow gives a double, so the int id is widened and compared exactly; payType
                // 2 matches id 2 or 16, payType 3 matches 3 or 81, and payType 0 or 1 matches only
                // itself. The first match in list order wins.
                if (bean.getAudioCategoryId()==payType||bean.getAudioCategoryId()==Math.pow(payType,4)){
                    return bean;
                }
            }
            return null;
        }else
            return null;
    }

    /**
     * One file variant of the track; bitDepth, size and category id describe it, and
     * audioCategoryId is the value getPlayFile matches.
     */
    public static class AudioFileListBean implements Serializable{
        private int bitDepth;
        private String musicUrl;
        private String code;
        private double size;
        private int audioCategoryId;
        private String name;

        public int getBitDepth() {
            return bitDepth;
        }

        public void setBitDepth(int bitDepth) {
            this.bitDepth = bitDepth;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Builds the same signed query as MusicsBean.getPlayurl, but on musicUrl; on an encoding
         * failure it returns "".
         */
        public String getMusicUrl() {
            String url="";
            try {
                url=musicUrl+"?apikey="+HiFiUtil.getApiKey()+"&terminaltype=20&version=new&signature="+ HiFiUtil.StringFilter(HiFiUtil.generator(HiFiUtil.StringFilter("apikey="+ HiFiUtil.getApiKey()+"terminaltype=20&version=new"),HiFiUtil.getpKey()));
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
            return url;
        }

        public void setMusicUrl(String musicUrl) {
            this.musicUrl = musicUrl;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }



        public int getAudioCategoryId() {
            return audioCategoryId;
        }

        public void setAudioCategoryId(int audioCategoryId) {
            this.audioCategoryId = audioCategoryId;
        }

        public double getSize() {
            return size;
        }

        public void setSize(double size) {
            this.size = size;
        }
    }
}
