/*
 * Runs the app end to end under Robolectric against a device server started for each test. Every
 * test first opens the recordings browser from the main screen: it builds the main activity, sends
 * a connected Wi-Fi network-state broadcast, waits for the device to come online and taps the
 * recordings entry. From there each test lists, plays, crops, views, downloads or deletes files
 * and checks the result on both the screen and the server. The helpers move the main looper
 * forward in 50 ms steps until a condition holds, and build each new screen from the intent the
 * previous one recorded. Screens built that way are kept in controllers so that close can run
 * their lifecycle.
 */
package com.lanrelix.dvt

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.kailong.dvt.R
import com.lanrelix.dvt.jieli.ui.MainApplication
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.WifiHelper
import com.lanrelix.dvt.module.main.JLMainActivity
import com.lanrelix.dvt.stub.YzDeviceServer
import com.lanrelix.dvt.util.DeviceManager
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.lanrelix.dvt.yz.entity.YZFileInfoBean
import com.lanrelix.dvt.yz.ui.browser.DvtNineFragment
import com.lanrelix.dvt.yz.ui.browser.DvtPlaybackTimeLineFragment
import com.lanrelix.dvt.yz.ui.browser.DvtRecordBrowserActivity
import com.lanrelix.dvt.yz.ui.browser.LocalPhotoViewActivity
import com.lanrelix.dvt.yz.ui.browser.NineEmrFragment
import com.lanrelix.dvt.yz.ui.browser.NineLoopFragment
import com.lanrelix.dvt.yz.ui.browser.NineMonitorFragment
import com.lanrelix.dvt.yz.ui.browser.NineSnapFragment
import com.lanrelix.dvt.yz.ui.browser.YZNineMediaActionDialog
import com.lanrelix.dvt.yz.ui.download.YZDownloadActivity
import com.lanrelix.dvt.yz.ui.preview.PlaybackPlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mom.imageloader.core.ImageLoader
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import com.lanrelix.dvt.yz.ui.browser.adapter.NineGridThumbAdapter
import java.io.File
import java.time.Duration
import kotlin.math.abs

