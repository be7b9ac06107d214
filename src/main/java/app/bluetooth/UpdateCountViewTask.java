/*
 * Refreshes the counting form from the controller's selection and pending record, on the UI
 * thread. Submit is enabled, and the quantity input is focused with the keyboard, only while a
 * merchandise is selected. The total line shows the pending record's stored count or is hidden.
 */
package app.bluetooth;

import android.view.View;

import app.storage.AppResources;

public class UpdateCountViewTask implements Runnable {
    public final InventoryCountController controller;

    public UpdateCountViewTask(InventoryCountController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // With no selection the quantity input releases focus and submit stays disabled, as after
        // ResetFormTask.
        controller.submitButton.setEnabled(controller.selectedMerchandise != null);
        if (controller.selectedMerchandise != null) {
            controller.quantityInput.focusAndShowKeyboard();
        } else {
            controller.quantityInput.releaseFocus();
        }

        if (controller.pendingCountRecord != null) {
            // The stored total is exported plus counted. For example, 3 + 4 shows "7" followed by
            // the label. A total of zero or less hides the text.
            int previousCounts = controller.pendingCountRecord.exported + controller.pendingCountRecord.counted;
            if(previousCounts > 0){
                controller.countTotalText.setVisibility(View.VISIBLE);
                controller.countTotalText.setText(previousCounts
                        + " " + controller.context.getString(AppResources.inventoryKeeping_merchandiseCountedForThisLocation));
            }else
            {
                controller.countTotalText.setText("");
                controller.countTotalText.setVisibility(View.GONE);
            }
        }else{
            // With no pending record, as after a reset, the total is always hidden.
            controller.countTotalText.setText("");
            controller.countTotalText.setVisibility(View.GONE);
        }
    }
}
