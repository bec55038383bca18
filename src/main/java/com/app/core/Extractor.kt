/*
 * Contract for named, ordered extractors whose execute takes other extractors and may return a
 * main dispatcher or null.
 */
package com.app.core

import java.lang.reflect.InvocationTargetException

interface Extractor {
	val name: String
	val order: Int

	@Throws(
		IllegalAccessException::class,
		InstantiationException::class,
		NoSuchMethodException::class,
		InvocationTargetException::class
	)
	fun execute(params: List<out Extractor>): kotlinx.coroutines.MainCoroutineDispatcher?
}
