/*
 * One folder's file listing, with a count and the files it holds.
 */
package com.lanrelix.dvt.yz.entity

class YZFileInfoListBean {
    var folder = ""
    var count = 0
    var files: List<YZFileInfoBean> = ArrayList()
}
