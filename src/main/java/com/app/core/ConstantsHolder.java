/*
 * Final class with an empty body; it declares no constants or members.
 */
package com.app.core;

public final class ConstantsHolder
{
}
