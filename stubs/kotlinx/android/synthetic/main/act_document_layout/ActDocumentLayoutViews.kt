// Hand-written stand-in for the accessors that the Kotlin Android Extensions plugin (no longer
// run by any served Kotlin) made for res/layout/act_document_layout.xml.
package kotlinx.android.synthetic.main.act_document_layout

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.gartadex.excel.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Activity.backClick: ImageView get() = findViewById(R.id.backClick)
val Activity.refresh: SmartRefreshLayout get() = findViewById(R.id.refresh)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.nullLayout: View get() = findViewById(R.id.nullLayout)
