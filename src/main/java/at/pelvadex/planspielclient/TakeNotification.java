/*
 * Shows a non-cancellable dialog telling the operator to carry an amount of a product to storage.
 * The product and amount travel as fragment arguments from newInstance to onCreateDialog. Pressing
 * OK calls back into the hosting ClientActivity with no data.
 */
package at.pelvadex.planspielclient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import simulation.Product;

/**
 * Tells the operator to take material to the storage; OK lets a waiting order show.
 */
public class TakeNotification extends DialogFragment {
    private static final String ARG_PRODUCT = "product";
    private static final String ARG_AMOUNT = "amount";

    public TakeNotification() {
        // Required empty public constructor
    }

    public static TakeNotification newInstance(Product product, int amount) {
        TakeNotification dialog = new TakeNotification();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PRODUCT, product);
        args.putInt(ARG_AMOUNT, amount);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Product product = (Product) getArguments().getSerializable(ARG_PRODUCT);
        // Bundle.getInt yields 0 if the amount argument is missing.
        int amount = getArguments().getInt(ARG_AMOUNT);
        // Back presses and outside touches do not close the dialog, so the operator dismisses it
        // with OK.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle("Notification")
                .setMessage("Take " + amount + " pieces of " + product + " to your storage.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // The cast requires ClientActivity as the host.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ClientActivity) getActivity()).takeNotificationAccepted();
                    }
                })
                .create();
    }
}
