package com.gartadex.excel

import android.app.Application
import android.os.Environment
import android.os.StrictMode
import com.gartadex.excel.net.OssClouds

class App : Application() {
    companion object {
        @JvmStatic
        lateinit var instance: App

        /** The bucket of templates, videos and the user's own files. */
        @JvmStatic
        lateinit var ossClouds: OssClouds

        /** Folder that downloaded files are saved to. */
        @JvmStatic
        lateinit var outPutPath: String
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The screens list and open bucket files from the main thread.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
        ossClouds = OssClouds(this)
        outPutPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.absolutePath
    }
}
