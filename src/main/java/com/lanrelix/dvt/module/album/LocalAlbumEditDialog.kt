/*
 * A full-screen dialog that lists local files in a four-column grid, grouped under date headers,
 * and lets the user select all, delete or share the selection. The file list and the isImage flag
 * come in through the arguments that newInstance sets. onCreateView builds the adapter before it
 * fills it with header and file rows. Deleting posts a sticky event carrying the selected names,
 * then a refresh event. Sharing asks the host activity whether the network is up, then shares up
 * to nine images or a single file; a video that is not mp4 is first converted with FFmpegKit
 * behind a loading popup that can cancel the conversion.
 */
package com.lanrelix.dvt.module.album

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.entity.BigFileInfoArrayBinder
import com.lanrelix.dvt.entity.DeleteFileUpdateEvent
import com.lanrelix.dvt.entity.LocalFileUpdateEvent
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.bean.MediaGroup
import com.lanrelix.dvt.jieli.ui.base.BaseDialogFragment
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.module.album.adapter.LocalAlbumTypeAdapter
import com.lanrelix.dvt.util.ShareUtils
import com.lanrelix.dvt.widget.pop.LoadingPop
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.lanrelix.dvt.widget.pop.listener
import com.jieli.stream.dv.databinding.DialogLocalAblumEditBinding
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.fenvoza.zbasemodule.ext.checkAllStoragePermission
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.eventPost
import com.fenvoza.zbasemodule.ext.eventPostSticky
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.utils.LogUtils
import com.fenvoza.zbasemodule.utils.UIUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class LocalAlbumEditDialog : BaseDialogFragment(), LocalAlbumTypeAdapter.OnItemClickListener,
    LocalAlbumTypeAdapter.OnSelectionChangeListener {

    /**
     * Built in initRecycle. Both updateUI and dismiss use it, so it must exist before the
     * arguments are read.
     */
    lateinit var mAdapter: LocalAlbumTypeAdapter
    /**
     * A flat row list: type 0 rows hold a date string and type 1 rows hold a FileInfo. It is
     * cleared and rebuilt on each updateUI.
     */
    private val mediaGroups = mutableListOf<MediaGroup>()

    private lateinit var binding: DialogLocalAblumEditBinding
    /**
     * Set from the arguments in onCreateView. It decides whether sharing takes many images or only
     * one file.
     */
    var isImage: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.MyFullDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // initWidgets must run before the arguments are read, because updateUI hands its rows to
        // the adapter that initWidgets creates.
        binding = DialogLocalAblumEditBinding.inflate(inflater, container, false)
        initWidgets()
        arguments?.let {
            // The arguments must hold a BigFileInfoArrayBinder under KEY_PATH, as newInstance puts
            // it; any other value makes this cast throw.
            var fileGroups = it.getBinder(KEY_PATH) as BigFileInfoArrayBinder
            isImage = it.getBoolean("isImage")
            updateUI(fileGroups.data)
        }
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // This runs after onCreateView, so binding.statusBar already exists when ImmersionBar uses
        // it.
        super.onActivityCreated(savedInstanceState)
        //沉浸式状态栏
        ImmersionBar.with(this).statusBarView(binding.statusBar).statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.bg_white).init()
    }

    private fun initWidgets() {
        initRecycle()
        binding.txtRight.click {
            // Goes through the overridden dismiss, so the adapter selection and the parent's flag
            // are reset.
            dismiss()
        }
        binding.txtLeft.setOnClickListener {
            // Toggles the selection: when every item is selected the button clears them all,
            // otherwise it selects them all.
            if (mAdapter.isAllSelect()) {
                mAdapter.selectAllItems(false)
            } else {
                mAdapter.selectAllItems(true)
            }
        }
        binding.txtDel.setOnClickListener {
            var selectItems = mAdapter.getSelectItems()
            if (selectItems == null || selectItems.isEmpty()) {
                toast(UIUtils.getString(R.string.choose_empty))
                return@setOnClickListener
            }
            val pop = NoticeCenterPop(
                requireContext(), null, UIUtils.getString(R.string.dialog_delete_tip)
            )
            pop.listener {
                item {
                    // The names are read when the user confirms, not when the button was pressed,
                    // so they match the selection at that moment.
                    val pathList = mAdapter.getSelectItems().map { it.name }
                    // A sticky post means a subscriber that registers later still receives the
                    // list of deleted names.
                    eventPostSticky(
                        DeleteFileUpdateEvent(
                            pathList, 65545
                        )
                    )
                    // The items are removed from the adapter only after their names have been
                    // captured for the event.
                    mAdapter.delSelectedItems()
                    eventPost(LocalFileUpdateEvent())
                }
            }
            XPopup.Builder(requireContext()).asCustom(pop).show()
        }
        binding.txtShare.click {
            var selectedFiles = mAdapter.getSelectItems()
            if (selectedFiles == null || selectedFiles.isEmpty()) {
                toast(UIUtils.getString(R.string.choose_empty))
                return@click
            }
            // The loading popup stays up until the network check answers, and both answers dismiss
            // it through runOnUiThread.
            val loadingPopup = XPopup.Builder(requireContext()).asCustom(LoadingPop(requireContext()))
            loadingPopup.show()
            // The lambda keeps selectedFiles, the list read when the button was pressed, so it
            // shares that selection even if the selection changes before the answer arrives.
            checkNetAvailable({
                activity?.runOnUiThread { loadingPopup.dismiss() }
                if (isImage) {
                    // For example, ten selected images show a notice and nothing is shared; nine
                    // or fewer are all shared together.
                    if (selectedFiles.size > 9) {
                        toast(UIUtils.getString(R.string.share_mutil_file_max_notice))
                        return@checkNetAvailable
                    }
                    activity?.checkAllStoragePermission {
                        val files = mutableListOf<File>()
                        selectedFiles.forEach { fileInfo ->
                            files.add(File(fileInfo.path))
                        }
                        // On the JVM, mutableListOf returns an ArrayList, so this cast holds.
                        ShareUtils.shareMultiImages(requireContext(), files as ArrayList<File>)
                    }
                } else {
                    // Anything that is not an image is shared one file at a time, so two or more
                    // selected files only show a notice.
                    if (selectedFiles.size > 1) {
                        toast(UIUtils.getString(R.string.share_mutil_file_notice))
                        return@checkNetAvailable
                    }
                    val fileInfo = selectedFiles[0]
                    if (fileInfo != null && !TextUtils.isEmpty(fileInfo.path)) {
                        if (fileInfo.isVideo()) {
                            // An mp4 is shared as it is. Any other video is converted first, and
                            // the converted file's path is shared.
                            if (fileInfo.path.endsWith(".mp4", true)) {
                                activity?.checkAllStoragePermission {
                                    ShareUtils.shareFile(requireContext(), File(fileInfo.path))
                                }
                            } else {
                                // Both outcomes close the conversion popup. On failure nothing is
                                // shared.
                                convertVideo(fileInfo, {
                                    activity?.runOnUiThread { dismissConvertLoading() }
                                    activity?.checkAllStoragePermission {
                                        ShareUtils.shareFile(requireContext(), File(it))
                                    }
                                }, {
                                    activity?.runOnUiThread { dismissConvertLoading() }
                                })
                            }
                        } else {
                            activity?.checkAllStoragePermission {
                                ShareUtils.shareFile(requireContext(), File(fileInfo.path))
                            }
                        }
                    }

                }
            }, {
                activity?.runOnUiThread { loadingPopup.dismiss() }
                // This runs when the host activity reports no network.
                toast(UIUtils.getString(R.string.sharing_needs_disconnect))
            })
        }

    }

    /**
     * Only a LocalAllAlbumActivity host is asked. With any other host, neither action runs.
     */
    private fun checkNetAvailable(
        yesAction: () -> Unit = {},
        noAction: () -> Unit = {}
    ) {
        if (activity is LocalAllAlbumActivity) {
            (activity as LocalAllAlbumActivity).checkInternetAvailable(yesAction, noAction)
        }
    }


    /**
     * True while an FFmpeg session is running. The popup's dismiss action checks it to tell a user
     * cancel apart from a finished conversion.
     */
    var isVideoConverting = false
    fun convertVideo(
        fileInfo: FileInfo,
        successAction: (String) -> Unit = {},
        failAction: () -> Unit = {}
    ) {
        // For example, the name "a.ts" gives the suffix "ts" and the target "a.mp4". A name with
        // no dot gives an empty suffix and the target ".mp4".
        var suffix = fileInfo.name?.substringAfterLast(".", "")
        var targetName = "${fileInfo.name?.substringBeforeLast(".", "")}.mp4"
        var saveUrl = AppUtils.getConverterDir() + File.separator + targetName
        Dbug.w(tag, "tryToDownload: saveUrl=$saveUrl")

        val targetFile = File(saveUrl)
        // A target that already exists is reused without converting again, so repeat shares of the
        // same name are immediate.
        if (targetFile.exists()) {
            LogUtils.e(getString(R.string.saved) + "_" + saveUrl)
            successAction(saveUrl)
        } else {
            isVideoConverting = true
            val cmdArray = mutableListOf("-i", fileInfo.path)
            // A .ts input is stream-copied, and its ADTS AAC audio is turned into the form MP4
            // needs. Other inputs use FFmpeg's default re-encoding into the .mp4 target.
            if (suffix.equals("ts", ignoreCase = true)) {
                cmdArray.add("-c")
                cmdArray.add("copy")
                cmdArray.add("-bsf:a")
                cmdArray.add("aac_adtstoasc")
            }
            // The output path is the last argument, for example: -i /x/a.ts -c copy -bsf:a
            // aac_adtstoasc <converter dir>/a.mp4.
            cmdArray.add(saveUrl)
            // Runs off the main thread, so both callbacks post their UI work with runOnUiThread.
            // isVideoConverting is cleared before the success or fail action runs, so the popup
            // dismiss they post is not taken for a cancel.
            val session: FFmpegSession = FFmpegKit.executeWithArgumentsAsync(cmdArray.toTypedArray()) { session ->
                session?.let {
                    isVideoConverting = false
                    // A null return code is treated as a failure.
                    if (it.returnCode?.isValueSuccess() == true) {
                        LogUtils.e("转换成功： " + saveUrl)
                        successAction(saveUrl)
                    } else {
                        // A partial target would be taken for a finished conversion next time.
                        targetFile.delete()
                        failAction()
                        LogUtils.e("转换失败：" + it.failStackTrace)
                    }
                }

            }
            // The popup opens after the session has started. If the user dismisses it while
            // isVideoConverting is still true, the dismiss fails the share, cancels the session
            // and deletes the partial file.
            showConvertLoading(UIUtils.getString(R.string.video_converting)) {
                if (isVideoConverting) {
                    failAction()
                    session.cancel()
                    targetFile.delete()
                }
            }
        }
    }


    /**
     * One conversion popup reused for the dialog's lifetime. The text passed in only applies when
     * the popup is first built.
     */
    var covertLoading: BasePopupView? = null
    /**
     * Holds the dismissAction of the most recent showConvertLoading call; the popup's onDismiss
     * listener invokes it.
     */
    private var convertDismissAction: () -> Unit = {}
    private fun showConvertLoading(text: String = "", dismissAction: () -> Unit = {}) {
        // The popup is built once. Later calls reuse it, and its dismiss runs the latest call's
        // dismissAction.
        convertDismissAction = dismissAction
        if (covertLoading == null) {
            covertLoading = XPopup.Builder(requireContext()).hasShadowBg(false).listener {
                onDismiss { convertDismissAction() }
            }.asCustom(
                LoadingPop(requireContext(), text)
            )
        }
        // Calling show on a popup that is already showing is skipped.
        if (covertLoading != null && !covertLoading!!.isShow) {
            covertLoading?.show()
        }
    }

    fun dismissConvertLoading() {
        // Dismissing fires onDismiss, which runs convertDismissAction. This is harmless after a
        // conversion ends, because isVideoConverting is false by then.
        covertLoading?.dismiss()
    }

    private fun initRecycle() {
        mAdapter = LocalAlbumTypeAdapter()
        // 设置 OnSelectionChangeListener
        mAdapter.setOnSelectionChangeListener(this)
        mAdapter.setOnItemClickListener(this)
        mAdapter.isEditMode = true
        // Four columns: each file cell takes one span and each date header takes all four.
        val gridLayoutManager = GridLayoutManager(context, 4)
        binding.recycle.layoutManager = gridLayoutManager
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // date headers (view type 0) span the whole row
                return when (mAdapter.getItemViewType(position)) {
                    0 -> 4
                    else -> 1
                }
            }
        })
        binding.recycle.adapter = mAdapter
    }

    override fun dismiss() {
        // The selection is reset before the fragment closes. The parent's isDialogShowing flag is
        // cleared afterwards.
        mAdapter.resetAllItems()
        super.dismiss()
        (parentFragment as? LocalAlbumTypeFragment)?.isDialogShowing = false
    }

    // Back closes the dialog without dismiss(); it is routed there so the selection and the
    // parent's flag are cleared as well.
    override fun onCancel(dialog: DialogInterface) = dismiss()

    private fun updateUI(list: List<FileInfo>) {
        mediaGroups.clear()

        // createTime is read as year, month, day, hours, minutes and seconds with no separators,
        // then grouped by day in the form yyyy-MM-dd.
        val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val displayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        // groupBy keeps keys in the order they first appear, so headers follow the input order
        // rather than a sorted order.
        val contentLists = list.groupBy showGroupBy@{ fileInfo ->
            try {
                val date = dateFormat.parse(fileInfo.createTime)
                return@showGroupBy displayFormat.format(date)
            } catch (e: Exception) {
                e.printStackTrace()
                // A createTime that fails to parse puts the file under the "Unknown" header.
                return@showGroupBy "Unknown"
            }
        }

        contentLists.forEach { (date, files) ->
            mediaGroups.add(MediaGroup(0, date))
            files.forEach { file ->
                mediaGroups.add(MediaGroup(1, file))
            }
        }
        mAdapter.setList(mediaGroups)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * A click outside selection does nothing in edit mode.
     */
    override fun onItemClickListener(fileInfo: FileInfo) {
    }

    override fun onSelectionChanged() {
        // The title shows the number of selected files out of the adapter's total number of files.
        binding.txtTitle.text = getString(
            R.string.already_selected_count,
            mAdapter.getSelectItems().size,
            mAdapter.allFileSize()
        )

        // The left button's label follows the selection state, matching the toggle in initWidgets.
        if (mAdapter.isAllSelect()) {
            binding.txtLeft.text = getString(R.string.cancel_all_select)
        } else {
            binding.txtLeft.text = getString(R.string.all_select)
        }
    }

    companion object {
        private const val KEY_PATH = "path_list"
        /**
         * The file list goes into a BigFileInfoArrayBinder stored under KEY_PATH, and the flag
         * under "isImage"; onCreateView reads both back with the same keys.
         */
        fun newInstance(files: List<FileInfo>, isImage: Boolean = false) = LocalAlbumEditDialog().apply {
            arguments = Bundle().apply {
                putBinder(KEY_PATH, BigFileInfoArrayBinder(0, files))
                putBoolean("isImage", isImage)
            }
        }
    }

}
