/*
 * Holds the outcome of an OTA request as it is handed to client callbacks: a status, an error code
 * and a message, all changeable through setters. Successes use status 0, code 0 and the text
 * "Success". Failures are built from a WearEngineException, taking its code and looking up the
 * message for that code.
 */
package com.huawei.wearengine.ota;

import androidx.compose.animation.core.Animation;

import com.huawei.wearengine.WearEngineException;
import com.huawei.wearengine.common.WearEngineErrorCode;

public class CallResult {
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_SUCCESS = 0;
    private int errorCode;
    private String errorMsg;
    private int status;

    public CallResult(int status, int errorCode, String errorMsg) {
        this.status = status;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * A null exception is rejected with a NullPointerException instead of producing a result;
     * otherwise the status is 1, which matches RESULT_FAILED.
     */
    public static CallResult createFailedCall(WearEngineException wearEngineException) {
        if (wearEngineException != null) {
            return new CallResult(1, wearEngineException);
        }
        throw new NullPointerException("null reference");
    }

    public static CallResult createSuccessCall() {
        return new CallResult(0, 0, "Success");
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public int getStatus() {
        return this.status;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("CallResult{mStatus=");
        sb.append(this.status);
        sb.append(", errorCode=");
        sb.append(this.errorCode);
        sb.append(", errorMsg=");
        return Animation.m(sb, this.errorMsg, "}");
    }

    /**
     * The message comes from WearEngineErrorCode for the exception's code, not from the
     * exception's own text, so two exceptions with equal codes give equal messages.
     */
    public CallResult(int status, WearEngineException wearEngineException) {
        this(status, wearEngineException.getErrorCode(), WearEngineErrorCode.getErrorMsgFromCode(wearEngineException.getErrorCode()));
    }
}
