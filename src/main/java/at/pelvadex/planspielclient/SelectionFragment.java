/*
 * Offers up to five fixed machine buttons and reports a click as a machine id to the hosting
 * activity. Button ids 0 to 4 map to machine ids 0 to 4, and setMachineList labels, shows, hides
 * or enables the buttons by their position in the list. The listener is taken from the activity in
 * onAttach and dropped in onDetach, and ClientActivity forces the view to exist before sending a
 * list, because setMachineList needs it.
 */
package at.pelvadex.planspielclient;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import simulation.Machine;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SelectionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SelectionFragment extends Fragment{
    /**
     * The five buttons in order 0 to 4; the index is both the machine id sent on click and the
     * position in the machine array.
     */
    private List<Button> buttonList;
    private OnFragmentInteractionListener mListener;
    private Machine[] machineList;

    public SelectionFragment() {
        // Required empty public constructor
    }


    public static SelectionFragment newInstance() {
        SelectionFragment fragment = new SelectionFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_selection, container, false);
        // Hides any soft keyboard open for this window when the selection view is built.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        //one button per machine
        buttonList=new ArrayList<>();


        Button machineButton;
        machineButton = (Button) view.findViewById(R.id.buttonMachine0);
        machineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMachineSelected(0);
            }
        });
        buttonList.add(machineButton);

        machineButton = (Button) view.findViewById(R.id.buttonMachine1);
        machineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMachineSelected(1);
            }
        });
        buttonList.add(machineButton);

        machineButton = (Button) view.findViewById(R.id.buttonMachine2);
        machineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMachineSelected(2);
            }
        });
        buttonList.add(machineButton);

        machineButton = (Button) view.findViewById(R.id.buttonMachine3);
        machineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMachineSelected(3);
            }
        });
        buttonList.add(machineButton);

        machineButton = (Button) view.findViewById(R.id.buttonMachine4);
        machineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMachineSelected(4);
            }
        });
        buttonList.add(machineButton);
        return view;
    }

    public void onMachineSelected(int machineId) {
        // After onDetach the listener is null, so a click then is ignored.
        if (mListener != null) {
            mListener.chooseMachine(machineId);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interface; any other host fails at attach time with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * A list given while getView is null is dropped, not stored. Machine i goes to button i, so a
     * list of three updates buttons 0 to 2 and leaves buttons 3 and 4 as they were. Non-manual
     * machines are hidden with GONE; manual ones are shown and disabled when hasPersonal is set.
     */
    public void setMachineList(Machine[] machineList){
        //only when the view exists
        View view =getView();
        if (view!=null){
            for(int i =0;i<machineList.length;i++){
                Button machineButton = buttonList.get(i);
                Machine machine = machineList[i];

                machineButton.setText(machine.getName());
                // The tag keeps the Machine object with its button.
                machineButton.setTag(machine);
                if(machine.isManual()){
                    machineButton.setVisibility(View.VISIBLE);
                    //disable button if machine already manned
                    if (machine.hasPersonal) {
                        machineButton.setEnabled(false);
                    }
                    else {
                        machineButton.setEnabled(true);
                    }
                }
                else {
                    machineButton.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * The activity implements this: chooseMachine gets the clicked button's index.
     */
    public interface OnFragmentInteractionListener {
        void printMessage(String msg);
        void chooseMachine(int machineId);
    }
}
