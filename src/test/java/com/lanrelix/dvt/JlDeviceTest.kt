package com.lanrelix.dvt

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jieli.lib.dv.control.StandInDevice
import com.kailong.dvt.R
import com.lanrelix.dvt.entity.DvtDeviceEntity
import com.lanrelix.dvt.jieli.device.cmd.CommandBus
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.tool.LiveStreamManager
import com.lanrelix.dvt.jieli.ui.MainApplication
import com.lanrelix.dvt.jieli.ui.service.CommunicationService
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.PreferencesHelper
import com.lanrelix.dvt.jieli.util.WifiHelper
import com.lanrelix.dvt.module.device.DVTCurrentDeviceFragment
import com.lanrelix.dvt.module.main.JLMainActivity
import com.lanrelix.dvt.module.more.JLRecordSetActivity
import com.lanrelix.dvt.module.preview.DvtVideoFragment
import com.lanrelix.dvt.util.DeviceManager
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.fenvoza.zbasemodule.ext.toJson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/** JL device jobs against the stand-in device at 127.0.0.1: device list, connect, live view, record settings. */
@RunWith(RobolectricTestRunner::class)
class JlDeviceTest {
    /**
     * A getter, so each test reads the application Robolectric built for that test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every activity a test built, torn down in reverse order so later screens go before the main
     * screen.
     */
    private val activities = mutableListOf<ActivityController<*>>()
    /**
     * Created on the first service start and reused by later starts, as the system keeps one
     * instance of a running service.
     */
    private var service: ServiceController<CommunicationService>? = null
    /**
     * Number of CommunicationService starts, each one a connection attempt; tests assert on it,
     * e.g. 4 for a first connect plus a new try and its two retries.
     */
    private var connects = 0

    @Before
    fun setUp() {
        // Points the JL connection at the loopback address, which joiningTheCameraWifi later
        // checks as the device's ip.
        System.setProperty("dvt.jl.ip", "127.0.0.1")
        // Resets StandInDevice so one test's setOnline, setSdCard or setting changes do not carry
        // into the next.
        StandInDevice.reset()
        // Process singletons: each test is a new application (a new process).
        WifiHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Same reason as the Wi-Fi helper: a client kept from an earlier test would belong to that
        // test's application.
        ClientManager::class.java.getDeclaredField("sClient").apply { isAccessible = true }.set(null, null)
        // Drops listeners that earlier tests' screens left on the shared command bus; those
        // screens no longer exist.
        CommandBus.getInstance().unregisterAll()
        // Location permission is granted up front because the add-device guide needs it before it
        // opens the Wi-Fi settings.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Counts the privacy agreement as accepted before the main screen is built.
        MMKVUtils.privacyProtocol = true
    }

    @After
    fun tearDown() {
        // Each lifecycle call is wrapped on its own, so an activity that is already finishing or
        // destroyed does not stop the others from being torn down.
        activities.reversed().forEach { runCatching { it.pause() }; runCatching { it.stop() }; runCatching { it.destroy() } }
        // Runs after the activities; a failure here is ignored so the rest of the cleanup still
        // runs.
        runCatching { service?.destroy() }
        // Releases the shared live-stream instances, because tests read getInstance(0).isReceiving
        // and must not see an earlier test's stream.
        LiveStreamManager.release()
        StandInDevice.reset()
    }

