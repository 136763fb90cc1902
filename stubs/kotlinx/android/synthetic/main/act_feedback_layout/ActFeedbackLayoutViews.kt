// Hand-written stand-in for the accessors that the Kotlin Android Extensions plugin (no longer
// run by any served Kotlin) made for res/layout/act_feedback_layout.xml. The layout's ids are the
// ones FeedBackActivity_ViewBinding binds; FeedBackActivity takes its text fields from the binding.
package kotlinx.android.synthetic.main.act_feedback_layout

import android.app.Activity
import android.widget.Button
import com.gartadex.excel.R

val Activity.submitBtn: Button get() = findViewById(R.id.submit_btn)
