package com.gartadex.excel.beans

/** A template of a category folder: its file name and the link of its preview image. */
data class ModeBean(var title: String = "", var img: String = "")
