/*
 * Creates an instance from a Context and lists the factory classes it depends on.
 */
package com.app.core;

import android.content.Context;

import java.util.List;

public interface ComponentFactory<T> {

    List<Class<? extends ComponentFactory<?>>> dependencies();

    T createInstance(Context context);
}
