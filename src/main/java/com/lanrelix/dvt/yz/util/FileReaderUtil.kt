/*
 * Parses GPS track text into lists of SimpleGpsEntity, either from a whole file or from only the
 * tail of a local recording. Both parsers split the text on a "yyyy/MM/dd HH:mm:ss" timestamp
 * pattern and drop the segment before the first timestamp. They then read space-separated fields:
 * fields 1 and 2, minus their first two characters, are latitude and longitude, and field 3 is
 * speed. Any exception stops parsing and returns the points gathered so far. testGps returns two
 * fixed, identical points.
 */
package com.lanrelix.dvt.yz.util

import com.lanrelix.dvt.entity.SimpleGpsEntity
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.jieli.lib.dv.control.utils.Dlog
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.charset.StandardCharsets
import org.apache.commons.io.FileUtils

object FileReaderUtil {
    /**
     * 读取 GPS 数据
     */
    fun readGpsInfoArray(file: File): List<SimpleGpsEntity> {
        val gpsEntityList: MutableList<SimpleGpsEntity> = ArrayList<SimpleGpsEntity>()
        try {
            val gpsArrayRead: String = FileUtils.readFileToString(file, StandardCharsets.UTF_8)
            val datas: List<String> =
                gpsArrayRead.split("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}".toRegex())
            for (i in datas.indices) {
                // Segment 0 is whatever came before the first timestamp, or empty text, so it
                // never forms a record.
                if (i == 0) {
                    continue
                }
                // The leading space yields an empty field 0. For example, " xx22.58 yy113.90 35.0"
                // splits to "", "xx22.58", "yy113.90", "35.0", which gives latitude 22.58,
                // longitude 113.90 and speed 35.0.
                val value: List<String> = datas[i].split(" ")
                val lat: String = value[1].substring(2)
                val lng: String = value[2].substring(2)
                // This compares the exact text "0" for both coordinates.
                if (lat == "0" && lng == "0") continue
                val item = SimpleGpsEntity(lat.toDouble(), lng.toDouble())
                item.setSpeed(value[3].toDouble())
                gpsEntityList.add(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        return gpsEntityList
    }

    /**
     * Reads only the last bytes of the file, sized by seconds, and parses them the same way as
     * readGpsInfoArray.
     */
    fun readGpsFromLocalTs(file: FileInfo, seconds: Int): List<SimpleGpsEntity> {
        Dlog.w("readGpsFromLocalTs seconds", "" + seconds)
        val gpsEntityList: MutableList<SimpleGpsEntity> = ArrayList<SimpleGpsEntity>()
        // Integer arithmetic. For example, seconds = 60 gives 60 * 132 / 1000 = 7, so 28 + 8 + 7 =
        // 43 bytes.
        val entityLength: Int = 28 + 8 + ((seconds * 132) / 1000)
        val fLength = file.size
        try {
            RandomAccessFile(file.path, "r").use { raf ->
                raf.seek(fLength - entityLength)
                val bs = ByteArray(entityLength)
                var i: Int
                // A single read may return fewer bytes than requested. Only i bytes are decoded,
                // and a result of -1 or 0 yields an empty list.
                i = raf.read(bs, 0, bs.size)
                if (i > 0) {
                    val gpsArrayRead: String = String(bs, 0, i, Charsets.UTF_8)
                    // Reading from an arbitrary offset can cut a record in half, but that partial
                    // text lands in segment 0, which is skipped.
                    val datas: List<String> =
                        gpsArrayRead.split("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}".toRegex())
                    for (j in datas.indices) {
                        if (j == 0) {
                            continue
                        }
                        val value: List<String> = datas[j].split(" ")
                        val lat: String = value[1].substring(2)
                        val lng: String = value[2].substring(2)
                        if (lat == "0" && lng == "0") continue
                        val item = SimpleGpsEntity(lat.toDouble(), lng.toDouble())
                        item.setSpeed(value[3].toDouble())
                        gpsEntityList.add(item)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        return gpsEntityList
    }

    /**
     * Builds a new list on every access.
     */
    val testGps: List<SimpleGpsEntity>
        /**
         * 临时测试 GPS 数据
         */
        get() {
            val gpsEntityList: MutableList<SimpleGpsEntity> = ArrayList<SimpleGpsEntity>()
            val locationBeanA = SimpleGpsEntity(22.58719, 113.90589)
            locationBeanA.setSpeed(0.0)
            gpsEntityList.add(locationBeanA)

            val locationBeanB = SimpleGpsEntity(22.58719, 113.90589)
            locationBeanB.setSpeed(0.0)
            gpsEntityList.add(locationBeanB)
            return gpsEntityList
        }
}
