/*
 * Shows a confirmation dialog before leaving the app. It takes a section passed in its arguments,
 * and on confirm asks the main activity's navigator to open that section.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.model.SectionBrief

class LeaveAppDialogFragment : DialogFragment() {

    companion object {
        /**
         * The section goes into the arguments bundle, which the framework restores if the fragment
         * is recreated.
         */
        fun newInstance(section: SectionBrief) : LeaveAppDialogFragment{
            val frag = LeaveAppDialogFragment()
            val args = Bundle()
            args.putSerializable("BUNDLE_KEY_SECTION", section)
            frag.arguments = args
            return frag
        }
    }

    /**
     * activity must be attached, or this throws. Confirming does nothing when the host isn't
     * MainActivity or the section can't be read back, and "Zpět" only closes the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        val builder = AlertDialog.Builder(activity!!)
        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setMessage("Budete přesměrováni mimo aplikaci ${getString(R.string.app_name)}")
            .setTitle("Opouštíte aplikaci")
            .setPositiveButton("Pokračovat") { _, _ ->
                var section = arguments?.getSerializable("BUNDLE_KEY_SECTION") as? SectionBrief
                (activity as? MainActivity)?.navigator?.navigate(section, false)
            }
            .setNegativeButton("Zpět") { _, _ -> }

        // 3. Get the AlertDialog from create()
        return builder.create()
    }
}
