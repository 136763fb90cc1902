package com.gartadex.excel.beans

/** The WPS link service's answer: wpsUrl and redirect_url open the file in the online editor. */
data class BodyBean(val code: Int, val msg: String?, val wpsUrl: String, val redirect_url: String)
