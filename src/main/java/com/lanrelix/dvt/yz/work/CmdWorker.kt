package com.lanrelix.dvt.yz.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.jieli.lib.dv.control.utils.Dlog
import com.lanrelix.dvt.api.NetClient
import java.net.HttpURLConnection
import java.net.URL

class CmdWorker(context: Context, workerParams: WorkerParameters) : Worker(
    context,
    workerParams
) {
    override fun doWork(): Result {
        // The request runs on the worker's background thread, so doWork reports its result after
        // the request completes. A failure is not retried: the work is queued at every exit,
        // whatever device is connected, and a late retry would reach a later session.
        run {
            var connection: HttpURLConnection? = null
            try {
                val url =
                    URL(NetClient.mapUrl("http://192.168.169.1/app/exitrecorder"))
                Dlog.w("app", "send exitRecorder connect before")
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                // 6000 ms gives up after six seconds if no connection is made.
                connection.connectTimeout = 6000 // 设置连接超时时间
                connection.connect()
                // Reading responseCode blocks until the device answers.
                Dlog.w("app", "send exitRecorder connect" + connection.responseCode)
            } catch (e: Exception) {
                e.printStackTrace()
                return Result.failure()
            } finally {
                if (connection != null) {
                    connection.disconnect()
                }
                Dlog.w("app", "send exitRecorder finaly")
            }
        }
        return Result.success()
    }
}
