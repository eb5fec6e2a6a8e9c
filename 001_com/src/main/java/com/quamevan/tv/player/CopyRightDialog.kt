/*
 * Shows a confirmation dialog with a message and an agree and a cancel button, each running a
 * click listener given by the caller. show must be the entry point: it keeps both listeners in
 * fields and puts the message in the arguments bundle, then shows the dialog. onViewCreated later
 * reads both to fill the text and wire the buttons. A key listener on the dialog maps
 * remote-control keys onto the same listeners and closes the dialog after each.
 */
package com.quamevan.tv.player

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.quamevan.player.common.widget.BaseDialogFragment
import com.quamevan.tv.R
import com.norbelio.fc.util.KeyCodeUtil

class CopyRightDialog : BaseDialogFragment() {

    /**
     * Set only by show; the listeners live in plain fields, not in the arguments bundle.
     */
    private var onAgreeListener: View.OnClickListener? = null
    private var onDisAgreeListener: View.OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_copy_right, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.apply {
            view.findViewById<TextView>(R.id.tip_msg)?.apply {
                // Falls back to empty text when the bundle has no MSG entry.
                text = getString(MSG, "")
            }
        }

        // A no-op listener is put in place so the agree button always has a click action even if
        // show was never called.
        if (onAgreeListener == null) {
            onAgreeListener = View.OnClickListener { }
        }
        view.findViewById<Button>(R.id.tip_ok)?.apply {
            setOnClickListener(onAgreeListener)
        }

        // A null cancel listener leaves the cancel button with no click action.
        view.findViewById<Button>(R.id.tip_cancel)?.apply {
            setOnClickListener(onDisAgreeListener)
        }

        // Center key clicks the focused button; back acts as cancel.
        dialog.setOnKeyListener { _, _, event ->
            val handled = when {
                // Only the two dialog buttons react, each running its own listener and then
                // closing the dialog; any other focused view returns false.
                KeyCodeUtil.isCenterKeyDown(event) -> {
                    view.findFocus()?.run {
                        when (id) {
                            R.id.tip_cancel -> {
                                performClick()
                                dismiss()
                                true
                            }
                            R.id.tip_ok -> {
                                performClick()
                                dismiss()
                                true
                            }
                            else -> false
                        }
                    }
                }
                // Runs the cancel listener even when another button has focus, then closes;
                // returning true stops the default back handling.
                event.keyCode == KeyEvent.KEYCODE_BACK -> {
                    view?.findViewById<Button>(R.id.tip_cancel)?.apply {
                        performClick()
                    }
                    dismiss()
                    true
                }
                else -> false
            }
            // run yields null when no view has focus under a center key, and that counts as not
            // handled.
            handled ?: false
        }

        dialog?.apply {
            window?.apply {
                // Colour 0 is fully transparent, so only the layout's own background shows.
                setBackgroundDrawable(ColorDrawable(0))
            }
        }

        dialog?.apply {
            window?.apply {
                setWindowAnimations(R.style.DF_NO_PADDING_TRANSPARENT)
            }
        }
    }

    companion object {
        const val MSG = "MSG"
    }

    /**
     * Listeners and message are stored before showing so that onViewCreated finds them when the
     * view is built.
     */
    fun show(fragmentManager: FragmentManager, tag: String, msg: String, onAgreeListener: View.OnClickListener, onDisAgreeListener: View.OnClickListener) {
        this.onAgreeListener = onAgreeListener
        this.onDisAgreeListener = onDisAgreeListener
        val bundle = Bundle()
        bundle.putString(MSG, msg)
        arguments = bundle
        showAllowingStateLoss(fragmentManager, tag)
    }
}
