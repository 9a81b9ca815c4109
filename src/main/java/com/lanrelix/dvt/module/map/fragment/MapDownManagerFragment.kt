/*
 * Shows the offline maps that have finished downloading as a two-level list of provinces and their
 * cities, and lets the user delete them. initWidgets creates an MKOfflineMap with this fragment as
 * its listener. getCityList then walks that map's offline city list and keeps only the entries
 * whose update info reports a ratio of 100. The adapter is refilled from getCityList after setup,
 * after each delete and on each MapDownFinishEvent, and each refill shows either the empty layout
 * or the recycler. onDestroyView unregisters from the event bus and releases the offline map.
 */
package com.lanrelix.dvt.module.map.fragment

import android.util.Log
import com.baidu.mapapi.map.offline.MKOfflineMap
import com.baidu.mapapi.map.offline.MKOfflineMapListener
import com.chad.library.adapter.base.entity.node.BaseNode
import com.lanrelix.dvt.base.DVTBaseFragment
import com.lanrelix.dvt.entity.MapDelEvent
import com.lanrelix.dvt.entity.MapDownFinishEvent
import com.lanrelix.dvt.module.map.tree.CityNode
import com.lanrelix.dvt.module.map.tree.ProvinceNode
import com.lanrelix.dvt.module.map.tree.down.DownMapListAdapter
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.jieli.stream.dv.databinding.FragmentDvtLocalMapBinding
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.fenvoza.zbasemodule.ext.checkStoragePermission
import com.fenvoza.zbasemodule.ext.eventBusRegister
import com.fenvoza.zbasemodule.ext.eventBusUnregister
import com.fenvoza.zbasemodule.ext.eventPost
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.vertical
import com.fenvoza.zbasemodule.ext.visible
import com.fenvoza.zbasemodule.utils.LogUtils
import com.fenvoza.zbasemodule.utils.UIUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MapDownManagerFragment : DVTBaseFragment<FragmentDvtLocalMapBinding>(), MKOfflineMapListener {
    /**
     * Null until initWidgets runs and again after onDestroyView; every use goes through ?., so
     * calls made outside that window do nothing and getCityList returns an empty list.
     */
    private var mOffline: MKOfflineMap? = null
    private val adapter: DownMapListAdapter = DownMapListAdapter()

    override fun initWidgets() {
        mOffline = MKOfflineMap()
        // Passing this makes onGetOfflineMapState receive the offline map's state callbacks.
        if (mOffline != null) mOffline!!.init(this)
        binding.apply {
            recycler.vertical().adapter = adapter
            adapter.setList(getCityList())
            // The same empty-or-list choice is repeated in delMap and onEvent after each refill,
            // so the empty layout and the recycler are never both visible.
            if (adapter.data.isNullOrEmpty()) {
                lEmpty.lEmpty.visible()
                recycler.gone()
            } else {
                lEmpty.lEmpty.gone()
                recycler.visible()
            }
        }

        // Paired with the unregister in onDestroyView, so onEvent only runs while the view exists.
        eventBusRegister(this)
    }

    override fun initEvents() {
        adapter.apply {
            addChildClickViewIds(
                R.id.lProvinceRoot,
                R.id.ivProvinceDel,
                R.id.ivCityDel,

                )
            // position is the flat adapter position, which counts visible city rows too, so each
            // cast below relies on the clicked view belonging to a row of that node type.
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.lProvinceRoot -> {
                        this@MapDownManagerFragment.expandOrCollapse(position)
                    }
                    R.id.ivProvinceDel -> {
                        // The confirmation popup is only built inside the callback given to
                        // checkStoragePermission.
                        activity?.checkStoragePermission {
                            XPopup.Builder(requireContext()).isViewMode(true).asCustom(
                                NoticeCenterPop(
                                    requireContext(),
                                    UIUtils.getString(R.string.dialog_tips),
                                    UIUtils.getString(R.string.map_delete_trip)
                                ).apply {
                                    listener {
                                        item {
                                            // position is captured when the icon is tapped and
                                            // used later, when the popup item is confirmed.
                                            delMap((adapter.getItem(position) as ProvinceNode).cityID, position)
                                        }
                                    }
                                }
                            ).show()
                        }
                    }
                    R.id.ivCityDel -> {
                        activity?.checkStoragePermission {
                            XPopup.Builder(requireContext()).isViewMode(true).asCustom(
                                NoticeCenterPop(
                                    requireContext(),
                                    UIUtils.getString(R.string.dialog_tips),
                                    UIUtils.getString(R.string.map_delete_trip)
                                ).apply {
                                    listener {
                                        item {
                                            delMap((adapter.getItem(position) as CityNode).cityID, position)
                                        }
                                    }
                                }
                            ).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the offline data for cityId and then rebuilds the whole list, so the rows shown
     * afterwards are whatever the offline map still reports as complete.
     */
    fun delMap(cityId: Int, position: Int) {
        mOffline?.remove(cityId)
        if (adapter.data.isNotEmpty()) {
            adapter.removeAt(position)
        }
        // setList replaces all data, so the final contents come from getCityList rather than from
        // the removeAt above.
        adapter.setList(getCityList())
        binding.apply {
            if (adapter.data.isNullOrEmpty()) {
                lEmpty.lEmpty.visible()
                recycler.gone()
            } else {
                lEmpty.lEmpty.gone()
                recycler.visible()
            }
        }
        // Other subscribers are told a map was deleted only after the list has been refreshed.
        eventPost(MapDelEvent())
    }


    private fun expandOrCollapse(pst: Int) {
        // Toggles the province row at pst; the flags and the 110 value are passed straight to the
        // adapter.
        adapter.expandOrCollapse(pst, true, true, 110)
    }


    /**
     * Walks indexes from last to first so that removeAt(i) never shifts an entry not yet visited;
     * as a result, provinces end up in reverse of the offline list's order, and cities within a
     * province are reversed as well.
     */
    private fun getCityList(): List<BaseNode> {
        val data: MutableList<BaseNode> = mutableListOf()
        val mOfflineCityList = mOffline?.offlineCityList
        mOfflineCityList?.let {
            for (i in it.size - 1 downTo 0) {
                val tempNode: MutableList<BaseNode> = mutableListOf()
                if (it[i].childCities.isNullOrEmpty()) {
                    //查询当前城市信息
                    if (mOffline?.getUpdateInfo(it[i].cityID) == null) {
                        // Entries without update info are removed from the fetched list itself,
                        // not just skipped.
                        it.removeAt(i)
                    } else {
                        mOffline?.getUpdateInfo(it[i].cityID)?.apply {
                            if (ratio == 100) {
                                // An entry with no child cities is shown as a ProvinceNode with an
                                // empty child list.
                                val proNode = ProvinceNode(it[i].cityID, tempNode)
                                // Starting expanded means a province's downloaded cities are
                                // visible without a tap.
                                proNode.isExpanded = true
                                proNode.cityID = it[i].cityID
                                proNode.cityName = it[i].cityName
                                proNode.cityType = it[i].cityType
                                data.add(proNode)
                            }
                        }
                    }
                    // Skips the child-city handling, which only applies to entries that have
                    // children.
                    continue
                }
                //for 取得二级城市下 所有三级城市下载数据
                for (j in it[i].childCities.size - 1 downTo 0) {
                    if (mOffline?.getUpdateInfo(it[i].childCities[j].cityID) == null) {
                        it[i].childCities.removeAt(j)
                    } else {
                        mOffline?.getUpdateInfo(it[i].childCities[j].cityID)?.apply {
                            if (ratio == 100) {
                                //取得一级城市下 所有二级城市下载数据
                                val cityNode = CityNode()
                                cityNode.cityID = it[i].childCities[j].cityID
                                cityNode.cityName = it[i].childCities[j].cityName
                                cityNode.cityType = it[i].childCities[j].cityType
                                tempNode.add(cityNode)
                            }
                        }
                    }
                }
                // If every child was removed for lacking update info, the province is dropped from
                // the fetched list and no node is added.
                if (it[i].childCities.size == 0) {
                    it.removeAt(i)
                } else {
                    // isDown becomes true exactly when some remaining child reports 100, which is
                    // when tempNode is non-empty; with ratios 40 and 60 the province is left out.
                    var isDown = false
                    it[i].childCities.forEach { itm ->
                        mOffline?.getUpdateInfo(itm.cityID)?.apply {
                            if (ratio == 100) isDown = true
                        }
                    }
                    //判断是否该省级城市自下级均未下载
                    if (isDown) {
                        val proNode = ProvinceNode(it[i].cityID, tempNode)
                        proNode.isExpanded = true
                        proNode.cityID = it[i].cityID
                        proNode.cityName = it[i].cityName
                        proNode.cityType = it[i].cityType
                        data.add(proNode)
                    }
                }
            }
        }
        return data
    }

    /**
     * For type 0 the state value is used as a city id to log that city's progress as "name :
     * ratio%"; for type 6 it is logged as a count; other types are ignored.
     */
    override fun onGetOfflineMapState(type: Int, state: Int) {
        when (type) {
            0 -> {
                mOffline?.getUpdateInfo(state)?.apply {
                    LogUtils.e(String.format("%s : %d%%", this.cityName, this.ratio))
                }
            }
            6 -> {
                Log.d("onGetOfflineMapState", String.format("add offlinemap num:%d", state))
            }
        }
    }

    /**
     * Runs on the main thread because it rebuilds the adapter and toggles views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MapDownFinishEvent) {
        adapter.setList(getCityList())
        if (adapter.data.isNullOrEmpty()) {
            binding.lEmpty.lEmpty.visible()
            binding.recycler.gone()
        } else {
            binding.lEmpty.lEmpty.gone()
            binding.recycler.visible()
        }
    }

    override fun onDestroyView() {
        eventBusUnregister(this)
        // mOffline is cleared after destroy so that any later ?. call on it does nothing.
        mOffline?.destroy()
        mOffline = null
        super.onDestroyView()
    }
}
