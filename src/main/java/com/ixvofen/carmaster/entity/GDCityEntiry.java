/*
 * One city from the bundled list, as plain properties. CityListAdapter compares code as text
 * against the comma-separated selected codes and shows city as the row text.
 */
package com.ixvofen.carmaster.entity;

/**
 * citys_gd.txt 中的一个城市。code 是城市编码（文本，保留开头的 0），sortLetters 是拼音首字母或 "#"。
 */
public class GDCityEntiry {
    private String code;
    private String city;
    private String sortLetters;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
