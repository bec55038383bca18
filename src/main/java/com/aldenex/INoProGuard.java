package com.aldenex;

/**
 * 暴露JavascriptInterface的类要打tag:INoProGuard
 */
public interface INoProGuard {
}
