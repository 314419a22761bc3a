// Stand-in for com.huawei.hmf.tasks.OnSuccessListener of Huawei HMS Core (not served by any registry).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
