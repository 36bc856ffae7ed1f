/*
 * Stateless dialog button listener whose only action is cancelling the dialog that was clicked.
 */
package com.tordavia.tesol.fragment.home.ui

import android.content.DialogInterface

internal object PermissionDialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, id: Int) {
        dialog.cancel()
    }
}
