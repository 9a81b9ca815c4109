/*
 * Shows full-screen photos from a list of YZFileInfoBean items passed in through a binder, with a
 * swipeable pager on top and a horizontal thumbnail strip below. The pager and the strip are kept
 * in step: a page swipe moves the strip's choice, and a thumbnail tap moves the pager. The bottom
 * actions read the strip's choosePosition: delete asks the camera's HTTP API to remove the file,
 * and the other button either shares a local file or sends a remote one to the download screen.
 * Paths removed during the visit are collected and handed on in one event when the screen is
 * destroyed.
 */
package com.lanrelix.dvt.yz.ui.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bm.library.PhotoView
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.base.DVTBaseActivity
import com.lanrelix.dvt.entity.DeleteFileUpdateEvent
import com.lanrelix.dvt.entity.YZFileInfoArrayBinder
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.lanrelix.dvt.module.download.viewmodel.FileDataCache
import com.lanrelix.dvt.util.ShareUtils
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.lanrelix.dvt.yz.entity.YZFileInfoBean
import com.lanrelix.dvt.yz.ui.browser.adapter.FileImageItemAdapter
import com.lanrelix.dvt.yz.ui.download.YZDownloadActivity
import com.jieli.stream.dv.databinding.ActivityDvtPhotoViewBinding
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.fenvoza.zbasemodule.ext.checkAllStoragePermission
import com.fenvoza.zbasemodule.ext.checkStoragePermission
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.drawTop
import com.fenvoza.zbasemodule.ext.eventPostSticky
import com.fenvoza.zbasemodule.ext.isSuccessful
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.utils.LogUtils
import com.fenvoza.zbasemodule.utils.UIUtils
import java.io.File
import java.util.Locale
import kotlinx.coroutines.launch
import org.mom.imageloader.core.ImageLoader
import org.mom.imageloader.core.model.UriInfo
import com.lanrelix.dvt.api.NetClient

class LocalPhotoViewActivity : DVTBaseActivity<ActivityDvtPhotoViewBinding>(), ViewPager.OnPageChangeListener {

    /**
     * Assigned only when the intent carries the "key_data" bundle, so code reaching it assumes
     * that bundle was present.
     */
    private lateinit var mAdapter: PhotoViewAdapter
    private var fileArray : MutableList<YZFileInfoBean>? = null
    /**
     * Index of the photo opened first; it is also the strip's first choice.
     */
    private var nowPos = 0
    /**
     * Picks the second bottom action: share when true, download when false.
     */
    private var isLocal = true

    var thumbAdapter: FileImageItemAdapter? = null

    /**
     * Paths of files deleted on the camera during this visit, posted from onDestroy.
     */
    val deleteArray = arrayListOf<String>()

    override fun initWidgets() {
        ImmersionBar.with(this)
            .statusBarView(binding.statusBar)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.bg_white)
            .init();


