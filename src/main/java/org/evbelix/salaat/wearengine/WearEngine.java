/*
 * Sends a text message to a connected wearable through Huawei Wear Engine and reports the outcome
 * to an OnDataMessageListener. The steps run as a chain of asynchronous callbacks: check that a
 * device is available, request the DEVICE_MANAGER and NOTIFY permissions, pick the first connected
 * bonded device, wrap it in a Connection, ping it, then send. The steps report internal failures
 * as exceptions whose message is a digit string, and one shared handler turns those digits into
 * FailureCode values. A send result of 206 restarts the whole chain, limited by a static retry
 * counter.
 */
package org.evbelix.salaat.wearengine;

import static org.evbelix.salaat.wearengine.OnDataMessageListener.FailureCode.DEVICE_NOT_CONNECTED;
import static org.evbelix.salaat.wearengine.OnDataMessageListener.FailureCode.MESSAGE_NOT_SENT;
import static org.evbelix.salaat.wearengine.OnDataMessageListener.FailureCode.NOT_ALL_PERMISSION_GRANTED;
import static org.evbelix.salaat.wearengine.OnDataMessageListener.FailureCode.NO_DEVICE_AVAILABLE;
import static org.evbelix.salaat.wearengine.OnDataMessageListener.FailureCode.PERMISSION_DENIED;
import static org.evbelix.salaat.wearengine.OnDataMessageListener.FailureCode.UNKNOWN_ERROR;

import android.content.Context;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.wearengine.HiWear;
import com.huawei.wearengine.auth.AuthCallback;
import com.huawei.wearengine.auth.Permission;
import com.huawei.wearengine.device.Device;
import com.huawei.wearengine.p2p.PingCallback;
import com.huawei.wearengine.p2p.SendCallback;

import java.util.List;

public final class WearEngine {


    /**
     * Static, so the count is shared by every sendMessage call; it is incremented only on a 206
     * send result, and nothing in this class sets it back to zero, so the count carries over to
     * later messages.
     */
    public static int tries;

