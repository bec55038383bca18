/*
 * Plain holder for a status code, status and black-hole list flags, and a version string.
 */
package com.aldenex.update;

import com.aldenex.INoProGuard;

public class BlackHoleEntity implements INoProGuard {

    public int statusCode;

    public boolean status;
    public boolean isInBlackHoleList;
    public String blackHoleVersion;
}
