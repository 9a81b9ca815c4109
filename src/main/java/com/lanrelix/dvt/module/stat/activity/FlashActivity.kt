/*
 * Startup screen that goes fullscreen with the navigation bar hidden. The MMKV privacyProtocol
 * flag decides what happens next: either it opens GuideActivity at once, or it first shows a
 * privacy popup that back and outside touches cannot dismiss, whose item calls enterMain.
 */
package com.lanrelix.dvt.module.stat.activity

import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.lanrelix.dvt.widget.pop.CenterPrivacyPop
import com.lxj.xpopup.XPopup

class FlashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar
            .with(this)
            .fullScreen(true)
            .statusBarDarkFont(false, 0.2f)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .init()

        // When the task is only being brought to the front, this instance closes instead of
        // running the flow again.
        val broughtToFront = intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0
        if (broughtToFront) {
            finish()
            return
        }

        if (MMKVUtils.privacyProtocol) {
            enterMain()
        } else {
            XPopup.Builder(this)
                .isViewMode(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    CenterPrivacyPop(this).listener {
                        item(EnterMainCallback(this@FlashActivity))
                    }
                )
                .show()
        }
    }

    fun enterMain() {
        startActivity(Intent(this, GuideActivity::class.java))
        // Finishing takes this screen off the back stack, so pressing back from the guide does not
        // return here.
        finish()
    }
}
