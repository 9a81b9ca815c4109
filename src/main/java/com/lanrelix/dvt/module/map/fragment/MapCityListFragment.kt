/*
 * Shows Baidu offline map cities as an expandable province and city tree, lets the user search it,
 * and starts one map package download at a time through MKOfflineMap. The offline object is
 * created in initWidgets and freed in onDestroy; until initWidgets runs, every call that uses it
 * does nothing. cityList is the tree given to the adapter and is rebuilt by getCityList or search.
 * Download progress arrives in onGetOfflineMapState, which updates the ratios shown in the tree in
 * updateView and copies the SDK's element states into downList. EventBus events trigger a reload
 * after a deletion, or remove unfinished packages when the Wi-Fi state changes.
 */
package com.lanrelix.dvt.module.map.fragment

import android.util.Log
import android.view.inputmethod.EditorInfo
import com.baidu.mapapi.map.offline.MKOLUpdateElement
import com.baidu.mapapi.map.offline.MKOfflineMap
import com.baidu.mapapi.map.offline.MKOfflineMapListener
import com.chad.library.adapter.base.entity.node.BaseNode
import com.lanrelix.dvt.base.DVTBaseFragment
import com.lanrelix.dvt.entity.MapDelEvent
import com.lanrelix.dvt.entity.MapDownFinishEvent
import com.lanrelix.dvt.entity.WifiStateEvent
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.module.map.tree.CityNode
import com.lanrelix.dvt.module.map.tree.ProvinceNode
import com.lanrelix.dvt.module.map.tree.citylist.CityListAdapter
import com.jieli.stream.dv.databinding.FragmentDvtMapCitylistBinding
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.checkStoragePermission
import com.fenvoza.zbasemodule.ext.content
import com.fenvoza.zbasemodule.ext.eventBusRegister
import com.fenvoza.zbasemodule.ext.eventBusUnregister
import com.fenvoza.zbasemodule.ext.eventPost
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.ext.vertical
import com.fenvoza.zbasemodule.utils.LogUtils
import com.fenvoza.zbasemodule.utils.UIUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MapCityListFragment : DVTBaseFragment<FragmentDvtMapCitylistBinding>(),
    MKOfflineMapListener {

    private val adapter by lazy { CityListAdapter() }
    /**
     * getCityList appends to this list instead of making a new one, so every caller clears it
     * first to avoid duplicate provinces.
     */
    private val cityList = mutableListOf<BaseNode>()
    /**
     * Local copies of update elements, matched by cityID; checkDownListAndDown walks this list to
     * restart packages.
     */
    private val downList = mutableListOf<MKOLUpdateElement>()
    private var mOffline: MKOfflineMap? = null

    override fun initWidgets() {
        mOffline = MKOfflineMap()
        mOffline?.init(this)
        // Removes every package below 100% at startup, so a partial download left from earlier
        // does not make existUnFinishItem block new downloads.
        mOffline?.allUpdateInfo?.forEach { info ->
            if (info.ratio != 100) {
                mOffline?.remove(info.cityID)
            }
        }
        binding.recycler.vertical().adapter = adapter
        // The listener returns true for every action, so all IME actions are consumed, not only
        // search.
        binding.etKeyword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                activity?.let { UIUtils.hideInput(it.window.decorView) }
                search()
            }
            true
        }
        binding.etKeyword.setClearTextEvent {
            activity?.let { UIUtils.hideInput(it.window.decorView) }
            cityList.clear()
            getCityList()
            adapter.setList(cityList)
        }
        // Runs after mOffline is initialised, because getCityList reads offlineCityList from it.
        reload()
        eventBusRegister(this)
    }

    private fun reload() {
        cityList.clear()
        getCityList()
        adapter.setList(cityList)
    }

    override fun initEvents() {
        adapter.addChildClickViewIds(
            R.id.lProvinceRoot,
            R.id.ivProvinceDown,
            R.id.ivDownCity
        )
        // position is the index in the flattened adapter data; each cast assumes the clicked view
        // ID only exists in the matching province or city item layout.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.lProvinceRoot -> {
                    expandOrCollapse(position)
                }
                R.id.ivProvinceDown -> {
                    val node = adapter.getItem(position) as ProvinceNode
                    downByCityId(node.cityName, node.cityID)
                }
                R.id.ivDownCity -> {
                    val node = adapter.getItem(position) as CityNode
                    downByCityId(node.cityName, node.cityID)
                }
            }
        }
    }

    private fun expandOrCollapse(position: Int) {
        adapter.expandOrCollapse(position, true, true, 110)
    }

    private fun downByCityId(name: String, id: Int = 0) {
        // Only one download may run at a time. Any unfinished package causes the notice to be
        // shown instead. searchCity by name must return a result before the id is started on a
        // background thread. The loading indicator shown here is dismissed later by the listener
        // callback.
        activity?.checkStoragePermission {
            if (mOffline != null) {
                if (existUnFinishItem()) {
                    toast(UIUtils.getString(R.string.map_offline_down_notice))
                } else {
                    val list = mOffline?.searchCity(name)
                    if (list.isNullOrEmpty()) {
                        toast(UIUtils.getString(R.string.map_unsupport_city_notice))
                    } else {
                        showLoading()
                        // With a single Int argument this resolves to the one-parameter overload
                        // below, not back to this method.
                        Thread { downByCityId(id) }.start()
                    }
                }
            }
        }
    }

    private fun downByCityId(id: Int) {
        mOffline?.start(id)
    }

    /**
     * Returns true as soon as any update element is below 100%; with no offline object or no
     * elements it returns false.
     */
    private fun existUnFinishItem(): Boolean {
        if (mOffline == null) return false
        mOffline?.allUpdateInfo?.forEach { info ->
            if (info.ratio != 100) return true
        }
        return false
    }

    private fun showUpdateInfo() {
        mOffline?.allUpdateInfo?.forEach { info ->
            Dbug.i("showUpdateInfo", "${info.cityName}_${info.ratio}")
        }
    }

    /**
     * Merges allUpdateInfo into downList by cityID. Example: downList holds city 131 at 40 and the
     * SDK reports 131 at 70 and 289 at 10; entry 131 becomes 70 and 289 is appended.
     */
    private fun addOrUpdateDownItem() {
        if (mOffline == null) return
        mOffline?.allUpdateInfo?.forEach { info ->
            if (downList.isEmpty()) {
                downList.add(info)
            } else if (downList.filter { it.cityID == info.cityID }.isNotEmpty()) {
                val element = downList.firstOrNull { it.cityID == info.cityID }
                element?.ratio = info.ratio
                element?.status = info.status
            } else {
                downList.add(info)
            }
        }
    }

    private fun checkDownListAndDown() {
        // Restarts each tracked package that is below 100% and whose status code is neither 4 nor
        // 1.
        downList.forEach { info ->
            if (info.ratio != 100 && info.status != 4 && info.status != 1) {
                mOffline?.start(info.cityID)
            }
        }
    }

    private fun search() {
        val list = mOffline?.searchCity(binding.etKeyword.content())
        // Only a search with exactly one matching record is shown; zero or several matches show
        // the unsupported city notice.
        if (!list.isNullOrEmpty() && list.size == 1) {
            if (existUnFinishItem()) {
                toast(UIUtils.getString(R.string.map_offline_down_notice))
                return
            }
            cityList.clear()
            // Put the base map package in front of the matched city
            val unsupportList = (mOffline?.searchCity("基础") ?: arrayListOf())
            list.addAll(0, unsupportList)
            list.forEachIndexed { index, record ->
                val childList = mutableListOf<BaseNode>()
                record.childCities?.forEach { city ->
                    val cityNode = CityNode()
                    cityNode.cityID = city.cityID
                    cityNode.cityName = city.cityName
                    cityNode.cityType = city.cityType
                    // Cities that have no update info show a ratio of 0.
                    cityNode.ratio = mOffline?.getUpdateInfo(city.cityID)?.ratio ?: 0
                    childList.add(cityNode)
                }
                cityList.add(ProvinceNode(record.cityID, childList).apply {
                    // Only the item at index 0 starts expanded, and only when it has child cities.
                    // After the insertion above, that item is the first prepended record if there
                    // is one.
                    isExpanded = if (index == 0) {
                        childNode?.size ?: 0 > 0
                    } else {
                        false
                    }
                    cityID = record.cityID
                    cityName = record.cityName
                    cityType = record.cityType
                    ratio = mOffline?.getUpdateInfo(record.cityID)?.ratio ?: 0
                })
            }
            adapter.setList(cityList)
        } else {
            toast(UIUtils.getString(R.string.map_unsupport_city_notice))
        }
    }

    /**
     * Returns the same cityList instance it fills.
     */
    private fun getCityList(): List<BaseNode> {
        mOffline?.offlineCityList?.forEachIndexed { index, record ->
            val childList = mutableListOf<BaseNode>()
            record.childCities?.forEach { city ->
                val cityNode = CityNode()
                cityNode.cityID = city.cityID
                cityNode.cityName = city.cityName
                cityNode.cityType = city.cityType
                cityNode.ratio = mOffline?.getUpdateInfo(city.cityID)?.ratio ?: 0
                childList.add(cityNode)
            }
            cityList.add(ProvinceNode(record.cityID, childList).apply {
                isExpanded = if (index == 0) {
                    childNode?.size ?: 0 > 0
                } else {
                    false
                }
                cityID = record.cityID
                cityName = record.cityName
                cityType = record.cityType
                // A province shows 100 only when all of its child cities are at 100. Example:
                // children at 100, 100 and 40 give 0. A province without children uses its own
                // update info.
                ratio = if (childList.isNotEmpty()) {
                    if (childList.filter { (it as CityNode).ratio != 100 }.isNotEmpty()) 0 else 100
                } else {
                    mOffline?.getUpdateInfo(record.cityID)?.ratio ?: 0
                }
            })
        }
        return cityList
    }

    private fun updateView(element: MKOLUpdateElement) {
        // Only top-level adapter items are visited. A matching province takes the ratio directly;
        // otherwise its children are searched. Any item that is not a province is cast to
        // CityNode. Nodes are changed in place and then redrawn all at once.
        adapter.data.forEach { data ->
            when (data) {
                is ProvinceNode -> {
                    if (data.cityID == element.cityID) {
                        data.ratio = element.ratio
                    } else {
                        data.childNode?.forEach { cityData ->
                            val city = cityData as CityNode
                            if (city.cityID == element.cityID) {
                                city.ratio = element.ratio
                            }
                        }
                    }
                }
                else -> {
                    val city = data as CityNode
                    if (city.cityID == element.cityID) {
                        city.ratio = element.ratio
                    }
                }
            }
        }
        showUpdateInfo()
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        mOffline?.destroy()
        eventBusUnregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MapDelEvent) {
        reload()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WifiStateEvent) {
        cleanTask()
    }

    /**
     * Removes packages below 100%, then refreshes downList from the elements the SDK still
     * reports.
     */
    private fun cleanTask() {
        mOffline?.allUpdateInfo?.forEach { info ->
            if (info.ratio != 100) {
                mOffline?.remove(info.cityID)
            }
        }
        addOrUpdateDownItem()
    }

    override fun onGetOfflineMapState(type: Int, state: Int) {
        // For TYPE_DOWNLOAD_UPDATE, state is used as the city ID to look up. For TYPE_NEW_OFFLINE
        // it is logged as a count. Any other type is treated as an error: loading is dismissed,
        // partial packages are removed and a network notice is shown.
        when (type) {
            MKOfflineMap.TYPE_DOWNLOAD_UPDATE -> {
                mOffline?.getUpdateInfo(state)?.apply {
                    val format = String.format("%s : %d%%", cityName, ratio)
                    LogUtils.e(format)
                    // Completion is broadcast and the tracked packages are restarted before
                    // addOrUpdateDownItem runs, so checkDownListAndDown sees the downList values
                    // from earlier callbacks.
                    if (ratio == 100) {
                        eventPost(MapDownFinishEvent())
                        checkDownListAndDown()
                    }
                    dismissLoading()
                    updateView(this)
                    addOrUpdateDownItem()
                }
            }
            MKOfflineMap.TYPE_NEW_OFFLINE -> {
                val debug = String.format("add offlinemap num:%d", state)
                Log.d("onGetOfflineMapState", debug)
            }
            MKOfflineMap.TYPE_VER_UPDATE -> {
            }
            else -> {
                dismissLoading()
                cleanTask()
                toast(UIUtils.getString(R.string.map_net_notice))
            }
        }
    }
}
