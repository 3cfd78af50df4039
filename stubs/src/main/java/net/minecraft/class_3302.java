// Stand-in for Minecraft's ResourceReloader (intermediary class_3302): prepares from the resources, waits at the
// synchronizer, then applies.
package net.minecraft;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public interface class_3302 {
    /** reload. */
    CompletableFuture<Void> method_25931(class_4045 synchronizer, class_3300 manager, class_3695 prepareProfiler,
                                         class_3695 applyProfiler, Executor prepareExecutor, Executor applyExecutor);

    /** getName. */
    default String method_22322() {
        return getClass().getSimpleName();
    }

    /**
     * Host: runs one reloader to the end on the calling thread (prepare, synchronize, apply) and rethrows what
     * it threw.
     */
    static void runNow(class_3302 reloader, class_3300 manager) {
        Executor direct = Runnable::run;
        class_4045 passThrough = CompletableFuture::completedFuture;
        CompletableFuture<Void> done = reloader.method_25931(passThrough, manager, class_3695.NONE, class_3695.NONE,
                direct, direct);
        done.join();
    }

    /** Synchronizer: the point between prepare and apply. */
    @FunctionalInterface
    interface class_4045 {
        /** whenPrepared. */
        <T> CompletableFuture<T> method_18352(T preparedObject);
    }
}
