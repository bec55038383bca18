/*
 * Decodes one embedded string once, when this file's top-level values are first initialized, and
 * exposes that decoded result through a getter.
 */
package com.app.core

private val encodedData = XorBase64Codec.decodeDefault("KxoZAhUDFElATVtZRxw2HQwFHFRVJSU2SxA/HQkbBks2PFVXRDxfJl5VChwIDlkiFAVVLDhZN1xGNBMbFQoiAxcoAg1AQ1ZATVpXXkBGXSgjLSI5SlUPAhIKVSEQAAAWRlUrGgECFQpaV0AkXE5PPAgGFwoeHRQLVVVbV19bVltSWVdYQkZdCjsRABsDRFNHT1RVDzowS0heKlIqUlBZHQA5JzZQWR0ASyc2UFkcFgcZBlZKQUVWTkMMGAIAEkgUAh0KTkZEUllMF0dSRlVC")

fun getEncodedData(): String = encodedData
