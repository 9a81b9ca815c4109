/*
 * Lists feedback problem types and opens the submit screen for the one that is tapped. The list
 * comes from JSON cached in MMKVUtils.problemType. When that cache is empty, it comes from
 * dvtGetProblemTypes, whose reply reaches problemTypeResult. Both paths refill the same
 * problemTypeArray that the adapter holds, then notify the adapter.
 */
package com.lanrelix.dvt.module.more

import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.api.onResult
import com.lanrelix.dvt.base.DVTBaseVMActivity
import com.lanrelix.dvt.entity.DvtProblemTypeEntity
import com.lanrelix.dvt.module.more.adapter.DvtProblemTypeItemAdapter
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.lanrelix.dvt.vmodel.DvtVModel
import com.jieli.stream.dv.databinding.ActivityDvtProblemBinding
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.toBundle
import com.fenvoza.zbasemodule.ext.vertical
import com.fenvoza.zbasemodule.utils.UIUtils

class DvtProblemTypeActivity : DVTBaseVMActivity<DvtVModel, ActivityDvtProblemBinding>() {

    /**
     * The adapter is built around this list, so the list is changed in place with clear and addAll
     * and is never reassigned.
     */
    private var problemTypeArray = mutableListOf<DvtProblemTypeEntity>()
    private lateinit var problemAdapter: DvtProblemTypeItemAdapter

    override fun initWidgets() {
        ImmersionBar.with(this)
            .statusBarView(binding.statusBar)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.bg_white)
            .init()
        binding.topBar.txtTitle.text = UIUtils.getString(R.string.menu_qa_feedback)
        // This must come before the cache branch, which calls notifyDataSetChanged on the lateinit
        // adapter.
        initRecycle()
        if (MMKVUtils.problemType.isNotEmpty()) {
            problemTypeArray.clear()
            val productList = MMKVUtils.problemType
            // The anonymous TypeToken keeps the generic element type, so Gson builds
            // DvtProblemTypeEntity objects.
            val listType = object : TypeToken<List<DvtProblemTypeEntity>>() {}
            val productDeviceList = Gson().fromJson<List<DvtProblemTypeEntity>>(productList, listType.type)
            problemTypeArray.addAll(productDeviceList)
            problemAdapter.notifyDataSetChanged()
        } else {
            mViewModel.dvtGetProblemTypes()
        }
    }

    private fun initRecycle() {
        problemAdapter = DvtProblemTypeItemAdapter(problemTypeArray).apply {
            // Reads the entity at the clicked position from problemTypeArray and passes it in the
            // extras under PROBLEM_TYPE_ENTITY.
            setOnItemClickListener { adapter, view, position ->
                val intent = Intent(
                    this@DvtProblemTypeActivity,
                    DvtSubmitProblemActivity::class.java
                ).putExtras(
                    arrayOf(Pair(DvtSubmitProblemActivity.PROBLEM_TYPE_ENTITY, problemTypeArray[position])).toBundle()
                )
                startActivity(intent)
            }
            addChildClickViewIds(R.id.lItem)
        }
        binding.recycle.vertical().adapter = problemAdapter
    }

    override fun initEvents() {
        binding.topBar.ivLeft.click {
            finish()
        }
    }

    override fun createObserver() {
        mViewModel.problemTypeResult.observe(this) {
            onResult(it) {
                // Clearing first means a reply replaces the list and is not appended to it.
                problemTypeArray.clear()
                problemTypeArray.addAll(it)
                problemAdapter.notifyDataSetChanged()
            }
        }
    }
}
