// Hand-written stand-in for the accessors that the Kotlin Android Extensions plugin (no longer
// run by any served Kotlin) made for res/layout/act_feedback_layout.xml.
package kotlinx.android.synthetic.main.act_feedback_layout

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import com.gartadex.excel.R

val Activity.phoneEt: EditText get() = findViewById(R.id.phoneEt)
val Activity.contentEt: EditText get() = findViewById(R.id.contentEt)
val Activity.submitBtn: Button get() = findViewById(R.id.submitBtn)
