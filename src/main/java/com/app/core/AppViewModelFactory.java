/*
 * A ViewModel that only stores the Application passed to its constructor and exposes no methods.
 */
package com.app.core;

import android.app.Application;

public class AppViewModelFactory
        extends androidx.lifecycle.ViewModel
{
    private Application application;

    public AppViewModelFactory(Application application) {
        this.application = application;
    }
}
