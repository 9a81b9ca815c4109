/*
 * A single page of a guide pager. newInstance puts the page index and a GuideEntity into the
 * fragment arguments, and initWidgets reads them back to fill in the title, subtitle and logo. A
 * non-empty imgUrl loads a remote image; otherwise a bundled image is chosen by page index.
 */
package com.lanrelix.dvt.module.stat.fragment

import android.os.Bundle
import android.text.TextUtils
import com.lanrelix.dvt.base.DVTBaseFragment
import com.lanrelix.dvt.entity.GuideEntity
import com.jieli.stream.dv.databinding.FragmentGuideBinding
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.load

class GuideFragment : DVTBaseFragment<FragmentGuideBinding>() {
    private var pIndex = 0
    private var guideEntity: GuideEntity? = null

    companion object {
        const val INDEX = "INDEX"
        const val BEAN = "BEAN"
        /**
         * Arguments are used instead of constructor parameters because they are kept when the
         * fragment is recreated. putSerializable requires GuideEntity to be Serializable.
         */
        fun newInstance(index: Int, entity: GuideEntity): GuideFragment {
            val fragment = GuideFragment()
            val args = Bundle()
            args.putInt(INDEX, index)
            args.putSerializable(BEAN, entity)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initEvents() {}

    override fun initWidgets() {
        arguments?.let {
            pIndex = it.getInt(INDEX)
            guideEntity = it.getSerializable(BEAN) as GuideEntity?
        }
        // If there are no arguments or the BEAN entry is missing, nothing is bound and the views
        // keep their layout defaults.
        guideEntity?.let { entity ->
            binding.txtMTitle.text = if (entity.name.isNullOrEmpty()) "" else entity.name
            binding.txtSTitle.text = if (entity.title.isNullOrEmpty()) "" else entity.title
            if (!TextUtils.isEmpty(entity.imgUrl)) {
                binding.ivLogo.load(entity.imgUrl)
            } else {
                // Fall back to the bundled guide image for this page
                when (pIndex) {
                    // For example, index 0 gives guide1 and 1 gives guide2. Every other index,
                    // including negative ones, gives guide3.
                    0 -> binding.ivLogo.setImageResource(R.mipmap.ico_dvt_guide1)
                    1 -> binding.ivLogo.setImageResource(R.mipmap.ico_dvt_guide2)
                    else -> binding.ivLogo.setImageResource(R.mipmap.ico_dvt_guide3)
                }
            }
        }

    }

}
