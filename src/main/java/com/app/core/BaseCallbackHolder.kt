/*
 * Abstract base combining BaseHolder with the ClassBasedDeclarationContainer contract, adding no
 * members.
 */
package com.app.core

abstract class BaseCallbackHolder : BaseHolder(), ClassBasedDeclarationContainer
