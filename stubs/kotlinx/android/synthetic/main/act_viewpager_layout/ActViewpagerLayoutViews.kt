// Hand-written stand-in for the accessors that the Kotlin Android Extensions plugin (no longer
// run by any served Kotlin) made for res/layout/act_viewpager_layout.xml.
package kotlinx.android.synthetic.main.act_viewpager_layout

import android.app.Activity
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.gartadex.excel.R

val Activity.topLayout: ConstraintLayout get() = findViewById(R.id.topLayout)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.backClick: ImageView get() = findViewById(R.id.backClick)
