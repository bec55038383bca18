/*
 * Routes work between threads. execute and runInBackground run a task on RxJava's computation
 * scheduler, while executeAsync and execute2 go through a private executor that runs the task
 * inline when already on the main thread and posts it to the main looper's Handler otherwise.
 * postDelayed uses that same Handler, and runOffMain chooses between the background path and an
 * inline call by checking the current thread.
 */
package com.app.core

import android.os.Handler
import android.os.Looper
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.Timer
import java.util.concurrent.Executor

object ThreadUtils {
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun getMainHandler(): Handler = mainHandler
    private val timer = Timer()

    @JvmStatic
    fun execute(task: Runnable) {
        Completable.fromAction { task.run() }
            .subscribeOn(Schedulers.computation())
            .subscribe()
    }

    fun runInBackground(block: Supplier<Unit>) {
        Completable.fromAction { block.invoke() }
            .subscribeOn(Schedulers.computation())
            .subscribe()
    }

    fun executeAsync(block: Supplier<Unit>) {
        // Despite the name, the block always ends up on the main thread, and it runs synchronously
        // when the caller is already there.
        executor.execute(Runnable { block.invoke() })
    }

    @JvmStatic
    fun isMainThread(): Boolean {
        // Compares loopers, so a thread without a looper, where myLooper is null, counts as not
        // main.
        return Looper.getMainLooper() == Looper.myLooper()
    }

    @JvmStatic
    fun execute2(task: Runnable) {
        executor.execute(task)
    }

    fun postDelayed(task: Runnable, delay: Long) {
        mainHandler.postDelayed(task, delay)
    }

    /**
     * Keeps block off the main thread: posted to the background from main, run inline elsewhere.
     */
    fun runOffMain(block: Supplier<Unit>) {
        if (isMainThread()) {
            runInBackground(block)
        } else {
            block.invoke()
        }
    }

    private class MainThreadExecutor : Executor {
        override fun execute(command: Runnable) {
            if (isMainThread()) {
                command.run()
            } else {
                mainHandler.post(command)
            }
        }
    }

    private val executor: Executor = MainThreadExecutor()

}
