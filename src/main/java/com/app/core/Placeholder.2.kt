package com.app.core

/**
 * Declares no fields or members and carries no data beyond its type.
 */
class Placeholder
