/*
 * Forwards OTA requests to a remote OtaManager binder through a process-wide singleton. Each
 * forwarding method first calls syncCheckConnStatus, which on first use binds the service, checks
 * the OTA capability, fetches the binder and caches its interface. Later calls reuse that
 * interface until binder death or clearBinderProxy resets it to null, and the next call then
 * rebuilds it. Apart from the two connect-callback methods, each method checks the capability
 * again before calling the service.
 */
package com.huawei.wearengine.ota;

import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.wearengine.BinderProxy;
import com.huawei.wearengine.OtaManager;
import com.huawei.wearengine.ReleaseConnectionCallback;
import com.huawei.wearengine.ServiceConnectionManager;
import com.huawei.wearengine.WearEngineException;
import com.huawei.wearengine.common.CommonUtil;
import com.huawei.wearengine.connect.ServiceConnectCallback;
import com.huawei.wearengine.device.Device;
import com.huawei.wearengine.utils.CapabilityUtil;

import io.ktor.util.StringValues$_CC;

import java.lang.ref.WeakReference;

public class OtaServiceProxy implements OtaManager, BinderProxy {
    private static final String HEALTH_VERSION_IS_LOW = "syncCheckConnStatusm health version is low";
    /**
     * Key passed to ServiceConnectionManager.queryBinder when the OTA binder is fetched.
     */
    private static final int OTA_TYPE = 8;
    private static final String TAG = "OtaServiceProxy";
    private static volatile OtaServiceProxy sInstance;
    /**
     * On death the recipient unlinks itself and drops the cached interface, so the next
     * syncCheckConnStatus binds afresh instead of calling a dead binder.
     */
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {

        @Override
        public void binderDied() {
            if (OtaServiceProxy.this.mOtaManager != null) {
                OtaServiceProxy.this.mOtaManager.asBinder().unlinkToDeath(OtaServiceProxy.this.mDeathRecipient, 0);
                OtaServiceProxy.this.mOtaManager = null;
            }
        }
    };
    /**
     * Volatile because the forwarding methods read it outside mLock, while the death recipient or
     * clearBinderProxy may set it to null from another thread.
     */
    private volatile OtaManager mOtaManager = null;
    /**
     * Guards the check-then-bind in syncCheckConnStatus, so that concurrent first calls do not
     * both query the binder and link to its death.
     */
    private final Object mLock = new Object();

    private OtaServiceProxy() {
        // Runs once, because the constructor is reached only through the double-checked creation
        // in getInstance.
        registerReleaseConnectionCallback();
    }

    public static OtaServiceProxy getInstance() {
        if (sInstance == null) {
            synchronized (OtaServiceProxy.class) {
                if (sInstance == null) {
                    sInstance = new OtaServiceProxy();
                }
            }
        }
        return sInstance;
    }

    private void registerReleaseConnectionCallback() {
        // The callback reaches this proxy only through a WeakReference, so registering it does not
        // by itself keep the proxy reachable.
        ReleaseConnectionCallback releaseCallback = new ReleaseConnectionCallback(new WeakReference(this));
        ServiceConnectionManager.getInstance().addReleaseConnectionCallback(releaseCallback);
    }

    // Lazily obtains the OTA binder from the service and watches it for death.
    private void syncCheckConnStatus() throws RemoteException {
        synchronized (this.mLock) {
            if (this.mOtaManager == null) {
                ServiceConnectionManager.getInstance().syncBindService();
                // The capability is checked after binding and before the binder is queried; when
                // it is unsupported, code 14 is thrown and nothing is cached, so the next call
                // tries again.
                if (!CapabilityUtil.isCapabilitySupported("is_support_ota")) {
                    CommonUtil.logInfo(TAG, HEALTH_VERSION_IS_LOW);
                    throw new WearEngineException(14);
                }
                IBinder binder = ServiceConnectionManager.getInstance().queryBinder(OTA_TYPE);
                // A null binder throws code 2 and leaves mOtaManager null, so the next call
                // repeats the whole sequence.
                if (binder == null) {
                    CommonUtil.logError(TAG, "syncCheckConnStatus binder is null.");
                    throw new WearEngineException(2);
                }
                this.mOtaManager = OtaManager.Stub.asInterface(binder);
                // The death link is made right after caching, so that binderDied can later clear
                // this interface.
                this.mOtaManager.asBinder().linkToDeath(this.mDeathRecipient, 0);
            }
        }
    }

    @Override
    public IBinder asBinder() {
        // This proxy is not itself a binder, so it returns null here.
        return null;
    }

    @Override
    public void clearBinderProxy() {
        // Drops the cached interface; the next forwarded call rebinds through syncCheckConnStatus.
        this.mOtaManager = null;
    }

    @Override
    public void doUpgrade(Device device, String upgradeInfo, UpgradeBinderCallBack upgradeBinderCallBack) {
        try {
            syncCheckConnStatus();
            // The field is read again because binderDied or clearBinderProxy can set it to null
            // after syncCheckConnStatus returns, and that case throws code 6. The capability is
            // checked again on every call and throws code 14 when missing.
            if (this.mOtaManager != null) {
                if (CapabilityUtil.isCapabilitySupported("is_support_ota")) {
                    this.mOtaManager.doUpgrade(device, upgradeInfo, upgradeBinderCallBack);
                    return;
                }
                CommonUtil.logInfo(TAG, HEALTH_VERSION_IS_LOW);
                throw new WearEngineException(14);
            }
            throw new WearEngineException(6);
        } catch (IllegalStateException e) {
            throw WearEngineException.convertIllegalStateException(e);
        } catch (RemoteException e) {
            // Each forwarding method passes code 12 and TAG, with a message naming that method,
            // for the RemoteException case.
            throw StringValues$_CC.m(12, TAG, "doUpgrade RemoteException");
        }
    }

