package com.app.core

/**
 * Posted by ParserManager when a parse begins; it carries no state.
 */
class ParsingStartedEvent