    @Test
    fun deviceListSelectsDeletesAndClears_andGuideLeadsToWifiSettings() {
        val a = DvtDeviceEntity("127.0.0.1").apply { deviceId = "A"; ssid = "DVT_A"; deviceName = "DVT_A" }
        val b = DvtDeviceEntity("127.0.0.1").apply { deviceId = "B"; ssid = "DVT_B"; deviceName = "DVT_B" }
        DeviceManager.addDeviceToLocalList(a)
        DeviceManager.addDeviceToLocalList(b)
        // A is stored as the current device in JSON form, so the main screen opens with DVT_A in
        // its header.
        MMKVUtils.currentDevice = a.toJson()
        val main = startMain()
        assertEquals("DVT_A", text(R.id.txtssid))

        // fLeft opens the device list; rows() collects the shown rlRoot views, one per saved
        // device.
        click(R.id.fLeft)
        assertEquals(2, rows().size)
        // Index 1 is B, the second device added.
        rows()[1].performClick() // select B
        // 400 ms lets the selection close the list and refresh the header.
        settle(400)
        assertEquals("DVT_B", DeviceManager.currentDevice()!!.ssid)
        assertEquals("DVT_B", text(R.id.txtssid))

        click(R.id.fLeft)
        rows()[1].findViewById<View>(R.id.ivMore).performClick()
        settle()
        // B is both selected and current, so this covers deleting the device the header shows,
        // while A's row must stay.
        click(R.id.txtDel) // delete B, the current device
        settle(400)
        assertEquals(1, rows().size)
        assertEquals("", MMKVUtils.currentDevice)
        assertTrue(shown(R.id.txtAddDevice))

        // txtLeft and then txtEnter are the clear-all action and its confirmation.
        click(R.id.txtLeft) // clear all
        click(R.id.txtEnter)
        assertEquals("", MMKVUtils.localDevices)
        assertTrue(rows().isEmpty())

        // Add-device guide: two steps, then location permission and the Wi-Fi settings.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Settings.ACTION_WIFI_SETTINGS),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "settings"; name = "Wifi" } })
        click(R.id.txtAddDevice)
        click(R.id.txtNextStep)
        // After the first step the same button shows the connect prompt; the second tap leads on
        // to the Wi-Fi settings.
        assertEquals(main.getString(R.string.connect_device_and_wifi), text(R.id.txtNextStep))
        click(R.id.txtNextStep)
        // The ResolveInfo registered above gives Robolectric's package manager an activity for
        // this action.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).nextStartedActivity.action)
        // The guide records in shared preferences, under user_operation, that the user went
        // through it.
        assertTrue(PreferencesHelper.getSharedPreferences(app).getBoolean("user_operation", false))
        assertFalse(shown(R.id.txtNextStep))
    }

    @Test
    fun joiningTheCameraWifiConnectsAndOpensLiveView() {
        // connect returns once the live-view fragment is in the container.
        val main = connect()
        val device = DeviceManager.currentDevice()!!
        assertEquals("127.0.0.1", device.ip)
        assertTrue(device.isOnline)
        // JL_STAND_IN is the name StandInDevice reports; the app stored it on the entry and in the
        // saved list.
        assertEquals("JL_STAND_IN", device.deviceName)
        assertTrue(MMKVUtils.localDevices.contains("JL_STAND_IN"))
        // The bottom navigation is hidden while live view is shown.
        assertEquals(View.GONE, main.findViewById<View>(R.id.navView).visibility)
        // A single service start means the first attempt succeeded with no retries.
        assertEquals(1, connects)
    }

    @Test
    fun lostDeviceIsRetriedTwiceThenTheConnectFailedPopupShows() {
        val main = connect()
        // With the camera offline and the phone's Wi-Fi dropped, the app should leave live view
        // and mark the device offline.
        StandInDevice.get().setOnline(false)
        wifi(false)
        waitFor("back on the device list") { container(main) is DVTCurrentDeviceFragment }
        assertFalse(DeviceManager.currentDevice()!!.isOnline)

        wifi(true) // the phone joins the camera's Wi-Fi again, but the camera does not answer
        // Allows up to 20 s of pumped time for the new attempt and its retries to fail; txtNew
        // belongs to the connect-failed pop-up.
        waitFor("connect failed pop-up", 20000) { shown(R.id.txtNew) }
        assertEquals(4, connects) // first connect, the new try and its two retries
        // Another 10 s of pumped time with no further start shows that the retries stop after two.
        settle(10000)
        assertEquals(4, connects)
    }

