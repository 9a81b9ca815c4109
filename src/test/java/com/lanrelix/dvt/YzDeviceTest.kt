/*
 * Tests the YZ device flow under Robolectric against a YzDeviceServer. setUp starts the server,
 * grants location permissions and marks privacy as accepted before JLMainActivity is built.
 * connect() asks the main screen to connect to entry 1 of DConstant.DEVICE_LIST and returns the
 * intent that it starts, and openSettings() goes from the main screen to DvtRecordSetActivity. The
 * assertions read both the UI and the server's own record: its requests list, mode, params, files
 * and sdStatus. Because the app talks to the server on other threads, most checks go through
 * until(), which drains the main looper and polls until a value is non-null or 15 s pass.
 */
package com.lanrelix.dvt

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kailong.dvt.R
import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.base.DConstant
import com.lanrelix.dvt.module.main.JLMainActivity
import com.lanrelix.dvt.stub.YzDeviceServer
import com.lanrelix.dvt.util.DeviceManager
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.lanrelix.dvt.yz.service.SocketService
import com.lanrelix.dvt.yz.ui.preview.RealTimeVideoActivity
import com.lanrelix.dvt.yz.ui.set.DvtRecordSetActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The YZ camera (stand-in on loopback): connect, live view, device settings; and one that doesn't answer. */
@RunWith(RobolectricTestRunner::class)
class YzDeviceTest {
    private lateinit var device: YzDeviceServer
    /**
     * The controller is kept, not just the activity, so a test can run the main screen's lifecycle
     * down to destroy.
     */
    private lateinit var main: ActivityController<JLMainActivity>

    @Before
    fun setUp() {
        device = YzDeviceServer.start()
        device.pointApp()
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Set before the main screen is built, for a user who already accepted the privacy pop-up.
        MMKVUtils.privacyProtocol = true
        main = Robolectric.buildActivity(JLMainActivity::class.java).setup()
        idle()
    }

    @After
    fun tearDown() {
        device.stop()
        // A system property lives for the whole JVM, so it is cleared here to keep one test's
        // value out of the next test.
        System.clearProperty(NetClient.PROP_YZ_ORIGIN)
    }

    @Test
    fun connectReadsTheDeviceStartsItsServicesAndOpensLiveView() {
        val live = connect()
        assertEquals(RealTimeVideoActivity::class.java.name, live.component!!.className)
        // Each step is mapped to the index of its first request, and those indices must already be
        // in ascending order. For example, [0,1,2,3,4,5] passes while [0,2,1,3,4,5] fails. A
        // missing step gives -1, which sorts to the front, so it fails unless that step is the
        // first one.
        val steps = listOf("setsystime", "getparamitems", "getdeviceattr", "capability", "getparamvalue", "enterrecorder")
        val at = steps.map { step -> device.requests.indexOfFirst { it.startsWith("/app/$step") } }
        assertEquals("in order: $steps ${device.requests}", at.sorted(), at)
        assertTrue(device.systemTime.isNotEmpty())
        assertEquals("recorder", device.mode)
        // After connecting, DeviceManager holds the device as online, named after the server's
        // SSID, with two cameras and one config item per server param.
        val saved = DeviceManager.currentDevice()!!
        assertTrue(saved.isOnline)
        assertEquals(device.ssid, saved.deviceName)
        assertEquals(2, saved.cameraNumber)
        assertEquals(device.params.size, saved.allConfigItems!!.size)

        // The socket service started on connect reaches the device and hears its state.
        val service = shadowOf(main.get()).nextStartedService
        assertEquals(SocketService::class.java.name, service.component!!.className)
        val heard = StringBuffer()
        // StringBuffer is synchronized, so messages appended from the service's thread are seen by
        // the polling loop.
        SocketService.getServiceConnection { heard.append(it) }
        val socket = Robolectric.buildService(SocketService::class.java, service).create()
        // Waits for a message whose JSON carries mode "recorder".
        until { heard.takeIf { it.contains("\"mode\":\"recorder\"") } }
        socket.destroy()

        // Leaving the app: the worker takes the device out of recorder mode after the screen is gone.
        main.pause().stop().destroy()
        // Only after the main screen is destroyed does the device's mode become standby.
        until { device.mode.takeIf { it == "standby" } }
    }

