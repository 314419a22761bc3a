/*
 * Wraps a Context for package manager lookups and an instant-app check on the binder caller. It
 * also acts as an EmojiCompat metadata loader that starts its loading task on a one-thread pool.
 * Both lookups take the flags before the package name, the reverse of PackageManager's own
 * argument order.
 */
package dev.zacsweers.ticktock.runtime.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import androidx.compose.ui.unit.DensityKt;
import androidx.core.math.MathUtils;
import androidx.emoji2.text.EmojiCompat$MetadataRepoLoader;
import androidx.media3.common.util.EmojiThreadFactory;
import androidx.room.util.FileUtil;

import com.raltatia.MetadataLoadTask;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final public class AssetsZoneDataLoader implements EmojiCompat$MetadataRepoLoader {
   public final Context context;

    /**
     * Keeps the application context, so the loader does not hold a shorter-lived context such as
     * an Activity.
     */
    public AssetsZoneDataLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    final public ApplicationInfo getApplicationInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    final public PackageInfo getPackageInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    final public boolean isCallerInstantApp() {
        int callingUid = Binder.getCallingUid();
        int myUid = android.os.Process.myUid();
        Context context = this.context;
        // Outside an incoming binder call the calling uid equals the process uid, so this branch
        // also covers local calls and checks this app itself.
        if (callingUid == myUid) {
            return DensityKt.isInstantApp(context);
        }
        // Checking another caller uses PackageManager.isInstantApp(String), which exists from API
        // 26. On older releases, or when the uid maps to no package name, the answer is false.
        if (FileUtil.isAtLeastO()) {
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }

    @Override
    final public void load(MathUtils loaderCallback) {
        EmojiThreadFactory threadFactory = new EmojiThreadFactory("EmojiCompatInitializer", 1);
        // The pool has core size 0, at most one thread and a 15 second keep-alive. Tasks run one
        // at a time, extra ones wait in the unbounded deque instead of being rejected, and the
        // thread ends once it has been idle for 15 seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new MetadataLoadTask(this, loaderCallback, executor, 1));
    }

    // Keeps the given context as is instead of its application context
    public AssetsZoneDataLoader(Context context, int ignored) {
        this.context = context;
    }
}
