/*
 * Wraps one shared default MMKV store behind a lazily created singleton, so callers read and write
 * values by key through MMKVAction.instance. Scalars, strings and byte arrays go straight to
 * MMKV's typed encode calls. Lists and beans round-trip through Gson as JSON strings, and
 * Parcelables use MMKV's own parcelable calls. Every method works on the same mv store, so a value
 * must be read back with the decoder that matches how it was written.
 */
package com.lanrelix.dvt.util.mmkv

import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

/**
 * MMKV工具类 快速存储序列化bean类
 *
 * 用法为: MMKVAction.instance 后边跟方法名. 部分类型还需要指定key值
 *
 */
class MMKVAction private constructor(){

    companion object{

        val instance: MMKVAction
            get() = SingletonHolder.holder

         /**
          * Fetched once, when the companion is first loaded, so MMKV.initialize must already have
          * run before anything touches this class.
          */
         val  mv: MMKV = MMKV.defaultMMKV()

    }
    /**
     * The holder is initialized by JVM class loading on the first read of instance, which makes
     * creation lazy and happen only once.
     */
    private object SingletonHolder {
        val holder = MMKVAction()
    }

    /**
     * 编码  (此方法应该只针对与非集合  集合请参考其他方法 )
     */
    fun encode(key: String?, temp: Any){

        // Dispatches on the runtime type so each value uses MMKV's matching typed overload; for
        // example, 3 takes the Int branch. A List falls to else and is stored as its toString
        // text, so use encodeMutableList for lists.
        when(temp){
            is String->{
                mv.encode(key,temp)
            }
            is Int ->{
                mv.encode(key,temp)
            }
            is Boolean ->{
                mv.encode(key,temp)
            }
            is Float ->{
                mv.encode(key,temp)
            }
            is Long ->{
                mv.encode(key,temp)
            }
            is Double ->{
                mv.encode(key,temp)
            }
            is ByteArray->{
                mv.encode(key,temp)
            }
            else->{
               // 其他类型存储为 toString() 的结果
                mv.encode(key,temp.toString())
            }
        }
    }

    fun <T> encodeMutableList(key: String?, value: List<T>) {
        // Stores the whole list as one JSON string under key; read it back with decodeMutableList
        // using the same element type.
        mv.encode(key, Gson().toJson(value))
    }


    fun encodeParcelable(key: String?, obj: Parcelable?) {
        mv.encode(key,obj)
    }
    /**
     * 解码  (此方法只针对非集合  集合请参考其他方法 )
     */
    fun decodeInt(key: String?,i: Int=0): Int? {
        // MMKV returns i when the key is absent, so a value that was never stored reads as 0 by
        // default.
        return mv.decodeInt(key, i)
    }

    fun decodeDouble(key: String?): Double? {
        return mv.decodeDouble(key, 0.0)
    }

    fun decodeLong(key: String?,i: Long=0): Long? {
        return mv.decodeLong(key, i)
    }

    fun decodeBoolean(key: String?,i: Boolean=false): Boolean? {
        return mv.decodeBool(key, i)
    }

    fun decodeFloat(key: String?): Float? {
        return mv.decodeFloat(key, 0F)
    }

    fun decodeBytes(key: String?): ByteArray? {
        return mv.decodeBytes(key)
    }

    fun decodeString(key: String?): String? {
        // The "" default means a missing key yields an empty string, which the MMKVUtils getters
        // rely on.
        return mv.decodeString(key, "")
    }

    /**
     * 使用 val user =MMKVAction.instance.decodeBean<UserBean>("user") 手动指定泛型
     */
    inline fun <reified T> decodeBean(key: String?): T? {

        val decodeString = mv.decodeString(key)
        // Returns null when nothing or an empty string is stored. Because the function is inline
        // with reified T, the TypeToken carries the real target type to Gson.
        return if (decodeString.isNullOrEmpty()) null else Gson().fromJson(
            mv.decodeString(
                key
            ), object : TypeToken<T?>() {}.type
        )
    }
    /**
     * 使用 val users =MMKVAction.instance.decodeMutableList<UserBean>("users") 手动指定泛型
     */
    inline fun <reified T> decodeMutableList(key: String?): List<T> {
        val decodeString = mv.decodeString(key)
        // An absent or empty key gives a new empty ArrayList. Otherwise the reified List<T> token
        // lets Gson build T elements instead of generic maps.
        return if (decodeString.isNullOrEmpty()) ArrayList<T>() else Gson().fromJson(
            mv.decodeString(
                key
            ), object : TypeToken<List<T?>?>() {}.type
        )
    }

    fun decodeParcelable(key: String?): Parcelable? {
        return mv.decodeParcelable(key, null)
    }


    fun removeKey(key: String?) {
        mv.removeValueForKey(key)
    }
    fun clearAll() {
        // Wipes every key in the default store, including all the settings that MMKVUtils keeps
        // there.
        mv.clearAll()
    }

}