    @Test
    fun liveViewPlaysAndFollowsRecordingSnapshotAndCameraSwitch() {
        val live = Robolectric.buildActivity(RealTimeVideoActivity::class.java, connect()).setup().get()
        // Playback must start first, and then the record flag must show a timer beginning with
        // "REC 00:0".
        until { live.takeIf { it.isPlaying() } }
        val flag = live.findViewById<TextView>(R.id.record_flag_text)
        until { flag.text.takeIf { it.startsWith("REC 00:0") } }

        // The first tap stops recording at the device, and after 1.5 s of looper time the flag
        // shows the pause text.
        live.findViewById<View>(R.id.right_video_btn).performClick()
        until { device.takeIf { !it.isRecording() } }
        idle(1500)
        assertEquals(live.getString(R.string.record_flag_pause), flag.text.toString())
        Thread.sleep(700) // the button takes one tap in 600 ms
        live.findViewById<View>(R.id.right_video_btn).performClick()
        until { device.takeIf { it.isRecording() } }
        until { flag.text.takeIf { it.startsWith("REC") } }

        // Counts the event files before the shot, so the photo must add exactly one.
        val photos = device.files.count { it.folder == "event" }
        live.findViewById<View>(R.id.ivTakePhoto).performClick()
        until { device.files.takeIf { f -> f.count { it.folder == "event" } == photos + 1 } }
        val shot = device.files.last().name
        // The app must then ask for the new file's thumbnail by its base name, for example "z.jpg"
        // from "a/b/z.jpg".
        until { device.requests.find { it.startsWith("/app/getthumbnail") && it.contains(shot.substringAfterLast('/')) } }

        val camText = live.findViewById<TextView>(R.id.video_device_name)
        val front = camText.text.toString()
        live.findViewById<View>(R.id.switch_camera_btn).performClick()
        // The switch must set switchcam to 1 at the device, relabel the camera as rear and bring
        // playback back.
        until { device.params["switchcam"]!!.takeIf { it.value == 1 } }
        until { camText.text.takeIf { it.toString() != front } }
        assertEquals(live.getString(R.string.camera_rear), camText.text.toString())
        until { live.takeIf { it.isPlaying() } }
    }

    @Test
    fun settingsShowTheDeviceValuesSendChangesFormatAndReset() {
        connect()
        val set = openSettings().get()
        val rows = set.findViewById<ViewGroup>(R.id.lVideo)
        // The video section holds exactly five rows.
        assertEquals(5, rows.childCount)
        val duration = rowOf(set, "Loop recording length").findViewById<TextView>(R.id.txtItem)
        // The loop-length row shows the device's current value, "1min".
        assertEquals("1min", duration.text.toString())

        // Loop length: pick "5min" from the list.
        duration.performClick()
        idle()
        val list = set.window.decorView.findViewById<RecyclerView>(R.id.recycle)
        // Position 2 of the pop-up list is "5min", which the device stores as value 2 of
        // rec_split_duration.
        until { list.findViewHolderForAdapterPosition(2) }.itemView.findViewById<View>(R.id.txtMenu).performClick()
        until { device.params["rec_split_duration"]!!.takeIf { it.value == 2 } }
        until { duration.text.takeIf { it.toString() == "5min" } }
        // Record sound: a switch, on at the device, goes off.
        rowOf(set, "Record sound").findViewById<View>(R.id.switchButton).performClick()
        // The switch was on at the device, so one tap must send 0 for mic.
        until { device.params["mic"]!!.takeIf { it.value == 0 } }

        // Format after its confirm pop-up empties the card.
        set.findViewById<View>(R.id.lTF).performClick()
        idle()
        // Format is sent only after the pop-up's enter button is tapped; then the card's file list
        // is empty and a success toast shows.
        confirm(set)
        until { device.files.takeIf { it.isEmpty() } }
        until { ShadowToast.getTextOfLatestToast()?.takeIf { it == set.getString(R.string.format_successed) } }

        // Reset after its confirm pop-up brings the defaults back and returns to the main screen.
        set.findViewById<View>(R.id.lReset).performClick()
        idle()
        confirm(set)
        // Reset brings mic back to 1 and rec_split_duration to 0, finishes the settings screen and
        // starts JLMainActivity.
        until { device.params["mic"]!!.takeIf { it.value == 1 } }
        assertEquals(0, device.params["rec_split_duration"]!!.value)
        until { set.takeIf { it.isFinishing } }
        assertEquals(JLMainActivity::class.java.name, shadowOf(set).nextStartedActivity.component!!.className)
    }

