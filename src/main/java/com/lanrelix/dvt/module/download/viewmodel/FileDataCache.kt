/*
 * Writes any object as Gson JSON into a temp file in the app cache directory and reads it back
 * from the returned path. Every temp file name starts with a fixed prefix, which lets
 * cleanupTempFiles remove them all without touching other cache files.
 */
package com.lanrelix.dvt.module.download.viewmodel

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.reflect.Type

object FileDataCache {
    private const val FILE_CACHE_KEY = "FILE_CACHE_KEY"

    // 将数据保存到文件并返回文件路径
    fun saveDataToFile(context: Context, data: Any, suffix: String): String {
        // Stays empty if creating or writing the file fails, so callers get an empty path instead
        // of an exception.
        var filePath = ""
        try {
            val tempFile = File.createTempFile(FILE_CACHE_KEY, suffix, context.cacheDir)
            val jsonData = Gson().toJson(data)
            tempFile.writeText(jsonData)
            filePath = tempFile.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return filePath
    }

    // 从文件中读取数据
    fun <T> loadDataFromFile(filePath: String, type: Type): T? {
        // Any read or parse error is printed and becomes a null result.
        var data: T? = null
        try {
            data = Gson().fromJson(File(filePath).readText(), type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data
    }

    inline fun <reified T> loadGenericDataFromFile(filePath: String): T? {
        // Reifying T keeps its type arguments, for example List<String>, so Gson builds elements
        // of the right type.
        val type = object : TypeToken<T?>() {}.type
        return loadDataFromFile<T>(filePath, type)
    }

    fun cleanupTempFiles(context: Context) {
        // Only prefixed files are deleted; loading a path removed here afterwards returns null.
        context.cacheDir.listFiles { file: File -> file.name.startsWith(FILE_CACHE_KEY) }?.forEach { file: File ->
            file.delete()
        }
    }
}
