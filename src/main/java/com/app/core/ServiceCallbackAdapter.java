package com.app.core;

import com.drasavik.lib_service.IGCoreService;

import java.io.File;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * The type Service callback adapter.
 */
public final class ServiceCallbackAdapter implements ObservableOnSubscribe<File> {

        /**
         * Instantiates a new Service callback adapter.
         *
         * @param event the event
         */
        public ServiceCallbackAdapter(BrowserImageEvent event) {
        }

        /**
         * The event given to the constructor is not kept. Each subscribe starts an image download
         * with a null first argument and the given callback.
         */
        @Override
        public final void subscribe(ObservableEmitter<File> jsCallback) {
            IGCoreService.startImageDownload(null, jsCallback);
        }

}
