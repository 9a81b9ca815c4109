/*
 * Holds one LiveData per server request and lets screens start those requests. Each request method
 * launches in viewModelScope, posts a loading state, calls DVTRepository inside runCatching so
 * that a thrown exception becomes a failed Result, then hands that Result and the same LiveData to
 * launchWork or launchSpecialWork. Some methods share one LiveData, so an observer cannot tell
 * which call produced a state. uploadFile instead calls the network client directly, one coroutine
 * per file, and reports through a callback.
 */
package com.lanrelix.dvt.vmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.entity.DvtAppVersionEntity
import com.lanrelix.dvt.entity.DvtConfigEntity
import com.lanrelix.dvt.entity.DvtProblemTypeEntity
import com.lanrelix.dvt.entity.DvtUploadImageEntity
import com.lanrelix.dvt.entity.request.SubmitProblemRequestBean
import com.lanrelix.dvt.repository.DVTRepository
import com.lanrelix.dvt.yz.entity.YZSDInfoBean
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.net.base.BaseBean
import com.fenvoza.zbasemodule.net.base.ZViewModel
import com.fenvoza.zbasemodule.net.ext.paresException
import com.fenvoza.zbasemodule.net.state.ViewState
import com.fenvoza.zbasemodule.utils.LogUtils
import java.io.File
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class DvtVModel : ZViewModel() {
    /**
     * Created on first use, so a model whose screen never makes a request never builds the
     * repository.
     */
    private val repository by lazy { DVTRepository() }

    /**
     * Written by getServiceAgreement, getUseTip and getPrivacyAgreement alike; when two of them
     * overlap, observers end with whichever result arrived last.
     */
    val agreementResult = MutableLiveData<ViewState<BaseBean<String?>>>()
    val problemTypeResult = MutableLiveData<ViewState<List<DvtProblemTypeEntity>>>()
    val actionResult = MutableLiveData<ViewState<BaseBean<Any?>>>()
    val configResult = MutableLiveData<ViewState<DvtConfigEntity>>()
    val mAppVersionResult = MutableLiveData<ViewState<DvtAppVersionEntity>>()
    val mDeviceInfoResult = MutableLiveData<ViewState<BaseBean<Any?>>>()
    val mDeviceCapabilityResult = MutableLiveData<ViewState<BaseBean<Any?>>>()
    val mYZSdInfoResult = MutableLiveData<ViewState<YZSDInfoBean>>()
    /**
     * Shared by yzReset and yzSdFormat.
     */
    val mYZActionResult = MutableLiveData<ViewState<BaseBean<Any?>>>()
    val mCoalResult = MutableLiveData<ViewState<BaseBean<Any?>>>()


    fun yzReset() {
        viewModelScope.launch {
            val result = runCatching {
                // The loading state is posted before the request so the screen can show progress;
                // because the repository call sits in runCatching, its exception comes back as a
                // failed Result instead of escaping the coroutine.
                mYZActionResult.value = ViewState.onNetLoading()
                repository.yzReset()
            }
            launchSpecialWork(result, mYZActionResult)
        }
    }

    fun yzSdFormat() {
        viewModelScope.launch {
            val result = runCatching {
                mYZActionResult.value = ViewState.onNetLoading()
                repository.yzSdFormat()
            }
            launchSpecialWork(result, mYZActionResult)
        }
    }

    fun yzSdInfo() {
        viewModelScope.launch {
            val result = runCatching {
                mYZSdInfoResult.value = ViewState.onNetLoading()
                repository.yzSdInfo()
            }
            launchWork(result, mYZSdInfoResult)
        }
    }

    fun yzDeviceInfo() {
        viewModelScope.launch {
            val result = runCatching {
                mDeviceInfoResult.value = ViewState.onNetLoading()
                repository.yzDeviceInfo()
            }
            launchSpecialWork(result, mDeviceInfoResult)
        }
    }

    /**
     * The platform name defaults to "Android".
     */
    fun dvtAppVersion(platform: String = "Android") {
        viewModelScope.launch {
            val result = runCatching {
                mAppVersionResult.value = ViewState.onNetLoading()
                repository.dvtAppVersion(platform)
            }
            launchWork(result, mAppVersionResult)
        }
    }

    fun dvtRecordConfig(deviceModel: String) {
        viewModelScope.launch {
            val result = runCatching {
                configResult.value = ViewState.onNetLoading()
                repository.dvtRecordConfig(deviceModel)
            }
            launchWork(result, configResult)
        }
    }

    fun dvtSubmitProblem(
        problemType: String, problemContent: String, fileUrl: String = "", contactWay: String = ""
    ) {
        viewModelScope.launch {
            val result = runCatching {
                actionResult.value = ViewState.onNetLoading()
                // Arguments are positional, so their order must match the constructor of
                // SubmitProblemRequestBean.
                val bean = SubmitProblemRequestBean(
                    problemType,
                    problemContent,
                    fileUrl,
                    contactWay
                )
                // On success the returned bean is wrapped in a new BaseBean carrying its own
                // status and message, with the whole bean as data; Result.map leaves a failure
                // unchanged.
                repository.dvtSubmitProblem(bean)
            }
            // Routed by the bean's status, so a refusal ("0") reaches the screen's onFail.
            launchWork(result.map { BaseBean(it.status, it.message, it) }, actionResult)
        }
    }

    fun dvtGetProblemTypes() {
        viewModelScope.launch {
            val result = runCatching {
                problemTypeResult.value = ViewState.onNetLoading()
                repository.dvtGetProblemTypes()
            }
            launchWork(result, problemTypeResult)
        }
    }


    fun getServiceAgreement() {
        viewModelScope.launch {
            val result = runCatching {
                agreementResult.value = ViewState.onNetLoading()
                repository.getServiceAgreement()
            }
            launchSpecialWork(result, agreementResult)
        }
    }

    fun getUseTip() {
        viewModelScope.launch {
            val result = runCatching {
                agreementResult.value = ViewState.onNetLoading()
                repository.dvtGetUseTip()
            }
            launchSpecialWork(result, agreementResult)
        }
    }

    fun getPrivacyAgreement() {
        viewModelScope.launch {
            val result = runCatching {
                agreementResult.value = ViewState.onNetLoading()
                repository.getPrivacyAgreement()
            }
            launchSpecialWork(result, agreementResult)
        }
    }

    /**
     * Each path becomes a multipart "file" part uploaded in its own coroutine. successAction is
     * called once with the collected URLs, in completion order rather than input order, and only
     * if every upload succeeds, because after any refusal or exception the count never reaches
     * files.size. An empty list starts no upload and never calls successAction.
     */
    fun uploadFile(files: List<String>, successAction: (List<String>) -> Unit) {
        // Shared by all upload coroutines, which viewModelScope runs on the main dispatcher.
        val picArray = ArrayList<String>()
        files.forEach { file ->
            val file = File(file)
            // The file is only read when the request body is written, so a missing path surfaces
            // as an exception inside the launched call.
            val requestFile: RequestBody = RequestBody.create("image/*".toMediaTypeOrNull(), file)
            val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
            viewModelScope.launch {
                try {
                    val result = NetClient.instance.dvtService.dvtUploadFile(body)
                    // Both "200" and "1" count as success.
                    if (result.status == "200" || result.status == "1") {
                        // A null data or url still adds an empty entry, so this file counts toward
                        // files.size.
                        val data = result.data as DvtUploadImageEntity?
                        picArray.add(data?.url ?: "")
                        LogUtils.e("${result.data} 上传图片成功")
                        // report only once every file has been uploaded
                        if (picArray.size == files.size) {
                            successAction(picArray)
                        }
                    } else {

                        // A refusal only shows the server message; nothing is posted to
                        // actionResult and this file adds no entry.
                        toast(result.message)
                        LogUtils.e("上传图片失败")
                    }

                } catch (e: Exception) {
                    // The failure reaches the screen as an error state, which hides its loading
                    // view; the remaining uploads keep going.
                    actionResult.paresException(e)
                    LogUtils.e("上传图片失败")
                }
            }
        }

    }


}
