/*
 * Runs the client's user interface: a Client object runs on its own thread and reports back
 * through the ClientListener callbacks, and the fragments report user actions through their
 * listener interfaces. Each client callback packs a ClientState ordinal into Message.arg1 and its
 * payload into obj or arg2, then posts it to MainHandler. MainHandler runs on the main looper,
 * swaps fragments in the mainView container and feeds them data. User actions from the fragments
 * are forwarded to the client, so connect has to run first, because it creates the client. The
 * flags isSimRunning, isKanbanControlled and hasSelected, together with the two dialog fields,
 * decide which view and which dialog appear when a message arrives.
 */
package at.pelvadex.planspielclient;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import lorsaza.ProductionOrder;
import lorsaza.client.Client;
import lorsaza.client.ClientListener;

import simulation.Machine;
import simulation.Product;
import simulation.planningmethod.kanban.Container;
import simulation.planningmethod.kanban.ContainerChain;

public class ClientActivity extends FragmentActivity implements ClientListener, ConnectFragment.OnFragmentInteractionListener ,SelectionFragment.OnFragmentInteractionListener,
WorkingFragment.OnFragmentInteractionListener, StorageFragment.OnFragmentInteractionListener{

    private ConnectFragment connectionFragment;
    private SelectionFragment selectionFragment;
    private WorkingFragment workingFragment;
    private PauseFragment pauseFragment;
    private StorageFragment storageFragment;
    private MessageFragment messageFragment;
    private Client client;
    /**
     * Posts onto the main looper, because the client callbacks are called on the client thread.
     */
    private MainHandler handler;
    /**
     * Latest order dialog not yet accepted; it can be held unshown while takeDialog is open and is
     * cleared in orderNotificationAccepted.
     */
    private OrderNotification orderDialog;
    /**
     * Set by SIMSTARTED and SIMRESTARTED, cleared by SIMSTOPPED and SIMPAUSED; it gates showing a
     * held order dialog and switching to the working view after an order is accepted.
     */
    private boolean isSimRunning;

    /**
     * True once the user picked a container to empty; cleared after stopProducing in kanban mode
     * and on CLIENTSTOPPED. SIMRESTARTED uses it to choose between pause text and the storage
     * view.
     */
    private boolean hasSelected;
    private boolean isKanbanControlled;
    private Machine actualMachine;
    /**
     * Non-null while a take dialog is open; NEWORDER holds its dialog back during that time.
     */
    private TakeNotification takeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client);


        // Everything below runs only when the layout has a mainView container; otherwise the
        // fragments and handler stay null.
        if(findViewById(R.id.mainView)!=null){
            handler = new MainHandler(Looper.getMainLooper());

            //tablet in landscape view
            View messageView = findViewById(R.id.messageView);
            // The message fragment exists only when the layout has a messageView, so printMessage
            // falls back to a toast when it is null.
            if(messageView!=null){
                messageFragment = new MessageFragment();
            }

            // Prefilled host and port for the connection form.
            connectionFragment = ConnectFragment.newInstance("192.168.0.100","4444");
            selectionFragment = SelectionFragment.newInstance();
            workingFragment = WorkingFragment.newInstance();
            pauseFragment = PauseFragment.newInstance("","");
            storageFragment = StorageFragment.newInstance();

            // Set by KANBANCHAIN; onCreate and CLIENTSTOPPED clear it.
            isKanbanControlled = false;


            // At start only the connection view, plus the message view if present, is added; the
            // other fragments later replace the content of mainView.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if(messageView!=null){
                ft.add(R.id.messageView, messageFragment);
            }
            ft.add(R.id.mainView, connectionFragment);
            ft.commit();
        }

    }

    @Override
    public void onBackPressed() {
        //back button disabled in order to prohibit navigating back
    }


    /**
     * Clears takeDialog first, then shows an order dialog that NEWORDER held back. For example,
     * TAKEPRODUCT then NEWORDER: the order dialog is built but not shown, and appears here once
     * the take dialog is accepted, provided the simulation is still running. isAdded keeps it from
     * being shown twice.
     */
    public void takeNotificationAccepted() {
        takeDialog=null;
        //show orderNotification if it exists and is not showing yet
        if(orderDialog!=null && !orderDialog.isAdded() && isSimRunning){
            orderDialog.show(getSupportFragmentManager(), "New order");
        }
    }

    public void orderNotificationAccepted(ProductionOrder order) {
        // Clearing the field first means a later NEWORDER builds a fresh dialog.
        orderDialog=null;
        //prevents problems when sim is stopped while dialog appears
        //would bring working fragment up otherwise
        if(isSimRunning){
            getSupportFragmentManager().beginTransaction().replace(R.id.mainView, workingFragment).commit();
            workingFragment.newOrder(order);
        }

    }

    //shows messages in the message fragment or as toast
    @Override
    public void printMessage(String msg) {
        //no message view: fall back to toast
        if (messageFragment==null){
            Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
        }
        else {
            messageFragment.addMessage(msg);
        }
    }

    //connection overrides, called by connectionFragment
    @Override
    public void connect(String ipAdress, int port) {
        // Each call builds a new Client and runs it on a new thread; its callbacks arrive on that
        // thread, not the UI thread.
        client= new Client(ipAdress,port,this);
        Thread clientThread= new Thread(client);
        clientThread.start();
    }

    //selection overrides, called by selectionFragment
    @Override
    public void chooseMachine(int machineId) {
        // client is null until connect has run.
        client.chooseMachine(machineId);
    }

    //workingFragment
    @Override
    public void startProducing() {
        client.startProducing();
    }

    //workingFragment
    @Override
    public void stopProducing() {
        client.stopProducing();
        // In kanban mode the user returns to the storage view to pick the next container, and
        // hasSelected is cleared so that a restart also shows the storage view; otherwise the
        // pause view waits for the next order.
        if(isKanbanControlled){
            getSupportFragmentManager().beginTransaction().replace(R.id.mainView, storageFragment).commit();
            hasSelected = false;
        }
        else {
            getSupportFragmentManager().beginTransaction().replace(R.id.mainView, pauseFragment).commit();
            pauseFragment.setText("No orders!");
        }
    }

    //storageFragment
    @Override
    public void emptyKanban(int containerId) {
        // hasSelected is set before the client is told, so a SIMRESTARTED after this keeps the
        // pause view instead of the storage view.
        hasSelected = true;
        getSupportFragmentManager().beginTransaction().replace(R.id.mainView, pauseFragment).commit();
        pauseFragment.setText("No orders!");
        client.emptyKanban(containerId);
    }

    //client messages

    @Override
    public void handleClientMessage(String msg) {
        // Every callback below follows this pattern: arg1 holds the ClientState ordinal and obj
        // holds the payload, and sendToTarget queues it on the main looper.
        Message message = Message.obtain(handler);
        message.arg1= ClientState.MESSAGE.ordinal();
        message.obj=msg;
        message.sendToTarget();
    }

    @Override
    public void handleClientError(String msg){
        Message message = Message.obtain(handler);
        message.arg1= ClientState.MESSAGE.ordinal();
        // Errors go through the same MESSAGE path and are told apart only by the prefix.
        message.obj="CLIENT-ERROR: "+msg;
        message.sendToTarget();
    }


    //client simulation state messages. handler has to run on Ui-thread
    @Override
    public void simulationStarted() {
        Message message = Message.obtain(handler);
        message.arg1= ClientState.SIMSTARTED.ordinal();
        message.sendToTarget();
    }

    @Override
    public void simulationStopped() {
        Message message = Message.obtain(handler);
        message.arg1= ClientState.SIMSTOPPED.ordinal();
        message.sendToTarget();
    }

    @Override
    public void simulationPaused() {
        Message message = Message.obtain(handler);
        message.arg1= ClientState.SIMPAUSED.ordinal();
        message.sendToTarget();
    }

    @Override
    public void simulationRestarted() {
        Message message = Message.obtain(handler);
        message.arg1= ClientState.SIMRESTARTED.ordinal();
        message.sendToTarget();
    }

    @Override
    public void connected() {
        Message message = Message.obtain(handler);
        message.arg1=ClientState.CONNECTED.ordinal();
        message.sendToTarget();
    }

    @Override
    public void machineListChanged(Machine[] machineList) {
        Message message = Message.obtain(handler);
        message.arg1=ClientState.MACHINELIST.ordinal();
        message.obj=machineList;
        message.sendToTarget();
    }

    @Override
    public void imageListChanged(byte[][] productImageList, byte[][] rawImageList) {
        // The two image lists travel as two separate messages, product images first, each handled
        // by its own case.
        Message message = Message.obtain(handler);
        message.arg1=ClientState.PRODUCTIMAGE.ordinal();
        message.obj=productImageList;
        message.sendToTarget();

        message = Message.obtain(handler);
        message.arg1=ClientState.RAWIMAGE.ordinal();
        message.obj=rawImageList;
        message.sendToTarget();
    }

    @Override
    public void machineChecked(Machine machine) {
        Message message = Message.obtain(handler);
        message.arg1=ClientState.MACHINECHECKED.ordinal();
        message.obj=machine;
        message.sendToTarget();
    }

    @Override
    public void clientStopped() {
        Message message = Message.obtain(handler);
        message.arg1=ClientState.CLIENTSTOPPED.ordinal();
        message.sendToTarget();
    }

    @Override
    public void newOrder(ProductionOrder order) {
        Message message = Message.obtain(handler);
        message.arg1=ClientState.NEWORDER.ordinal();
        message.obj=order;
        message.sendToTarget();
    }

    @Override
    public void restartOrder(ProductionOrder order) {
        Message message = Message.obtain(handler);
        message.arg1=ClientState.RESTARTORDER.ordinal();
        message.obj=order;
        message.sendToTarget();
    }

    @Override
    public void addKanbanChain(ContainerChain containerChain) {
        Message message = Message.obtain(handler);
        message.arg1=ClientState.KANBANCHAIN.ordinal();
        message.obj=containerChain;
        message.sendToTarget();
    }

    @Override
    public void kanbanReady() {
        Message message = Message.obtain(handler);
        message.arg1=ClientState.KANBANREADY.ordinal();
        message.sendToTarget();
    }

    @Override
    public void kanbanChanged(Container container) {
        Message message = Message.obtain(handler);
        message.arg1=ClientState.KANBANCHANGED.ordinal();
        message.obj=container;
        message.sendToTarget();
    }

    @Override
    public void takeProduct(Product product, int amount) {
        Message message = Message.obtain(handler);
        message.arg1=ClientState.TAKEPRODUCT.ordinal();
        // The amount is an int, so it fits in arg2 while the product goes in obj.
        message.arg2=amount;
        message.obj=product;
        message.sendToTarget();
    }

    /**
     * Action handling for MessageQueue
     */
    private class MainHandler extends Handler {
        public MainHandler(Looper looper){
            super(looper);
        }

        @Override
        /**
         * used for responding to all types of messages from client
         */
        public void handleMessage(Message msg) {
            // Turns arg1 back into the constant; this works because sender and handler use the
            // same enum, so ordinals match.
            ClientState state = ClientState.values()[msg.arg1];
            switch (state){
                case MESSAGE:
                    printMessage(msg.obj.toString());
                    break;
                case CONNECTED:
                    //first setup interface
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.mainView, selectionFragment);
                    ft.addToBackStack(null);
                    ft.commit();
                    // The machine list follows at once and needs the selection view.
                    fm.executePendingTransactions();
                    break;
                case MACHINELIST:
                    //modify selectionFragment
                    selectionFragment.setMachineList((Machine[]) msg.obj);
                    break;
                case MACHINECHECKED:
                    // The chosen machine was accepted; the pause view waits for the simulation to
                    // start.
                    actualMachine=(Machine) msg.obj;
                    getSupportFragmentManager().beginTransaction().replace(R.id.mainView, pauseFragment).addToBackStack(null).commit();
                    break;
                case SIMSTARTED:
                    //only for non kanban controlled
                    if(!isKanbanControlled) {
                        pauseFragment.setText("Simulation started!\n No orders!");
                    }
                    isSimRunning=true;

                    break;
                case SIMSTOPPED:
                    // Only the view changes; the pause text stays whatever was last set.
                    getSupportFragmentManager().beginTransaction().replace(R.id.mainView, pauseFragment).commit();

                    isSimRunning=false;
                    break;
                case SIMPAUSED:
                    getSupportFragmentManager().beginTransaction().replace(R.id.mainView, pauseFragment).commit();
                    pauseFragment.setText("Simulation paused!");

                    isSimRunning=false;
                    break;
                case SIMRESTARTED:
                    // Kanban mode with a container already picked keeps the pause view with new
                    // text; kanban mode without one goes back to storage so the user can pick;
                    // without kanban only the text changes.
                    if(isKanbanControlled) {
                        if (hasSelected) {
                            pauseFragment.setText("Simulation restarted!" + "\n No orders");
                        }
                        //no kanban selected yet: back to the storage view
                        else {
                            getSupportFragmentManager().beginTransaction().replace(R.id.mainView, storageFragment).commit();
                        }
                    }
                    else {
                        pauseFragment.setText("Simulation restarted!" + "\n No orders");
                    }
                    isSimRunning=true;
                    break;

                case PRODUCTIMAGE:
                    workingFragment.setProductImageList((byte[][]) msg.obj);
                    break;

                case RAWIMAGE:
                    workingFragment.setRawImageList((byte[][]) msg.obj);
                    break;

                case CLIENTSTOPPED:
                    // Resetting the kanban state means a new connection starts in non-kanban mode
                    // with an empty storage view.
                    hasSelected=false;
                    isKanbanControlled=false;
                    storageFragment.reset();

                    getSupportFragmentManager().beginTransaction().replace(R.id.mainView, connectionFragment).commit();

                    break;
                case NEWORDER:
                    ProductionOrder newOrder = (ProductionOrder) msg.obj;
                    // Overwrites any order dialog still held back, so two orders arriving while a
                    // take dialog is open leave only the second to be shown.
                    orderDialog = OrderNotification.newInstance(newOrder);
                    //show only while no take dialog is open
                    if(takeDialog==null) {
                        orderDialog.show(getSupportFragmentManager(), "New order");
                    }
                    break;

                case RESTARTORDER:
                    ProductionOrder order = (ProductionOrder) msg.obj;

                    // A restarted order goes straight to the working view without a dialog.
                    getSupportFragmentManager().beginTransaction().replace(R.id.mainView, workingFragment).commit();

                    workingFragment.restartOrder(order);
                    break;
                case KANBANCHAIN:
                    // Switches the pause, stop and restart paths to kanban behaviour; each chain
                    // message adds one more chain to the storage view.
                    isKanbanControlled=true;
                    storageFragment.addContainerChain((ContainerChain) msg.obj);
                    break;
                case KANBANREADY:
                    getSupportFragmentManager().beginTransaction().replace(R.id.mainView, storageFragment).commit();

                    break;
                case KANBANCHANGED:
                    storageFragment.kanbanChanged((Container)msg.obj);
                    break;

                case TAKEPRODUCT:
                    Product product = (Product)msg.obj;
                    int amount = msg.arg2;
                    // takeDialog is set before showing, so a NEWORDER handled after this is held
                    // back until takeNotificationAccepted.
                    takeDialog = TakeNotification.newInstance(product, amount);
                    takeDialog.show(getSupportFragmentManager(), "Empty the container");
                    break;

        }

    }



}



}
