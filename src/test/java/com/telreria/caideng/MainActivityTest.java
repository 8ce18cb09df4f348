/*
 * Robolectric tests drive MainActivity and its fragment through the shadow Bluetooth adapter,
 * system broadcasts and the main looper. Each test gets its own set-up activity from the field
 * initialisers, since JUnit creates a new test instance per method. Broadcast receivers run on the
 * main looper, so every sent broadcast is followed by idling that looper before anything is
 * asserted.
 */
package com.telreria.caideng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs create, start and resume, so the fragment is attached and its views exist
     * before any test clicks.
     */
    private final ActivityController<MainActivity> controller =
            Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    @Test
    public void scanListsEachDeviceOnceAndRowTapReportsPairingFailure() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The second tap repeats the scan request, and the receiver check at the end shows that
        // repeating it leaves no registration behind.
        activity.findViewById(R.id.tv1).performClick();
        activity.findViewById(R.id.tv1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        BluetoothDevice first = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(first).setName("灯一");
        BluetoothDevice second = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(second).setName("灯二");
        // The first device is reported twice but must give one row, so three broadcasts yield
        // exactly two rows in arrival order.
        found(first);
        found(first);
        found(second);

        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(2, list.getChildCount());
        assertRow(list, 0, "灯一", "00:11:22:33:44:55");
        assertRow(list, 1, "灯二", "66:77:88:99:AA:BB");
        // The device in this row does not pass the pairing check, so tapping it gives the failure
        // toast instead of pairing.
        list.getChildAt(1).performClick();
        assertEquals("设备不符合,配对失败", ShadowToast.getTextOfLatestToast());

        // The end of discovery is what closes the scan dialog.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        // Destroying the activity must unregister every receiver the scans registered.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void withoutAdapterTapToastsNoBluetooth() {
        // With Bluetooth unsupported the tap only toasts, and no scan or enable request follows.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        activity.findViewById(R.id.tv1).performClick();
        assertEquals("设备不支持蓝牙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adapterOffAsksToTurnBluetoothOnAndScansOnceItIsOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        activity.findViewById(R.id.tv1).performClick();
        // With the adapter off, the tap asks the user to enable Bluetooth for a result instead of
        // scanning, so no dialog exists yet.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        assertNull(ShadowDialog.getLatestDialog());

        // The adapter must be on before RESULT_OK is delivered, because the result handling starts
        // discovery and shows the dialog.
        shadowOf(adapter).setEnabled(true);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(adapter.isDiscovering());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void buttonOpensSuijiActivity() {
        activity.findViewById(R.id.suiji).performClick();
        assertEquals(SuijiActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sends ACTION_FOUND carrying the device, then idles the looper so the receiver has updated
     * the list before returning.
     */
    private void found(BluetoothDevice device) {
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Row views carry the device name in item_number and its address in content.
     */
    private static void assertRow(RecyclerView list, int row, String name, String address) {
        assertEquals(name, ((TextView) list.getChildAt(row).findViewById(R.id.item_number)).getText());
        assertEquals(address, ((TextView) list.getChildAt(row).findViewById(R.id.content)).getText());
    }
}
