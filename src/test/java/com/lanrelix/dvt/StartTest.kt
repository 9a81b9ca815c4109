/*
 * Drives the app's launch flow under Robolectric against an ApiServer that is started fresh for
 * each test and stopped afterwards. Each screen is built from the Intent that the previous screen
 * started, taken from the shadow's started-activity queue, so FlashActivity, GuideActivity and
 * JLMainActivity follow one another exactly as the app fires them. The privacy flag in MMKVUtils
 * is the shared state: the first test sets it by accepting the pop-up, and its second
 * FlashActivity relies on it to skip the pop-up. idle() runs after each action so posted work and
 * server replies land before the assertions.
 */
package com.lanrelix.dvt

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kailong.dvt.R
import com.lanrelix.dvt.module.main.JLMainActivity
import com.lanrelix.dvt.module.more.DvtAgreementActivity
import com.lanrelix.dvt.module.stat.activity.FlashActivity
import com.lanrelix.dvt.module.stat.activity.GuideActivity
import com.lanrelix.dvt.stub.ApiServer
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The first start, as a user meets it: privacy pop-up, guide, main screen; and the second start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    /**
     * Assigned in startServer and stopped in stopServer, so every test talks to a server of its
     * own.
     */
    private lateinit var api: ApiServer

    @Before
    fun startServer() {
        api = ApiServer.start()
        // Runs before any activity is built, so whatever it sets on the app is in place when
        // FlashActivity starts.
        api.pointApp()
    }

    @After
    fun stopServer() = api.stop()

    @Test
    fun firstStartLeadsThroughPrivacyAndGuideToMain() {
        val flash = Robolectric.buildActivity(FlashActivity::class.java).setup().get()
        idle()
        val root = flash.window.decorView
        dump("FlashActivity", root)
        val content = root.findViewById<TextView>(R.id.txtContent)
        assertNotNull("privacy pop-up shows", content)
        // The flag stays false until the user taps the enter button.
        assertFalse(MMKVUtils.privacyProtocol)

        root.findViewById<View>(R.id.txtEnter).performClick()
        idle()
        assertTrue(MMKVUtils.privacyProtocol)
        // next() fails unless the first activity queued by FlashActivity is GuideActivity.
        val guide = next(flash, GuideActivity::class.java)
        val pager = guide.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        // The pager must hold one page per guide entry that the server serves.
        assertEquals(api.guides.size, pager.adapter!!.count)
        // Moves to the last page before tvNext is tapped.
        pager.currentItem = api.guides.size - 1
        idle()
        dump("GuideActivity", guide.window.decorView)
        guide.findViewById<View>(R.id.tvNext).performClick()
        val main = next(guide, JLMainActivity::class.java)
        dump("JLMainActivity", main.window.decorView)
        screenshot(main)
        val nav = main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.navView)
        // Visits three tabs in turn, and the last one, record, must still be selected afterwards.
        for (tab in listOf(R.id.navigation_local, R.id.navigation_more, R.id.navigation_record)) {
            nav.selectedItemId = tab
            idle()
        }
        assertEquals(R.id.navigation_record, nav.selectedItemId)

        // Next start: no pop-up, straight on.
        val again = Robolectric.buildActivity(FlashActivity::class.java).setup().get()
        idle()
        // With the flag already true, FlashActivity finishes itself and goes straight to
        // GuideActivity.
        assertTrue(again.isFinishing)
        assertEquals(GuideActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun privacyPopupLinksOpenTheAgreements() {
        val flash = Robolectric.buildActivity(FlashActivity::class.java).setup().get()
        idle()
        val content = flash.window.decorView.findViewById<TextView>(R.id.txtContent)
        val spans = (content.text as android.text.Spanned)
            .getSpans(0, content.text.length, android.text.style.ClickableSpan::class.java)
        // The pop-up text must carry exactly two clickable spans, and each must start
        // DvtAgreementActivity; that activity is then built from the span's intent to check that
        // it starts.
        assertEquals(2, spans.size)
        for (span in spans) {
            span.onClick(content)
            val intent = shadowOf(flash).nextStartedActivity
            assertEquals(DvtAgreementActivity::class.java.name, intent.component!!.className)
            Robolectric.buildActivity(DvtAgreementActivity::class.java, intent).setup()
            idle()
        }
    }

    /**
     * Checks only the first queued intent, so an unrelated start that comes earlier fails the
     * assertion; the activity is built from that intent, so its extras reach it.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        return activity
    }

    /**
     * Five rounds of draining the main looper, each followed by 50 ms of real sleep, give
     * background threads about 250 ms to post their results; the last drain runs whatever arrived
     * during the final sleep.
     */
    private fun idle() {
        repeat(5) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        ShadowLooper.idleMainLooper()
    }

    /**
     * Prints one line for each visible view that has an id name or non-blank text, indented by two
     * spaces per level; an invisible or gone view hides its whole subtree.
     */
    private fun dump(title: String, view: View) {
        println("== $title")
        fun walk(v: View, depth: Int) {
            if (v.visibility != View.VISIBLE) return
            val text = (v as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: ""
            // Generated ids have no resource entry and make getResourceEntryName throw;
            // runCatching turns that into an empty id.
            val id = if (v.id != View.NO_ID) runCatching { " #" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
            if (text.isNotEmpty() || id.isNotEmpty()) println("  ".repeat(depth) + v.javaClass.simpleName + id + text)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1)
        }
        walk(view, 0)
    }

    /**
     * Lays the decor view out at 1080×1920, draws it into an ARGB bitmap and writes it as a PNG at
     * quality 100; any failure is swallowed, so the test never fails because of the screenshot.
     */
    private fun screenshot(activity: Activity) {
        val root = activity.window.decorView
        runCatching {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            // The path is relative to the working directory of the test run.
            File("target").mkdirs()
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
