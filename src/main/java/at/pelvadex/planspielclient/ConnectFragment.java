/*
 * Collects a server address and port on a form, checks the port, and passes the pair to the
 * hosting activity through a listener interface. The activity becomes the listener when the
 * fragment attaches, and the listener is cleared on detach, so only clicks between those two
 * points reach it. newInstance stores the starting field values as arguments, and onCreateView
 * reads them back. A bad port is reported back through the same listener instead of connecting.
 */
package at.pelvadex.planspielclient;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

/**
 * Form for the server address and port; the connect button hands both to the activity.
 */
public class ConnectFragment extends Fragment {
    private static final String ARG_IPADRESS = "ipAdress";
    private static final String ARG_PORT = "port";
    /**
     * Set in onAttach and cleared in onDetach; while it is null, onConnect does nothing at all.
     */
    private OnFragmentInteractionListener mListener;

    public ConnectFragment() {
        // Required empty public constructor
    }

    /**
     * The address and port pre-fill the two fields.
     */
    public static ConnectFragment newInstance(String ipAdress, String port) {
        ConnectFragment fragment = new ConnectFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IPADRESS, ipAdress);
        args.putString(ARG_PORT, port);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect, container, false);
        final EditText ipAdress = (EditText) view.findViewById(R.id.editTextIpAdress);
        final EditText port = (EditText) view.findViewById(R.id.editTextPort);
        // Reads the arguments, so the fragment must be built through newInstance; without an
        // arguments bundle, getArguments returns null here.
        ipAdress.setText(getArguments().getString(ARG_IPADRESS));
        port.setText(getArguments().getString(ARG_PORT));

        Button connectButton = (Button) view.findViewById(R.id.buttonConnect);
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConnect(ipAdress.getText().toString(), port.getText().toString());
            }
        });
        return view;
    }

    /**
     * Accepts ports 1 to 65535; anything else is reported through printMessage.
     */
    public void onConnect(String ipAdress, String portValue) {
        if (mListener != null) {
            try {
                int port = Integer.parseInt(portValue);
                // Example: "8080" connects, "0" or "70000" gives the range message, and "port"
                // throws and gives the number message.
                if (port > 0 && port <= 65535) {
                    mListener.connect(ipAdress, port);
                } else {
                    mListener.printMessage("Port must be between 1 and 65535");
                }
            } catch (NumberFormatException e) {
                mListener.printMessage("Port must be a number");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Attaching to an activity that does not implement the listener fails at once.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void connect(String ipAdress, int port);
        void printMessage(String msg);
    }
}
