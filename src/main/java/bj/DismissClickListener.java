package bj;

import com.brivitro.framework.ui.dialog.ZTPDialog;

/** A dialog button that only closes the dialog. */
public class DismissClickListener implements ZTPDialog.OnClickListener {
    @Override
    public void onClick(ZTPDialog dialog) {
        dialog.dismiss();
    }
}
