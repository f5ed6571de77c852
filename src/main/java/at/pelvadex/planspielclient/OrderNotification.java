/*
 * Wraps a production order in a dialog fragment. newInstance stores the order as a serializable
 * argument, and onCreateDialog reads it back to show its id, amount and product name. The dialog
 * cannot be cancelled, so the OK button is what closes it, and that button passes the same order
 * to the hosting ClientActivity.
 */
package at.pelvadex.planspielclient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import lorsaza.ProductionOrder;

/**
 * Tells the operator about a new order; OK hands it to the activity.
 */
public class OrderNotification extends DialogFragment {
    private static final String ARG_ORDER = "order";

    public OrderNotification() {
        // Required empty public constructor
    }

    public static OrderNotification newInstance(ProductionOrder order) {
        OrderNotification dialog = new OrderNotification();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ORDER, order);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ProductionOrder order = (ProductionOrder) getArguments().getSerializable(ARG_ORDER);
        // The order is only taken through OK.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle("New order " + order.orderId)
                .setMessage(order.amount + " x " + order.product.name)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // The cast assumes the dialog is shown from ClientActivity; any other host
                    // throws ClassCastException.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ClientActivity) getActivity()).orderNotificationAccepted(order);
                    }
                })
                .create();
    }
}
