/*
 * A marker interface that adds no members to SelectInstance.
 */
package com.app.core

interface ResultSource : SelectInstance {
    
}
