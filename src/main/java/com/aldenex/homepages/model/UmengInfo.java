/*
 * Groups a type with a row and a column; the constructor leaves subModule for callers to set.
 */
package com.aldenex.homepages.model;

public class UmengInfo {

    public int colum;
    public int row;
    public String subModule;
    public String type;

    public UmengInfo(String type,int row,int colum) {
        this.type = type;
        this.row = row;
        this.colum = colum;
    }
}
