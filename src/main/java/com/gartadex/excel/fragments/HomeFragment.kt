/*
 * Builds a home screen with a two-column grid of six bundled spreadsheet templates and a set of
 * shortcuts to other screens, and turns a spreadsheet into an editing link. Three paths end in the
 * same form POST with ossFileUrl and _w_userid: a blank workbook in createExcel, a tapped template
 * in openExcelMode, and a picked file that onActivityResult uploads before openExcel asks for its
 * link. Each response is parsed with Gson into BodyBean, and a non-empty link opens WebActivity.
 * The loading dialog is shown before each request and closed in its callback, and path is set
 * after a successful upload, right before openExcel reads it.
 */
package com.gartadex.excel.fragments

import android.app.Activity
import android.app.Dialog
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.apkfuns.logutils.LogUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.gartadex.excel.App
import com.gartadex.excel.R
import com.gartadex.excel.activitys.EntryActivity
import com.gartadex.excel.activitys.AdministrativeActivity
import com.gartadex.excel.activitys.BudgetActivity
import com.gartadex.excel.activitys.ClockingActivity
import com.gartadex.excel.activitys.CourseActivity
import com.gartadex.excel.activitys.FinanceActivity
import com.gartadex.excel.activitys.InterviewActivity
import com.gartadex.excel.activitys.LeaveActivity
import com.gartadex.excel.activitys.MarketActivity
import com.gartadex.excel.activitys.MoreActivity
import com.gartadex.excel.activitys.PerforActivity
import com.gartadex.excel.activitys.SelResultActivity
import com.gartadex.excel.activitys.SignInActivity
import com.gartadex.excel.activitys.WebActivity
import com.gartadex.excel.activitys.WebViewActivity
import com.gartadex.excel.activitys.WorkActivity
import com.gartadex.excel.activitys.WorkPlanActivity
import com.gartadex.excel.beans.BodyBean
import com.gartadex.excel.beans.HomeBean
import com.gartadex.excel.net.Api
import com.gartadex.excel.utils.JudgeUtils
import com.gartadex.excel.utils.MathUtils
import com.gartadex.excel.utils.PermissionUtils
import com.gartadex.excel.utils.RecyUtils
import com.gartadex.excel.utils.baserecycler.RecyclerAdapter
import com.gartadex.excel.utils.baserecycler.RecyclerViewHolder
import com.gartadex.excel.utils.dialog.PopUpDialog
import com.gartadex.lib_base.utils.SPUtil
import com.gartadex.lib_base.utils.ToastUtil

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * getLayoutId supplies the layout, and onApiCreate returns null; every network call on this screen
 * builds its own OkHttp request instead.
 */
class HomeFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.frg_home_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    /**
     * Assigned in initView, so initData, which calls notifyDataSetChanged on it, must run after
     * initView; viewCreated keeps that order.
     */
    private lateinit var homeAdapter: RecyclerAdapter<HomeBean>
    /**
     * Nullable, but built in initView; createExcel and openExcel dereference it with !!, so they
     * depend on initView having run first.
     */
    private var loadDialog: Dialog? = null

    //OSS path of the last uploaded file
    private var path: String = ""

    /**
     * initView must come first because it creates homeAdapter and loadDialog, which initData and
     * the click handlers use.
     */
    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    /**
     * Handed to the adapter and read by the click listener by position, so an item's title in this
     * list must line up with the grid cell that was tapped.
     */
    private var homeList: ArrayList<HomeBean> = ArrayList()

    private fun initView() {
        // Centered loading dialog that can't be closed by touching outside it, so it stays up
        // until a request callback cancels or dismisses it.
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        loadDialog!!.setCanceledOnTouchOutside(false)

        homeAdapter = object : RecyclerAdapter<HomeBean>(homeList) {
            override fun bindData(holder: RecyclerViewHolder, homeBean: HomeBean, position: Int) {
                val adapterImg = holder.findViewById<ImageView>(R.id.adapterImg)
                Glide.with(mContext)
                    .load(homeBean.img)
                    .into(adapterImg)
                // The label drops the extension, and ".xlsx" must go before ".xls": "a.xlsx" gives
                // "a", but replacing ".xls" first would leave "ax". "维修报价单.xls" becomes "维修报价单".
                holder.setText(
                    R.id.adapterTitle,
                    homeBean.title.replace(".xlsx", "").replace(".xls", "")
                )
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_home
            }
        }
        // The grid gets a span count of 2, giving the six templates three rows of two.
        RecyUtils.setRyLaSpanCount(requireView().findViewById(R.id.recyclerView), mContext, 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = homeAdapter

        homeAdapter.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                if (PermissionUtils.judgePermission(requireActivity()) && JudgeUtils.BackgroundUtils(
                        mContext
                    )
                ) {
                    // Stores "1" under the "tryout" key before a template opens; openExcel stores
                    // the same value before opening an uploaded file.
                    SPUtil.save(mContext, "tryout", "", "1")
                    // The storage key is a fixed folder plus the full title with its extension,
                    // e.g. "public/Excel/首页精选/维修报价单.xls", so each title in initData must equal the
                    // stored object's name.
                    openExcelMode(
                        "public/Excel/首页精选/" + homeList[position].title,
                        homeList[position].title
                    )
                }
            }

        })

        // Every shortcut below, except the banner image, first passes the permission check and
        // JudgeUtils.BackgroundUtils; if either returns false, the click does nothing.
        requireView().findViewById<ConstraintLayout>(R.id.createClick).setOnClickListener {
            if (!PermissionUtils.judgePermission(requireActivity()) || !JudgeUtils.BackgroundUtils(
                    mContext
                )
            ) return@setOnClickListener
            createExcel()
        }

        requireView().findViewById<ConstraintLayout>(R.id.inPutClick).setOnClickListener {
            if (!PermissionUtils.judgePermission(requireActivity()) || !JudgeUtils.BackgroundUtils(
                    mContext
                )
            ) return@setOnClickListener
            // Asks for one openable file of any type; the result comes back to onActivityResult,
            // which doesn't compare the request code 1.
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "*/*" //设置类型，这里是任意类型
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false) //是否多选，这里是单选
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(intent, 1)
        }

        requireView().findViewById<TextView>(R.id.moreClick).setOnClickListener {
            if (!PermissionUtils.judgePermission(requireActivity()) || !JudgeUtils.BackgroundUtils(
                    mContext
                )
            ) return@setOnClickListener
            // The dialog is shown and dismissed within the same click, around the launch of
            // MoreActivity.
            loadDialog!!.show()
            MoreActivity.startActivity(mContext)
            loadDialog!!.dismiss()
        }

        requireView().findViewById<TextView>(R.id.selClick).setOnClickListener {
            if (!PermissionUtils.judgePermission(requireActivity()) || !JudgeUtils.BackgroundUtils(
                    mContext
                )
            ) return@setOnClickListener
            // Whatever is typed in editView is the search title; an empty or whitespace-only entry
            // falls back to "财务报表".
            var title = requireView().findViewById<EditText>(R.id.editView).text.toString()
            if (title.isBlank()) {
                title = "财务报表"
            }
            SelResultActivity.startActivity(mContext, title)
        }

        requireView().findViewById<TextView>(R.id.jixiaoClick).setOnClickListener {
            if (!PermissionUtils.judgePermission(requireActivity()) || !JudgeUtils.BackgroundUtils(
                    mContext
                )
            ) return@setOnClickListener
            PerforActivity.startActivity(mContext)
        }

        // This shortcut and kaoqinSelClick both open ClockingActivity.
        requireView().findViewById<TextView>(R.id.kaoqinClick).setOnClickListener {
            if (!PermissionUtils.judgePermission(requireActivity()) || !JudgeUtils.BackgroundUtils(
                    mContext
                )
            ) return@setOnClickListener
            ClockingActivity.startActivity(mContext)
        }

        requireView().findViewById<TextView>(R.id.duizhangClick).setOnClickListener {
            if (!PermissionUtils.judgePermission(requireActivity()) || !JudgeUtils.BackgroundUtils(
                    mContext
                )
            ) return@setOnClickListener
            EntryActivity.startActivity(mContext)
        }

        requireView().findViewById<TextView>(R.id.qiandaoClick).setOnClickListener {
            if (!PermissionUtils.judgePermission(requireActivity()) || !JudgeUtils.BackgroundUtils(
                    mContext
                )
            ) return@setOnClickListener
            SignInActivity.startActivity(mContext)
        }


        requireView().findViewById<TextView>(R.id.qingjiaClick).setOnClickListener {
            if (!PermissionUtils.judgePermission(requireActivity()) || !JudgeUtils.BackgroundUtils(
                    mContext
                )
            ) return@setOnClickListener
            LeaveActivity.startActivity(mContext)
        }

        // This shortcut and kechengSelClick both open CourseActivity.
        requireView().findViewById<TextView>(R.id.kechengClick).setOnClickListener {
            if (!PermissionUtils.judgePermission(requireActivity()) || !JudgeUtils.BackgroundUtils(
                    mContext
                )
            ) return@setOnClickListener
            CourseActivity.startActivity(mContext)
        }

        requireView().findViewById<TextView>(R.id.mianshiClick).setOnClickListener {
            if (!PermissionUtils.judgePermission(requireActivity()) || !JudgeUtils.BackgroundUtils(
                    mContext
                )
            ) return@setOnClickListener
            InterviewActivity.startActivity(mContext)
        }

        requireView().findViewById<TextView>(R.id.yusuanClick).setOnClickListener {
            if (!PermissionUtils.judgePermission(requireActivity()) || !JudgeUtils.BackgroundUtils(
                    mContext
                )
            ) return@setOnClickListener
            BudgetActivity.startActivity(mContext)
        }

        requireView().findViewById<TextView>(R.id.caiwuClick).setOnClickListener {
            if (!PermissionUtils.judgePermission(requireActivity()) || !JudgeUtils.BackgroundUtils(
                    mContext
                )
            ) return@setOnClickListener
            FinanceActivity.startActivity(mContext)
        }

        requireView().findViewById<TextView>(R.id.xiaoshouClick).setOnClickListener {
            if (!PermissionUtils.judgePermission(requireActivity()) || !JudgeUtils.BackgroundUtils(
                    mContext
                )
            ) return@setOnClickListener
            MarketActivity.startActivity(mContext)
        }

        requireView().findViewById<TextView>(R.id.gongzuoClick).setOnClickListener {
            if (!PermissionUtils.judgePermission(requireActivity()) || !JudgeUtils.BackgroundUtils(
                    mContext
                )
            ) return@setOnClickListener
            WorkActivity.startActivity(mContext)
        }

        requireView().findViewById<TextView>(R.id.xingzhengClick).setOnClickListener {
            if (!PermissionUtils.judgePermission(requireActivity()) || !JudgeUtils.BackgroundUtils(
                    mContext
                )
            ) return@setOnClickListener
            AdministrativeActivity.startActivity(mContext)
        }


        requireView().findViewById<TextView>(R.id.gongzuoSelClick).setOnClickListener {
            if (!PermissionUtils.judgePermission(requireActivity()) || !JudgeUtils.BackgroundUtils(
                    mContext
                )
            ) return@setOnClickListener
            WorkPlanActivity.startActivity(mContext)
        }

        requireView().findViewById<TextView>(R.id.kaoqinSelClick).setOnClickListener {
            if (!PermissionUtils.judgePermission(requireActivity()) || !JudgeUtils.BackgroundUtils(
                    mContext
                )
            ) return@setOnClickListener
            ClockingActivity.startActivity(mContext)
        }

        requireView().findViewById<TextView>(R.id.kechengSelClick).setOnClickListener {
            if (!PermissionUtils.judgePermission(requireActivity()) || !JudgeUtils.BackgroundUtils(
                    mContext
                )
            ) return@setOnClickListener
            CourseActivity.startActivity(mContext)
        }

        // The banner image skips the permission and background checks and opens WebViewActivity
        // with a fixed title.
        requireView().findViewById<ImageView>(R.id.imageView).setOnClickListener {
            WebViewActivity.startActivity(mContext, "原来Excel文字排版也这样漂亮！")
        }
    }

    /**
     * Asks for an editing link for the fixed empty workbook key "public/xlsx_empty.xlsx" under
     * this user's id. Unlike the other two requests, it reads redirect_url from the reply rather
     * than wpsUrl.
     */
    private fun createExcel() {
        loadDialog!!.show()
        val formBody = FormBody.Builder()
            .add("ossFileUrl", "public/xlsx_empty.xlsx")
            .add("_w_userid", MathUtils.getBlueId(mContext))
            .build()

        // A new OkHttpClient is built for this one call, as in openExcel and openExcelMode.
        val okHttpClient = OkHttpClient()
        val requestBuilder: Request.Builder = Request.Builder()
            .post(formBody)
            .url("https://files.example/wps/v1/3rd/file/getUrl")
        okHttpClient.newCall(requestBuilder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===" + e.message)
                loadDialog!!.cancel()
                activity?.runOnUiThread { ToastUtil.showShort(mContext, "打开失败，请稍候再试") }
            }

            override fun onResponse(call: Call, response: Response) {
                // string() consumes the body, so it is read once into res, which then serves both
                // for parsing and as the failure message.
                val res = response.body!!.string()
                // runCatching turns a Gson parse error into null, so a body that isn't JSON goes
                // to the failure branch instead of throwing in the callback.
                val bodyBean = runCatching { Gson().fromJson(res, BodyBean::class.java) }.getOrNull()
                // An error status, or a body that isn't JSON or holds no link, fails as onFailure.
                if (!response.isSuccessful || bodyBean?.redirect_url.isNullOrEmpty()) return onFailure(call, IOException(res))
                loadDialog!!.cancel()
                // bodyBean!! holds here because the check above returns whenever bodyBean or its
                // redirect_url is null or empty.
                WebActivity.startActivity(mContext, bodyBean!!.redirect_url, "新建Excel")
            }
        })
    }

    /**
     * Fills the grid with six fixed entries: a drawable shown by Glide and a title that is both
     * the label and the object name openExcelMode requests.
     */
    private fun initData() {
        homeList.add(
            HomeBean(
                R.drawable.home_img1,
                "活动策划表-流程进度表.xlsx", ""
            )
        )
        homeList.add(
            HomeBean(
                R.drawable.home_img2, "工程结算单excel模板.xls", ""
            )
        )
        homeList.add(
            HomeBean(
                R.drawable.home_img3,
                "维修报价单.xls", ""
            )
        )
        homeList.add(
            HomeBean(
                R.drawable.home_img4,
                "会计专员excel简历表格模板.xls", ""
            )
        )
        homeList.add(
            HomeBean(
                R.drawable.home_img5,
                "市场营销-3年以上.xlsx", ""
            )
        )
        homeList.add(
            HomeBean(
                R.drawable.home_img6,
                "594394c4671a6.xls", ""
            )
        )
        // Notified once after all six adds, so the grid is drawn with the full list.
        homeAdapter.notifyDataSetChanged()
    }

    /**
     * A cancelled or failed pick only shows a toast. Otherwise the chosen file is checked by name,
     * uploaded, and then opened through openExcel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode != Activity.RESULT_OK) {
            ToastUtil.showShort(mContext, "请选择文件")
            return
        }

        // A result without a data URI is ignored without any message.
        if (intent?.data != null) {
            try {
                //获得用户选择的文件的URI
                val uri: Uri? = intent.data
                // This File is built only to take the name: the display name that a document
                // provider gives (its URI path may be an opaque id), else the URI path. The bytes
                // are read through the ContentResolver below, not from this path.
                val file = File(mContext.contentResolver.query(uri!!, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                    ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.path!!)

                var isExcel = false
                // This is a case-sensitive substring test on that name or path, not only the
                // extension. A mixed-case name such as "a.Xls" is rejected, and any path with
                // "xls" anywhere in it is accepted.
                if (file.path.contains("XLS") || file.path.contains("XLSX") || file.path.contains(
                        "xlsx"
                    ) || file.path.contains(
                        "xls"
                    )
                ) {
                    isExcel = true
                }

                if (!isExcel) {
                    ToastUtil.showShort(mContext, "请选择excel文件")
                    return
                }

                // Reading the stream and uploading block, so they run off the main thread. The
                // outer catch does not see exceptions thrown inside this thread. A failed upload
                // or an IOException in the thread shows a toast.
                Thread(Runnable {
                    // The resolver reads the picked URI directly, which works for content URIs
                    // that have no real file path.
                    val resolver: ContentResolver = mContext.contentResolver
                    //使用ContentProvider通过URI获取原始文件的流
                    try {
                        val input: InputStream = resolver.openInputStream(uri)!!
                        // The upload key is "user/", the user's id, "/" and the display name; for
                        // "plan.xlsx" it is "user/<id>/plan.xlsx". Two picks with the same name
                        // map to the same key.
                        val mountPath = "user/" + MathUtils.getBlueId(mContext) + "/" + file.name
                        // input.use closes the stream after toByteArray has read it all; upLoading
                        // returns whether the upload worked.
                        val upLoadFile = App.ossClouds.upLoading(mountPath, input.use(::toByteArray))
                        if (upLoadFile) {
                            activity?.runOnUiThread(Runnable {
                                // path is set on the UI thread just before openExcel, which sends
                                // it as ossFileUrl, so the upload key and the link request always
                                // match.
                                path = mountPath
                                openExcel(file.name)
                            })
                        } else {
                            activity?.runOnUiThread { ToastUtil.showShort(mContext, "上传失败，请稍候再试") }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        activity?.runOnUiThread { ToastUtil.showShort(mContext, "上传失败，请稍候再试") }
                    }
                }).start()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Requests an editing link for the file just uploaded at path, and opens it under the picked
     * file's name. It reads wpsUrl from the reply.
     */
    private fun openExcel(name: String) {
        loadDialog!!.show()
        SPUtil.save(mContext, "tryout", "", "1")
        val formBody = FormBody.Builder()
            .add("ossFileUrl", path)
            .add("_w_userid", MathUtils.getBlueId(mContext))
            .build()
        val okHttpClient = OkHttpClient()
        val request = Request
            .Builder()
            .post(formBody)
            .url("https://files.example/wps/v1/3rd/file/getUrl")
            .build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===" + e.message)
                loadDialog!!.dismiss()
                activity?.runOnUiThread { ToastUtil.showShort(mContext, "打开失败，请稍候再试") }
            }

            override fun onResponse(call: Call, response: Response) {
                // The raw reply is logged before parsing, including replies that later go to
                // onFailure.
                val res = response.body!!.string()
                LogUtils.e("res=========$res")
                val bodyBean = runCatching { Gson().fromJson(res, BodyBean::class.java) }.getOrNull()
                // An error status, or a body that isn't JSON or holds no link, fails as onFailure.
                if (!response.isSuccessful || bodyBean?.wpsUrl.isNullOrEmpty()) return onFailure(call, IOException(res))
                // link is BodyBean's third component, while the check above tests wpsUrl; the two
                // match only as long as wpsUrl remains the third property of BodyBean.
                val (_, _, link, _) = bodyBean!!
                loadDialog!!.dismiss()
                WebActivity.startActivity(mContext, link, name)
            }
        })
    }

    /**
     * Same request as openExcel, but for a template key built by the grid click and shown under
     * its title. It uses ?. on the dialog, so a missing dialog is skipped rather than throwing.
     */
    private fun openExcelMode(oss: String, title: String) {
        loadDialog?.show()
        val formBody = FormBody.Builder()
            .add("ossFileUrl", oss)
            .add("_w_userid", MathUtils.getBlueId(mContext))
            .build()
        val okHttpClient = OkHttpClient()
        val request = Request
            .Builder()
            .post(formBody)
            .url("https://files.example/wps/v1/3rd/file/getUrl")
            .build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===" + e.message)
                loadDialog?.cancel()
                activity?.runOnUiThread { ToastUtil.showShort(mContext, "打开失败，请稍候再试") }
            }

            override fun onResponse(call: Call, response: Response) {
                val res = response.body!!.string()
                val bodyBean = runCatching { Gson().fromJson(res, BodyBean::class.java) }.getOrNull()
                // An error status, or a body that isn't JSON or holds no link, fails as onFailure.
                if (!response.isSuccessful || bodyBean?.wpsUrl.isNullOrEmpty()) return onFailure(call, IOException(res))
                // As in openExcel, the opened link is BodyBean's third component, checked above
                // through wpsUrl.
                val (_, _, link, _) = bodyBean!!
                loadDialog?.cancel()
                WebActivity.startActivity(mContext, link, title)
            }
        })
    }

    /**
     * Reads the whole stream into memory before upload, so memory use grows with the file size.
     * The stream is not closed here; the caller closes it.
     */
    @Throws(IOException::class)
    fun toByteArray(input: InputStream): ByteArray {
        // Bytes build up in a growing in-memory buffer, and the full array is copied out at the
        // end.
        val output = ByteArrayOutputStream()
        // Reads are done in chunks of up to 4096 bytes; a 10,000-byte stream can come in as 4096,
        // 4096 and 1808 bytes.
        val buffer = ByteArray(4096)
        var n = 0
        // Each read stores its count in n, and the loop stops on -1 at end of stream. Only n bytes
        // are written per pass, so a short read never copies stale buffer contents.
        while (-1 != input.read(buffer).also { n = it }) {
            output.write(buffer, 0, n)
        }
        return output.toByteArray()
    }
}
