/*
 * Builds drawer rows from a JSON list kept in the SiteRules business object found under the
 * registry token. populateDrawer parses the object's app tag with Gson into AdDrawerItem entries.
 * For each entry it inflates one row with the title, a left icon and a click that opens the item's
 * package or its store page. Nothing is added when the object or its tag is null.
 */
package com.app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.R

object AdDrawerBuilder {

    // Resolves a reference of the form "<prefix>.<type>.<name>" to a resource id
    private fun getIconResId(iconPath: String): Int {
        // Example: "R.drawable.ic_foo" looks up ic_foo of type drawable; an unknown name gives 0,
        // and 0 shows no icon.
        val list = iconPath.split(".")
        return BaseApp.ctx().resources.getIdentifier(
            list[2], list[1], ResourceConfig.packageName
        )
    }

    fun populateDrawer(inflater: LayoutInflater, parent: ViewGroup) {
        val token = BizObjectRegistry.token
        val raw = BizObjectRegistry.getBizObject<SiteRules>(token!!)
        if (raw == null || raw.getAppTag() == null) return

        val listType = AdItemListType().type
        val items = Gson().fromJson<List<AdDrawerItem>>(raw.getAppTag(), listType)

        for (item in items) {
            val layout = inflater.inflate(R.layout.layout_ad_drawer_item, parent, false)

            layout.setOnClickListener { view ->
                AppLauncher.openAppOrStore(item.packageName)
            }
            val titleText = layout.findViewById<TextView>(R.id.title)!!
            titleText.text = item.title
            titleText.setCompoundDrawablesWithIntrinsicBounds(
                getIconResId(item.iconPath), 0, 0, 0
            )

            parent.addView(layout)
        }
    }

    class AdItemListType : TypeToken<List<AdDrawerItem>>()
}
