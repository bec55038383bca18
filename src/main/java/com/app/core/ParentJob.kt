/*
 * Extends BaseListener without adding any members of its own.
 */
package com.app.core

interface ParentJob : BaseListener
