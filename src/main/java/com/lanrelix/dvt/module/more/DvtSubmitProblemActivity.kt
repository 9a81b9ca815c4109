/*
 * Lets a user describe a problem, attach up to three images from storage, and submit them under a
 * problem type passed in through the launching intent. initWidgets reads that type and builds the
 * image grid. The grid's add tile opens the picker for only the slots still free, and the chosen
 * paths are appended to the adapter's list. On submit, after an internet check, a blank
 * description stops the flow. Otherwise any images are uploaded first, and their returned URLs are
 * joined with commas before the ViewModel submits. createObserver hides the loading dialog on each
 * non-loading result and finishes the screen on success.
 */
package com.lanrelix.dvt.module.more

import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.api.onResult
import com.lanrelix.dvt.base.DVTBaseVMActivity
import com.lanrelix.dvt.entity.DvtProblemTypeEntity
import com.lanrelix.dvt.jieli.interfaces.OnItemClickListener
import com.lanrelix.dvt.module.more.adapter.ProblemImageAdapter
import com.lanrelix.dvt.util.PicSelectorUtil
import com.lanrelix.dvt.util.PictureUtils
import com.lanrelix.dvt.vmodel.DvtVModel
import com.lanrelix.dvt.widget.FullyGridLayoutManager
import com.jieli.stream.dv.databinding.ActivityDvtSubmitProblemBinding
import com.kailong.dvt.R
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.fenvoza.zbasemodule.ext.checkAllStoragePermission
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.content
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.net.state.ViewState
import com.fenvoza.zbasemodule.utils.UIUtils

class DvtSubmitProblemActivity :
    DVTBaseVMActivity<DvtVModel, ActivityDvtSubmitProblemBinding>() {
    companion object {
        /**
         * Intent extra key; the caller must put a DvtProblemTypeEntity under it, or problemBean
         * stays null and submit sends nothing after validation.
         */
        var PROBLEM_TYPE_ENTITY = "PROBLEM_TYPE_ENTITY"
    }

    lateinit var mAdapter: ProblemImageAdapter
    var problemBean: DvtProblemTypeEntity? = null

    /**
     * Used both as the adapter's tile limit and to work out how many more images the picker may
     * return.
     */
    val MAX_UPLOAD_PIC_COUNT = 3
    override fun initWidgets() {
        ImmersionBar.with(this).statusBarView(binding.statusBar).statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.bg_white).init()
        binding.topBar.txtTitle.setText(UIUtils.getString(R.string.menu_qa_feedback))
        // The nullable cast turns a missing extra into null instead of throwing.
        problemBean = intent.getSerializableExtra(PROBLEM_TYPE_ENTITY) as DvtProblemTypeEntity?
        problemBean?.let {
            binding.txtType.setText(it.dictLabel)
        }
        initRecycle()
    }

    private fun initRecycle() {
        // Three columns, so a full set of images fills one row.
        binding.recyclePic.layoutManager = FullyGridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        binding.recyclePic.addItemDecoration(GridSpacingItemDecoration(3, UIUtils.dp2px(8f), false))
        mAdapter = ProblemImageAdapter(this, object : ProblemImageAdapter.onAddPicClickListener {
            override fun onAddPicClick() {
                this@DvtSubmitProblemActivity.checkAllStoragePermission {
                    // The picker limit is the free slots: with 1 image already added, 3 - 1 = 2
                    // more may be chosen.
                    PictureUtils.createImageMax(
                        this@DvtSubmitProblemActivity,
                        MAX_UPLOAD_PIC_COUNT - (mAdapter.getData()?.size ?: 0),
                        false,
                        false,
                        ArrayList()
                    ) { list ->
                        val temp = mAdapter.getData()?:ArrayList()
                        for (localMedia in list) {
                            // Each picked item is turned into a path string and appended to the
                            // adapter's current list, keeping images added earlier.
                            temp.add(PicSelectorUtil.getValidPath(localMedia))
                        }
                        mAdapter.setList(temp)
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }

        })
        mAdapter.setSelectMax(MAX_UPLOAD_PIC_COUNT)
        binding.recyclePic.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {

            }

            override fun onItemLongClick(position: Int) {

            }
        })
    }

    override fun initEvents() {
        binding.topBar.ivLeft.click {
            finish()
        }
        binding.btnSubmit.click {
            showLoading()
            checkInternetAvailable({
                //校验输入合法性
                if (binding.etDes.content().isEmpty()) {
                    // Dismissal is posted through runOnUiThread so it runs on the main thread
                    // whichever thread runs this callback.
                    runOnUiThread { dismissLoading() }
                    toast(UIUtils.getString(R.string.empty_notice_problem_des))
                    return@checkInternetAvailable
                }
                problemBean?.let {
                    if (!mAdapter.getData().isEmpty()) {
                        mViewModel.uploadFile(mAdapter.getData()) { imageUrlS ->
                            val sb = StringBuilder()
                            // Joins URLs with commas and no trailing comma: ["a","b","c"] becomes
                            // "a,b,c", and a single URL stays "a".
                            imageUrlS.forEachIndexed { index, now ->
                                if (index != imageUrlS.size - 1) {
                                    sb.append("$now,")
                                } else {
                                    sb.append(now)
                                }
                            }
                            mViewModel.apply {
                                // A null dictValue is sent as an empty string rather than skipping
                                // the submit.
                                dvtSubmitProblem(
                                    it.dictValue?:"",
                                    binding.etDes.content(),
                                    sb.toString()
                                )
                            }
                        }
                    } else {
                        mViewModel.apply {
                            // With no images, the call carries only the type and description, with
                            // no URL string.
                            dvtSubmitProblem(
                                it.dictValue?:"",
                                binding.etDes.content()
                            )
                        }
                    }
                }
            }, {
                // Runs when the connectivity check fails, so no upload or submit is attempted.
                runOnUiThread { dismissLoading() }
                toast(UIUtils.getString(R.string.change_net_notice))
            })
        }
    }

    override fun createObserver() {
        mViewModel.actionResult.observe(this) {
            // Any finished state hides the loader, so a failure leaves the screen open and usable
            // for another try.
            if (it !is ViewState.Loading) {
                dismissLoading()
            }
            onResult(it, onSuccess = {
                toast(it.message)
                dismissLoading()
                finish()
            }, onFail = {
                toast(it.message)
            })
        }
    }
}
