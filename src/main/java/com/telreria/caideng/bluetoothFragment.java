/*
 * Lists nearby Bluetooth devices found by classic discovery. A tap on tv1 runs startBlueTooth,
 * which either asks the system to turn Bluetooth on, with the scan then started from
 * onActivityResult, or goes straight to makeFilter. makeFilter registers LocalReceiver and starts
 * discovery behind a progress dialog. The receiver appends each new device to mDeviceList, which
 * recyclerAdapter reads, and it dismisses the dialog when discovery ends. onDestroyView
 * unregisters the receiver and dismisses the dialog.
 */
package com.telreria.caideng;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class bluetoothFragment extends Fragment {

    public static final String TAG = "bluetoothFragment";
    /**
     * The receiver writes this list and the adapter reads it. It is never cleared, so devices from
     * earlier scans stay listed.
     */
    protected List<BluetoothDevice> mDeviceList = new ArrayList<>();
    private recyclerAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ProgressDialog progressDialog;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothadapter;
    /**
     * Null whenever no receiver is registered; makeFilter and onDestroyView rely on this to
     * unregister at most once.
     */
    private LocalReceiver localReceiver;
    public bluetoothFragment() {
    }
    public static bluetoothFragment newInstance() {
        return new bluetoothFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only the list reference is taken here; its layout manager and adapter are attached in
        // onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_bluetooth_list,container,false);
        mRecyclerView=view.findViewById(R.id.list);
        view.findViewById(R.id.tv1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startBlueTooth();
            }
        });
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter=new recyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    private void startBlueTooth() {
        bluetoothManager= (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        // getDefaultAdapter returns null on hardware without Bluetooth, which the branch below
        // reports with a toast and no scan.
        bluetoothadapter=BluetoothAdapter.getDefaultAdapter();
        if(bluetoothadapter==null){
            Toast.makeText(getContext(),"设备不支持蓝牙",Toast.LENGTH_SHORT).show();
        }else {
            if(!isBluetoothEnabled()) {
                // This shows the system dialog asking the user to turn Bluetooth on, using request
                // code 1; onActivityResult starts the scan once it is on.
                Intent intent=new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, 1);
            }else {
               bluetoothadapter.enable();
               makeFilter();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 must match startBlueTooth. If the user declines, resultCode is not
        // RESULT_OK and no scan starts.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            makeFilter();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (localReceiver != null) {
            getContext().unregisterReceiver(localReceiver);
            // Clearing the field keeps makeFilter from unregistering a receiver that is already
            // gone.
            localReceiver = null;
        }
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * One receiver handles both the found-device and discovery-finished broadcasts. It is
     * registered before discovery starts so that early results reach it; the one from an earlier
     * scan is unregistered first, and the last one when the view is destroyed.
     */
    public void makeFilter(){
        if (localReceiver != null)
            getContext().unregisterReceiver(localReceiver);
        localReceiver=new LocalReceiver();
        IntentFilter intentFilter=new IntentFilter(BluetoothDevice.ACTION_FOUND);
        getContext().registerReceiver(localReceiver,intentFilter);

        // The same receiver instance gets a second filter, so onReceive must tell the two actions
        // apart.
        intentFilter=new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        getContext().registerReceiver(localReceiver,intentFilter);
        // Scanning starts only after both registrations, so devices found early still reach the
        // receiver.
        startScanBluetooth();
    }

    /**
     * Assumes bluetoothadapter is non-null; startBlueTooth calls this only after its null check.
     */
    public boolean isBluetoothEnabled(){
        if(bluetoothadapter.isEnabled()){
            return true;
        }else {
            return false;
        }
    }

    private void startScanBluetooth(){

            // A discovery that is still running is cancelled first, so each tap begins a fresh
            // scan.
            if (bluetoothadapter.isDiscovering()) {
                bluetoothadapter.cancelDiscovery();
            }
            bluetoothadapter.startDiscovery();
            // The dialog is created once and reused on later scans, and only its message and
            // visibility are reset.
            if (progressDialog == null)
                progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("正在搜索，请稍后！");

            progressDialog.show();
    }

    class LocalReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if(BluetoothDevice.ACTION_FOUND.equals(action)){
                // The found device travels in the EXTRA_DEVICE extra of the ACTION_FOUND
                // broadcast.
                BluetoothDevice mdevice=intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Log.e(TAG, "onReceive: ACTION_FOUND");
                if (mdevice != null) {
                    // contains uses BluetoothDevice.equals, so a device that is reported again
                    // during one or several scans is added only once.
                    if (!mDeviceList.contains(mdevice)) {
                        Log.e(TAG, "name="+mdevice.getName());
                        Log.e(TAG, "Address="+mdevice.getAddress());
                        mDeviceList.add(mdevice);
                        // Redraws every row; the new device shows at the end because list order is
                        // arrival order.
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
                // progressDialog is non-null here because startScanBluetooth creates it before
                // discovery begins.
                progressDialog.dismiss();
                Log.e(TAG, "onReceive: 搜索完成");
            }
        }
    }

    /**
     * Binds one row per entry of mDeviceList, showing its name and hardware address.
     */
    private class recyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.fragment_bluetooth, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ViewHolder holder= (ViewHolder) viewHolder;
            // Position i indexes mDeviceList directly, which stays valid because getItemCount returns
            // its size.
            BluetoothDevice itemData=mDeviceList.get(i);
            // getName can be null for devices without a reported name, and a null text leaves the
            // row's name blank.
            holder.mName.setText(itemData.getName());
            holder.mAddress.setText(itemData.getAddress());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No pairing is attempted; each tap only shows the failure toast.
                    Toast.makeText(getContext(),"设备不符合,配对失败",Toast.LENGTH_SHORT).show();

                }
            });
        }

        @Override
        public int getItemCount() {
            return mDeviceList.size();
        }
        class ViewHolder extends RecyclerView.ViewHolder{
            public TextView mName;
            public TextView mAddress;
            ViewHolder(View view){
                super(view);
                // The row layout's item_number and content views hold the name and the address.
                mName=view.findViewById(R.id.item_number);
                mAddress=view.findViewById(R.id.content);
            }


        }
    }
}
