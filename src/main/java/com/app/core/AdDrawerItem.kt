package com.app.core

import com.google.gson.annotations.SerializedName

/**
 * One app offered in the drawer, read by Gson from the remote "ad_drawer_config" list: its package,
 * its title and its icon as "R.drawable.<name>".
 */
class AdDrawerItem {
    var packageName: String = ""

    var title: String? = null

    @SerializedName("icon")
    var iconPath: String = ""
}