    @Test
    fun changedSettingsShowAgainAfterTheBackArrowAndReopening() {
        connect()
        // A var, because the screen is opened again at the end of the test.
        var set = openSettings()
        // Opening settings puts the device into "setting" mode.
        assertEquals("setting", device.mode)
        // Each list row gets its own pop-up, and position 1 is tapped in both.
        for ((title, pick) in listOf("Light frequency" to 1, "Video resolution" to 1)) {
            rowOf(set.get(), title).findViewById<View>(R.id.txtItem).performClick()
            idle()
            val list = set.get().window.decorView.findViewById<RecyclerView>(R.id.recycle)
            until { list.findViewHolderForAdapterPosition(pick) }.itemView.findViewById<View>(R.id.txtMenu).performClick()
            idle()
        }
        rowOf(set.get(), "Key tone").findViewById<View>(R.id.switchButton).performClick()
        rowOf(set.get(), "Parking monitor").findViewById<View>(R.id.switchButton).performClick()
        // Waits until all four device params hold the new values at once: light_fre 1,
        // rec_resolution 1, key_tone 0 and park_gsr_sensitivity 1.
        until { device.params.takeIf { p -> listOf("light_fre", "rec_resolution", "key_tone", "park_gsr_sensitivity").map { p[it]!!.value } == listOf(1, 1, 0, 1) } }
        // Listed in the same order that shownSettings returns: two row texts, then two switch
        // drawables.
        val picked = listOf("60hz", "720P", R.mipmap.ico_switch_off, R.mipmap.ico_switch_on)
        until { shownSettings(set.get()).takeIf { it == picked } }

        // The back arrow leaves the screen and takes the device out of setting mode.
        set.get().findViewById<View>(R.id.ivLeft).performClick()
        until { set.get().takeIf { it.isFinishing } }
        // Leaving the screen brings the device from setting mode back to recorder.
        until { device.mode.takeIf { it == "recorder" } }
        // The first controller is destroyed before reopening, so only one settings screen is alive
        // at a time.
        set.pause().stop().destroy()

        set = openSettings()
        // The reopened screen must show the same four values without any further change.
        assertEquals(picked, shownSettings(set.get()))
        set.pause().stop().destroy()
    }

    /**
     * Reads the two list rows' texts and, for the two switches, the resource id that each drawable
     * was created from, as Robolectric's drawable shadow records it, so on and off compare as
     * ico_switch_on and ico_switch_off.
     */
    private fun shownSettings(set: Activity): List<Any> =
        listOf("Light frequency", "Video resolution").map { rowOf(set, it).findViewById<TextView>(R.id.txtItem).text.toString() } +
            listOf("Key tone", "Parking monitor").map { shadowOf(rowOf(set, it).findViewById<ImageView>(R.id.switchButton).drawable).createdFromResId }

    @Test
    fun settingsSendNothingUnconfirmedOrWithoutACard() {
        connect()
        val set = openSettings().get()
        set.findViewById<View>(R.id.lReset).performClick()
        idle()
        // Reset's pop-up is dismissed with cancel, so reset must never be sent.
        until { set.window.decorView.findViewById<View>(R.id.txtCancel)?.takeIf { it.isShown } }.performClick()
        idle()

        // The card fails while connected: the main screen's card poll marks it, and format stays shut.
        device.sdStatus = 1
        // Waits on DeviceManager rather than the UI to see the card marked offline.
        until { DeviceManager.currentDevice()?.takeIf { !it.isTFOnline } }
        set.findViewById<View>(R.id.lTF).performClick()
        idle()
        // With the card offline, tapping format must show no confirm button.
        assertNull(set.window.decorView.findViewById<View>(R.id.txtEnter)?.takeIf { it.isShown })
        // Neither reset nor sdformat may have reached the device, and on failure the full request
        // list is printed.
        assertFalse(device.requests.toString(), device.requests.any { it.startsWith("/app/reset") || it.startsWith("/app/sdformat") })
    }

