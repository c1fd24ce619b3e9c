/*
 * Fragment whose companion object acts as its IFragmentCreator, returning an empty argument
 * Bundle.
 */
package cz.jalmevel.cityguide.experimental

import android.os.Bundle
import androidx.fragment.app.Fragment

class SampleFragment: Fragment() {

    companion object : IFragmentCreator() {
        override fun createArgs() = Bundle()

    }
}


const val ARG_SECTION_COLOR = ""
