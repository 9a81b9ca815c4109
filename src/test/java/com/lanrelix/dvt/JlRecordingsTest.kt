package com.lanrelix.dvt

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jieli.lib.dv.control.StandInDevice
import com.kailong.dvt.R
import com.lanrelix.dvt.entity.BigFileInfoArrayBinder
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.ui.service.CommunicationService
import com.lanrelix.dvt.jieli.ui.widget.media.IjkVideoView
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.WifiHelper
import com.lanrelix.dvt.module.browser.RecordFilesActivity
import com.lanrelix.dvt.module.browser.fragment.NineGridFragment
import com.lanrelix.dvt.module.browser.fragment.NineMediaWithTypeFragment
import com.lanrelix.dvt.module.download.JLDownloadActivity
import com.lanrelix.dvt.module.main.JLMainActivity
import com.lanrelix.dvt.module.playback.DvtPlaybackPlayerActivity
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.lanrelix.dvt.widget.TimeRuleView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.TimeUnit

/** JL recordings: browse by type and on the timeline, delete, play back, download (jobs J5, J6). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class JlRecordingsTest {
    /**
     * A getter rather than a stored value, so every use reads the application Robolectric made for
     * the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Filled by connectedMain, next and startDownload. A test that destroys an activity itself
     * removes it from here first, as the player delete test does.
     */
    private val activities = mutableListOf<ActivityController<*>>()
    /**
     * Set in connectedMain from the start request the main screen sends, because Robolectric
     * records started services without running them.
     */
    private var service: ServiceController<CommunicationService>? = null

    @Before
    fun pointAtLoopback() {
        // Set before any activity is built, so whatever reads these properties sees loopback.
        // dvt.jl.ip matches the gateway faked in connectedMain.
        System.setProperty("dvt.jl.ip", "127.0.0.1")
        System.setProperty("dvt.yz.origin", "http://127.0.0.1:1")
        System.setProperty("dvt.api.origin", "http://127.0.0.1:1")
        ShadowEnvironment.addExternalDir("sdcard")
        // The device state is reset before each test, and again in tearDown, so deletions and
        // downloads from one test do not leak into the next.
        StandInDevice.reset()
        // The Wi-Fi helper is a process singleton; each test has a new application.
        WifiHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Robolectric's native graphics must first touch java.nio buffers on this thread: done first
        // on a picture-decoding worker it cannot find those classes and aborts the JVM.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        MMKVUtils.privacyProtocol = true
        // Granted on the application before any screen asks, so Robolectric reports both location
        // permissions as held.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun tearDown() {
        // Newest first, so an activity goes before the one that started it. runCatching keeps one
        // failing teardown from skipping the others and the service below.
        activities.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        runCatching { service?.destroy() }
        StandInDevice.reset()
    }

    @Test
    fun recordFilesListTheDeviceFilesByTypeAndOnTheTimeline() {
        val device = StandInDevice.get()
        val files = openRecordFiles(connectedMain())
        val loop = loopList(files)
        // The device's pictures have plain camera colours, so a matching pixel proves a thumbnail
        // was fetched and decoded rather than a placeholder drawn.
        waitFor("a thumbnail from the device") { videoRows(loop).any { showsDevicePicture(it.findViewById(R.id.cover_image)) } }
        // fileRows counts every row with a cover and videoRows only those showing the video
        // layout, so 3 and 3 means no photo row.
        assertEquals(3, fileRows(loop).size) // no photo among the loop videos
        // Each triple is the tab's title, the type argument its fragment was created with, and the
        // number of rows expected; loopList finds the loop tab by "1".
        for ((title, type, count) in listOf(Triple("Photos", "-1", 2), Triple("Emergency", "2", 1), Triple("Parking", "3", 1))) {
            clickText(files.window.decorView, title)
            waitFor("$title listed") { fileRows(tabList(files, type)).size == count }
        }

        clickText(files.window.decorView, "Timeline")
        idle()
        waitFor("a clip plays") { files.findViewById<IjkVideoView>(R.id.videoPlayerMedia).isPlaying }
        assertTrue(files.findViewById<View>(R.id.sb_seek_bar).isShown)
        val ruler = files.findViewById<TimeRuleView>(R.id.ruleView)
        // The switch is tapped after each check, so the first pass compares the front camera's
        // .AVI files and the second the rear's. Both sides are sorted because order is not
        // asserted.
        for (camera in listOf("front", "rear")) {
            assertEquals(device.filePaths.filter { it.startsWith("DCIM/$camera/") && it.endsWith(".AVI") }.sorted(),
                ruler.getmTimePartList().map { it.name }.sorted())
            files.findViewById<View>(R.id.lSwitchCamera).performClick()
            idle()
        }

        // Edit mode on the loop tab: pick one file and delete it from the device.
        clickText(files.window.decorView, "Files")
        clickText(files.window.decorView, "Loop")
        idle()
        // A snapshot of the paths taken before the delete, so the wait below can expect exactly
        // one fewer.
        val before = device.filePaths
        files.findViewById<View>(R.id.tv_select).performClick()
        idle()
        // In edit mode the list to pick from is found as R.id.recycle in the topmost window. A tap
        // there selects the file instead of opening it.
        videoRows(find(R.id.recycle)).first().findViewById<View>(R.id.cover_image).performClick()
        find<View>(R.id.item_media_delete_btn).performClick()
        idle()
        // The delete button only asks; txtEnter in the confirmation window carries it out.
        find<View>(R.id.txtEnter).performClick()
        waitFor("file deleted on the device") { device.filePaths.size == before.size - 1 }
        // The device is checked first, then the list, which drops from 3 rows to 2.
        waitFor("list without it") { videoRows(loop).size == 2 }
    }

    @Test
    fun aRecordingPlaysFromTheList() {
        val files = openRecordFiles(connectedMain())
        val loop = loopList(files)
        videoRows(loop).first().findViewById<View>(R.id.cover_image).performClick()
        lateinit var chosen: FileInfo
        // The callback runs before the player is built, so the durations are registered before the
        // player asks for them.
        val player = next(files, DvtPlaybackPlayerActivity::class.java) { intent ->
            val binder = intent.getBundleExtra("key_data")!!.getBinder("path_list") as BigFileInfoArrayBinder
            chosen = binder.data[binder.pos]
            // Robolectric's media framework reads no stream: it is told the device videos' lengths.
            for (file in binder.data) ShadowMediaMetadataRetriever.addMetadata(
                DataSource.toDataSource(AppUtils.formatUrl("127.0.0.1", 8080, file.path), HashMap()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, (file.duration * 1000).toString())
        }
        assertTrue(chosen.isVideo && chosen.path in StandInDevice.get().filePaths)
        assertTrue(player.findViewById<TextView>(R.id.txtVideoTitle).text.startsWith(chosen.name))
        waitFor("prepared") { player.findViewById<TextView>(R.id.tv_total_time).text == "00:%02d".format(chosen.duration) }
        // 40 steps of 50 ms move the looper clock by 2 s; a progress of 1 to 3 leaves a second of
        // slack on either side.
        repeat(40) { step() } // 2 s of playing
        assertTrue(player.findViewById<SeekBar>(R.id.sb_seek_bar).progress in 1..3)
    }

    @Test
    fun aChosenFileDownloadsIntoTheAlbum() {
        val files = openRecordFiles(connectedMain())
        val loop = loopList(files)
        val download = startDownload(files, 1)
        waitFor("downloaded") { download.findViewById<TextView>(R.id.cancel_download).text == download.getString(R.string.done) }
        // Both arguments are 1: one file succeeded out of one chosen.
        assertEquals(download.getString(R.string.download_success_count, 1, 1), download.findViewById<TextView>(R.id.download_count).text)
        val saved = albumVideos().single()
        // Every AVI file begins with the RIFF tag, so this proves real video bytes were saved and
        // not an empty or error file.
        assertEquals("RIFF", saved.readBytes().copyOfRange(0, 4).decodeToString())
        download.findViewById<View>(R.id.cancel_download).performClick()
        assertTrue(download.isFinishing)
        val result = shadowOf(download).resultIntent
        assertEquals(1, result.getStringArrayExtra("downloadedFileNames")!!.size)
        // Back in the list the file is marked as downloaded.
        shadowOf(files).receiveResult(Intent(files, JLDownloadActivity::class.java), Activity.RESULT_OK, result)
        idle()
        assertEquals(1, videoRows(loop).count { it.findViewById<View>(R.id.item_media_down_status).visibility == View.VISIBLE })
    }

    @Test
    fun aPhotoDownloadsAsTheCameraHoldsItAndAgainAlongAnother() {
        val device = StandInDevice.get()
        val main = connectedMain()
        val files = openRecordFiles(main)
        clickText(files.window.decorView, "Photos")
        val photos = tabList(files, "-1")
        waitFor("photo thumbnails") { fileRows(photos).count { showsDevicePicture(it.findViewById(R.id.cover_image)) } == 2 }
        val first = startDownload(files, 1)
        waitFor("downloaded") { first.findViewById<TextView>(R.id.cancel_download).text == first.getString(R.string.done) }
        // single() also asserts that exactly one saved photo exists at this point.
        val saved = File(AppUtils.getRootPath()).walk().single { it.isFile && it.name.startsWith("JPG_") }.readBytes()
        // The saved bytes must equal one device JPG byte for byte, so the photo is stored
        // unchanged.
        assertTrue(device.filePaths.any { it.endsWith(".JPG") && File(device.storageDir, it).readBytes().contentEquals(saved) })
        first.findViewById<View>(R.id.cancel_download).performClick()
        shadowOf(files).receiveResult(Intent(files, JLDownloadActivity::class.java), Activity.RESULT_OK, shadowOf(first).resultIntent)
        idle()
        // Two photos are chosen this time; one of them is already in the album from the first
        // download.
        val again = startDownload(files, 2)
        waitFor("the other one downloaded") { again.findViewById<TextView>(R.id.cancel_download).text == again.getString(R.string.done) }
        // On a later visit both are already saved, and they count as downloaded at once.
        val later = openRecordFiles(main)
        clickText(later.window.decorView, "Photos")
        waitFor("photos listed") { fileRows(tabList(later, "-1")).size == 2 }
        // Both photos are already saved, and the screen must still reach done with both counted.
        val third = startDownload(later, 2)
        waitFor("both counted") { third.findViewById<TextView>(R.id.cancel_download).text == third.getString(R.string.done) }
    }

    @Test
    fun deletingInThePlayerRemovesTheFileFromTheDeviceAndTheList() {
        val device = StandInDevice.get()
        val files = openRecordFiles(connectedMain())
        val loop = loopList(files)
        val before = device.filePaths.size
        videoRows(loop).first().findViewById<View>(R.id.cover_image).performClick()
        val player = next(files, DvtPlaybackPlayerActivity::class.java)
        player.findViewById<View>(R.id.txtDel).performClick()
        idle()
        find<View>(R.id.txtEnter).performClick()
        waitFor("deleted on the device") { device.filePaths.size == before - 1 }
        player.findViewById<View>(R.id.ivLeft).performClick()
        assertTrue(player.isFinishing)
        // The player has finished, so it is taken off the list, which keeps tearDown from
        // destroying it a second time, and is destroyed now, before the list is checked.
        activities.removeAt(activities.size - 1).pause().stop().destroy()
        waitFor("list without it") { videoRows(loop).size == 2 }
    }

    @Test
    fun withoutAMemoryCardAFileDoesNotOpen() {
        val files = openRecordFiles(connectedMain())
        val loop = loopList(files)
        // The card is removed only after the list has loaded; the following idle lets the app see
        // the change before the tap.
        StandInDevice.get().setSdCard(false)
        idle()
        videoRows(loop).first().findViewById<View>(R.id.cover_image).performClick()
        idle()
        assertEquals(files.getString(R.string.sdcard_offline), ShadowToast.getTextOfLatestToast())
        // nextStartedActivity is null, so no player or other screen was started.
        assertNull(shadowOf(files).nextStartedActivity)
    }

    /** Edit mode on the shown tab: picks the first [count] files and taps download. */
    private fun startDownload(files: RecordFilesActivity, count: Int, idle: Boolean = true): JLDownloadActivity {
        // tv_select switches the shown tab into edit mode, where taps on covers select files.
        files.findViewById<View>(R.id.tv_select).performClick()
        idle()
        val grid = find<RecyclerView>(R.id.recycle)
        fileRows(grid).take(count).forEach { it.findViewById<View>(R.id.cover_image).performClick() }
        find<View>(R.id.item_media_downlaod_btn).performClick()
        return if (idle) next(files, JLDownloadActivity::class.java) else {
            val intent = shadowOf(files).nextStartedActivity
            Robolectric.buildActivity(JLDownloadActivity::class.java, intent).create().start().resume().also { activities += it }.get()
        }
    }

    /**
     * The match is case-sensitive: only names ending in lower-case .avi count.
     */
    private fun albumVideos() = File(AppUtils.getRootPath()).walk().filter { it.isFile && it.name.endsWith(".avi") }.toList()

    /** The main screen, after the phone joined the device's Wi-Fi (gateway 127.0.0.1) and the app connected. */
    private fun connectedMain(): JLMainActivity {
        val main = Robolectric.buildActivity(JLMainActivity::class.java).setup().also { activities += it }.get()
        idle()
        val wifi = app.getSystemService(WifiManager::class.java)
        // DhcpInfo holds the address as a little-endian int, low byte first, so 0x0100007f reads
        // as 127.0.0.1.
        shadowOf(wifi).setDhcpInfo(DhcpInfo().apply { gateway = 0x0100007f })
        val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        // A connected Wi-Fi network-state broadcast; the assertion below expects the app to answer
        // it by starting CommunicationService.
        app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info))
        idle()
        val service = shadowOf(app).nextStartedService
        assertEquals(CommunicationService::class.java.name, service.component!!.className)
        // The service is created from the recorded intent and given flags 0 and start id 1, as a
        // real start would.
        this.service = Robolectric.buildService(CommunicationService::class.java, service).create().startCommand(0, 1)
        waitFor("device connected") { ClientManager.getClient().isConnected }
        // openRecordFiles taps txtRecordFile later, so the button must be shown before this
        // returns.
        waitFor("live view shown") { main.findViewById<View>(R.id.txtRecordFile)?.isShown == true }
        return main
    }

    private fun openRecordFiles(main: JLMainActivity): RecordFilesActivity {
        main.findViewById<View>(R.id.txtRecordFile).performClick()
        return next(main, RecordFilesActivity::class.java)
    }

    /** The activity that `from` starts next, created and shown. */
    private fun <T : Activity> next(from: Activity, type: Class<T>, before: (Intent) -> Unit = {}): T {
        lateinit var intent: Intent
        // nextStartedActivity removes the intent it returns, so each started activity is handed
        // out once. also stores it because the condition must return a Boolean.
        waitFor("${type.simpleName} started") { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        // Fails the test if the caller started some other activity.
        assertEquals(type.name, intent.component!!.className)
        before(intent)
        val activity = Robolectric.buildActivity(type, intent).setup().also { activities += it }.get()
        idle()
        return activity
    }

    /** The loop tab's list, once it shows the camera's three loop videos. */
    private fun loopList(files: RecordFilesActivity): RecyclerView {
        val loop = tabList(files, "1")
        waitFor("loop files listed") { videoRows(loop).size == 3 }
        return loop
    }

    /** The file list of one type's tab in the record-files screen. */
    private fun tabList(files: RecordFilesActivity, type: String): RecyclerView {
        // single() fails unless exactly one NineGridFragment is attached.
        val grid = files.supportFragmentManager.fragments.filterIsInstance<NineGridFragment>().single()
        val tab = grid.childFragmentManager.fragments.filterIsInstance<NineMediaWithTypeFragment>()
            .single { it.arguments?.getString("type") == type }
        // requireView throws while the tab has no view yet.
        return tab.requireView().findViewById(R.id.video_device_media)
    }

    private fun videoRows(list: RecyclerView) =
        fileRows(list).filter { it.findViewById<View>(R.id.item_media_video_layout).visibility == View.VISIBLE }

    private fun fileRows(list: RecyclerView, id: Int = R.id.cover_image): List<View> {
        // Robolectric lays out no RecyclerView rows on its own, so this one is measured and laid
        // out at 1080 by 4000 px. Only rows placed within those 4000 px become children and are
        // counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Children without the given id are left out.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<View>(id) != null }
    }

    /** The view shows a picture the stand-in device made (plain front or rear camera colour). */
    private fun showsDevicePicture(view: ImageView): Boolean {
        // A drawable that is not a BitmapDescriptorFactory-free bitmap, such as a placeholder,
        // counts as no picture.
        val bitmap = (view.drawable as? BitmapDrawable)?.bitmap ?: return false
        // One pixel is enough, since the device's pictures are a single plain colour.
        val c = bitmap.getPixel(2, 2)
        return Color.red(c) in 20..40 && Color.blue(c) in 50..120
    }

    private fun clickText(root: View, text: String) {
        // Depth first; the first TextView whose whole text equals the given string is clicked, and
        // !! fails the test when none matches.
        fun walk(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
        walk(root)!!.performClick()
    }

    /** A shown view with this id in the topmost window that has one (activities, dialogs, pop-ups). */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> find(id: Int): T {
        // WindowManagerGlobal keeps the root view of every window: activities, dialogs and
        // pop-ups, in the order they were added. Reversing the list gives the newest window first.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<View>
        // isShown passes over hidden copies. firstNotNullOf throws when no window has a shown view
        // with this id.
        return views.reversed().firstNotNullOf { it.findViewById<T>(id)?.takeIf { v -> v.isShown } }
    }

    private fun waitFor(what: String, seconds: Int = 30, cond: () -> Boolean) {
        // The deadline is real time, not looper time. Each step sleeps 50 ms, so the default 30 s
        // allows about 600 polls.
        val end = System.currentTimeMillis() + seconds * 1000
        while (!cond()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            step()
        }
        // Once the condition holds, 300 ms more are run so that work it set off can settle.
        idle()
    }

    /** Runs the main looper one task at a time (the clock moving 5 ms when none is due) until cond holds. */
    /** Lets 50 ms pass on the main looper's clock and for the app's worker threads. */
    private fun step() {
        // Runs the tasks due within the next 50 ms of looper time; the sleep gives background
        // threads the same 50 ms of real time.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        Thread.sleep(50)
    }

    /**
     * Six steps, which is 300 ms on both clocks.
     */
    private fun idle() = repeat(6) { step() }
}