    @Test
    fun aDeviceThatDoesNotAnswerLeadsToTheReconnectPopup() {
        // The server is stopped before connecting, so nothing answers: the reconnect pop-up
        // (txtNew) must show, no activity may start, no device may be online, and the server logs
        // no requests.
        device.stop()
        main.get().connectDevice(DConstant.DEVICE_LIST[1].ip)
        until { main.get().findViewById<View>(R.id.txtNew)?.takeIf { it.isShown } }
        assertNull(shadowOf(main.get()).nextStartedActivity)
        assertFalse(DeviceManager.currentDevice()?.isOnline ?: false)
        assertTrue(device.requests.isEmpty())
    }

    /** The phone has joined the camera's Wi-Fi: the main screen connects to the YZ address. */
    private fun connect(): Intent {
        main.get().connectDevice(DConstant.DEVICE_LIST[1].ip)
        // Returns the first intent that the main screen starts, whatever its class; callers check
        // the class themselves.
        return until { shadowOf(main.get()).nextStartedActivity }
    }

    /** Record settings, opened from the main screen, once their rows are shown. */
    private fun openSettings(): ActivityController<DvtRecordSetActivity> {
        main.get().findViewById<View>(R.id.txtRecordSet).performClick()
        val intent = until { shadowOf(main.get()).nextStartedActivity }
        assertEquals(DvtRecordSetActivity::class.java.name, intent.component!!.className)
        val set = Robolectric.buildActivity(DvtRecordSetActivity::class.java, intent).setup()
        // Returns once lContent is visible, which is when the setting rows are shown.
        until { set.get().findViewById<View>(R.id.lContent).takeIf { it.visibility == View.VISIBLE } }
        return set
    }

    /**
     * findViewsWithText matches case-insensitive substrings, so single() keeps only the TextView
     * whose text equals the title exactly, and it throws on none or several. It then climbs
     * parents until a view contains txtItem or switchButton, which is the row.
     */
    private fun rowOf(activity: Activity, title: String): View {
        val holder = activity.findViewById<View>(R.id.lContent)
        val titles = ArrayList<View>()
        holder.findViewsWithText(titles, title, View.FIND_VIEWS_WITH_TEXT)
        var row = titles.single { (it as TextView).text == title }
        while (row.findViewById<View>(R.id.txtItem) == null && row.findViewById<View>(R.id.switchButton) == null) {
            row = row.parent as View
        }
        return row
    }

    private fun confirm(activity: Activity) {
        // Waits up to 15 s for a shown enter button anywhere in the window and taps it.
        val enter = until { activity.window.decorView.findViewById<View>(R.id.txtEnter)?.takeIf { it.isShown } }
        enter.performClick()
    }

    /**
     * Each round advances the main looper by 50 ms of scheduler time, evaluates get and returns
     * the first non-null result. Real sleeps of 20 ms let the server's threads progress. get runs
     * at least once before the wall-clock deadline is checked, and a timeout lists every request
     * the device saw.
     */
    private fun <T> until(timeoutMs: Long = 15000, get: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            get()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out; device saw ${device.requests}")
            Thread.sleep(20)
        }
    }

    /**
     * Splits ms into five looper advances with integer division, each followed by 50 ms of real
     * sleep, then drains once more. idle(1500) advances 300 ms per round, and any ms below 5
     * advances nothing and only runs tasks that are already due.
     */
    private fun idle(ms: Long = 0) {
        repeat(5) {
            ShadowLooper.idleMainLooper(ms / 5, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        ShadowLooper.idleMainLooper()
    }
}