/**
 * Recordings of a YZ dash cam (the stand-in device), reached as a user reaches them: the main
 * screen, the phone joins the camera's Wi-Fi, the recordings entry; then play back, view, download
 * and delete.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class YzRecordingsTest {
    /**
     * Created in setUp and stopped in tearDown. Tests change its capability, sdStatus and
     * fileDelayMs, and read its files and requests to check what the app did.
     */
    private lateinit var device: YzDeviceServer
    /**
     * Assigned in openBrowser. The card test also reads the intents this activity started.
     */
    private lateinit var main: JLMainActivity
    /**
     * Maps each activity built by next to its controller, so close can pause, stop and destroy it.
     * Entries are removed only by close, so close throws on any activity that next did not build.
     */
    private val controllers = mutableMapOf<Activity, ActivityController<*>>()

    @Before
    fun setUp() {
        device = YzDeviceServer.start()
        device.pointApp()
        device.capability = "20000001" // GPS, parking monitor, playback over HTTP, snapshot
        MMKVUtils.privacyProtocol = true
        // A new start of the app: the Wi-Fi watcher of an earlier test's application goes.
        WifiHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication()
        // Registers an external storage directory with Robolectric, so code that asks for external
        // storage gets a real path for downloads and saved pictures.
        ShadowEnvironment.addExternalDir("storage")
        // These are granted before any activity is built, so permission checks pass without a
        // runtime prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() {
        // The server is stopped after every test, so the next setUp starts with a new one.
        device.stop()
    }

    @Test
    fun browserListsTheDeviceFilesAndDeletesTheSelectedOne() {
        val browser = openBrowser()
        val nine = fragment<DvtNineFragment>(browser)
        // Pairs each tab's fragment class with the folder name that the server's files carry for
        // that tab.
        val folders = listOf(NineLoopFragment::class.java to "loop", NineSnapFragment::class.java to "event",
            NineEmrFragment::class.java to "emr", NineMonitorFragment::class.java to "park")
        for ((index, tab) in folders.withIndex()) {
            // The title list has the same order as folders, so the index picks the title of the
            // current tab.
            click(nine.requireView(), nine.getString(listOf(R.string.tab_record_browser_repeat, R.string.tab_record_browser_snap,
                R.string.tab_record_browser_urgent, R.string.tab_record_browser_monitor)[index]))
            val grid = grid(nine.childFragmentManager.fragments.first { tab.first.isInstance(it) })
            // newest first, each front file followed by the back file of the same moment
            val expected = device.files.filter { it.folder == tab.second }
                .sortedWith(compareBy({ -it.createtime }, { "_B" in it.name })).map { it.name }
            waitFor("${tab.second} list $expected") { shown(grid) == expected }
            // Thumbnails are awaited only after a drag that comes to rest on the grid.
            swipe(grid)
            waitFor("${tab.second} thumbnails") { expected.all { name -> cached(grid, name) } }
            // Position 1 holds the first name in shown. shown drops adapter entries that carry no
            // file, which is why it is offset from adapter positions.
            waitFor("${tab.second} thumbnail shown") { cover(grid, 1).drawable is BitmapDrawable }
        }

        // The timeline marks every front-camera part and plays the day's first one.
        click(browser.window.decorView, browser.getString(R.string.tab_time_line))
        val timeline = fragment<DvtPlaybackTimeLineFragment>(browser)
        // Front parts are the _F files outside the event and park folders. The part count and the
        // earliest title below are both taken from this list.
        val front = device.files.filter { it.folder != "event" && it.folder != "park" && "_F" in it.name }
        waitFor("timeline") { timeline.binding.ruleView.getmTimePartList()?.size == front.size }
        // The title is the bare file name of the earliest front part, without its directory.
        assertEquals(File(front.minByOrNull { it.createtime }!!.name).name, timeline.binding.txtVideoTitle.text.toString())
        waitFor("timeline playing") { timeline.binding.videoPlayerMedia.isPlaying }
        assertTrue(timeline.binding.sbSeekBar.isShown)
        // A slow drag, a tenth of a pixel a move, still moves the ruler.
        val ruler = timeline.binding.ruleView
        val t = SystemClock.uptimeMillis()
        // The first move goes 16 px left (400 to 384), so the time read next comes after a drag
        // the ruler surely takes.
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400f, 10f, 0))
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 384f, 10f, 0))
        val dragged = ruler.getCurrentTime()
        // Each move goes another 0.1 px left. At i = 30 the finger is at 384 - 3 = 381, the same
        // point as the ACTION_UP below. The time must still grow across these tiny steps.
        for (i in 1..30) ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 + i, MotionEvent.ACTION_MOVE, 384 - i / 10f, 10f, 0))
        assertTrue(ruler.getCurrentTime() > dragged)
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 381f, 10f, 0))

        click(browser.window.decorView, browser.getString(R.string.tab_nine_grid))
        click(nine.requireView(), nine.getString(R.string.tab_record_browser_repeat))
        // This tap opens the selection dialog, which is found by its tag in the loop page's child
        // fragment manager.
        browser.findViewById<View>(R.id.tv_select).performClick()
        idle(300)
        val loop = nine.childFragmentManager.fragments.first { it is NineLoopFragment }
        val dialog = loop.childFragmentManager.findFragmentByTag("yz_nine_ablum_action_dialog") as YZNineMediaActionDialog
        // All 4 loop files must be listed before one is picked.
        waitFor("files to choose") { shown(dialog.binding.recycle).size == 4 }
        assertEquals(browser.getString(R.string.all_select), dialog.binding.txtLeft.text.toString())
        assertEquals(browser.getString(R.string.select), dialog.binding.txtTitle.text.toString())
        // The name at index 0 is the one tapped at adapter position 1.
        val chosen = shown(dialog.binding.recycle)[0]
        cover(dialog.binding.recycle, 1).performClick()
        dialog.binding.itemMediaDeleteBtn.performClick()
        confirm(browser)
        waitFor("deleted from the device") { device.find(chosen) == null }
        // The grid must drop that name and shrink from 4 files to 3.
        waitFor("deleted from the list") { chosen !in shown(grid(loop)) && shown(grid(loop)).size == 3 }
    }

    @Test
    fun recordingPlaysWithItsGpsTrackIsCroppedAndDeleted() {
        val browser = openBrowser()
        val loop = fragment<DvtNineFragment>(browser).childFragmentManager.fragments.first { it is NineLoopFragment }
        waitFor("loop list") { shown(grid(loop)).size == 4 }
        // Robolectric decodes no media: the recordings' lengths are given to its metadata shadow.
        for (file in device.files) ShadowMediaMetadataRetriever.addMetadata(device.origin + file.name,
            MediaMetadataRetriever.METADATA_KEY_DURATION, (file.duration * 1000).toString())
        val names = shown(grid(loop))
        cover(grid(loop), 1).performClick()
        val player = next(browser, PlaybackPlayerActivity::class.java)
        // No offline map yet: the user is told once, and playback goes on.
        confirm(player, player.getString(R.string.offline_map_not_download_tips))
        waitFor("playing again") { player.binding.videoPlayerMedia.isPlaying }
        // Tapping carousel position 1 switches playback to the second recording, names[1].
        player.binding.carousel.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Waits until the track loaded for the second recording holds 60 points.
        waitFor("GPS track of the second recording") { player.points.size == 60 }
        assertEquals(View.VISIBLE, player.binding.fMapContainer.visibility)
        assertEquals(View.VISIBLE, player.binding.flSpeed.visibility)
        // The server's request log must show that names[1] was fetched.
        assertTrue(device.requests.any { it == names[1] })

        // Crop: with no frame shown yet nothing is kept and the loading view goes away; then the
        // frame shown is kept as a picture, in the phone's gallery.
        val gallery = Gallery.install()
        player.binding.txtCrop.performClick()
        idle(500)
        // The first crop happens before any surface exists, so the loading popup must be absent or
        // hidden afterwards.
        assertTrue(player.loadingPopup?.isShow != true)
        Thread.sleep(600) // the button takes one tap in 600 ms
        (player.binding.videoPlayerMedia.getChildAt(0) as TextureView).setSurfaceTexture(SurfaceTexture(0))
        player.binding.txtCrop.performClick()
        waitFor("picture kept") { ShadowToast.getTextOfLatestToast() == player.getString(R.string.crop_success_notice) }
        assertTrue(gallery.shown().values.single().isNotEmpty())

        player.binding.txtDel.performClick()
        confirm(player, player.getString(R.string.are_you_delete))
        // Success means the file is gone from the server and the player's list has shrunk from 4
        // to 3.
        waitFor("deleted") { device.find(names[1]) == null && player.mAdapter!!.data.size == 3 }
        // Closing the player runs its lifecycle through destroy, so the browser is the screen
        // whose list is then checked.
        close(player)
        waitFor("browser list updated") { names[1] !in shown(grid(loop)) }
    }

    @Test
    fun devicePhotoShowsAndIsDeleted() {
        val browser = openBrowser()
        val nine = fragment<DvtNineFragment>(browser)
        // The snapshot tab holds 2 photos on the server.
        click(nine.requireView(), nine.getString(R.string.tab_record_browser_snap))
        val snap = grid(nine.childFragmentManager.fragments.first { it is NineSnapFragment })
        waitFor("photos") { shown(snap).size == 2 }
        swipe(snap)
        waitFor("thumbnails") { shown(snap).all { cached(snap, it) } }
        val name = shown(snap)[0]
        cover(snap, 1).performClick()
        val viewer = next(browser, LocalPhotoViewActivity::class.java)
        val pager = viewer.binding.photoViewPager
        // The safe casts make the check return false instead of throwing while the pager has no
        // image yet.
        waitFor("photo shown") { ((pager.getChildAt(0) as? ImageView)?.drawable as? BitmapDrawable)?.bitmap != null }
        assertTrue(viewer.binding.topBar.txtTitle.text.startsWith(File(name).name))
        // Decodes the server's own bytes, so the center pixel can be compared with what the viewer
        // shows.
        val photo = device.find(name)!!.content.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        val shown = ((pager.getChildAt(0) as ImageView).drawable as BitmapDrawable).bitmap
        val (a, b) = photo.getPixel(photo.width / 2, photo.height / 2) to shown.getPixel(shown.width / 2, shown.height / 2)
        // Shifts of 16, 8 and 0 with a 255 mask take the red, green and blue bytes. Alpha is not
        // compared. Example: red 200 against 205 passes, while 200 against 215 fails.
        assertTrue(listOf(16, 8, 0).all { abs((a shr it and 255) - (b shr it and 255)) < 10 })

        viewer.binding.txtDel.performClick()
        confirm(viewer, viewer.getString(R.string.are_you_delete))
        // The viewer's thumbnail list must drop from 2 entries to 1.
        waitFor("deleted") { device.find(name) == null && viewer.thumbAdapter!!.data.size == 1 }
    }

    @Test
    fun chosenFilesAreDownloadedIntoTheAlbumAndADownloadIsCancelled() {
        val browser = openBrowser()
        val loop = fragment<DvtNineFragment>(browser).childFragmentManager.fragments.first { it is NineLoopFragment }
        waitFor("loop list") { shown(grid(loop)).size == 4 }
        browser.findViewById<View>(R.id.tv_select).performClick()
        idle(300)
        val dialog = loop.childFragmentManager.findFragmentByTag("yz_nine_ablum_action_dialog") as YZNineMediaActionDialog
        waitFor("files to choose") { shown(dialog.binding.recycle).size == 4 }
        // The first two names match adapter positions 1 and 2, which are tapped next.
        val chosen = shown(dialog.binding.recycle).take(2)
        cover(dialog.binding.recycle, 1).performClick()
        cover(dialog.binding.recycle, 2).performClick()
        dialog.binding.itemMediaDownlaodBtn.performClick()
        val download = next(browser, YZDownloadActivity::class.java)
        // The expected text is the download count string with both arguments set to 2.
        val done = download.getString(R.string.download_success_count, 2, 2)
        waitFor("downloaded") { download.binding.downloadCount.text.toString() == done }
        assertEquals(download.getString(R.string.done), download.binding.cancelDownload.text.toString())
        // Root of the phone album for the current device, keyed by the application's uuid.
        val album = File(AppUtils.splicingFilePath(MainApplication.getApplication().uuid, null, null))
        for (name in chosen) {
            // Names with _F go under FMedia and all others under RMedia. Each downloaded file must
            // match the server's bytes exactly.
            val dir = if ("_F" in name) "FMedia" else "RMedia"
            assertTrue(device.find(name)!!.content.contentEquals(File(album, "$dir/Download/" + File(name).name).readBytes()))
        }
        download.binding.cancelDownload.performClick()
        assertTrue(download.isFinishing)
        // The result intent must list the chosen names in the order they were picked.
        assertEquals(chosen, shadowOf(download).resultIntent.getStringArrayExtra("downloadedFileNames")!!.toList())

        // A slow card: the user cancels while the file is still coming.
        device.fileDelayMs = 5000
        // Opens the player on the file at adapter position 3 of the loop grid.
        val player = openPlayer(browser, loop, 3)
        player.binding.txtDownBtn.performClick()
        val slow = next(player, YZDownloadActivity::class.java)
        waitFor("download listed") { slow.binding.videoDeviceMediaDownload.adapter!!.itemCount == 1 }
        slow.binding.cancelDownload.performClick()
        confirm(slow, slow.getString(R.string.are_you_cancel_download))
        assertTrue(slow.isFinishing)
        // The download is cancelled before anything finishes, so the result carries an empty
        // array, not null.
        assertEquals(0, shadowOf(slow).resultIntent.getStringArrayExtra("downloadedFileNames")!!.size)
    }

    @Test
    fun timelineDeleteRemovesTheRecordingFromTheDevice() {
        val browser = openBrowser()
        click(browser.window.decorView, browser.getString(R.string.tab_time_line))
        val timeline = fragment<DvtPlaybackTimeLineFragment>(browser)
        // Timeline playback has started once a current file is set.
        waitFor("timeline") { timeline.nowFileInfo != null }
        // A crop while the player has no frame saves nothing, and the loading view goes away.
        timeline.binding.txtCrop.performClick()
        idle(500)
        // The loading view is looked up by id in the browser window and must be missing or hidden.
        assertTrue(browser.window.decorView.findViewById<View>(R.id.loadview)?.isShown != true)
        val name = timeline.nowFileInfo!!.name
        // The file must exist before the delete, so the later check proves that the delete removed
        // it.
        assertTrue(device.find(name) != null)
        timeline.binding.txtDel.performClick()
        confirm(browser)
        waitFor("deleted from the device") { device.find(name) == null }
        // After the delete, the timeline must move on to a different part.
        waitFor("next part chosen") { timeline.nowFileInfo!!.name != name }
    }

    @Test
    fun cardTakenOutSendsTheUserBackAndKeepsTheRecordingsShut() {
        val browser = openBrowser()
        // Changing sdStatus on the server is the event the app must react to here.
        device.sdStatus = 1
        waitFor("main brought back") {
            // Either screen may have started the intent. Each nextStartedActivity call consumes
            // one intent, so the check looks at both.
            val intent = shadowOf(browser).nextStartedActivity ?: shadowOf(main).nextStartedActivity
            intent?.component?.className == JLMainActivity::class.java.name &&
                intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0
        }
        browser.finish()
        // Gives the main screen time to resume after the browser finishes.
        idle(1500)
        // Clears earlier toasts, so the latest toast can only come from the tap below.
        ShadowToast.reset()
        main.findViewById<View>(R.id.txtRecordFile).performClick()
        idle(2000)
        assertEquals(main.getString(R.string.tf_card_status_1), ShadowToast.getTextOfLatestToast())
        // While the card status stays unchanged, the entry only shows the toast and starts no
        // activity.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    /** Main screen; the phone joins the camera's Wi-Fi; the user taps the recordings entry. */
    private fun openBrowser(): DvtRecordBrowserActivity {
        // setup runs create, start and resume. main is not added to controllers, so close cannot
        // be used on it.
        main = Robolectric.buildActivity(JLMainActivity::class.java).setup().get()
        idle(500)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(WifiManager::class.java)).setDhcpInfo(DhcpInfo().apply { gateway = 0x01a9a8c0 }) // 192.168.169.1
        // A connected Wi-Fi NetworkInfo, broadcast as a network-state change so the app's Wi-Fi
        // watcher sees a join.
        val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
            NetworkInfo.State.CONNECTED)
        app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info))
        waitFor("device online") { DeviceManager.currentDevice()?.isOnline == true }
        // Extra settling time after the device reports online, before the entry is tapped.
        idle(2000)
        main.findViewById<View>(R.id.txtRecordFile).performClick()
        return next(main, DvtRecordBrowserActivity::class.java)
    }

    /**
     * row is an adapter position in the loop grid, not an index into shown.
     */
    private fun openPlayer(browser: Activity, loop: Fragment, row: Int): PlaybackPlayerActivity {
        cover(grid(loop), row).performClick()
        return next(browser, PlaybackPlayerActivity::class.java)
    }

    /**
     * Searches only the activity's top-level fragments. first throws if none has type T.
     */
    private inline fun <reified T : Fragment> fragment(activity: DvtRecordBrowserActivity): T =
        activity.supportFragmentManager.fragments.first { it is T } as T

    private fun grid(page: Fragment): RecyclerView = page.requireView().findViewById(R.id.video_device_media)

    /**
     * Adapter entries whose data is not a YZFileInfoBean are dropped, so indexes here run one
     * behind adapter positions.
     */
    private fun shown(grid: RecyclerView): List<String> =
        (grid.adapter as NineGridThumbAdapter).data.mapNotNull { (it.data as? YZFileInfoBean)?.name }

    /**
     * first throws when the name is absent. Inside waitFor, runCatching turns that into false, and
     * the wait goes on.
     */
    private fun cached(grid: RecyclerView, name: String): Boolean = (grid.adapter as NineGridThumbAdapter).data
        .mapNotNull { it.data as? YZFileInfoBean }.first { it.name == name }.let { ImageLoader.getInstance().isCached(it.generateKey()) }

    /**
     * The !! throws if that position has not been laid out.
     */
    private fun cover(grid: RecyclerView, position: Int): ImageView =
        grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.cover_image)

    /** Taps the view showing text under root. */
    private fun click(root: View, text: String) {
        // Depth-first search for the first TextView whose text matches exactly. isShown skips
        // views that are hidden or sit under a hidden parent.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The !! throws when no visible view has the text.
        find(root)!!.performClick()
        idle(500)
    }

    /** Confirms the pop-up showing content: in its own window, or over the activity. */
    private fun confirm(activity: Activity, content: String? = null) {
        var root: View? = null
        waitFor("pop-up $content") {
            // Prefers the latest dialog, if it is showing and holds a txtEnter button. Otherwise
            // it falls back to the activity's own window, if a visible txtEnter is there. A null
            // content accepts any pop-up.
            root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.txtEnter) != null }
                ?.window?.decorView ?: activity.window.decorView.takeIf { it.findViewById<View>(R.id.txtEnter)?.isShown == true }
            root != null && (content == null || root!!.findViewById<TextView>(R.id.txtContent).text.toString() == content)
        }
        root!!.findViewById<View>(R.id.txtEnter).performClick()
        idle(200)
    }

    /** A short upward drag that comes to rest on the grid. */
    private fun swipe(view: View) {
        val t = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Five moves of 20 px upward, ending 100 px above the start at t + 100.
        for (i in 1..5) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 20, 0))
        // The release comes 900 ms after the last move, so it does not read as a fling and the
        // grid stays where the finger left it.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 100, 0))
        idle(300)
    }

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        waitFor("${type.simpleName} started") {
            var i = shadowOf(from).nextStartedActivity
            // Drains started intents until one targets type. Intents for other screens are
            // consumed and lost.
            while (i != null && i.component?.className != type.name) i = shadowOf(from).nextStartedActivity
            intent = i
            i != null
        }
        // Built from the recorded intent, so the new screen gets the extras its starter put in.
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers[controller.get()] = controller
        idle(500)
        return controller.get()
    }

    /** Leaves the screen: it finishes and is destroyed. */
    private fun close(activity: Activity) {
        activity.finish()
        // The !! throws for an activity that next did not build.
        controllers.remove(activity)!!.pause().stop().destroy()
        idle(300)
    }

    private fun idle(ms: Long) {
        var left = ms
        while (left > 0) {
            // Each step advances the looper 50 ms but sleeps only 10 ms of real time, so
            // background threads get a short real pause.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
            // The count is rounded up to whole steps: idle(120) runs 3 steps, or 150 ms of looper
            // time.
            left -= 50
        }
    }

    private fun waitFor(what: String, timeoutMs: Long = 20000, condition: () -> Boolean) {
        // The timeout is measured on the wall clock, not on looper time.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // A condition that throws counts as not met yet, so lookups that fail early are simply
            // retried.
            if (runCatching(condition).getOrDefault(false)) return
            Thread.sleep(20)
        }
        // The message names what was awaited, since the timeout gives no other clue.
        fail("timed out waiting for $what")
    }
}
