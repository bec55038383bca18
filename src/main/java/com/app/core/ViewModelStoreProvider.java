/*
 * Supplies an AndroidX ViewModelStore, the container that holds an owner's ViewModels.
 */
package com.app.core;

import androidx.lifecycle.ViewModelStore;

public interface ViewModelStoreProvider {
    ViewModelStore getViewModelStore();
}
