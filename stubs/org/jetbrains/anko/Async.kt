// Stand-in for anko-commons (org.jetbrains.anko) Async.kt: doAsync runs a task on a background
// thread, uiThread hands work back to the main thread while the receiver is still alive.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/**
 * An unbounded cached pool, whereas Anko's own background executor is a fixed-size scheduled pool.
 */
private val executor = Executors.newCachedThreadPool()
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
private val crashLogger = { throwable: Throwable -> throwable.printStackTrace() }

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.myLooper() == Looper.getMainLooper()) f(ref) else mainHandler.post { f(ref) }
    return true
}

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> = doAsync(crashLogger, task)

fun <T> T.doAsync(exceptionHandler: ((Throwable) -> Unit)?, task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return executor.submit<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            exceptionHandler?.invoke(t)
        }
    }
}

/** The JVM form of doAsync with its default exception handler, as Java callers reach it (mask bit 1: default). */
@JvmName("doAsync\$default")
fun <T> doAsyncDefault(receiver: T, exceptionHandler: ((Throwable) -> Unit)?, task: AnkoAsyncContext<T>.() -> Unit,
                       mask: Int, marker: Any?): Future<Unit> =
    receiver.doAsync(if (mask and 1 != 0) crashLogger else exceptionHandler, task)
