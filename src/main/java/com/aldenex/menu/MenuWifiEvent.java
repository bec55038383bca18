package com.aldenex.menu;

import com.aldenex.INoProGuard;

/**
 * Empty event type that carries no data, so only its class identifies it.
 */
public class MenuWifiEvent implements INoProGuard {


}
