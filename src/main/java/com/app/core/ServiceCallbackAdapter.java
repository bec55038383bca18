package com.app.core;

import com.drasavik.lib_service.IGCoreService;

/**
 * The type Service callback adapter.
 */
public final class ServiceCallbackAdapter implements ValueEmitter {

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
        public final void subscribe(Completable jsCallback) {
            IGCoreService.startImageDownload(null, jsCallback);
        }

}