        // The page gap is 15 dp turned into pixels, so at density 2.0 it is 30 px.
        binding.photoViewPager.pageMargin = (15 * resources.displayMetrics.density).toInt()
        binding.photoViewPager.addOnPageChangeListener(this)
        val bundle = intent.getBundleExtra("key_data")
        if (bundle != null) {
            // The list is passed as a binder object in the bundle rather than as serialized
            // extras, and is cast back to YZFileInfoArrayBinder to read the list, start index and
            // local flag.
            val arrayBinder = bundle.getBinder("path_list")
            val data = (arrayBinder as YZFileInfoArrayBinder)
            fileArray = data.data
            nowPos = data.pos
            isLocal = data.isLocal
            if (isLocal){
                binding.txtShare.text = UIUtils.getString(R.string.tab_share)
                binding.txtShare.drawTop(R.mipmap.ic_share)
            }else{
                binding.txtShare.text = UIUtils.getString(R.string.download)
                binding.txtShare.drawTop(R.mipmap.ico_dvt_video_down)
            }
            mAdapter =
                PhotoViewAdapter(BaseActivity.mApplication, fileArray)

            binding.photoViewPager.adapter = mAdapter

            // An out-of-range start index leaves the pager on page 0 and the title unset; inside
            // the range, getItem cannot return null, so the non-null assertion holds.
            if (nowPos >= 0 && nowPos < mAdapter.count) {
                binding.photoViewPager.currentItem = nowPos
                setCounter(nowPos, mAdapter.count, mAdapter.getItem(nowPos)!!.name)
            }
            initRecycle()
        }
    }

    /**
     * Builds the thumbnail strip over the same fileArray instance the pager uses, and must run
     * after fileArray is set, since the non-null assertion fails otherwise.
     */
    private fun initRecycle() {
        val linearManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        linearManager.setAutoMeasureEnabled(true)
        thumbAdapter = FileImageItemAdapter(fileArray!!)
        thumbAdapter!!.setOnItemClickListener(object : FileImageItemAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, fileInfo: YZFileInfoBean) {
                // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild
                // every page before it jumps.
                mAdapter.notifyDataSetChanged()
                // Changing the item also fires onPageSelected, which moves the strip's choice.
                binding.photoViewPager.currentItem = position
                setCounter(position, fileArray?.size ?: 0, mAdapter.getItem(position)!!.name)
                linearManager.scrollToPosition(position)
            }
        })
        binding.carousel.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = linearManager
            adapter = thumbAdapter
        }
        // The start photo is marked and scrolled into view after the adapter is attached.
        thumbAdapter?.updateChooseItem(nowPos)
        linearManager.scrollToPosition(nowPos)
        thumbAdapter?.notifyDataSetChanged()
    }

    override fun initEvents() {
        binding.topBar.ivLeft.click {
            finish()
        }
        binding.txtDel!!.click {
            thumbAdapter?.let {  adapter ->
                val i = adapter.choosePosition
                val delPop = XPopup.Builder(this@LocalPhotoViewActivity)
                    .isViewMode(true)
                val pop = NoticeCenterPop(this@LocalPhotoViewActivity, UIUtils.getString(R.string.dialog_tips), UIUtils.getString(
                    R.string.are_you_delete))
                pop.listener {
                    item {
                        (pop as LifecycleOwner).lifecycleScope.launch {
                            // The item name is used as the file path; a missing item gives an
                            // empty name.
                            val name = thumbAdapter?.data?.get(i)?.name ?: ""
                            val yzFileInfoBean = File(name)
                            showLoading()
                            try{
                                // The camera exposes its file API on a fixed address of its own Wi-Fi network
                                val result = NetClient.getInstance().getYzService()
                                    .yzDelFile("http://192.168.169.1/app/deletefile?file=" + Uri.encode(yzFileInfoBean.path, "/"))
                                // Uri.encode keeps "/" unescaped, so "DCIM/a b.jpg" is sent as
                                // "DCIM/a%20b.jpg".
                                if (result.isSuccessful()) {
                                    runOnUiThread {
                                        dismissLoading()
                                        // Only the strip's list is changed here; the pager is not
                                        // notified.
                                        thumbAdapter?.deleteByPos(i)
                                        deleteArray.add(yzFileInfoBean.path )
                                        // The screen closes once deleting index 0 leaves the list
                                        // empty.
                                        if (i == 0 && (thumbAdapter?.data?.size ?: 0) == 0){
                                            finish()
                                            return@runOnUiThread
                                        }
                                        // The choice steps back one: deleting index 3 selects 2,
                                        // while deleting index 1 or 0 selects 0.
                                        thumbAdapter?.updateChooseItem(if (i-1>0) i-1  else 0)
                                    }
                                } else {
                                    runOnUiThread {
                                        dismissLoading()
                                        toast(UIUtils.getString(R.string.operation_failed_and_try_again))
                                    }
                                }
                            } catch (e : Exception) {
                                LogUtils.e("fail del" + e.message)
                                runOnUiThread {
                                    dismissLoading()
                                    toast(UIUtils.getString(R.string.operation_failed_and_try_again))
                                }
                            }
                        }
                    }
                }
                delPop.asCustom(pop).show()
            }
        }

        binding.txtShare.click {
            if (isLocal){
                checkAllStoragePermission {
                    showLoading()
                    // The first callback shares the chosen photo, using its name as the file path.
                    // The second instead shows a one-button notice with the
                    // sharing_needs_disconnect text, and its item handler is empty.
                    checkInternetAvailable({
                        runOnUiThread { dismissLoading() }
                        thumbAdapter?.data?.let { data ->
                            data.get(thumbAdapter?.choosePosition ?: 0)?.let {
                                ShareUtils.shareFile(this@LocalPhotoViewActivity, File(it.name))
                            }
                        }
                    }, {
                        runOnUiThread { dismissLoading() }
                        val delPop = XPopup.Builder(this@LocalPhotoViewActivity)
                            .isViewMode(true)
                        val pop = NoticeCenterPop(this@LocalPhotoViewActivity, UIUtils.getString(R.string.dialog_tips), UIUtils.getString(
                            R.string.sharing_needs_disconnect), false, UIUtils.getString(R.string.pop_button_i_know))
                        pop.listener {
                            item {
                            }
                        }
                        delPop.asCustom(pop).show()
                    })
                }
            }else{
                checkStoragePermission {
                    thumbAdapter?.apply {
                        data?.apply {
                            val fileInfo = get(thumbAdapter?.choosePosition ?: 0)
                            fileInfo?.let {
                                // A progress of 100 counts as already downloaded, so only a toast
                                // is shown.
                                if (100 == it.downloadProgress){
                                    toast(UIUtils.getString(R.string.image_downloaded_tips))
                                }else{
                                    val downloadIntent = Intent(this@LocalPhotoViewActivity, YZDownloadActivity::class.java)
                                    val bundle = Bundle()
                                    // Only the chosen item is written to "download_file.json", and
                                    // the returned path goes under "path_list" in the "key_data"
                                    // bundle.
                                    val file = FileDataCache.saveDataToFile(this@LocalPhotoViewActivity,
                                        arrayListOf(it),"download_file.json")
                                    bundle.putString("path_list", file)
                                    downloadIntent.putExtra("key_data", bundle)
                                    // Request code 1 is matched in onActivityResult.
                                    startActivityForResult(downloadIntent, 1)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The download screen returns the names it finished, and each one is handed to the strip
        // so its item can be updated.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK){
            data?.getStringArrayExtra("downloadedFileNames")?.toList()?.let { list ->
                list.forEach {
                    thumbAdapter?.updateItemByName(it)
                }
            }
        }
    }

    /**
     * Builds a 1-based counter after the short name, so position 0 of 5 for "/DCIM/a.jpg" reads
     * "a.jpg(1 / 5)".
     */
    private fun setCounter(position: Int, total: Int, title: String) {
        val sb = StringBuilder()
        sb.append(String.format(Locale.getDefault(), "%d / %d", position + 1, total))
        binding.topBar.txtTitle.text = formatTitle(title).toString() + "(" + sb.toString() + ")"
    }

    /**
     * Returns the last non-empty path segment: "/DCIM/photo/" splits to ["", "DCIM", "photo", ""],
     * trailing empty parts are cut, and "photo" is returned. A name without a separator comes back
     * unchanged, and an empty name gives null.
     */
    private fun formatTitle(src: String): String? {
        if (!TextUtils.isEmpty(src)) {
            return if (src.contains(File.separator)) {
                val segments = src.split(File.separator).toTypedArray()
                val lastIndex = segments.indexOfLast { it.isNotEmpty() }
                val lastSegments = if (lastIndex >= 0) segments.take(lastIndex + 1).toTypedArray() else emptyArray()
                lastSegments[lastSegments.size-1]
            } else {
                src
            }
        }
        return null
    }

    override fun onDestroy() {
        // Nothing is posted when no file was deleted; 65552 is passed as given.
        if (deleteArray.isNotEmpty()){
            eventPostSticky(DeleteFileUpdateEvent(deleteArray, 65552))
        }
        // The listener is removed before super.onDestroy, so the pager no longer calls back into
        // this activity.
        binding.photoViewPager.removeOnPageChangeListener(this)
        super.onDestroy()
    }

    /**
     * Builds pager pages from the list it was given; it never changes that list itself.
     */
    private class PhotoViewAdapter(private val mContext: Context, private val dataList: List<YZFileInfoBean>?) :
        PagerAdapter() {

        fun getItem(position: Int): YZFileInfoBean? {
            // Only the upper bound is checked; positions at or past the end give null.
            if (dataList != null && position < dataList.size) {
                return dataList[position]
            }
            return null
        }

        override fun getCount(): Int {
            return dataList?.size ?: 0
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val photoView = PhotoView(mContext)
            photoView.enable()
            photoView.scaleType = ImageView.ScaleType.FIT_CENTER
            val fileInfo = getItem(position)!!
            // Images are shown only when the loader already holds them under the item's key;
            // otherwise the default picture stays, and nothing is fetched here.
            if (ImageLoader.getInstance().isCached(fileInfo.generateKey())) {
                val info = UriInfo()
                info.key = fileInfo.generateKey()
                ImageLoader.getInstance().displayImage(photoView, info)
            } else {
                photoView.setImageResource(R.mipmap.ic_default_picture)
            }
            container.addView(photoView)
            return photoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        // Pages are always rebuilt on notifyDataSetChanged
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }

        /**
         * Each page's key object is its PhotoView, so identity comparison is enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Keeps the strip's highlighted item, which delete and share read, equal to the visible page.
     */
    override fun onPageSelected(position: Int) {
        thumbAdapter?.updateChooseItem(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
