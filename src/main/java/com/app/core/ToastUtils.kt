/*
 * Shows toasts for a string resource from any thread, using the application context from BaseApp.
 * On the main looper the toast is shown at once. From any other thread it is posted to the main
 * handler, because a Toast needs a thread with a looper.
 */
package com.app.core

import android.os.Looper
import android.widget.Toast
import com.drasavik.lib_base.BaseApp

object ToastUtils {
    fun showLongToast(i: Int) {
        val mainLooper = Looper.getMainLooper()
        val myLooper = Looper.myLooper()
        if (mainLooper == myLooper) {
            Toast.makeText(BaseApp.ctx(), i, Toast.LENGTH_LONG).show()
        } else {
            ThreadUtils.getMainHandler().post {
                this.showLongToastOnUi(i)
            }
        }
    }

    private fun showLongToastOnUi(i: Int) {
        Toast.makeText(BaseApp.ctx(), i, Toast.LENGTH_LONG).show()
    }

    private fun showShortToastOnUi(i: Int) {
        Toast.makeText(BaseApp.ctx(), i, Toast.LENGTH_SHORT).show()
    }

    fun showShortToast(i: Int) {
        val mainLooper = Looper.getMainLooper()
        val myLooper = Looper.myLooper()
        if (mainLooper == myLooper) {
            Toast.makeText(BaseApp.ctx(), i, Toast.LENGTH_SHORT).show()
        } else {
            // Once posted, the toast appears later on the main thread, after showShortToast has
            // already returned.
            ThreadUtils.getMainHandler().post {
                this.showShortToastOnUi(i)
            }
        }
    }
}
