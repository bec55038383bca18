/*
 * Declares an empty class with no fields or methods that implements INoProGuard.
 */
package com.aldenex.bottomnav.model;

import com.aldenex.INoProGuard;

public class BottomBarEvent implements INoProGuard{
}
