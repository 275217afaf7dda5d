/*
 * Serializable holder for one album entry: album and artist ids plus album name, logo, artist name
 * and grade. The fields are set either through the full constructor or through the setters.
 */
package com.obnelor.controller.entity;

import java.io.Serializable;

public class HotAlbums implements Serializable {
    int album_id;
    int artist_id;
    String album_logo;
    String album_name;
    String artist_name;
    String grade;

    /**
     * Leaves the ids at 0 and the strings null, for code that fills the fields through the setters
     * afterwards.
     */
    public HotAlbums(){

    }
   /**
    * Takes album_name before album_logo, the reverse of the field order. Both are Strings, so
    * swapping these arguments still compiles and silently stores the name as the logo.
    */
   public HotAlbums(int album_id, int artist_id, String album_name, String album_logo, String artist_name, String grade){
    this.album_id=album_id;
    this.artist_id=artist_id;
    this.album_name=album_name;
    this.album_logo=album_logo;
   this.artist_name=artist_name;
   this.grade=grade;
   }

    public int getAlbum_id() {
        return album_id;
    }

    public int getArtist_id() {
        return artist_id;
    }

    public String getAlbum_logo() {
        return album_logo;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public void setAlbum_logo(String album_logo) {
        this.album_logo = album_logo;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public void setArtist_id(int artist_id) {
        this.artist_id = artist_id;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }
}