    /**
     * Returns at once; the handlers are built innermost first because each later one refers to the
     * earlier ones, and the chain only starts at the device availability request at the end.
     */
    public static void sendMessage(String input,
                                   Context context,
                                   OnDataMessageListener notificationsHandler) {
        // Receives the Connection built in getDevices; if checkSetUp throws, the catch below
        // reports DEVICE_NOT_CONNECTED.
        OnSuccessListener<Connection> connectionHandler = (connection) -> {
            try {
                connection.checkSetUp();
                connection.p2pClient.ping(
                        connection.peerDevice,
                        new PingCallback() {
                            @Override
                            public void onPingResult(int result) {
                                // The message is sent whatever value the ping returns; only a
                                // failed ping task stops the send.
                                try {
                                    connection.sendMessage(
                                            input,
                                            new SendCallback() {
                                                @Override
                                                public void onSendResult(int result) {
                                                    ("sendCallback:onSendResult " + result).length();
                                                    // Result 206 is the only value treated as a retry;
                                                    // every other result is passed on as success.
                                                    if (result == 206) {
                                                        tries++;
                                                        // With the limit of 3, the first three 206 results
                                                        // restart the chain (tries becomes 1, 2, 3), and the
                                                        // fourth reports MESSAGE_NOT_SENT.
                                                        if (tries <= 3) { // to avoid infinite loops
                                                            // Restarts from the beginning, so the availability
                                                            // check and the permission request run again before
                                                            // the next send.
                                                            sendMessage(input, context, notificationsHandler);
                                                        } else {
                                                            notificationsHandler.onFailure(MESSAGE_NOT_SENT, null);
                                                        }
                                                    } else {
                                                        notificationsHandler.onSuccess();
                                                    }
                                                }

                                                @Override
                                                public void onSendProgress(long progress) {
                                                    ("sendCallbac:onSendProgress " + progress).length();
                                                    // progress: progress of sending the message
                                                }
                                            },
                                            e -> {
                                                e.getMessage();
                                                notificationsHandler.onFailure(MESSAGE_NOT_SENT, e);
                                            });
                                } catch (Exception e) {
                                    e.getMessage();
                                    notificationsHandler.onFailure(MESSAGE_NOT_SENT, e);
                                }
                            }
                        }
                ).addOnFailureListener(
                        (Exception exception) -> {
                            // A failed ping task is reported as DEVICE_NOT_CONNECTED, and no
                            // message is sent.
                            notificationsHandler.onFailure(DEVICE_NOT_CONNECTED, exception);
                        }
                );
            } catch (Exception e) {
                e.getMessage();
                notificationsHandler.onFailure(DEVICE_NOT_CONNECTED, e);
            }
        };

        // Shared failure mapper, also attached directly to the permission request and the
        // bonded-device task, so library exception messages are parsed the same way as the
        // internal digit codes.
        OnFailureListener wearEngineExceptionsHandler = (Exception e) -> {
            OnDataMessageListener.FailureCode failureCode = UNKNOWN_ERROR;
            e.getMessage();
            try {
                // A message that is not an integer throws NumberFormatException, which the catch
                // below reports as UNKNOWN_ERROR with the original exception.
                int code = Integer.parseInt(e.getMessage());

                // Only 1 to 5 are mapped; for example new Exception("4") becomes
                // NOT_ALL_PERMISSION_GRANTED, while 0 or 7 keep UNKNOWN_ERROR.
                switch (code) {
                    case 1:
                        failureCode = NO_DEVICE_AVAILABLE;
                        break;
                    case 2:
                        failureCode = MESSAGE_NOT_SENT;
                        break;
                    case 3:
                        failureCode = PERMISSION_DENIED;
                        break;
                    case 4:
                        failureCode = NOT_ALL_PERMISSION_GRANTED;
                        break;
                    case 5:
                        failureCode = DEVICE_NOT_CONNECTED;
                        break;
                }

                notificationsHandler.onFailure(failureCode, e);

            } catch (Exception exception) {
                notificationsHandler.onFailure(UNKNOWN_ERROR, e);
            }
        };

        // The Boolean is the result of hasAvailableDevices; if it is false, code 1 is sent to the
        // mapper (NO_DEVICE_AVAILABLE).
        OnSuccessListener<Boolean> checkPermissionHandler = (hasAvailableDevice) -> {
            if (hasAvailableDevice) {
                AuthCallback authCallback = new AuthCallback() {
                    @Override
                    public void onOk(Permission[] permissions) {
                        // Continues only when exactly two permissions are granted, the number
                        // requested below; any other count becomes code 4.
                        switch(permissions.length) {
                            case 2:
                                WearEngine.getDevices(context, connectionHandler, wearEngineExceptionsHandler);
                                break;
                            default:
                                wearEngineExceptionsHandler.onFailure(new Exception("4"));
                        }
                        // Permission : List of authorized permissions.
                    }
                    @Override
                    public void onCancel() {
                        // User disagrees to authorize.
                        Exception e = new Exception("3");
                        // Code 3 maps to PERMISSION_DENIED when the user declines authorization.
                        wearEngineExceptionsHandler.onFailure(e);
                    }
                };

                // The AuthCallback handles the user's answer, while the task's failure listener
                // handles errors from the request itself.
                HiWear.getAuthClient(context).requestPermission(authCallback, Permission.DEVICE_MANAGER, Permission.NOTIFY)
                        .addOnFailureListener(wearEngineExceptionsHandler);

            } else {
                // no device available
                wearEngineExceptionsHandler.onFailure(new Exception("1"));
            }
        };

        OnFailureListener checkAvailableDevicessFailureHandler = (Exception e) -> {
            // Wraps the original exception as the cause under code 1, so a failed availability
            // check is reported as NO_DEVICE_AVAILABLE, not parsed from the library message.
            wearEngineExceptionsHandler.onFailure(new Exception("1", e));
        };


        // Entry point of the chain; everything built above runs only from this task's listeners.
        Task<Boolean> availableDevicesRequest = HiWear.getDeviceClient(context).hasAvailableDevices();
        availableDevicesRequest
                .addOnSuccessListener(checkPermissionHandler)
                .addOnFailureListener(checkAvailableDevicessFailureHandler);
    }

    /**
     * Looks up bonded devices and passes a Connection for the first connected one to
     * connectionHandler; otherwise it reports code 1 through the mapper.
     */
    private static void getDevices(Context context,
                                   OnSuccessListener<Connection> connectionHandler,
                                   OnFailureListener wearEngineExceptionsHandler) {
        OnSuccessListener<List<Device>> devicesHandler = (devList) -> {
            // get devices
            devList.size();
            // Declared outside the loop so its final value shows whether a connected device was
            // found.
            int i;
            for (i=0; i<devList.size(); i++) {
                if (devList.get(i).isConnected()) {
                    devList.get(i).isConnected(); // if the current device is a connected device, get it
                    Device messageDevice = devList.get(i);
                    // The current device connection is used as an example
                    Connection messageConnection = new Connection(context, messageDevice);
                    // After the connetion is created, you can send and receive p2p messages, etc

                    connectionHandler.onSuccess(messageConnection);
                    // Stops at the first connected device, leaving i below the list size so the
                    // check below is skipped.
                    break;
                }
            }
            // True only if no device matched; an empty list gives i == 0 == size and reports code
            // 1.
            if (i == devList.size()) {
                // no connected device found
                Exception e = new Exception("1");
                wearEngineExceptionsHandler.onFailure(e);
            }
        };
        Task<List<Device>> deviceTask = HiWear.getDeviceClient(context).getBondedDevices();
        deviceTask.addOnSuccessListener(devicesHandler);
        // A failed bonded-device lookup goes straight to the mapper, so its library message
        // decides the FailureCode.
        deviceTask.addOnFailureListener(wearEngineExceptionsHandler);
    }
}
