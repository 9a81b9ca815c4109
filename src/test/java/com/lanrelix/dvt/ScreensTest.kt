/*
 * Robolectric smoke tests open every activity, then every pop-up and dialog, and collect failures
 * instead of stopping at the first one. Setup points the device and API origins at loopback
 * addresses and gives the emulated phone shared storage. Each screen gets the extras it reads,
 * built from small files written to the cache directory. Every case runs inside attempt, which
 * records the name and the chain of causes of any throwable. Each test ends with report, which
 * fails once with the whole list, and it runs under Robolectric's native graphics mode.
 */
package com.lanrelix.dvt

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.fenvoza.zbasemodule.permission.CenterPermissionListPop
import com.kailong.dvt.R
import com.lanrelix.dvt.entity.BigFileInfoArrayBinder
import com.lanrelix.dvt.entity.DvtDeviceEntity
import com.lanrelix.dvt.entity.DvtProblemTypeEntity
import com.lanrelix.dvt.entity.YZFileInfoArrayBinder
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.ui.dialog.NotifyDialog
import com.lanrelix.dvt.module.album.DVTLocalPlayerActivity
import com.lanrelix.dvt.module.album.DvtLocalPhotoViewActivity
import com.lanrelix.dvt.module.album.LocalAlbumEditDialog
import com.lanrelix.dvt.module.album.LocalAllAlbumActivity
import com.lanrelix.dvt.module.browser.RecordFilesActivity
import com.lanrelix.dvt.module.browser.fragment.NineMediaActionDialog
import com.lanrelix.dvt.module.dialog.DevicesListDialog
import com.lanrelix.dvt.module.dialog.UserGuideDialog
import com.lanrelix.dvt.module.download.JLDownloadActivity
import com.lanrelix.dvt.module.download.viewmodel.FileDataCache
import com.lanrelix.dvt.module.main.JLMainActivity
import com.lanrelix.dvt.module.map.DvtMapViewActivity
import com.lanrelix.dvt.module.more.DvtAboutActivity
import com.lanrelix.dvt.module.more.DvtAgreementActivity
import com.lanrelix.dvt.module.more.DvtAppSetActivity
import com.lanrelix.dvt.module.more.DvtProblemTypeActivity
import com.lanrelix.dvt.module.more.DvtSubmitProblemActivity
import com.lanrelix.dvt.module.more.JLRecordSetActivity
import com.lanrelix.dvt.module.playback.DvtPlaybackPlayerActivity
import com.lanrelix.dvt.module.playback.VideoPlaybackActivity
import com.lanrelix.dvt.module.stat.activity.FlashActivity
import com.lanrelix.dvt.module.stat.activity.GuideActivity
import com.lanrelix.dvt.module.videoeditor.VideoEditorActivity
import com.lanrelix.dvt.util.DeviceManager
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.lanrelix.dvt.widget.pop.BottomMenuListPop
import com.lanrelix.dvt.widget.pop.CenterContactUsPop
import com.lanrelix.dvt.widget.pop.CenterPrivacyPop
import com.lanrelix.dvt.widget.pop.CenterVersionPop
import com.lanrelix.dvt.widget.pop.ConnectFailBottomPop
import com.lanrelix.dvt.widget.pop.DeviceInfoBottomPop
import com.lanrelix.dvt.widget.pop.LoadingPop
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.lanrelix.dvt.yz.entity.YZFileInfoBean
import com.lanrelix.dvt.yz.ui.browser.DvtRecordBrowserActivity
import com.lanrelix.dvt.yz.ui.browser.LocalPhotoViewActivity
import com.lanrelix.dvt.yz.ui.browser.YZNineMediaActionDialog
import com.lanrelix.dvt.yz.ui.download.YZDownloadActivity
import com.lanrelix.dvt.yz.ui.preview.PlaybackPlayerActivity
import com.lanrelix.dvt.yz.ui.preview.RealTimeVideoActivity
import com.lanrelix.dvt.yz.ui.set.DvtRecordSetActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** Every screen of the app opens with its resources: each manifest activity, each pop-up and dialog. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreensTest {
    /**
     * Holds one entry per failing case and is filled by attempt. report asserts that it is empty
     * at the end of each test.
     */
    private val failures = mutableListOf<String>()

    @Before
    fun pointAtLoopback() {
        // These system properties give the app's device and API addresses, so every request stays
        // on this machine.
        System.setProperty("dvt.jl.ip", "127.0.0.1")
        System.setProperty("dvt.yz.origin", "http://127.0.0.1:1")
        System.setProperty("dvt.api.origin", "http://127.0.0.1:1")
        // A phone has its shared storage; Robolectric starts with none.
        ShadowEnvironment.addExternalDir("sdcard")
    }

    @Test
    fun everyActivityOpens() {
        MMKVUtils.privacyProtocol = true
        val context = RuntimeEnvironment.getApplication()
        // Both files are real 16-byte cache files. The part of the name before the dot becomes
        // createTime, so "20240101120000.mp4" gives "20240101120000".
        val video = localFile("20240101120000.mp4", true)
        val photo = localFile("20240101120001.jpg", false)
        val yzVideo = YZFileInfoBean().apply { name = "/loop/20240101_120000_F.mp4"; type = "2"; folder = "loop" }
        // Wraps the files in a BigFileInfoArrayBinder inside a Bundle under "path_list". The local
        // flag is passed through unchanged.
        fun binder(files: List<FileInfo>, local: Boolean = false) =
            Bundle().apply { putBinder("path_list", BigFileInfoArrayBinder(0, files, local)) }
        fun yzBinder(file: YZFileInfoBean, local: Boolean = false) =
            Bundle().apply { putBinder("path_list", YZFileInfoArrayBinder(0, mutableListOf(file), local)) }
        // Saves the data to download_file.json through FileDataCache and passes the returned
        // string under "path_list".
        fun listFile(data: Any) =
            Bundle().apply { putString("path_list", FileDataCache.saveDataToFile(context, data, "download_file.json")) }
        // A device-side file that has no local copy.
        val remote = FileInfo().apply { path = "/DCIM/x.mp4"; name = "x.mp4"; isVideo = true; createTime = "20240101120000" }

        // Each activity is paired with an Intent extension that adds the extras it reads; an empty
        // lambda adds none.
        val screens: List<Pair<Class<out Activity>, Intent.() -> Unit>> = listOf(
            FlashActivity::class.java to {},
            GuideActivity::class.java to {},
            JLMainActivity::class.java to {},
            DVTLocalPlayerActivity::class.java to { putExtra("key_data", binder(listOf(video))) },
            DvtLocalPhotoViewActivity::class.java to { putExtra("key_data", binder(listOf(photo), true)) },
            LocalAllAlbumActivity::class.java to { putExtra("key", 1) },
            DvtAgreementActivity::class.java to {
                // The agreement type is the localized privacy title string.
                putExtra(DvtAgreementActivity.AGREEMENT_TYPE, context.getString(R.string.about_privacy))
            },
            DvtAppSetActivity::class.java to {},
            DvtAboutActivity::class.java to {},
            DvtProblemTypeActivity::class.java to {},
            DvtSubmitProblemActivity::class.java to {
                putExtra(DvtSubmitProblemActivity.PROBLEM_TYPE_ENTITY, DvtProblemTypeEntity().apply { dictLabel = "App" })
            },
            JLRecordSetActivity::class.java to {},
            DvtMapViewActivity::class.java to {},
            DvtPlaybackPlayerActivity::class.java to { putExtra("key_data", binder(listOf(remote))) },
            VideoPlaybackActivity::class.java to { putExtra("file_info", remote) },
            RecordFilesActivity::class.java to {},
            JLDownloadActivity::class.java to { putExtra("key_data", listFile(listOf(remote))) },
            VideoEditorActivity::class.java to {
                putExtra(VideoEditorActivity.EXTRA_VIDEO_URI_STRING, Uri.fromFile(File(video.path)).toString())
            },
            DvtRecordBrowserActivity::class.java to {},
            LocalPhotoViewActivity::class.java to {
                putExtra("key_data", yzBinder(YZFileInfoBean().apply { name = "/event/20240101_120000_F.jpg"; type = "1"; folder = "event" }))
            },
            YZDownloadActivity::class.java to { putExtra("key_data", listFile(listOf(yzVideo))) },
            PlaybackPlayerActivity::class.java to { putExtra("key_data", yzBinder(yzVideo)) },
            RealTimeVideoActivity::class.java to {},
            DvtRecordSetActivity::class.java to {},
        )
        for ((type, extras) in screens) {
            attempt(type.simpleName) {
                // The intent is built inside attempt, so a throwing extras lambda is recorded
                // under that screen's name.
                val controller = Robolectric.buildActivity(type, Intent(context, type).apply(extras)).setup()
                val activity = controller.get()
                idle()
                val content = activity.findViewById<ViewGroup>(android.R.id.content)
                // A screen that finishes itself during setup still counts as opened; otherwise its
                // content view must hold a layout.
                assertTrue("${type.simpleName} shows its layout", activity.isFinishing || content.childCount > 0)
                // Closed again, so that no screen stays on the app's command bus for later tests.
                runCatching { controller.pause().stop().destroy() }
            }
        }
        // This single assertion fails with every recorded name and cause at once.
        report()
    }

    @Test
    fun everyPopupAndDialogOpens() {
        MMKVUtils.privacyProtocol = true
        // The About screen is used as host for every pop-up and plain dialog.
        val host = Robolectric.buildActivity(DvtAboutActivity::class.java).setup().get()
        idle()
        // Each entry is a factory, so a constructor that throws is caught by attempt and recorded
        // under that entry's name.
        val pops: List<Pair<String, () -> BasePopupView>> = listOf(
            "CenterPrivacyPop" to { CenterPrivacyPop(host) },
            "CenterContactUsPop" to { CenterContactUsPop(host) },
            "CenterVersionPop" to { CenterVersionPop(host, content = "1.0.2\\nfixes") },
            "ConnectFailBottomPop" to { ConnectFailBottomPop(host) },
            "DeviceInfoBottomPop" to { DeviceInfoBottomPop(host, DvtDeviceEntity("127.0.0.1").apply { ssid = "DVT_1" }) },
            "LoadingPop" to { LoadingPop(host, "loading") },
            "NoticeCenterPop" to { NoticeCenterPop(host, content = "notice") },
            "BottomMenuListPop" to { BottomMenuListPop(host, listOf("1", "2")) },
            "CenterPermissionListPop" to {
                CenterPermissionListPop(host, listOf(android.Manifest.permission.ACCESS_FINE_LOCATION))
            },
            "asConfirm" to {
                // The confirm pop-up is built with the app's own confirm layout, so the app's
                // resources are exercised.
                XPopup.Builder(host).asConfirm("title", "content", "no", "yes", {}, null, false, R.layout.pop_base_normal_center_confirm)
            },
            "asLoading" to { XPopup.Builder(host).asLoading("wait", R.layout.pop_center_impl_loading, com.lxj.xpopup.impl.LoadingPopupView.Style.Spinner) },
        )
        for ((name, make) in pops) {
            attempt(name) {
                // asCustom wraps an already-built pop-up so it shows through the same XPopup path
                // as the others.
                val pop = XPopup.Builder(host).asCustom(make()).show()
                idle()
                // The pop-up must be showing and have inflated its implementation view.
                assertTrue("$name shows", pop.isShow && pop.popupImplView != null)
                pop.dismiss()
            }
        }

        val video = localFile("20240101120000.mp4", true)
        val dialogs: List<Triple<String, FragmentActivity, () -> DialogFragment>> = listOf(
            Triple("NotifyDialog", host) {
                NotifyDialog.Builder(host).setTitle(R.string.dialog_tips).setMessage("message")
                    .setNegativeButton(R.string.dialog_cancel, null).setPositiveButton(R.string.dialog_confirm, null).create()
            },
            Triple("DevicesListDialog", host) {
                // A device is saved to the local list first, so the list dialog has a row to show.
                DeviceManager.addDeviceToLocalList(DvtDeviceEntity("127.0.0.1").apply { ssid = "DVT_1"; deviceId = "1"; deviceName = "DVT" })
                DevicesListDialog()
            },
            Triple("UserGuideDialog", host) { UserGuideDialog() },
            Triple("LocalAlbumEditDialog", host) { LocalAlbumEditDialog.newInstance(listOf(video)) },
        )
        // These dialogs need their own browser screen as host, because that screen is part of what
        // they show on.
        val browsers = listOf(
            Triple("NineMediaActionDialog", RecordFilesActivity::class.java) { NineMediaActionDialog.newInstance("1") },
            Triple("YZNineMediaActionDialog", DvtRecordBrowserActivity::class.java) {
                YZNineMediaActionDialog.newInstance(FileDataCache.saveDataToFile(host, listOf(YZFileInfoBean()), "download_file.json"))
            },
        )
        // Hosts are built inside attempt. If one fails, it is recorded as "name host" and
        // mapNotNull drops that dialog, so it is not attempted.
        val all = dialogs + browsers.mapNotNull { (name, type, make) ->
            var activity: FragmentActivity? = null
            attempt("$name host") { activity = Robolectric.buildActivity(type).setup().get(); idle() }
            activity?.let { Triple(name, it, make) }
        }
        for ((name, activity, make) in all) {
            attempt(name) {
                val dialog = make()
                // The dialog's name is used as its fragment tag.
                dialog.show(activity.supportFragmentManager, name)
                idle()
                // The fragment must have a view and its dialog must be showing.
                assertTrue("$name shows", dialog.view != null && dialog.dialog?.isShowing == true)
                // State loss is allowed because the dismissal can come after the host's state has
                // been saved.
                dialog.dismissAllowingStateLoss()
                idle()
            }
        }
        report()
    }

    private fun localFile(name: String, isVideo: Boolean): FileInfo {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(ByteArray(16)) }
        return FileInfo().apply {
            path = file.path; this.name = name; this.isVideo = isVideo; createTime = name.substringBefore('.'); source = 1
        }
    }

    /**
     * The printed name heads each case in the output, so stack traces can be matched to their
     * case.
     */
    private fun attempt(name: String, block: () -> Unit) {
        println("== $name")
        try {
            block()
        } catch (e: Throwable) {
            // The cause chain is joined outermost first, for example "RuntimeException: a <-
            // NullPointerException: b".
            val chain = generateSequence(e) { it.cause }.joinToString(" <- ") { "${it.javaClass.simpleName}: ${it.message}" }
            failures += "$name: $chain"
            // Throwable is caught, including AssertionError, so one failing case never stops the
            // loop.
            e.printStackTrace()
        }
    }

    private fun report() = assertTrue(failures.joinToString("\n", "screens that fail to open:\n"), failures.isEmpty())

    /**
     * Three rounds with 30 ms real sleeps, then a final drain of anything posted meanwhile.
     */
    private fun idle() {
        repeat(3) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(30)
        }
        ShadowLooper.idleMainLooper()
    }
}
