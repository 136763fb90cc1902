package com.gartadex.excel.beans

/** A featured template of the home tab: preview image, file name and a link (unused, ""). */
data class HomeBean(val img: Int, val title: String, val url: String)
