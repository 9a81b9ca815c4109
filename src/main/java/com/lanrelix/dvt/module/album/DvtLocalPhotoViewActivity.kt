/*
 * Shows a list of image files full screen in a swipeable pager, with a horizontal thumbnail strip
 * below, and lets the user delete, share or download the selected image. initWidgets reads the
 * file list, the start index and the local/remote flag from the launching intent, then builds the
 * pager adapter and the thumbnail adapter from fileArray. The thumbnail adapter's choosePosition
 * is the selection that delete, share and download act on, and both swiping the pager and tapping
 * a thumbnail update it. Local files are deleted from disk and shared, while remote ones are
 * deleted through the device client and downloaded by a separate activity whose result updates
 * their progress. Names of deleted files collect in deleteArray and are reported as an event when
 * the screen is destroyed.
 */
package com.lanrelix.dvt.module.album

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bm.library.PhotoView
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.base.DVTBaseActivity
import com.lanrelix.dvt.entity.BigFileInfoArrayBinder
import com.lanrelix.dvt.entity.DeleteFileUpdateEvent
import com.lanrelix.dvt.entity.LocalFileUpdateEvent
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.lanrelix.dvt.module.album.adapter.DvtFileImageItemAdapter
import com.lanrelix.dvt.module.download.JLDownloadActivity
import com.lanrelix.dvt.module.download.viewmodel.FileDataCache
import com.lanrelix.dvt.util.DeviceManager
import com.lanrelix.dvt.util.ShareUtils
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.jieli.stream.dv.databinding.ActivityDvtPhotoViewBinding
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.fenvoza.zbasemodule.ext.checkAllStoragePermission
import com.fenvoza.zbasemodule.ext.checkStoragePermission
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.drawTop
import com.fenvoza.zbasemodule.ext.eventPost
import com.fenvoza.zbasemodule.ext.eventPostSticky
import com.fenvoza.zbasemodule.ext.load
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.utils.UIUtils
import java.io.File
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.mom.imageloader.core.ImageLoader
import org.mom.imageloader.core.model.UriInfo

