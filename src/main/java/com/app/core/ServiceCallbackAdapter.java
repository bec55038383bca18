package com.app.core;

import com.drasavik.lib_service.IGCoreService;

import java.io.File;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * The type Service callback adapter.
 */
public final class ServiceCallbackAdapter implements ObservableOnSubscribe<File> {

        private final BrowserImageEvent event;

        /**
         * Instantiates a new Service callback adapter.
         *
         * @param event the event
         */
        public ServiceCallbackAdapter(BrowserImageEvent event) {
            this.event = event;
        }

        /**
         * The event given to the constructor is kept. Each subscribe starts an image download
         * with that event and the given callback.
         */
        @Override
        public final void subscribe(ObservableEmitter<File> jsCallback) {
            IGCoreService.startImageDownload(event, jsCallback);
        }

}
