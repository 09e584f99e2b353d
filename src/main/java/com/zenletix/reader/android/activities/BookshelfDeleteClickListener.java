/*
 * Handles the delete button of the edit overlay. It copies the selected ids from the current
 * mode's adapter into activity.selectedBookIds and stops with a hint toast when nothing is
 * selected. Otherwise it removes the select-all overlay from the root layout and opens a
 * confirmation dialog stating the count. The dialog's confirm, dismiss and cancel listeners take
 * over from there.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.widget.Toast;

import com.zenletix.reader.android.views.ActionTextDialog;

class BookshelfDeleteClickListener implements View.OnClickListener {
    BookshelfDeleteClickListener(BookshelfEditClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View v) {
        if (parent.activity.leftMode) {
            // The selection is stored in selectedBookIds, which the confirm listener then reads and
            // clears.
            parent.activity.selectedBookIds = parent.activity.gridAdapter.getSelectedIds();
        } else {
            parent.activity.selectedBookIds = parent.activity.listAdapter.getSelectedIds();
        }
        // A null selection and an empty one are both treated as nothing chosen, and in that case
        // the overlay stays in place.
        if ((parent.activity.selectedBookIds == null) || (parent.activity.selectedBookIds.size() == 0)) {
            Toast.makeText(parent.activity.getApplicationContext(), "请选择要删除的书籍",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        final ActionTextDialog actionDialog = new ActionTextDialog(parent.activity);
        actionDialog.setOnCancelListener(new BookshelfDeleteCancelListener(this, actionDialog));
        actionDialog.messageView.setVisibility(View.VISIBLE);
        actionDialog.messageView.setText("是否删除所选" + parent.activity.selectedBookIds.size() + "本书 ?");
        // The overlay that BookshelfEditClickListener added is removed before the dialog shows,
        // whichever button later closes the dialog.
        parent.activity.rootLayout.removeView(parent.activity.overlayView);
        actionDialog.secondButton.setOnClickListener(new BookshelfDeleteDismissClickListener(parent, actionDialog));
        actionDialog.firstButton.setOnClickListener(new BookshelfDeleteConfirmClickListener(
                parent, actionDialog));
        actionDialog.showFullWidth();
    }

    final BookshelfEditClickListener parent;
}