    @Override
    public void getConnectedDevices(DeviceListBinderCallback deviceListBinderCallback) {
        try {
            syncCheckConnStatus();
            if (this.mOtaManager != null) {
                if (CapabilityUtil.isCapabilitySupported("is_support_ota")) {
                    this.mOtaManager.getConnectedDevices(deviceListBinderCallback);
                    return;
                }
                CommonUtil.logInfo(TAG, HEALTH_VERSION_IS_LOW);
                throw new WearEngineException(14);
            }
            throw new WearEngineException(6);
        } catch (IllegalStateException e) {
            throw WearEngineException.convertIllegalStateException(e);
        } catch (RemoteException e) {
            throw StringValues$_CC.m(12, TAG, "getConnectedDevices RemoteException");
        }
    }

    @Override
    public void getDeviceNewVersion(Device device, CheckBinderCallback checkBinderCallback) {
        try {
            syncCheckConnStatus();
            if (this.mOtaManager != null) {
                if (CapabilityUtil.isCapabilitySupported("is_support_ota")) {
                    this.mOtaManager.getDeviceNewVersion(device, checkBinderCallback);
                    return;
                }
                CommonUtil.logInfo(TAG, HEALTH_VERSION_IS_LOW);
                throw new WearEngineException(14);
            }
            throw new WearEngineException(6);
        } catch (IllegalStateException e) {
            throw WearEngineException.convertIllegalStateException(e);
        } catch (RemoteException e) {
            throw StringValues$_CC.m(12, TAG, "getDeviceNewVersion RemoteException");
        }
    }

    @Override
    public void getUpgradeStatus(Device device, UpgradeStatusBinderCallBack upgradeStatusBinderCallBack) {
        try {
            syncCheckConnStatus();
            if (this.mOtaManager != null) {
                if (CapabilityUtil.isCapabilitySupported("is_support_ota")) {
                    this.mOtaManager.getUpgradeStatus(device, upgradeStatusBinderCallBack);
                    return;
                }
                CommonUtil.logInfo(TAG, HEALTH_VERSION_IS_LOW);
                throw new WearEngineException(14);
            }
            throw new WearEngineException(6);
        } catch (IllegalStateException e) {
            throw WearEngineException.convertIllegalStateException(e);
        } catch (RemoteException e) {
            throw StringValues$_CC.m(12, TAG, "getUpgradeStatus RemoteException");
        }
    }

    @Override
    public int registerOtaServiceConnectCallback(ServiceConnectCallback serviceConnectCallback) {
        try {
            syncCheckConnStatus();
            if (this.mOtaManager != null) {
                return this.mOtaManager.registerOtaServiceConnectCallback(serviceConnectCallback);
            }
            throw new WearEngineException(6);
        } catch (IllegalStateException e) {
            throw WearEngineException.convertIllegalStateException(e);
        } catch (RemoteException e) {
            throw StringValues$_CC.m(12, TAG, "registerConnectCallback RemoteException");
        }
    }

    @Override
    public void registerUpgradeListener(Device device, UpgradeStatusBinderCallBack upgradeStatusBinderCallBack) {
        try {
            syncCheckConnStatus();
            if (this.mOtaManager != null) {
                if (CapabilityUtil.isCapabilitySupported("is_support_ota")) {
                    this.mOtaManager.registerUpgradeListener(device, upgradeStatusBinderCallBack);
                    return;
                }
                CommonUtil.logInfo(TAG, HEALTH_VERSION_IS_LOW);
                throw new WearEngineException(14);
            }
            throw new WearEngineException(6);
        } catch (IllegalStateException e) {
            throw WearEngineException.convertIllegalStateException(e);
        } catch (RemoteException e) {
            throw StringValues$_CC.m(12, TAG, "registerUpgradeListener RemoteException");
        }
    }

    @Override
    public void unRegisterUpgradeListener(Device device) {
        try {
            syncCheckConnStatus();
            if (this.mOtaManager != null) {
                if (CapabilityUtil.isCapabilitySupported("is_support_ota")) {
                    this.mOtaManager.unRegisterUpgradeListener(device);
                    return;
                }
                CommonUtil.logInfo(TAG, HEALTH_VERSION_IS_LOW);
                throw new WearEngineException(14);
            }
            throw new WearEngineException(6);
        } catch (IllegalStateException e) {
            throw WearEngineException.convertIllegalStateException(e);
        } catch (RemoteException e) {
            throw StringValues$_CC.m(12, TAG, "unRegisterUpgradeListener RemoteException");
        }
    }

    @Override
    public int unregisterOtaServiceConnectCallback(ServiceConnectCallback serviceConnectCallback) {
        try {
            syncCheckConnStatus();
            if (this.mOtaManager != null) {
                return this.mOtaManager.unregisterOtaServiceConnectCallback(serviceConnectCallback);
            }
            throw new WearEngineException(6);
        } catch (IllegalStateException e) {
            throw WearEngineException.convertIllegalStateException(e);
        } catch (RemoteException e) {
            throw StringValues$_CC.m(12, TAG, "unregisterConnectCallback RemoteException");
        }
    }
}