    @Test
    fun deviceCardOpensLiveViewWhileReachableElseTheWifiSettings() {
        val main = connect()
        // Going back from live view returns to the device list without disconnecting, so the card
        // still reads online.
        main.onBackPressed()
        waitFor("device list") { container(main) is DVTCurrentDeviceFragment }
        assertEquals(main.getString(R.string.device_state_online), text(R.id.txtonline))
        // While the device can be reached, tapping the card reopens live view and frames arrive on
        // stream 0.
        click(R.id.lDevice)
        waitFor("live view again") { container(main) is DvtVideoFragment && LiveStreamManager.getInstance(0).isReceiving }

        StandInDevice.get().setOnline(false)
        wifi(false)
        waitFor("device list") { container(main) is DVTCurrentDeviceFragment }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Settings.ACTION_WIFI_SETTINGS),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "settings"; name = "Wifi" } })
        // Once the device is offline, the same tap starts the Wi-Fi settings and the device list
        // stays.
        click(R.id.lDevice)
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).nextStartedActivity.action)
        assertTrue(container(main) is DVTCurrentDeviceFragment)
    }

    @Test
    fun liveViewRecordsSnapsAndSwitchesCamera() {
        val main = connect()
        // Stream 0 is the instance whose frames are checked, both now and after the camera switch.
        val stream = LiveStreamManager.getInstance(0)
        waitFor("frames") { stream.isReceiving }
        val device = StandInDevice.get()
        // File count before recording, so one recording must add exactly one file.
        val files = device.filePaths.size

        click(R.id.recordControl)
        waitFor("device records") { device.isRecording }
        waitFor("REC shown") { text(R.id.record_flag_text) == main.getString(R.string.record_flag_rec) }
        settle(2000)
        // The settle(2000) above also puts this second tap on recordControl well past the app's
        // 600 ms tap filter.
        click(R.id.recordControl)
        waitFor("device stops") { !device.isRecording }
        assertEquals(files + 1, device.filePaths.size)

        device.setSdCard(false) // without a card the snapshot is taken from the live stream
        settle()
        // Photos already in the album; the new photo is found as the difference.
        val before = localPhotos()
        // Installed before the snapshot so the copy the app saves to the phone's gallery reaches
        // this provider.
        val gallery = Gallery.install()
        click(R.id.ivTakePhoto)
        waitFor("photo in the local album") { localPhotos().size == before.size + 1 }
        // single() fails unless the snapshot added exactly one file.
        val photo = (localPhotos() - before.toSet()).single()
        // The gallery entry must carry the same file name, have bytes, and not be pending.
        waitFor("photo in the phone's gallery") { gallery.shown()[photo.name]?.isNotEmpty() == true }

        assertEquals(main.getString(R.string.camera_front), text(R.id.video_device_name))
        click(R.id.switch_camera_btn)
        waitFor("rear camera") { text(R.id.video_device_name) == main.getString(R.string.camera_rear) }
        // cameraType 1 is the rear camera, stored in the shared session settings; 0 is the front
        // camera.
        assertEquals(1, MainApplication.getApplication().deviceSettingInfo.cameraType)
        // Frames must resume once the stream has switched to the rear camera.
        waitFor("rear frames") { stream.isReceiving }
    }

    @Test
    fun recordSettingsAreSentAndShownAgain() {
        val main = connect()
        val set = openRecordSet(main)
        assertTrue(text(R.id.txtSize).contains("29.63") && text(R.id.txtSize).contains("29.72"))
        // Each pick opens the row's option list and taps one option; the device's settings are
        // then read back by key.
        pick("Loop recording length", "5")
        pick("Light frequency", "60Hz")
        pick("Video resolution", "1080P")
        // VIDEO_PARAM holds the height as a string, so 1080P arrives as h = 1080.
        assertEquals("1080", StandInDevice.get().getSetting("VIDEO_PARAM")["h"])
        Thread.sleep(650) // the app drops a second tap on a view within 600 ms of wall time
        // Changing the same row a second time checks that the screen sends again instead of
        // keeping the first value.
        pick("Video resolution", "480P") // a second change in the same visit
        // The time-lapse option label is the number followed by the localized millisecond unit.
        pick("Time-lapse interval", "200" + main.getString(R.string.millisecond))
        assertEquals("5", StandInDevice.get().getSetting("LOOP_VIDEO")["interval"])
        assertEquals("60", StandInDevice.get().getSetting("LIGHT_FREQUENCY")["frequency"])
        assertEquals("480", StandInDevice.get().getSetting("VIDEO_PARAM")["h"])
        assertEquals("2", StandInDevice.get().getSetting("TIMELAPSE_VIDEO")["interval"]) // 0 off, 1 = 100 ms, 2 = 200 ms
        assertEquals(listOf("5 min", "60 Hz"), listOf(rowValue("Loop recording length"), rowValue("Light frequency")))

        // Leaving and reopening the screen shows the values are read again and displayed, not only
        // kept by the first screen.
        set.onBackPressed()
        settle()
        openRecordSet(main)
        assertEquals(listOf("5 min", "60 Hz"), listOf(rowValue("Loop recording length"), rowValue("Light frequency")))
        assertEquals(listOf("480P", "200 ms"), listOf(rowValue("Video resolution"), rowValue("Time-lapse interval")))
    }

    @Test
    fun formatAndResetGoThroughTheirConfirmations() {
        val main = connect()
        openRecordSet(main)
        // Changing the loop length first gives the reset something to undo; after the reset the
        // device must read 3 again.
        pick("Loop recording length", "10")
        // lTF opens a confirmation dialog whose content is the format text, and txtEnter confirms
        // it.
        click(R.id.lTF)
        assertEquals(main.getString(R.string.format), text(R.id.txtContent))
        click(R.id.txtEnter)
        // Formatting the card leaves StandInDevice with no files.
        waitFor("card formatted") { StandInDevice.get().filePaths.isEmpty() }

        click(R.id.lReset)
        assertEquals(main.getString(R.string.factory_reset_tips), text(R.id.txtContent))
        click(R.id.txtEnter)
        waitFor("factory settings") { StandInDevice.get().getSetting("LOOP_VIDEO")["interval"] == "3" }
        // The reset also makes the app forget its current device.
        assertEquals("", MMKVUtils.currentDevice)
    }

    @Test
    fun refusedAccessKeepsTheDeviceListAndDropsTheSession() {
        // StandInDevice refuses the app's access request in this test.
        StandInDevice.get().setAccessAllowed(false)
        val main = startMain()
        // The session object before connecting; a different instance later shows the app dropped
        // the session.
        val session = MainApplication.getApplication().deviceSettingInfo
        wifi(true)
        // !== compares identity, so this waits for the app to replace the settings object, not
        // just change it.
        waitFor("session dropped") { MainApplication.getApplication().deviceSettingInfo !== session }
        // 2 s more with connects still at 1 shows that a refused device is not retried.
        settle(2000)
        assertEquals(1, connects)
        assertTrue(container(main) is DVTCurrentDeviceFragment)
        assertFalse(DeviceManager.currentDevice()!!.isOnline)
    }

    @Test
    fun cameraBackDuringTheRetriesIsReconnected() {
        val main = connect()
        StandInDevice.get().setOnline(false)
        wifi(false)
        wifi(true)
        // connects reaches 3 at the first retry: the first connect, the new try after rejoining,
        // then its retry.
        waitFor("first retry", 10000) { connects == 3 }
        // The camera comes back before the second retry, so the fourth start reconnects.
        StandInDevice.get().setOnline(true)
        waitFor("live view again", 10000) { container(main) is DvtVideoFragment }
        // 10 s more with connects still at 4 and no failure pop-up shows there are no further
        // retries.
        settle(10000)
        assertEquals(4, connects)
        assertFalse(shown(R.id.txtNew))
    }

    @Test
    fun cameraThatStopsStreamingTakesTheAppBackToTheDeviceList() {
        val main = connect()
        StandInDevice.get().setOnline(false) // the phone stays on the camera's Wi-Fi
        // With Wi-Fi still up only the stream stops; the app goes back to the list and shows a
        // toast.
        waitFor("device list", 10000) { container(main) is DVTCurrentDeviceFragment }
        settle()
        // ShadowToast keeps the text of the most recent toast.
        assertEquals(main.getString(R.string.fail_to_get_stream), ShadowToast.getTextOfLatestToast())
        assertFalse(DeviceManager.currentDevice()!!.isOnline)
        assertEquals(main.getString(R.string.device_state_down), text(R.id.txtonline))
    }

    @Test
    fun withoutRearCameraTheSwitchStaysOnTheFrontCamera() {
        // StandInDevice reports no rear camera.
        StandInDevice.get().setRearCamera(false)
        val main = connect()
        click(R.id.switch_camera_btn)
        // 1 s for the switch request to be answered and the toast to show.
        settle(1000)
        assertEquals(main.getString(R.string.rear_camera_offline), ShadowToast.getTextOfLatestToast())
        assertEquals(main.getString(R.string.camera_front), text(R.id.video_device_name))
        // cameraType stays 0, the front camera.
        assertEquals(0, MainApplication.getApplication().deviceSettingInfo.cameraType)
    }

    // ---- steps ----

    private fun startMain(): JLMainActivity {
        // setup() runs create, start, postCreate, resume and visible, so the screen's views are
        // attached to a window that views() can see.
        val c = Robolectric.buildActivity(JLMainActivity::class.java).setup()
        activities += c
        // Runs work posted by the first frame and any service started on create.
        settle()
        return c.get()
    }

    private fun connect(): JLMainActivity {
        val main = startMain()
        // Joining the camera's Wi-Fi triggers the connection; waitFor pumps the service starts it
        // causes.
        wifi(true)
        // Allows up to 20 s of pumped time for the service to connect and the app to show live
        // view.
        waitFor("live view", 20000) { container(main) is DvtVideoFragment }
        settle()
        return main
    }

    private fun openRecordSet(main: JLMainActivity): JLRecordSetActivity {
        // The settings screen is started for a result, so its intent is read from
        // nextStartedActivityForResult.
        click(R.id.txtRecordSet)
        // 600 ms covers any delay before the start.
        settle(600)
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(JLRecordSetActivity::class.java.name, intent.component!!.className)
        // Robolectric does not launch started activities, so the screen is built from the captured
        // intent and tracked for tearDown.
        val c = Robolectric.buildActivity(JLRecordSetActivity::class.java, intent).setup()
        activities += c
        settle()
        return c.get()
    }

    /** Taps a setting's value and picks an option from its list. */
    private fun pick(label: String, option: String) {
        // The row's value text opens its option list.
        row(label).findViewById<View>(R.id.txtItem).performClick()
        settle()
        // last() picks the option in the newest window, the list just opened, if another window
        // shows the same text.
        views().filter { it.id == R.id.txtMenu && (it as TextView).text.toString() == option }.last().performClick()
        // 500 ms for the choice to reach the device and for the row to update.
        settle(500)
    }

    /**
     * last() takes the top screen's matching title; its grandparent is the row that also holds the
     * value.
     */
    private fun row(label: String): View =
        views().last { it.id == R.id.txtItemTitle && (it as TextView).text == label }.parent.parent as View // the top screen's

    private fun rowValue(label: String) = row(label).findViewById<TextView>(R.id.txtItem).text.toString()

    /** The phone's Wi-Fi joins (gateway 127.0.0.1, the camera) or leaves the camera's network. */
    private fun wifi(connected: Boolean) {
        val wm = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wm).setDhcpInfo(DhcpInfo().apply { gateway = if (connected) 0x0100007f else 0 })
        val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        val detailed = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        // Builds the NetworkInfo the broadcast carries: Wi-Fi type, subtype 0, available, in the
        // chosen state.
        val info = ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state)
        // The broadcast the system sends on a Wi-Fi change, with the info receivers read from
        // EXTRA_NETWORK_INFO.
        app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info))
        // Lets the receiver run, and pumps any service it starts.
        settle()
    }

    /** Photos in the local album's folders (the app's root / device UUID / camera / Download). */
    private fun localPhotos() = File(AppUtils.splicingFilePath(MainApplication.getApplication().getUUID(), null, null))
        .walk().filter { it.isFile && it.parentFile?.name == "Download" && it.name.endsWith(".jpg") }.toList()

    /**
     * The fragment in the main screen's container shows which page is up, device list or live
     * view.
     */
    private fun container(main: JLMainActivity) = main.supportFragmentManager.findFragmentById(R.id.container)

    /**
     * rlRoot is the root view of each device row; only shown rows count.
     */
    private fun rows(): List<View> = views().filter { it.id == R.id.rlRoot }

    // ---- views of every window (activities, dialogs, pop-ups) ----

    private fun views(): List<View> {
        // WindowManagerGlobal is hidden API, so it is reached by reflection.
        val wmg = Class.forName("android.view.WindowManagerGlobal")
        val global = wmg.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val roots = ArrayList(wmg.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>)
        val out = mutableListOf<View>()
        fun walk(v: View) {
            // A hidden view is skipped together with everything under it, so screens that are not
            // shown cannot match an id.
            if (!v.isShown) return
            out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        roots.forEach { walk(it) }
        // Roots are in the order their windows were added, so later entries belong to windows on
        // top; callers rely on last() for that.
        return out
    }

    /**
     * True only if a shown view with this id exists in some window.
     */
    private fun shown(id: Int) = views().any { it.id == id }

    /**
     * Takes the topmost window's view with this id, and throws NoSuchElementException if there is
     * none.
     */
    private fun text(id: Int) = (views().last { it.id == id } as TextView).text.toString()

    /**
     * For each view id, the wall time of its last tap.
     */
    private val lastClick = mutableMapOf<Int, Long>()

    private fun click(id: Int) {
        val v = views().lastOrNull { it.id == id }
        assertNotNull("no view ${app.resources.getResourceEntryName(id)} shown", v)
        // The app drops a second tap on a view within 600 ms of wall time.
        val wait = (lastClick[id] ?: 0L) + 650 - System.currentTimeMillis()
        if (wait > 0) Thread.sleep(wait)
        // Recorded after the sleep, so the next tap is measured from this one.
        lastClick[id] = System.currentTimeMillis()
        v!!.performClick()
        settle()
    }

    // ---- time ----

    /** Starts the services the app asked for (the system's part), then runs the main looper. */
    private fun pumpServices() {
        // Takes every service-start intent the app queued since the last step.
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            // Intents for other services are dropped without being counted.
            if (intent.component?.className != CommunicationService::class.java.name) continue
            // connects also serves as the start id given to startCommand.
            connects++
            val s = service ?: Robolectric.buildService(CommunicationService::class.java, intent).create().also { service = it }
            // withIntent sets the service's intent for this start, and startCommand delivers it
            // with flags 0, as the system does for each start.
            s.withIntent(intent).startCommand(0, connects)
        }
    }

    private fun step(ms: Long) {
        pumpServices()
        // Moves the main looper's clock by ms and runs whatever becomes due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
        // A short real pause gives the app's background threads and StandInDevice time to work
        // between clock steps.
        Thread.sleep(10)
    }

    /**
     * Moves time in 50 ms steps. The default 300 runs 6 steps, and a value such as 120 is rounded
     * up to 150.
     */
    private fun settle(ms: Long = 300) {
        var t = 0L
        while (t < ms) { step(50); t += 50 }
    }

    /**
     * cond is checked before each step, so a condition that already holds returns without moving
     * time; the default 8000 allows 160 steps of 50 ms.
     */
    private fun waitFor(what: String, maxMs: Long = 8000, cond: () -> Boolean) {
        var t = 0L
        while (!cond()) {
            // Fails with the name of whatever was being awaited.
            assertTrue("timed out: $what", t < maxMs)
            step(50)
            t += 50
        }
    }
}
