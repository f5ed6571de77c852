/*
 * Shows one status text in the pause view. setText stores the text and updates the label if the
 * view exists, and onCreateView applies the stored text. Text set before the view is created, as
 * ClientActivity does right after a replace, therefore still shows.
 */
package at.pelvadex.planspielclient;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PauseFragment extends Fragment {
    private String msg;
    public PauseFragment() {
        // Required empty public constructor
    }

    /**
     * The returned fragment starts with no text; setText supplies it.
     */
    public static PauseFragment newInstance(String text, String title) {
        PauseFragment fragment = new PauseFragment();


        return fragment;
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pause, container, false);
        if(msg!=null){
            TextView text = (TextView)view.findViewById(R.id.textPauseMessage);

            text.setText(msg);
        }
        return view;

    }

    public void setText(String msg){
        // getView is null before onCreateView and after the view is destroyed; the stored msg
        // covers both cases.
        View view = getView();
        this.msg=msg;
        if(view!=null){
            TextView text = (TextView) getView().findViewById(R.id.textPauseMessage);
            text.setText(msg);
        }
    }




}
