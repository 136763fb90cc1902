/*
 * Hosts eight fragment pages in a ViewPager2 that changes page only through eight radio tabs, with
 * an image banner above. onBaseCreate runs initView and then initClick. initView fills the banner
 * from imgArr and builds the fragment list and adapter. initClick binds each tab to a fixed page
 * index. Tab order and fragment order must match.
 */
package com.gartadex.excel.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RadioButton

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.gyf.immersionbar.ImmersionBar
import com.stx.xhb.xbanner.XBanner
import com.gartadex.excel.R
import com.gartadex.excel.beans.XbannerDataBean
import com.gartadex.excel.fragments.BaseFragment
import com.gartadex.excel.fragments.FinanceFrg
import com.gartadex.excel.fragments.HomePaPeFrg
import com.gartadex.excel.fragments.MarKetFrg
import com.gartadex.excel.fragments.PerforManceFrg
import com.gartadex.excel.fragments.PersonnelFrg
import com.gartadex.excel.fragments.PlanFrg
import com.gartadex.excel.fragments.ScheduleFrg
import com.gartadex.excel.fragments.WorkFrg
import com.gartadex.excel.net.Api

class MoreActivity : BaseActivity() {

    companion object {
        fun startActivity(mContext: Context) {
            val intent = Intent(mContext, MoreActivity::class.java)
            mContext.startActivity(intent)

        }
    }

    /**
     * Holds the fragment instances in tab order, and createFragment hands back these same
     * instances.
     */
    var viewPagerArray = ArrayList<BaseFragment>()
    override fun getLayoutId() = R.layout.act_more_layout
    override fun onApiCreate(): Api? = null
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initClick()
    }

    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()
        // imgArr and xBannerDataBeans are set at construction, before onBaseCreate, so they can be
        // used here even though they are declared below. Each drawable becomes one banner page,
        // giving three.
        for (img in imgArr) {
            val xbannerDataBean = XbannerDataBean()
            xbannerDataBean.img = img
            xBannerDataBeans.add(xbannerDataBean)
        }
        findViewById<XBanner>(R.id.xBanner)?.setBannerData(R.layout.home_img_layout, xBannerDataBeans)
        findViewById<XBanner>(R.id.xBanner)?.loadImage { banner, model, view, position ->
            val img: ImageView = view.findViewById(R.id.img)
            // The banner page shows its drawable as the background of R.id.img.
            img.setBackgroundResource((model as XbannerDataBean).img)
        }
        findViewById<XBanner>(R.id.xBanner).setOnItemClickListener { banner, model, view, position ->
            when (position) {
                2 -> {
                    WebViewActivity.startActivity(mContext, "PPT制作，这个技能让你瞬间与众不同")
                }
            }
        }
        // The order of these adds fixes indices 0 to 7, which the tab handlers in initClick
        // target.
        viewPagerArray.add(HomePaPeFrg())
        viewPagerArray.add(MarKetFrg())
        viewPagerArray.add(WorkFrg())
        viewPagerArray.add(PlanFrg())
        viewPagerArray.add(ScheduleFrg())
        viewPagerArray.add(PerforManceFrg())
        viewPagerArray.add(PersonnelFrg())
        viewPagerArray.add(FinanceFrg())
        // Swiping is turned off, so the tabs are the only way to change pages.
        findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false
        findViewById<ViewPager2>(R.id.viewPager).adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return viewPagerArray.size
            }

            override fun createFragment(position: Int): Fragment {
                return viewPagerArray[position]
            }

        }
    }

    /**
     * 设置类型
     */
    private fun initClick() {
        // Each tab maps to one fixed index with a smooth scroll. Adding a fragment needs a
        // matching tab and index here.
        findViewById<RadioButton>(R.id.tabClick1).setOnClickListener {
            findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(0, true)
        }
        findViewById<RadioButton>(R.id.tabClick2).setOnClickListener {
            findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(1, true)
        }
        findViewById<RadioButton>(R.id.tabClick3).setOnClickListener {
            findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(2, true)
        }
        findViewById<RadioButton>(R.id.tabClick4).setOnClickListener {
            findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(3, true)
        }
        findViewById<RadioButton>(R.id.tabClick5).setOnClickListener {
            findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(4, true)
        }
        findViewById<RadioButton>(R.id.tabClick6).setOnClickListener {
            findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(5, true)
        }
        findViewById<RadioButton>(R.id.tabClick7).setOnClickListener {
            findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(6, true)
        }
        findViewById<RadioButton>(R.id.tabClick8).setOnClickListener {
            findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(7, true)
        }
    }

    private val imgArr = intArrayOf(R.drawable.home_banner, R.drawable.home_banner, R.drawable.home_banner)
    /**
     * initView appends to this list without clearing it, so it is filled once per activity
     * instance.
     */
    private val xBannerDataBeans = ArrayList<XbannerDataBean>()
}