class DvtLocalPhotoViewActivity: DVTBaseActivity<ActivityDvtPhotoViewBinding>(),
    ViewPager.OnPageChangeListener {
    /**
     * Index of the image shown first, taken from the launch binder and used for the pager page,
     * the title counter and the initial thumbnail highlight.
     */
    private var nowPos:Int =0
    private lateinit var mAdapter: PhotoViewAdapter
    var thumbAdapter: DvtFileImageItemAdapter? = null
    /**
     * Mutable copy of the binder's list, null until the "key_data" bundle is read; initRecycle
     * dereferences it with !!, so it must be set before that call.
     */
    private var fileArray: MutableList<FileInfo>?=null
    /**
     * True for files on the phone (share, delete from disk) and false for files on the device
     * (download, delete through the client); stays true if the intent carries no bundle.
     */
    var isLocal:Boolean = true
    /**
     * File names removed during this session; onDestroy posts an update event only when this is
     * non-empty.
     */
    var deleteArray = ArrayList<String>()

    /**
     * If the intent has no "key_data" bundle, only the status bar and pager margin are set up,
     * mAdapter stays uninitialized and thumbAdapter stays null.
     */
    override fun initWidgets() {
        ImmersionBar.with(this)
            .statusBarView(binding.statusBar)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.bg_white)
            .init()

        // Converts a 15dp gap between pages into pixels, e.g. 45 px at density 3.
        binding.photoViewPager.pageMargin = (15 * resources.displayMetrics.density).toInt()
        binding.photoViewPager.addOnPageChangeListener(this)
        intent.getBundleExtra("key_data")?.apply {
            // The cast throws ClassCastException if "path_list" holds a binder of another type.
            val binder=getBinder("path_list")  as BigFileInfoArrayBinder
            fileArray= binder.data.toMutableList()
            nowPos = binder.pos
            isLocal = binder.isLocal
            if (isLocal){
                binding.txtShare.text = UIUtils.getString(R.string.tab_share)
                binding.txtShare.drawTop(R.mipmap.ic_share)
            }else{
                binding.txtShare.text = UIUtils.getString(R.string.download)
                binding.txtShare.drawTop(R.mipmap.ico_dvt_video_down)
            }
            mAdapter = PhotoViewAdapter(BaseActivity.mApplication, fileArray)
            binding.photoViewPager.adapter = mAdapter
            // An out-of-range start index, such as -1 or a value equal to the list size, leaves
            // the pager on page 0 and skips the title counter.
            if (nowPos >= 0 && nowPos < mAdapter.count) {
                binding.photoViewPager.currentItem = nowPos
                val count = mAdapter.count
                // getItem cannot return null here because nowPos was just range-checked against
                // the same list.
                val item: FileInfo =mAdapter.getItem(nowPos)!!
                val path:String =item.path
                setCounter(nowPos, count,path)
            }
            initRecycle()
        }

    }
    /**
     * Builds the thumbnail strip; a tap moves the pager, updates the title and scrolls the strip
     * so the tapped thumbnail is visible.
     */
    private fun initRecycle() {
        val linearManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        linearManager.isAutoMeasureEnabled = true
        thumbAdapter=DvtFileImageItemAdapter(fileArray!!)
        thumbAdapter!!.changeLocal(!thumbAdapter!!.isLocal)
        thumbAdapter!!.setOnItemClickListener(object: DvtFileImageItemAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, fileInfo: FileInfo) {
                // Because PhotoViewAdapter reports every page as POSITION_NONE, this rebuilds all
                // live pager pages before jumping.
                mAdapter.notifyDataSetChanged()
                // Changing the page also fires onPageSelected, which sets the thumbnail selection
                // to the same position.
                binding.photoViewPager.setCurrentItem(position)
                val count = fileArray?.size?:0
                val item: FileInfo =mAdapter.getItem(position)!!
                val path:String =item.path
                setCounter(position, count,path)
                linearManager.scrollToPosition(position)
            }

        })

        binding.carousel.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager=linearManager
            adapter=thumbAdapter
        }
        // Highlights and reveals the start thumbnail so the strip matches the pager's first page.
        thumbAdapter?.updateChooseItem(nowPos)
        linearManager.scrollToPosition(nowPos)
        thumbAdapter?.notifyDataSetChanged()
    }

    override fun initEvents() {
        binding.topBar.ivLeft.click {
            finish()
        }
        binding.txtDel.click {
            // With no selected thumbnail the delete button does nothing.
            if (thumbAdapter?.choosePosition == null){
                return@click
            }
            // The index is captured before the dialog opens, so the confirmed delete targets the
            // image selected when the button was pressed.
            val deletePos = thumbAdapter?.choosePosition?:0
            XPopup.Builder(this)
                .isViewMode(true)
                .asCustom(NoticeCenterPop(this,UIUtils.getString(R.string.dialog_tips),
                    UIUtils.getString(R.string.are_you_delete)).apply {
                    listener {
                        item{
                            // Runs in lifecycleScope so the remote delete can suspend, and it is
                            // cancelled if the activity is destroyed.
                            lifecycleScope.launch {
                                var willDeleteFile = File(thumbAdapter?.data?.get(deletePos)?.path?:"")
                                // Local branch: removes the file from disk when present, drops its
                                // thumbnail and records its name on every path.
                                if (isLocal){
                                    willDeleteFile.apply {
                                        if (exists()) {
                                            delete()
                                        }
                                    }
                                    thumbAdapter?.deleteByPos(deletePos)
                                    // After a local delete the selection moves to the previous
                                    // item, clamped to 0: deleting index 3 selects 2, deleting
                                    // index 1 or 0 selects 0.
                                    when(deletePos){
                                        0->{
                                            if (thumbAdapter?.data?.size ?: 0 ==  0){
                                                // finish() only schedules destruction, so the name
                                                // added on the next line is still seen by onDestroy
                                                // and reported.
                                                this@DvtLocalPhotoViewActivity.finish()
                                                deleteArray.add(willDeleteFile.name)
                                                return@launch
                                            }else{
                                                thumbAdapter?.updateChooseItem(if (deletePos - 1 > 0) deletePos - 1 else 0).apply {
                                                    deleteArray.add(willDeleteFile.name)
                                                };
                                            }
                                        }
                                        else ->{
                                            thumbAdapter?.updateChooseItem(if (deletePos - 1 > 0) deletePos - 1 else 0).apply {
                                                deleteArray.add(willDeleteFile.name)
                                            }
                                        }
                                    }
                                }else{
                                    // Remote branch: the thumbnail is removed at once, then
                                    // deleteFiles waits for the device's reply, and only a reply
                                    // of 1 records the name for the delete event.
                                    thumbAdapter?.deleteByPos(deletePos)
                                    when(deleteFiles(arrayListOf(willDeleteFile.path))){
                                        1->{
                                            deleteArray.add(willDeleteFile.name)
                                        }
                                    }
                                    // Deleting the first remote item closes the screen once the
                                    // list is empty; otherwise the selection moves to deletePos -
                                    // 1, e.g. from 4 to 3.
                                    when(deletePos){
                                        0->{
                                            if (thumbAdapter?.data.isNullOrEmpty()) finish()
                                        }
                                        else ->{
                                            thumbAdapter?.updateChooseItem(deletePos-1).apply {
                                            };
                                        }
                                    }
                                }
                            }
                        }
                    }
                }).show()
        }
        binding.txtShare.click {
            // Local share asks for storage permission first, then runs a network check behind a
            // loading indicator; the first callback handles an available network and the second
            // the lack of one.
            if (isLocal){
                checkAllStoragePermission {
                    showLoading()
                    checkInternetAvailable(
                        { // 有网络
                            runOnUiThread{
                                dismissLoading()
                            }
                            // While the device client is connected, the user must confirm in a
                            // dialog before the selected file is shared; otherwise sharing starts
                            // directly.
                            if (ClientManager.getClient().isConnected){
                                XPopup.Builder(this@DvtLocalPhotoViewActivity)
                                    .isViewMode(true)
                                    .asCustom(NoticeCenterPop(
                                        this@DvtLocalPhotoViewActivity,
                                        UIUtils.getString(R.string.dialog_tips),
                                        UIUtils.getString(R.string.sharing_needs_disconnect)).apply {
                                        listener {
                                            item{
                                                // Shares the selected item, falling back to index 0
                                                // when nothing is selected.
                                                thumbAdapter?.data?.get(thumbAdapter?.choosePosition?:0)?.apply {
                                                    checkAllStoragePermission {
                                                        ShareUtils.shareFile(this@DvtLocalPhotoViewActivity, File(this.path))
                                                    }
                                                }

                                            }
                                        }
                                    }).show()
                            }else{
                                thumbAdapter?.data?.get(thumbAdapter?.choosePosition?:0)?.apply {
                                    checkAllStoragePermission {
                                        ShareUtils.shareFile(this@DvtLocalPhotoViewActivity, File(this.path))
                                    }
                                }
                            }
                        },{ // 没有网络
                            runOnUiThread{
                                dismissLoading()
                            }
                            // Without a network only an informational dialog with a single
                            // acknowledge button appears, and confirming it does nothing.
                            XPopup.Builder(this@DvtLocalPhotoViewActivity)
                                .isViewMode(true)
                                .asCustom(NoticeCenterPop(
                                    this@DvtLocalPhotoViewActivity,
                                    UIUtils.getString(R.string.dialog_tips),
                                    UIUtils.getString(R.string.sharing_needs_disconnect),
                                    false,
                                    UIUtils.getString(R.string.pop_button_i_know)
                                ).apply {
                                    listener {
                                        item{
                                        }
                                    }
                                }).show()
                        }
                    )
                }

            }else{
                // Remote files whose downloadProgress is not 100 go to JLDownloadActivity with
                // request code 1; the selected item is saved through FileDataCache and the
                // returned string is passed under "path_list" in the "key_data" bundle.
                checkStoragePermission {
                    thumbAdapter?.data?.get(thumbAdapter?.choosePosition?:0)?.let { info ->
                        if (info.downloadProgress != 100){
                            startActivityForResult(Intent(this@DvtLocalPhotoViewActivity, JLDownloadActivity::class.java).apply {
                                val bundle =
                                    Bundle().apply { putString("path_list", FileDataCache.saveDataToFile(this@DvtLocalPhotoViewActivity, arrayListOf(info), "download_file.json"))}
                                putExtra("key_data",bundle)
                            },1)
                        }else{
                            // A progress of 100 counts as already downloaded, so only a toast is
                            // shown.
                            toast(UIUtils.getString(R.string.image_downloaded_tips))
                        }

                    }
                }


            }
        }
    }
    /**
     * Handles request code 1 from the download button; on RESULT_OK each name in
     * "downloadedFileNames" is passed to the thumbnail adapter to update that item's progress, and
     * other codes or results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // 处理返回的数据
                    data?.getStringArrayExtra("downloadedFileNames")?.toList()?.forEach {
                        thumbAdapter?.updateItemProgressByName(it)
                    }
                }
            }
        }
    }
    /**
     * Turns the client's callback-based delete into a suspend call: the coroutine waits on the IO
     * dispatcher until the callback delivers the response code, which becomes the return value.
     */
    private suspend fun deleteFiles( filepaths: List<String>): Int? {
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<Int> { continuation ->
                ClientManager.getClient().tryToDeleteFile(filepaths) { sendResponse ->
                    continuation.resume(sendResponse)
                }

                continuation.invokeOnCancellation {
                }
            }
        }
    }

    /**
     * 设置图片位置和总量信息
     * @param position 位置
     * @param total 总量
     */
    private fun setCounter(position: Int, total: Int,title: String) {
        // Position is 0-based, so index 2 of 10 reads "3 / 10" and the title becomes e.g. "a.jpg(3
        // / 10)".
        val txt = String.format(Locale.getDefault(), "%d / %d", position + 1, total)
        binding.topBar.txtTitle.setText(formatTitle(title) + "(" + txt + ")")
    }

    /**
     * Returns the last non-empty path segment: "/sdcard/DCIM/a.jpg" gives "a.jpg" and "/a/b/"
     * gives "b"; a name without separators is returned as is, and null or empty input gives null.
     */
    private fun formatTitle(src: String?): String? {
        return if (TextUtils.isEmpty(src)) {
            null
        } else if (!src!!.contains(File.separator)) {
            src
        } else src.split(File.separator.toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()[src.split(File.separator.toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray().size - 1]
    }

    /**
     * Local deletes post LocalFileUpdateEvent, while remote deletes post a sticky
     * DeleteFileUpdateEvent carrying the deleted names; the pager listener is removed before the
     * base class teardown.
     */
    override fun onDestroy() {
        if (deleteArray.isNotEmpty()) {
            if (isLocal){
                eventPost(LocalFileUpdateEvent())
            }else{
                eventPostSticky(DeleteFileUpdateEvent(deleteArray, 0x10010))
            }

        }
        binding.photoViewPager.removeOnPageChangeListener(this)
        super.onDestroy()
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    /**
     * Keeps the thumbnail highlight in step with swipes, but the title counter is not changed
     * here.
     */
    override fun onPageSelected(position: Int) {
        thumbAdapter?.updateChooseItem(position)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Pager adapter that creates one zoomable PhotoView per file on demand and removes it when the
     * pager discards that page.
     */
    private class PhotoViewAdapter(private val mContext: Context, private val dataList: List<FileInfo>?) :
        PagerAdapter() {

        /**
         * Returns null for positions at or beyond the list size, or when the list is null.
         */
        fun getItem(position: Int): FileInfo? {
            return if (dataList != null && position < dataList.size) {
                dataList[position]
            } else null
        }

        override fun getCount(): Int {
            return dataList?.size ?: 0
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var image = PhotoView(mContext)
            image.enable()
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            val info:FileInfo? = getItem(position)
            // On non-JL devices the image loads straight from the file path; on JL devices it is
            // shown only on an ImageLoader cache hit under the file's generated key, otherwise a
            // default placeholder appears.
            if (!DeviceManager.isJL()) {
                info?.path?.let { image.load(it) }
            }else{
                if (ImageLoader.getInstance().isCached(info!!.generateKey())){
                    val uriInfo = UriInfo()
                    uriInfo.key = info.generateKey()
                    ImageLoader.getInstance().displayImage(image,uriInfo)
                }else{
                    image.setImageResource(R.mipmap.ic_default_picture)
                }
            }
            container.addView(image)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged destroy and recreate all live pages.
         */
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }

        /**
         * The page key returned by instantiateItem is the view itself, so an identity check
         * matches a view to its page.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }
    }
}
