/*
 * Declares an empty public class with no members.
 */
package com.app.core;

public class UnusedBase {

}
