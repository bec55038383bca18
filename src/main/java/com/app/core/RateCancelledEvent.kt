package com.app.core

/**
 * Posted by RateManager when it decides not to show the rating dialog (already rated, or
 * cancelled too often); it carries no state.
 */
class RateCancelledEvent
