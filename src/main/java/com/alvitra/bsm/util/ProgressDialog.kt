/*
 * Keeps the last dialog built by showDialog in a singleton so closeDialog can later dismiss it.
 */
package com.alvitra.bsm.util

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alvitra.bsm.R

object ProgressDialog {

    private var dialog: AlertDialog? = null

    fun showDialog(message: String, isCancelable: Boolean, context: Context, theme:Int) {
        val builder = AlertDialog.Builder(context, theme)
        builder.setCancelable(isCancelable)
        // The layout must contain a TextView with id dialog_textview, which receives the message.
        val view = LayoutInflater.from(context).inflate(R.layout.ui_progress_dialog, null)
        builder.setView(view)
        val textView = view.findViewById<TextView>(R.id.dialog_textview)
        textView.text = message
        dialog = builder.create()
        dialog!!.show()
    }

    fun closeDialog() {
        // Does nothing if showDialog was never called or the dialog is no longer showing.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }
}
