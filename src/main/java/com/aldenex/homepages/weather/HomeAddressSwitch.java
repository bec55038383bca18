/*
 * Plain holder of an isOpen flag with aid, version and title strings.
 */
package com.aldenex.homepages.weather;

import com.aldenex.INoProGuard;

public class HomeAddressSwitch implements INoProGuard {


    public boolean isOpen;
    public String aid;
    public String version;
    public String title;
}
