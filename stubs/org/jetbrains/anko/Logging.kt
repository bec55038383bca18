// Stand-in for Anko's AnkoLogger: the app only implements it as a marker and logs nothing through it.
package org.jetbrains.anko

interface AnkoLogger
