/*
 * Exposes OTA requests for wearable devices as asynchronous calls. Each public request runs its
 * argument checks and its OtaServiceProxy call inside Tasks.callInBackground, so the caller's
 * thread returns at once and outcomes arrive through the caller's callback. Requests that expect a
 * reply wrap the caller's callback in a binder stub that reports every service reply as a success
 * CallResult. A WearEngineException thrown in the background task becomes a failed CallResult sent
 * to the same callback. The single instance shares the proxy singleton and the connection listener
 * captured on the first getInstance call.
 */
package com.huawei.wearengine.ota;

import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.wearengine.ServiceConnectionManager;
import com.huawei.wearengine.WearEngineException;
import com.huawei.wearengine.client.ServiceConnectionListener;
import com.huawei.wearengine.common.CommonUtil;
import com.huawei.wearengine.connect.ServiceConnectCallback;
import com.huawei.wearengine.device.Device;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class OtaClient {
    private static final String TAG = "OtaClient";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built client to
     * other threads.
     */
    private static volatile OtaClient instance;
    /**
     * Set once in the constructor, then read by the disconnect stub below and passed to
     * ServiceConnectionManager during registration.
     */
    private volatile ServiceConnectionListener connectionListener;
    private OtaServiceProxy serviceProxy;
    /**
     * Handed to the service by registerOtaServiceConnectionListener; a disconnect is forwarded to
     * the listener, or dropped when the listener is null.
     */
    private volatile ServiceConnectCallback serviceConnectCallback = new ServiceConnectCallback.Stub() {

        @Override
        public void onServiceDisconnect() {
            if (OtaClient.this.connectionListener != null) {
                OtaClient.this.connectionListener.onServiceDisconnect();
            }
        }
    };

    private OtaClient(ServiceConnectionListener serviceConnectionListener) {
        Log.d(TAG, "new OtaClient");
        this.serviceProxy = OtaServiceProxy.getInstance();
        this.connectionListener = serviceConnectionListener;
    }

    /**
     * Only the first call creates the client, so the listener passed on later calls is ignored;
     * for example, getInstance(a) followed by getInstance(b) returns a client that still notifies
     * a.
     */
    public static OtaClient getInstance(ServiceConnectionListener serviceConnectionListener) {
        Log.d(TAG, "getInstance");
        if (instance == null) {
            synchronized (OtaClient.class) {
                if (instance == null) {
                    instance = new OtaClient(serviceConnectionListener);
                }
            }
        }
        return instance;
    }

    public void doUpgrade(final Device device, final String upgradeInfo, final UpgradeCallback upgradeCallback) {
        // Built on the caller's thread; each status string the service reports reaches
        // upgradeCallback unchanged, paired with a success CallResult.
        final UpgradeBinderCallBack binderCallback = new UpgradeBinderCallBack.Stub() {

            @Override
            public void onUpgradeStatus(Device device, String status) {
                upgradeCallback.onUpgradeStatus(device, CallResult.createSuccessCall(), status);
            }
        };
        // The Task returned here is discarded, so completion and failure can be seen only through
        // upgradeCallback.
        Tasks.callInBackground(new Callable<Void>() {

            @Override
            public Void call() {
                try {
                    // The null checks run on the background thread, so a bad argument reaches the
                    // catch below only when it raises a WearEngineException there.
                    CommonUtil.checkNotNull(upgradeCallback, "upgradeCallback must not be null");
                    CommonUtil.checkNotNull(device, "device must not be null");
                    OtaClient.this.serviceProxy.doUpgrade(device, upgradeInfo, binderCallback);
                } catch (WearEngineException e) {
                    CommonUtil.checkNotNull(upgradeCallback, "upgradeCallback must not be null");
                    // On failure no status is available, so null is passed in its place.
                    upgradeCallback.onUpgradeStatus(device, CallResult.createFailedCall(e), null);
                }
                return null;
            }
        });
    }

    public void getConnectedDevices(final DeviceListCallback deviceListCallback) {
        final DeviceListBinderCallback binderCallback = new DeviceListBinderCallback.Stub() {

            @Override
            public void onDeviceListObtain(List<Device> list) {
                deviceListCallback.onDeviceListObtain(CallResult.createSuccessCall(), list);
            }
        };
        Tasks.callInBackground(new Callable<Void>() {

            @Override
            public Void call() {
                try {
                    CommonUtil.checkNotNull(deviceListCallback, "deviceListCallback must not be null");
                    OtaClient.this.serviceProxy.getConnectedDevices(binderCallback);
                } catch (WearEngineException e) {
                    CommonUtil.checkNotNull(deviceListCallback, "deviceListCallback must not be null");
                    // Failure reports an empty list rather than null, so on this path callers can
                    // iterate the list without a null check.
                    deviceListCallback.onDeviceListObtain(CallResult.createFailedCall(e), Collections.emptyList());
                }
                return null;
            }
        });
    }

    /**
     * Mirrors doUpgrade: on success the service's result string is passed through, and on failure
     * null is passed with a failed CallResult.
     */
    public void getDeviceNewVersion(final Device device, final CheckCallback checkCallback) {
        final CheckBinderCallback binderCallback = new CheckBinderCallback.Stub() {

            @Override
            public void onCheckComplete(Device device, String result) {
                checkCallback.onCheckComplete(device, CallResult.createSuccessCall(), result);
            }
        };
        Tasks.callInBackground(new Callable<Void>() {

            @Override
            public Void call() {
                try {
                    CommonUtil.checkNotNull(checkCallback, "checkCallback must not be null");
                    CommonUtil.checkNotNull(device, "device must not be null");
                    OtaClient.this.serviceProxy.getDeviceNewVersion(device, binderCallback);
                } catch (WearEngineException e) {
                    CommonUtil.checkNotNull(checkCallback, "checkCallback must not be null");
                    checkCallback.onCheckComplete(device, CallResult.createFailedCall(e), null);
                }
                return null;
            }
        });
    }

    public void getUpgradeStatus(final Device device, final UpgradeStatusCallBack upgradeStatusCallBack) {
        // Status updates are adapted by UpgradeStatusCallbackWrapper, which receives this client
        // and the caller's callback, rather than by an inline stub.
        final UpgradeStatusBinderCallBack binderCallback = new UpgradeStatusCallbackWrapper(this, upgradeStatusCallBack);
        Tasks.callInBackground(new Callable<Void>() {

            @Override
            public Void call() {
                try {
                    CommonUtil.checkNotNull(upgradeStatusCallBack, "upgradeStatusCallBack must not be null");
                    CommonUtil.checkNotNull(device, "device must not be null");
                    OtaClient.this.serviceProxy.getUpgradeStatus(device, binderCallback);
                } catch (WearEngineException e) {
                    CommonUtil.checkNotNull(upgradeStatusCallBack, "upgradeStatusCallBack must not be null");
                    upgradeStatusCallBack.onStatus(device, CallResult.createFailedCall(e), null);
                }
                return null;
            }
        });
    }

    /**
     * The listener is registered with ServiceConnectionManager synchronously, before the
     * background task starts. A nonzero code from the service is thrown as a WearEngineException,
     * so the returned Task fails instead of completing with null.
     */
    public Task registerOtaServiceConnectionListener() {
        ServiceConnectionManager.getInstance().registerServiceConnectionListener(this.connectionListener);
        return Tasks.callInBackground(new Callable<Void>() {

            @Override
            public Void call() {
                int registerOtaServiceConnectCallback = OtaClient.this.serviceProxy.registerOtaServiceConnectCallback(OtaClient.this.serviceConnectCallback);
                if (registerOtaServiceConnectCallback == 0) {
                    return null;
                }
                throw new WearEngineException(registerOtaServiceConnectCallback);
            }
        });
    }

    public void registerUpgradeListener(final Device device, final OnRegisterResultCallback onRegisterResultCallback, final UpgradeStatusCallBack upgradeStatusCallBack) {
        final UpgradeStatusBinderCallBack binderCallback = new UpgradeStatusCallbackWrapper(this, upgradeStatusCallBack);
        Tasks.callInBackground(new Callable<Void>() {

            @Override
            public Void call() {
                try {
                    CommonUtil.checkNotNull(onRegisterResultCallback, "onRegisterResultCallback must not be null");
                    CommonUtil.checkNotNull(device, "device must not be null");
                    CommonUtil.checkNotNull(upgradeStatusCallBack, "upgradeStatusCallBack must not be null");
                    OtaClient.this.serviceProxy.registerUpgradeListener(device, binderCallback);
                    // Success is reported as soon as the proxy accepts the registration, before
                    // any status update arrives on upgradeStatusCallBack.
                    onRegisterResultCallback.onRegisterResult(CallResult.createSuccessCall());
                } catch (WearEngineException e) {
                    CommonUtil.checkNotNull(onRegisterResultCallback, "onRegisterResultCallback must not be null");
                    onRegisterResultCallback.onRegisterResult(CallResult.createFailedCall(e));
                }
                return null;
            }
        });
    }

    public void unRegisterUpgradeListener(final Device device, final OnUnRegisterResultCallback onUnRegisterResultCallback) {
        // No binder callback is needed here; the outcome is reported only through
        // onUnRegisterResultCallback.
        Tasks.callInBackground(new Callable<Void>() {

            @Override
            public Void call() {
                try {
                    CommonUtil.checkNotNull(onUnRegisterResultCallback, "onUnRegisterResultCallback must not be null");
                    CommonUtil.checkNotNull(device, "device must not be null");
                    OtaClient.this.serviceProxy.unRegisterUpgradeListener(device);
                    onUnRegisterResultCallback.onUnRegisterResult(CallResult.createSuccessCall());
                } catch (WearEngineException e) {
                    CommonUtil.checkNotNull(onUnRegisterResultCallback, "onUnRegisterResultCallback must not be null");
                    onUnRegisterResultCallback.onUnRegisterResult(CallResult.createFailedCall(e));
                }
                return null;
            }
        });
    }

    public Task unregisterOtaServiceConnectionListener() {
        // Reverses registerOtaServiceConnectionListener: the manager's listener is removed on the
        // caller's thread, then the same disconnect stub is unregistered from the service in the
        // background. A nonzero code makes the Task fail.
        ServiceConnectionManager.getInstance().unregisterServiceConnectionListener();
        return Tasks.callInBackground(new Callable<Void>() {

            @Override
            public Void call() {
                int unregisterOtaServiceConnectCallback = OtaClient.this.serviceProxy.unregisterOtaServiceConnectCallback(OtaClient.this.serviceConnectCallback);
                if (unregisterOtaServiceConnectCallback == 0) {
                    return null;
                }
                throw new WearEngineException(unregisterOtaServiceConnectCallback);
            }
        });
    }
}
