/*
 * Clears the counting form on the UI thread. It drops the selection and the pending record,
 * empties the quantity and the search text, and refocuses the search field.
 */
package app.bluetooth;

public class ResetFormTask implements Runnable {
    public final InventoryCountController controller;

    public ResetFormTask(InventoryCountController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.pendingCountRecord = null;
        controller.selectedMerchandise = null;
        controller.quantityInput.reset();
        controller.merchandiseSpinner.setText("");
        controller.merchandiseSpinner.setPopupWindowVisibility(false);

        controller.merchandiseSpinner.setEnabledAndRequestFocus(true);

        // This runs after the fields are cleared, so submit ends up disabled and the total hidden.
        controller.activity.runOnUiThread(new UpdateCountViewTask(controller));
    }
}
