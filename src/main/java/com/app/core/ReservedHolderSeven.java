/*
 * Empty public class with no members; unlike the others, it is not final.
 */
package com.app.core;

public  class ReservedHolderSeven {
}
