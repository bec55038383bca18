package com.app.core

/**
 * Posted after a ParsingEntity's status changed on the main thread; it carries no state.
 */
class ParsingChangedEvent
