package com.lanrelix.dvt

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.kailong.dvt.R
import com.lanrelix.dvt.jieli.ui.MainApplication
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.module.album.DVTLocalPlayerActivity
import com.lanrelix.dvt.module.album.DvtLocalPhotoViewActivity
import com.lanrelix.dvt.module.album.LocalAlbumEditDialog
import com.lanrelix.dvt.module.album.LocalAlbumTypeFragment
import com.lanrelix.dvt.module.album.LocalAllAlbumActivity
import com.lanrelix.dvt.module.main.JLMainActivity
import com.lanrelix.dvt.module.map.DvtMapViewActivity
import com.lanrelix.dvt.module.map.fragment.MapCityListFragment
import com.lanrelix.dvt.module.map.fragment.MapDownManagerFragment
import com.lanrelix.dvt.module.videoeditor.VideoEditorActivity
import com.lanrelix.dvt.stub.ApiServer
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.lanrelix.dvt.widget.ClearEditText
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.lxj.xpopup.impl.LoadingPopupView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.util.concurrent.TimeUnit

/** The local album (counts, lists, viewer, player, trim, delete, share) and the offline map, from the app's screens. */
@RunWith(RobolectricTestRunner::class)
class AlbumAndMapTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val controllers = mutableListOf<ActivityController<*>>()
    private lateinit var server: ApiServer
    private lateinit var album: File

    @Before
    fun setUp() {
        server = ApiServer.start()
        server.pointApp()
        MMKVUtils.privacyProtocol = true
        // Shared storage mounted and all-files access granted.
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        // Where downloads and snapshots of the current camera go.
        val main = MainApplication.getApplication()
        album = File(AppUtils.splicingFilePath(main.uuid, main.cameraDir, "Download"))
        val now = System.currentTimeMillis()
        for ((i, name) in listOf("VID_2.mp4", "VID_1.mov", "IMG_2.jpg", "IMG_1.jpg").withIndex()) {
            File(album, name).apply {
                writeBytes(if (name.startsWith("VID")) movie(10) else byteArrayOf(-1, -40, -1, -39))
                setLastModified(now - i % 2 * 60_000)
            }
        }
    }

    @After
    fun tearDown() {
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }

    @Test
    fun albumTabCountsAndListsAndDeleteUpdatesCounts() {
        val main = albumTab()
        assertEquals("2", text(main, R.id.txtVideoCount))
        assertEquals("2", text(main, R.id.txtSnapCount))

        val all = open(main, R.id.tv_vedio_all_count) as LocalAllAlbumActivity
        val list = typePage(all, 0).requireView().findViewById<RecyclerView>(R.id.video_device_media)
        assertEquals(listOf("VID_2.mp4", "VID_1.mov"), waitFor { names(list).takeIf { it.size == 2 } })

        // Select mode: pick the first video, delete, confirm.
        val edit = selectMode(all)!!
        // Words on every button of the bar, and none without an action.
        assertEquals(app.getString(R.string.all_select), edit.requireView().findViewById<TextView>(R.id.txtLeft).text.toString())
        assertEquals(app.getString(R.string.select), edit.requireView().findViewById<TextView>(R.id.txtTitle).text.toString())
        assertFalse(edit.requireView().findViewById<View>(R.id.txtEdit).isShown)
        items(edit.requireView().findViewById(R.id.recycle))[0].findViewById<View>(R.id.cover_image).performClick()
        edit.requireView().findViewById<View>(R.id.txtDel).performClick()
        confirm(all)
        assertFalse(File(album, "VID_2.mp4").exists())
        assertTrue(File(album, "VID_1.mov").exists())
        waitFor { text(main, R.id.txtVideoCount).takeIf { it == "1" } }
        assertEquals(listOf("VID_1.mov"), waitFor { names(list).takeIf { it.size == 1 } })
        assertEquals("2", text(main, R.id.txtSnapCount))
    }

    @Test
    fun photoOpensAndSharesToTheSystem() {
        val main = albumTab()
        items(main.findViewById(R.id.recyclePic))[0].performClick()
        val photo = next(main) as DvtLocalPhotoViewActivity
        assertEquals("IMG_2.jpg(1 / 2)", text(photo, R.id.txtTitle))

        photo.findViewById<View>(R.id.txtShare).performClick()
        val send = chooser(photo)
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(Uri.fromFile(File(album, "IMG_2.jpg")), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun videoPlaysInThePlayer() {
        val player = playFirstVideo()
        assertEquals("VID_2.mp4(1/2)", text(player, R.id.txtTitle))
        assertEquals("00:10", text(player, R.id.tv_total_time))
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(text(player, R.id.tv_current_time) in listOf("00:02", "00:03"))
    }

    @Test
    fun playerSaveAddsTheVideoWithItsBytesToTheGallery() {
        val gallery = Gallery.install()
        val player = playFirstVideo()
        player.findViewById<View>(R.id.txtDowned).performClick()
        idle()
        assertTrue(File(album, "VID_2.mp4").readBytes().contentEquals(gallery.shown()["VID_2.mp4"]))
    }

    @Test
    fun trimSavesANewVideo() {
        val gallery = Gallery.install()
        val player = playFirstVideo()
        player.findViewById<View>(R.id.txtEdit).performClick()
        val editor = next(player) as VideoEditorActivity
        editor.findViewById<View>(R.id.save).performClick()
        waitFor { editor.isFinishing.takeIf { it } }
        val result = shadowOf(editor).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        val trimmed = File(result!!.getStringExtra(VideoEditorActivity.EDIT_VIDEO_PATH)!!)
        assertNotEquals(File(album, "VID_2.mp4"), trimmed)
        assertEquals(File(album, "VID_2.mp4").length(), trimmed.length())

        shadowOf(player).receiveResult(editor.intent, Activity.RESULT_OK, result)
        assertEquals(app.getString(R.string.crop_video_complete_tips), ShadowToast.getTextOfLatestToast())
        assertTrue(trimmed.readBytes().contentEquals(gallery.shown()[trimmed.name]))
    }

    @Test
    fun offlineMapListsFindsDownloadsAndDeletesACity() {
        val map = openMap()
        val cities = fragment<MapCityListFragment>(map).requireView()
        val cityList = cities.findViewById<RecyclerView>(R.id.recycler)
        assertEquals(listOf("全国基础包", "北京市", "上海市", "广东省", "湖南省", "浙江省"), cityNames(cityList))

        search(cities, "深圳")
        assertEquals(listOf("全国基础包", "深圳市"), cityNames(cityList))
        rows(cityList)[1].findViewById<View>(R.id.ivProvinceDown).performClick()
        waitFor(100) { progress(cityList, 1).takeIf { it == "40%" } }
        waitFor(100) { progress(cityList, 1).takeIf { it == app.getString(R.string.map_downed_notice) } }

        val manager = fragment<MapDownManagerFragment>(map).requireView()
        val downList = manager.findViewById<RecyclerView>(R.id.recycler)
        assertEquals(listOf("广东省", "深圳市"), cityNames(downList))
        rows(downList)[1].findViewById<View>(R.id.ivCityDel).performClick()
        confirm(map)
        assertEquals(View.VISIBLE, manager.findViewById<View>(R.id.lEmpty).visibility)
        assertEquals(6, cityNames(cityList).size)
    }

    // ---- rules and branches these jobs rest on ----

    @Test
    fun citySearchTakesOneMatchAndClearingRestoresTheList() {
        val map = openMap()
        val cities = fragment<MapCityListFragment>(map).requireView()
        val cityList = cities.findViewById<RecyclerView>(R.id.recycler)
        search(cities, "市")
        assertEquals(app.getString(R.string.map_unsupport_city_notice), ShadowToast.getTextOfLatestToast())
        search(cities, "长沙")
        assertEquals(listOf("全国基础包", "长沙市"), cityNames(cityList))

        val field = cities.findViewById<ClearEditText>(R.id.etKeyword)
        field.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY))
        field.layout(0, 0, 1000, 120)
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 995f, 60f, 0))
        assertEquals("", field.text.toString())
        assertEquals(6, cityNames(cityList).size)
    }

    @Test
    fun onlyOneMapDownloadRunsAtATime() {
        val map = openMap()
        val cityList = fragment<MapCityListFragment>(map).requireView().findViewById<RecyclerView>(R.id.recycler)
        rows(cityList)[1].findViewById<View>(R.id.ivProvinceDown).performClick()
        waitFor(100) { progress(cityList, 1)?.takeIf { it.endsWith("%") } }
        rows(cityList)[2].findViewById<View>(R.id.ivProvinceDown).performClick()
        idle()
        assertEquals(app.getString(R.string.map_offline_down_notice), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, rows(cityList)[2].findViewById<View>(R.id.ivProvinceDown).visibility)

        // Once it is done, the next may start.
        val done = app.getString(R.string.map_downed_notice)
        waitFor(100) { progress(cityList, 1)?.takeIf { it == done } }
        rows(cityList)[2].findViewById<View>(R.id.ivProvinceDown).performClick()
        waitFor(100) { progress(cityList, 2)?.takeIf { it == done } }
    }

    @Test
    fun playerShareConvertsANonMp4VideoAndEndsItsLoading() {
        val main = albumTab()
        items(main.findViewById(R.id.recycleVideo))[1].performClick()
        val player = next(main) as DVTLocalPlayerActivity
        player.findViewById<View>(R.id.txtShare).performClick()
        val shared = File(chooser(player).getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!)
        assertEquals("VID_1.mp4", shared.name)
        assertEquals(File(album, "VID_1.mov").length(), shared.length())
        idle()
        assertNull(find(player.window.decorView, LoadingPopupView::class.java))

        server.stop()
        waitBetweenTaps()
        player.findViewById<View>(R.id.txtShare).performClick()
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == app.getString(R.string.sharing_needs_disconnect) } }
        idle()
        assertNull(find(player.window.decorView, LoadingPopupView::class.java))
    }

    @Test
    fun backLeavesSelectModeSoItOpensAgainWithNothingSelected() {
        val all = allVideos()
        val edit = selectMode(all)!!
        items(edit.requireView().findViewById(R.id.recycle))[0].findViewById<View>(R.id.cover_image).performClick()
        edit.requireDialog().onBackPressed()
        idle()

        val again = selectMode(all)
        assertTrue(again != null && again !== edit && again.isShowing)
        again!!.requireView().findViewById<View>(R.id.txtDel).performClick()
        idle()
        assertEquals(app.getString(R.string.choose_empty), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun albumShareNeedsTheInternetAndTakesOneVideo() {
        val all = allVideos()
        val edit = selectMode(all)!!
        edit.requireView().findViewById<View>(R.id.txtLeft).performClick()
        edit.requireView().findViewById<View>(R.id.txtShare).performClick()
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == app.getString(R.string.share_mutil_file_notice) } }

        server.stop()
        waitBetweenTaps()
        edit.requireView().findViewById<View>(R.id.txtLeft).performClick()
        items(edit.requireView().findViewById(R.id.recycle))[0].findViewById<View>(R.id.cover_image).performClick()
        edit.requireView().findViewById<View>(R.id.txtShare).performClick()
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == app.getString(R.string.sharing_needs_disconnect) } }
        assertNull(shadowOf(all).nextStartedActivity)
    }

    @Test
    fun playerDeleteRemovesTheFileAndUpdatesTheAlbum() {
        val main = albumTab()
        val player = playFirstVideo(main)
        player.findViewById<View>(R.id.txtDel).performClick()
        confirm(player)
        assertTrue(player.isFinishing)
        assertFalse(File(album, "VID_2.mp4").exists())
        controllers.first { it.get() === player }.pause().stop().destroy()
        waitFor { text(main, R.id.txtVideoCount).takeIf { it == "1" } }
    }

    // ---- helpers ----

    private fun albumTab(): JLMainActivity {
        val main = build(Robolectric.buildActivity(JLMainActivity::class.java))
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_local
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        waitFor { (items(main.findViewById(R.id.recycleVideo)).isNotEmpty() && items(main.findViewById(R.id.recyclePic)).isNotEmpty()).takeIf { it } }
        return main
    }

    private fun playFirstVideo(main: JLMainActivity = albumTab()): DVTLocalPlayerActivity {
        items(main.findViewById(R.id.recycleVideo))[0].performClick()
        val player = next(main) as DVTLocalPlayerActivity
        waitFor { player.findViewById<View>(R.id.video_player_media).let { it as com.lanrelix.dvt.jieli.ui.widget.media.IjkVideoView }.isPlaying.takeIf { it } }
        return player
    }

    private fun openMap(): DvtMapViewActivity {
        val main = build(Robolectric.buildActivity(JLMainActivity::class.java))
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_more
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        val set = open(main, R.id.cardSetting)
        set.findViewById<View>(R.id.lOfflineMap).performClick()
        return waitFor { shadowOf(set).nextStartedActivity }.let { start(it) } as DvtMapViewActivity
    }

    private fun search(cities: View, name: String) {
        val field = cities.findViewById<ClearEditText>(R.id.etKeyword)
        field.setText(name)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
    }

    private fun cityNames(list: RecyclerView) = rows(list).map { (it.findViewById<TextView>(R.id.txtCityName)).text.toString() }

    private fun progress(list: RecyclerView, row: Int) =
        rows(list)[row].findViewById<TextView>(R.id.txtDowned).takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    private inline fun <reified T> fragment(activity: FragmentActivity): T =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().first()

    /** The album's all-videos screen, once it lists both videos. */
    private fun allVideos(): LocalAllAlbumActivity {
        val all = open(albumTab(), R.id.tv_vedio_all_count) as LocalAllAlbumActivity
        waitFor { names(typePage(all, 0).requireView().findViewById(R.id.video_device_media)).takeIf { it.size == 2 } }
        return all
    }

    /** Taps Select on the videos page: the select dialog it shows. */
    private fun selectMode(all: LocalAllAlbumActivity): LocalAlbumEditDialog? {
        all.findViewById<View>(R.id.tv_select).performClick()
        idle()
        return typePage(all, 0).childFragmentManager.findFragmentByTag("local_ablum_edit_dialog") as LocalAlbumEditDialog?
    }

    private fun typePage(all: LocalAllAlbumActivity, type: Int) =
        all.supportFragmentManager.fragments.filterIsInstance<LocalAlbumTypeFragment>().first { it.requireArguments().getInt("type") == type }

    /** File rows of an album grid (date headers left out). */
    private fun items(list: RecyclerView) = rows(list).filter { it.findViewById<View>(R.id.cover_image) != null }

    private fun names(list: RecyclerView) = items(list).map { it.findViewById<TextView>(R.id.item_media_down_status).text.toString() }

    /** Clicks the confirm button of the notice pop-up on screen. */
    private fun confirm(activity: Activity) {
        waitFor {
            val roots = listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
            roots.firstNotNullOfOrNull { find(it, NoticeCenterPop::class.java) }
        }.findViewById<View>(R.id.txtEnter).performClick()
        idle()
    }

    /** The intent handed to the system share sheet. */
    private fun chooser(activity: Activity): Intent {
        val started = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        return started.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    private fun <T : View> find(v: View, type: Class<T>): T? = when {
        type.isInstance(v) && v.isAttachedToWindow -> type.cast(v)
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), type) }
        else -> null
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun open(from: Activity, viewId: Int): Activity {
        from.findViewById<View>(viewId).performClick()
        idle()
        return next(from)
    }

    private fun next(from: Activity): Activity = start(shadowOf(from).nextStartedActivity)

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return build(Robolectric.buildActivity(type, intent))
    }

    private fun <T : Activity> build(controller: ActivityController<T>): T {
        controllers += controller
        controller.setup()
        idle()
        return controller.get()
    }

    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Runs the main looper (advancing the clock by tick ms each round) until value gives non-null. */
    private fun <T : Any> waitFor(tick: Long = 0, value: () -> T?): T {
        repeat(200) {
            if (tick > 0) ShadowLooper.idleMainLooper(tick, TimeUnit.MILLISECONDS) else ShadowLooper.idleMainLooper()
            value()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("waited in vain")
    }

    /** Taps on one button closer together than 600 ms are dropped. */
    private fun waitBetweenTaps() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        Thread.sleep(700)
    }

    private fun idle() {
        repeat(5) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        ShadowLooper.idleMainLooper()
    }

    /** A movie file of the given length: ftyp and a moov box whose mvhd holds the duration. */
    private fun movie(seconds: Int): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).apply {
            writeInt(16); writeBytes("ftypisom"); writeInt(0x200)
            writeInt(116); writeBytes("moov")
            writeInt(108); writeBytes("mvhd"); writeInt(0); writeInt(0); writeInt(0); writeInt(1000); writeInt(seconds * 1000)
            write(ByteArray(80))
        }
        return bytes.toByteArray()
    }
}
