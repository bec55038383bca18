/*
 * Holds the title and address of one suggested website.
 */
package com.aldenex.search.suggest.model;

import com.aldenex.INoProGuard;

/**
 * 网址联想
 */
public class AssociationUrl implements INoProGuard {

    public String title; // 网址标题
    public String url; // 网址地址
}
