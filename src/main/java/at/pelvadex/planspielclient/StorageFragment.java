/*
 * Shows each product's kanban containers as a row of buttons and reports emptied containers to the
 * host activity. Chains are collected with addContainerChain, and onCreateView turns each chain
 * into a horizontal row: a product label, then one column per container with its id above a button
 * showing its amount. Only a chain's current container with amount 0 gets an enabled green button.
 * A click calls emptyKanban on the host and advances that chain with next(). kanbanChanged later
 * finds the button through buttonMap by container id and updates its amount and colour. reset
 * replaces both collections.
 */
package at.pelvadex.planspielclient;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import simulation.planningmethod.kanban.ChainEntry;
import simulation.planningmethod.kanban.Container;
import simulation.planningmethod.kanban.ContainerChain;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link StorageFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link StorageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StorageFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach; onContainerClick does nothing while it is null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Rows are built in this list's order, and only chains added before onCreateView runs appear
     * in that view.
     */
    private List<ContainerChain> chainList = new ArrayList<ContainerChain>();
    /**
     * Keyed by container id; a later put with the same id replaces the entry, so each id maps to
     * the button built most recently, for example when the view is created again.
     */
    private Map<Integer,VisualizeContainer> buttonMap = new LinkedHashMap<Integer, VisualizeContainer>();


    public StorageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment StorageFragment.
     */
    public static StorageFragment newInstance() {
        StorageFragment fragment = new StorageFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_storage, container, false);
        if (chainList != null){
            LinearLayout layoutStorage = (LinearLayout)view.findViewById(R.id.linearLayoutStorage);
            // Masking screenLayout leaves only the size class; small and normal screens get the
            // smaller text sizes below, while larger classes get doubled sizes (18 sp becomes 36
            // sp for the label).
            int screenSize = (getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK);

            for (int i = 0; i <chainList.size();i++){
                final ContainerChain chain = chainList.get(i);

                final LinearLayout layoutProduct = new LinearLayout(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutProduct.setLayoutParams(layoutParams);
                layoutProduct.setOrientation(LinearLayout.HORIZONTAL);
                layoutProduct.setGravity(Gravity.CENTER_VERTICAL);

                TextView text = new TextView(getContext());


                if (screenSize <= Configuration.SCREENLAYOUT_SIZE_NORMAL){
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }else{
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
                }
                text.setText(chain.product.name + ":  ");
                layoutProduct.addView(text);
                // The row is attached before its containers exist; the container columns are
                // appended to layoutProduct afterwards.
                layoutStorage.addView(layoutProduct);

                // The chain is walked as a linked list from first() through entry.next, for
                // exactly chain.size steps.
                ChainEntry entry = chain.first();
                if (entry != null){

                    for (int j = 0; j < chain.size;j++){
                        final Container kanban = entry.container;

                        final LinearLayout layoutContainer = new LinearLayout(getContext());
                        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // setMargins takes pixels, so this spacing does not scale with screen
                        // density.
                        layoutParams.setMargins(10,5,10,5);
                        layoutContainer.setLayoutParams(layoutParams);
                        layoutContainer.setOrientation(LinearLayout.VERTICAL);
                        layoutProduct.addView(layoutContainer);

                        //Create Text
                        text = new TextView(getContext());
                        text.setText(kanban.id + "");

                        if (screenSize <= Configuration.SCREENLAYOUT_SIZE_NORMAL){
                            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        }else{
                            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                        }
                        text.setGravity(Gravity.CENTER_HORIZONTAL);

                        layoutContainer.addView(text);

                        //create Button
                        Button button = new Button(getContext());
                        button.setText("" + kanban.amount);
                        // Each listener keeps its own container, so a click reports that container
                        // and not the chain's current one.
                        button.setOnClickListener(new OnContainerClick(kanban));
                        // Both conditions are needed: a current container with amount 3 stays grey
                        // and disabled, and an empty container that is not current does too; only
                        // a current and empty one can be clicked.
                        if (kanban == chain.current() && kanban.amount == 0){
                            button.setEnabled(true);
                            button.setBackgroundColor(Color.GREEN);
                        }else{
                            button.setBackgroundColor(Color.LTGRAY);
                            button.setEnabled(false);
                        }

                        if (screenSize <= Configuration.SCREENLAYOUT_SIZE_NORMAL){
                            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        }else{
                            // On larger screens the button gets a fixed 250 x 150 pixel size
                            // instead of the WRAP_CONTENT params it would otherwise get from
                            // addView.
                            button.setLayoutParams(new LinearLayout.LayoutParams(250,150));
                            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                        }

                        layoutContainer.addView(button);
                        // kanbanChanged later finds this pair by container id to update the
                        // button.
                        buttonMap.put(kanban.id,new VisualizeContainer(kanban, button));
                        entry = entry.next;
                    }
                }
            }

        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface, or attaching fails with a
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

    public void addContainerChain(ContainerChain chain){
        this.chainList.add(chain);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void emptyKanban(int kanbanid);
        void printMessage(String msg);

    }

    /**
     * Tells the host which container id was emptied, then advances the chain for that container's
     * product. The button's own text and colour are changed only through kanbanChanged.
     */
    public void onContainerClick(Container container) {
        if (mListener != null){
            mListener.emptyKanban(container.id);


            ContainerChain chain = null;
            // The scan does not stop at the first match, so if several chains share a product id,
            // the last one in chainList is used.
            for (int i = 0; i < chainList.size(); i++) {
                ContainerChain tmp = chainList.get(i);
                if (tmp.product.id == container.product.id) {
                    chain = tmp;
                }
            }
            if (chain != null) {
                chain.next();
            } else {
                // A missing chain is logged and also shown to the user through the host's
                // printMessage.
                Log.e("STORAGE-FRAGMENT:", "Could not find container for product " + container.product.name);
                mListener.printMessage("ERROR: Could not find container for product " + container.product.name);
            }
        }
    }

    /**
     * One instance is created per button, holding the container that button shows.
     */
    private class OnContainerClick implements View.OnClickListener{
        private Container container;
        public OnContainerClick(Container container){
            this.container = container;
        }

        @Override
        public void onClick(View v) {
            onContainerClick(container);
        }
    }

    /**
     * Finds the chain by product id, in the same way onContainerClick does, with the last match
     * winning. It updates the button text and the stored container's amount. Colour and enabled
     * state change only when the container is the chain's current one: if current container 7
     * drops to 0 it turns green and enabled, and if it rises to 5 it turns grey and disabled. A
     * button for a non-current container keeps its old state.
     */
    public void kanbanChanged(Container container) {
        ContainerChain chain = null;
        for (int i = 0; i < chainList.size(); i++) {
            ContainerChain tmp = chainList.get(i);
            if (tmp.product.id == container.product.id) {
                chain = tmp;
            }
        }
        if (chain != null) {
            VisualizeContainer visualize = buttonMap.get(container.id);
            visualize.button.setText(container.amount+ "");
            // Copies the amount into the Container the button was built with, which can be a
            // different object from the argument.
            visualize.container.amount = container.amount;

            // Ids are compared here, not references, because the argument need not be the same
            // object that the chain holds.
            if (container.id == chain.current().id){
                chain.current().amount = container.amount;
                if (container.amount == 0){
                    visualize.button.setBackgroundColor(Color.GREEN);
                    visualize.button.setEnabled(true);
                }else{
                    visualize.button.setBackgroundColor(Color.LTGRAY);
                    visualize.button.setEnabled(false);
                }
            }
        }else{
            Log.e("STORAGEFRAGMENT","kanbanChanged: chain does not exist!");
        }
    }

    /**
     * Pairs a container with its button so both can be updated from one map lookup.
     */
    private class VisualizeContainer{
        public VisualizeContainer(Container container, Button button) {
            this.button = button;
            this.container = container;
        }

        public Button button;
        public Container container;
    }

    public void reset() {
        // Only the collections are replaced; views already built keep their buttons until
        // onCreateView runs again.
        this.chainList = new ArrayList<>();
        this.buttonMap = new LinkedHashMap<Integer, VisualizeContainer>();
    }
}
