/*
 * Empty marker interface that declares no members.
 */
package com.drasavik.lib_base.utils;

public interface INoProGuard {
}
