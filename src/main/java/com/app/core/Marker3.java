package com.app.core;

/**
 * 可被标记的基础接口
 */
public interface Marker3 {

}
