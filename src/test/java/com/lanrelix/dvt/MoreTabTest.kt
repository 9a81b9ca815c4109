/*
 * Robolectric tests drive the main screen's More tab and the screens it opens, against an
 * ApiServer started fresh for each test and stopped afterwards. Each test builds screens through
 * small helpers. main() waits for the app-version request, moreTab() selects the More tab, and
 * open() clicks a view and builds whatever screen that click started through next(). popup() finds
 * a shown pop-up by walking the window's view tree. Work on other threads is awaited with waitFor,
 * which spins the main looper until a condition yields a value, or with idle. Results are read
 * from MMKVUtils, the server's records, toasts, logs and started intents.
 */
package com.lanrelix.dvt

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.kailong.dvt.R
import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.base.DConstant
import com.lanrelix.dvt.entity.DvtDeviceEntity
import com.lanrelix.dvt.module.main.JLMainActivity
import com.lanrelix.dvt.module.more.DvtAgreementActivity
import com.lanrelix.dvt.module.more.DvtAppSetActivity
import com.lanrelix.dvt.module.more.DvtSubmitProblemActivity
import com.lanrelix.dvt.module.stat.activity.FlashActivity
import com.lanrelix.dvt.stub.ApiServer
import com.lanrelix.dvt.stub.YzDeviceServer
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.lanrelix.dvt.widget.pop.BottomMenuListPop
import com.lanrelix.dvt.widget.pop.CenterVersionPop
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.fenvoza.zbasemodule.ext.toJson
import com.hjq.language.MultiLanguages
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/** The more tab (settings, about and agreements, feedback), the app update and the main screen's upkeep, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class MoreTabTest {
    /**
     * A getter rather than a stored value, so every access returns the application of the test
     * that is running.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Assigned in setUp before every test. Tests change its config texts, app version and feedback
     * refusal, and read back its recorded requests, uploads, reports and feedbacks.
     */
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        server = ApiServer.start()
        // pointApp sets the origins the app's NetClient reads. tearDown clears the three NetClient
        // origin properties again, so a later test never reaches a stopped server.
        server.pointApp()
        // Consent is given up front so screens take their normal path.
        // agreementsBeforeConsentComeFromRawFiles sets it back to false.
        MMKVUtils.privacyProtocol = true
    }

    @After
    fun tearDown() {
        server.stop()
        listOf(NetClient.PROP_API_ORIGIN, NetClient.PROP_REPORT_ORIGIN, NetClient.PROP_YZ_ORIGIN).forEach { System.clearProperty(it) }
    }

    @Test
    fun appSettingsPersistAndLanguageRestartsMain() {
        val set = open(moreTab(), R.id.cardSetting)
        // The starting values are recorded because MMKV state can carry over between tests, so the
        // test holds whichever way the flags were stored.
        val auto = MMKVUtils.auto_down_picture
        val codec = MMKVUtils.video_hard_codec
        set.findViewById<View>(R.id.switchButton).performClick()
        set.findViewById<View>(R.id.videoCodec).performClick()
        // One click on each control flips its stored flag exactly once.
        assertEquals(!auto, MMKVUtils.auto_down_picture)
        assertEquals(!codec, MMKVUtils.video_hard_codec)
        // A freshly built settings screen must read the flipped value back. If auto was true, the
        // switch now shows ico_switch_off.
        val again = Robolectric.buildActivity(DvtAppSetActivity::class.java).setup().get()
        assertEquals(if (auto) R.mipmap.ico_switch_off else R.mipmap.ico_switch_on,
            shadowOf(again.findViewById<ImageView>(R.id.switchButton).drawable).createdFromResId)

        // A known privacy text is set before switching, so the wait below can prove that the
        // switch fetched the server texts again.
        server.configTexts["privacy_agreement"] = "<p>隐私协议</p>"
        set.findViewById<View>(R.id.txtChangeLanguage).performClick()
        val menu = waitFor { popup(set, BottomMenuListPop::class.java) }
        val chinese = app.resources.getStringArray(R.array.language)[0]
        // The row is found by matching the first entry of R.array.language rather than by
        // position; rows() lays the list out first.
        rows(menu.findViewById(R.id.recycle)).first { (it as ViewGroup).findViewById<TextView>(R.id.txtMenu).text == chinese }
            .findViewById<View>(R.id.txtMenu).performClick()
        // Picking a language starts the main screen with FLAG_ACTIVITY_CLEAR_TASK and finishes the
        // settings screen.
        val intent = shadowOf(set).nextStartedActivity
        assertEquals(JLMainActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(set.isFinishing)
        // The main screen is built from that very intent, so it runs under the newly applied
        // locale.
        val main = Robolectric.buildActivity(JLMainActivity::class.java, intent).setup().get()
        assertEquals("zh", main.resources.configuration.locales[0].language)
        assertEquals("zh", MultiLanguages.getAppLanguage(app).language)
        // The switch refreshes the cached server texts.
        waitFor { MMKVUtils.privacyAgreement.takeIf { it == "<p>隐私协议</p>" } }

        // The restarted screens read Chinese (tabs, More tab, App settings); choosing English brings English back.
        val tabs = main.findViewById<BottomNavigationView>(R.id.navView)
        assertEquals(listOf("设备", "相册", "更多"), (0..2).map { tabs.menu.getItem(it).title.toString() })
        // Selecting the tab and advancing the clock 300 ms lets the tab switch finish before the
        // card is read.
        tabs.selectedItemId = R.id.navigation_more
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        // The first child of the settings card is its title text.
        assertEquals("应用设置", (main.findViewById<ViewGroup>(R.id.cardSetting).getChildAt(0) as TextView).text)
        val zhSet = open(main, R.id.cardSetting)
        assertEquals("应用设置", zhSet.findViewById<TextView>(R.id.txtTitle).text)
        zhSet.findViewById<View>(R.id.txtChangeLanguage).performClick()
        // Row index 1 is the entry that the check on "Device" below shows to be English.
        rows(waitFor { popup(zhSet, BottomMenuListPop::class.java) }.findViewById(R.id.recycle))[1].findViewById<View>(R.id.txtMenu).performClick()
        val english = Robolectric.buildActivity(JLMainActivity::class.java, shadowOf(zhSet).nextStartedActivity).setup()
        assertEquals("Device", english.get().findViewById<BottomNavigationView>(R.id.navView).menu.getItem(0).title)
        // The English main screen is destroyed so it does not stay alive into later tests.
        english.pause().stop().destroy()
    }

    @Test
    fun aboutShowsVersionAndOpensAgreementsFromTheServer() {
        val about = open(moreTab(), R.id.cardAbout)
        assertTrue(about.findViewById<TextView>(R.id.txtVersion).text.endsWith("1.0.1(2)"))
        // Both rows open DvtAgreementActivity. Each page must contain the server's text for its
        // own config key.
        for ((row, key) in listOf(R.id.lServiceAgreement to "service_agreement", R.id.lPrivacy to "privacy_agreement")) {
            val agreement = open(about, row)
            assertTrue(agreement is DvtAgreementActivity)
            // page() stays null until the WebView has been loaded, and takeIf keeps waiting until
            // the server text is in the page.
            waitFor { page(agreement)?.takeIf { it.contains(server.configTexts[key]!!) } }
        }
    }

    @Test
    fun feedbackListsTypesUploadsImageAndSubmits() {
        // Robolectric starts without shared storage, so it is added here and all-files access is
        // granted before the picker is opened.
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        val submit = submitScreen()
        // submitScreen chose row 1, the type labelled Playback.
        assertEquals("Playback", submit.findViewById<TextView>(R.id.txtType).text)

        // An empty description is refused.
        submit.findViewById<View>(R.id.btnSubmit).performClick()
        // With an empty description the app shows the empty-notice toast and sends nothing to the
        // server.
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == app.getString(R.string.empty_notice_problem_des) } }
        assertTrue(server.feedbacks.isEmpty())

        // Pick one picture from the gallery (which ignores taps in the phone's first 600 ms after boot).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The first tile of the picture list is the one that opens the picker.
        rows(submit.findViewById(R.id.recyclePic))[0].findViewById<View>(R.id.fiv).performClick()
        idle()
        // The picker is only started as an intent. The test feeds its result straight into the
        // selector config's result listener instead of building the picker screen.
        assertTrue(shadowOf(submit).nextStartedActivity.component!!.className.contains("PictureSelector"))
        val picture = File(app.cacheDir, "shot.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // A single LocalMedia is passed whose path and realPath both point at a real 4-byte cache
        // file, so it can be uploaded.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia().apply { path = picture.path; realPath = picture.path }))
        assertEquals(listOf(picture.path), submit.mAdapter.getData())

        submit.findViewById<EditText>(R.id.etDes).setText("The picture freezes")
        Thread.sleep(700) // the button takes no second tap within 600 ms
        submit.findViewById<View>(R.id.btnSubmit).performClick()
        // Submitting first uploads the file, which the server records as "shot.jpg", then posts
        // the feedback. Its fileUrl ends in "_shot.jpg" and its problemType is "2" for the second
        // listed type.
        val sent = waitFor { server.feedbacks.firstOrNull() }
        assertEquals(listOf("shot.jpg"), server.uploads)
        assertEquals("2", sent["problemType"].asString)
        assertEquals("The picture freezes", sent["problemContent"].asString)
        assertTrue(sent["fileUrl"].asString.endsWith("_shot.jpg"))
        // The screen finishes itself once the server has accepted the feedback.
        waitFor { submit.isFinishing.takeIf { it } }
    }

    @Test
    fun newerVersionOffersTheUpdateAndAnEqualOneDoesNot() {
        // The server's version equals the app's: the main screen stays quiet, About says it is the latest.
        val first = moreTab()
        val latest = app.getString(R.string.app_update_no_version)
        // When versions match, the main screen logs the no-version text under ZLog. Waiting for
        // that log proves the check has finished before the test asserts that no pop-up appeared.
        waitFor { ShadowLog.getLogsForTag("ZLog").firstOrNull { it.msg == latest } }
        assertNull(popup(first, CenterVersionPop::class.java))
        val about = open(first, R.id.cardAbout)
        // A manual check from About answers with a toast instead of the version pop-up.
        about.findViewById<View>(R.id.lAppVersion).performClick()
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == latest } }
        assertNull(popup(about, CenterVersionPop::class.java))

        // A newer one: the main screen offers it at start and its button downloads from the server.
        server.setAppVersion("9.9.9", "999", false)
        // The download service package must be present before the main screen starts for the
        // update to go through DownloadManager.
        installDownloads()
        val main = main()
        val pop = waitFor { popup(main, CenterVersionPop::class.java) }
        assertEquals(app.getString(R.string.app_update_button), pop.findViewById<TextView>(R.id.txtEnter).text)
        pop.findViewById<View>(R.id.txtEnter).performClick()
        // The click stores the download id in MMKV. The queued request's URI is the server origin
        // plus /prod-api/files/app.apk.
        val id = MMKVUtils.apkDownloadId
        val dm = app.getSystemService(DownloadManager::class.java)
        assertEquals(server.origin + "/prod-api/files/app.apk", shadowOf(shadowOf(dm).getRequest(id)).uri.toString())
    }

    @Test
    fun mainUpkeepPollsTheTfCardAndUploadsDeviceReports() {
        // A second server answers as the YZ device. Its stop() runs in the finally block below.
        val yz = YzDeviceServer.start()
        yz.pointApp()
        val device = DvtDeviceEntity(DConstant.DEVICE_LIST[1].ip).apply { isOnline = true }
        // The current device and the pending report list are saved before the main screen starts,
        // so its upkeep finds them on the first round.
        MMKVUtils.currentDevice = device.toJson()
        MMKVUtils.webReportDevices = listOf(device.apply {
            deviceId = "dev-1"; deviceName = "DVR one"; deviceVersion = "V2"; lastConnectTime = 1_700_000_000_000
        }).toJson()
        val controller = Robolectric.buildActivity(JLMainActivity::class.java).setup()
        try {
            // The upkeep posts each pending device to the report endpoint with its id and name.
            val report = waitFor { server.reports.firstOrNull() }
            assertEquals("dev-1", report["deviceId"])
            assertEquals("DVR one", report["deviceName"])
            // After a successful upload the pending list is stored back as an empty JSON array.
            waitFor { MMKVUtils.webReportDevices.takeIf { it == "[]" } }

            yz.sdStatus = 1
            val offline = app.getString(R.string.tf_card_status_1)
            // tick = 1000 advances the clock one second per round, so the periodic TF-card poll
            // keeps firing until it sees sdStatus 1.
            waitFor(tick = 1000) { ShadowToast.getTextOfLatestToast()?.takeIf { it == offline } }
            // The same status text is also broadcast with action "tf_status" and extra
            // "statusMessage".
            assertTrue(shadowOf(controller.get().application).broadcastIntents
                .any { it.action == "tf_status" && it.getStringExtra("statusMessage") == offline })
        } finally {
            // The poll ends with the screen, before the device stand-in stops (its stop() waits for requests in flight).
            controller.pause().stop().destroy()
            // Pending callbacks are drained after destroy, so nothing still posted to the main
            // looper runs against the stopped device server.
            idle()
            yz.stop()
        }
    }

    /** Before the privacy consent the agreements come from raw/, and the server is not asked. */
    @Test
    fun agreementsBeforeConsentComeFromRawFiles() {
        // This overrides the consent given in setUp, so the flash screen shows its consent text.
        MMKVUtils.privacyProtocol = false
        val flash = Robolectric.buildActivity(FlashActivity::class.java).setup().get()
        idle()
        val content = flash.findViewById<TextView>(R.id.txtContent)
        // Each clickable span in the consent text opens one agreement screen.
        val spans = (content.text as android.text.Spanned).getSpans(0, content.text.length, android.text.style.ClickableSpan::class.java)
        val raws = listOf(R.raw.serviceagreement, R.raw.privacyagreement).map { raw ->
            app.resources.openRawResource(raw).bufferedReader().use { it.readText() }
        }
        for (span in spans) {
            span.onClick(content)
            val agreement = next(flash)
            // Every opened page must contain the full text of one of the two raw files.
            assertTrue(raws.any { page(agreement)!!.contains(it) })
        }
        // Config texts are requested with a configKey, so no such request may appear before
        // consent.
        assertFalse(server.requests.any { it.contains("configKey") })
    }

    /** A forced update can only be taken: no cancel button, and back does not close it. */
    @Test
    fun forcedUpdateCannotBeDismissed() {
        // The last argument is true, so this update is forced.
        server.setAppVersion("9.9.9", "999", true)
        val main = main()
        val pop = waitFor { popup(main, CenterVersionPop::class.java) }
        assertEquals(app.getString(R.string.app_update_force_button), pop.findViewById<TextView>(R.id.txtEnter).text)
        assertEquals(View.GONE, pop.findViewById<View>(R.id.txtCancel).visibility)
        // A full back press is sent as both key down and key up.
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idle()
        assertTrue(pop.isShow)
    }

    /** The language needs the network (the cached texts are fetched anew): offline it only tells so. */
    @Test
    fun languageCannotChangeOffline() {
        val set = open(moreTab(), R.id.cardSetting)
        val before = MultiLanguages.getAppLanguage(app)
        // With the server stopped, fetching the texts again fails.
        server.stop()
        set.findViewById<View>(R.id.txtChangeLanguage).performClick()
        // A notice pop-up appears instead of the language menu, and the language and screen are
        // left as they were.
        waitFor { popup(set, NoticeCenterPop::class.java) }
        assertNull(popup(set, BottomMenuListPop::class.java))
        assertEquals(before, MultiLanguages.getAppLanguage(app))
        assertFalse(set.isFinishing)
    }

    /** A refused submission keeps the screen open (with the text) and tells why. */
    @Test
    fun refusedFeedbackKeepsTheScreenOpen() {
        // The server refuses the submission with this message, which the app shows as its toast.
        server.feedbackRefusal = "Too many reports today"
        val submit = submitScreen()
        submit.findViewById<EditText>(R.id.etDes).setText("No sound")
        submit.findViewById<View>(R.id.btnSubmit).performClick()
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Too many reports today" } }
        assertFalse(submit.isFinishing)
        assertEquals("No sound", submit.findViewById<EditText>(R.id.etDes).text.toString())
    }

    /** More tab, feedback, the second problem type (as listed by the server). */
    private fun submitScreen(): DvtSubmitProblemActivity {
        val types = open(moreTab(), R.id.cardFeedback)
        // The type list is filled from the server, so the wait lasts until exactly three rows are
        // laid out.
        val rows = waitFor { rows(types.findViewById(R.id.recycle)).takeIf { it.size == 3 } }
        assertEquals("Playback", rows[1].findViewById<TextView>(R.id.txtName).text)
        rows[1].performClick()
        return next(types) as DvtSubmitProblemActivity
    }

    private fun main(): JLMainActivity {
        val main = Robolectric.buildActivity(JLMainActivity::class.java).setup().get()
        // The version check is the start-up request this waits for. idle then lets its response be
        // handled on the main looper.
        waitFor { server.requests.firstOrNull { it.endsWith("appVersion") } }
        idle()
        return main
    }

    private fun moreTab(): Activity {
        val main = main()
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_more
        // Advancing the clock 300 ms lets the tab switch settle before callers read the tab.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        return main
    }

    /** Clicks the view and builds the screen it starts. */
    private fun open(from: Activity, viewId: Int): Activity {
        from.findViewById<View>(viewId).performClick()
        idle()
        return next(from)
    }

    private fun next(from: Activity): Activity {
        // nextStartedActivity removes the intent from the shadow's queue, so each call takes the
        // next screen started.
        val intent = shadowOf(from).nextStartedActivity
        assertNotNull("a screen is started", intent)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // The activity is built from the same intent, so its extras and flags reach the new
        // screen.
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        return activity
    }

    /**
     * lastLoadDataWithBaseURL is null until the screen calls loadDataWithBaseURL, which lets
     * callers wait on it.
     */
    private fun page(agreement: Activity): String? =
        shadowOf(agreement.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL?.data

    /**
     * A RecyclerView has no child rows until it is measured and laid out. Here it is laid out 1080
     * px wide and at most 1920 px tall, so only rows that fit that height are returned.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * A depth-first search from the decor view. Only instances that are attached count, so a
     * dismissed pop-up gives null.
     */
    private fun <T : View> popup(activity: Activity, type: Class<T>): T? {
        fun find(v: View): View? = when {
            type.isInstance(v) && v.isAttachedToWindow -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(activity.window.decorView)?.let { type.cast(it) }
    }

    /** The phone's download service, which ApkUpdateUtils checks first. */
    private fun installDownloads() {
        val name = "com.android.providers.downloads"
        // The package is registered as installed and enabled, since the checks look at both.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name; enabled = true }
        })
    }

    /** Runs the main looper (advancing the clock by tick ms each round) until value gives non-null, for up to 30 s. */
    private fun <T : Any> waitFor(tick: Long = 0, value: () -> T?): T {
        // The deadline uses real time because server replies arrive on other threads.
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30)
        while (System.nanoTime() < end) {
            if (tick > 0) ShadowLooper.idleMainLooper(tick, TimeUnit.MILLISECONDS) else ShadowLooper.idleMainLooper()
            value()?.let { return it }
            // The real sleep lets those threads run and post their results before the next round.
            Thread.sleep(25)
        }
        // The message lists every request the server saw, which shows how far the app got.
        throw AssertionError("waited in vain; the server had: ${server.requests}")
    }

    /**
     * Five rounds with 50 ms real sleeps let background work post its results. The final drain
     * runs anything posted during the last sleep.
     */
    private fun idle() {
        repeat(5) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        ShadowLooper.idleMainLooper()
    }
}
