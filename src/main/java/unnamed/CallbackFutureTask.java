/*
 * Wraps a Callable in a FutureTask that pushes its outcome to a ResultHandler when it completes.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class CallbackFutureTask extends FutureTask {

    public final ResultHandler handler;

    public CallbackFutureTask(ResultHandler resultHandler, Callable callable) {

        super(callable);
        this.handler = resultHandler;
    }

    @Override
    public final void done() {
        ResultHandler currentHandler = this.handler;
        // A cancelled task delivers nothing, so the handler never hears of cancellation.
        if (isCancelled()) {
            return;
        }
        try {
            // done() runs after completion, so get() returns without blocking.
            currentHandler.deliver((Result) get());
        } catch (InterruptedException | ExecutionException e) {
            // Failures reach the handler wrapped in a Result.
            currentHandler.deliver(new Result(e));
        }
    }
}
