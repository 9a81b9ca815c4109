/*
 * Shows the "more" tab: it styles the system bars, then wires three cards to open the settings,
 * about and feedback screens. initWidgets and initEvents are hooks of DVTBaseFragment, which
 * supplies binding.
 */
package com.lanrelix.dvt.module.more

import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.base.DVTBaseFragment
import com.jieli.stream.dv.databinding.FragmentDvtMoreBinding
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.click

class DVTMoreFragment : DVTBaseFragment<FragmentDvtMoreBinding>() {

    companion object {
        /**
         * Creates the fragment with an empty argument Bundle, and nothing in this class reads from
         * it.
         */
        fun newInstance(): DVTMoreFragment {
            val args = Bundle()
            val fragment = DVTMoreFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initWidgets() {
        ImmersionBar.with(this)
            .statusBarView(binding.statusBar)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.color_white)
            .init()
    }

    override fun initEvents() {

        binding.cardSetting.click {
            // activity is null once the fragment is detached, so a click that arrives late opens
            // nothing.
            activity?.startActivity(Intent(activity, DvtAppSetActivity::class.java))
        }

        binding.cardAbout.click {
            activity?.startActivity(
                Intent(
                    activity,
                    DvtAboutActivity::class.java
                )
            )
        }

        binding.cardFeedback.click {
            activity?.startActivity(
                Intent(
                    activity,
                    DvtProblemTypeActivity::class.java
                )
            )
        }

    }
}
