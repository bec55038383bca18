package com.app.core

/**
 * Posted when the "how to use" entry of the tutorial view is tapped; it carries no state.
 */
class HowToUseClickEvent
