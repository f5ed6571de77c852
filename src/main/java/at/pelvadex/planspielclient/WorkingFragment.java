package at.pelvadex.planspielclient;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorsaza.ProductionOrder;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link WorkingFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link WorkingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WorkingFragment extends Fragment {
    private OnFragmentInteractionListener mListener;

    /**
     * Held so that a view created later can still show the order through onCreateView.
     */
    private ProductionOrder order;

    /**
     * Outlives view recreation within this fragment, so onCreateView can restore which of start
     * and stop is shown.
     */
    private boolean isProducing = false;
    private List<Bitmap> rawImageList;
    private List<Bitmap> productImageList;

    public WorkingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment WorkingFragment.
     */

    public static WorkingFragment newInstance() {
        WorkingFragment fragment = new WorkingFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_working, container, false);

        final Button startButton = (Button)view.findViewById(R.id.buttonStart);
        final Button stopButton = (Button)view.findViewById(R.id.buttonStop);

        // Exactly one of the two buttons is visible at any time.
        if (isProducing){
            startButton.setVisibility(View.INVISIBLE);
            stopButton.setVisibility(View.VISIBLE);

        }else{
            startButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.INVISIBLE);
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While detached, a click changes neither the host nor isProducing nor the
                // buttons.
                if (mListener != null){
                    mListener.startProducing();
                    isProducing = true;
                    startButton.setVisibility(View.INVISIBLE);
                    stopButton.setVisibility(View.VISIBLE);

                }
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.stopProducing();
                    isProducing = false;
                    startButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.INVISIBLE);
                }
            }
        });



        if (order != null){
            setOrder(view);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
     * Stores the order in every case, with its isProducing. Without a view yet, it is shown on the
     * next onCreateView.
     */
    public void newOrder(ProductionOrder order) {
        final View view = getView();
        this.order = order;
        this.isProducing = order.isProducing;
        if (view != null){
            setOrder(view);
        }
    }

    /**
     * Shows the order and takes isProducing from it; the visible buttons, and those of a view
     * created later, follow that flag.
     */
    public void restartOrder(ProductionOrder order) {
        final View view = getView();
        this.order = order;
        this.isProducing = order.isProducing;
        if (view != null){
            setOrder(view);
            Button startButton = (Button) view.findViewById(R.id.buttonStart);
            Button stopButton = (Button) view.findViewById(R.id.buttonStop);
            startButton.setVisibility(isProducing ? View.INVISIBLE : View.VISIBLE);
            stopButton.setVisibility(isProducing ? View.VISIBLE : View.INVISIBLE);
        }
    }


    /**
     * Needs order to be non-null. Bitmaps are looked up by order.product.id as a list index.
     */
    private void setOrder(View view){
        TextView productText = (TextView)view.findViewById(R.id.textViewProduct);
        productText.setText("" + order.product.name);

        TextView amountText = (TextView)view.findViewById(R.id.textViewAmount);
        if (view != null){
            amountText.setText("" + order.amount);
        }
        // the arrow between the images is only shown when both images exist
        boolean check = false;
        // A list that is missing or too short for the product id leaves that image view unchanged.
        if (rawImageList != null && order.product.id < rawImageList.size()){
            check = true;
            Bitmap bitmap = rawImageList.get(order.product.id);
            if (bitmap != null){
                ImageView image = (ImageView)view.findViewById(R.id.imageViewRaw);
                image.setImageBitmap(bitmap);
            }
        }
        if (productImageList != null && order.product.id < productImageList.size()) {
            // check only tracks whether both lists reach the product id. An entry whose bitmap is
            // null still counts.
            Bitmap bitmap = productImageList.get(order.product.id);
            if (bitmap != null) {
                ImageView image = (ImageView) view.findViewById(R.id.imageViewProduct);
                image.setImageBitmap(bitmap);
            }
        } else {
            // A missing or too short product list hides the arrow even when the raw image was set.
            check = false;
        }

        ImageView imageView = (ImageView)view.findViewById(R.id.imageView6);
        if (check){
            imageView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void startProducing();
        void stopProducing();
        void printMessage(String msg);
    }

    /**
     * A null argument keeps the previous list. Null entries stay null, so each bitmap keeps its
     * product's index. decodeByteArray yields null for undecodable bytes, and that null is stored.
     * The current view is not redrawn, so the new images show only on the next setOrder.
     */
    public void setProductImageList(byte[][] imageList){
        if (imageList == null){
            return;
        }
        productImageList = new ArrayList<Bitmap>(imageList.length);

        for (int i = 0; i < imageList.length;i++){
            if (imageList[i] == null){
                productImageList.add(null);
                continue;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageList[i], 0,imageList[i].length );
            productImageList.add(bitmap);
        }
    }

    /**
     * Same rules as setProductImageList: null keeps the old list, null entries stay null, and
     * the view is only updated on the next setOrder.
     */
    public  void setRawImageList(byte[][] imageList){
        if (imageList == null){
            return;
        }
        rawImageList = new ArrayList<Bitmap>(imageList.length);

        for (int i = 0; i < imageList.length;i++){
            if (imageList[i] == null){
                rawImageList.add(null);
                continue;
            }
            rawImageList.add(BitmapFactory.decodeByteArray(imageList[i], 0,imageList[i].length ));
        }
    }

}
