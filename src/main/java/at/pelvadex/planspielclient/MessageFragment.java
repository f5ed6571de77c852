package at.pelvadex.planspielclient;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scrolling log of the client's messages, one per line; shown beside the screens on tablets in
 * landscape.
 */
public class MessageFragment extends Fragment {
    private StringBuilder messages = new StringBuilder();

    public MessageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        // Shows the lines that arrived before the view existed.
        TextView text = (TextView) view.findViewById(R.id.textViewMessages);
        text.setText(messages);
        return view;
    }

    public void addMessage(String msg) {
        messages.append(msg).append('\n');
        View view = getView();
        if (view != null) {
            TextView text = (TextView) view.findViewById(R.id.textViewMessages);
            text.setText(messages);
        }
    }
}
