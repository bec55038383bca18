package com.app.core

class UnusedMarker {
}
