package com.app.core

/**
 * Posted when an Instagram page has loaded and the download tip was never shown.
 */
class InsDownloadTipEvent
