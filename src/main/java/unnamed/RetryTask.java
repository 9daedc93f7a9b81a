/*
 * Retries a remote fetch. Holding the scheduler's lock, it starts a fetch and an ID lookup, then
 * hands both to a RetryListener with one fewer attempt.
 */
package unnamed;

public final class RetryTask implements Runnable {

    public final int attempt;
    public final FetchScheduler owner;
    public final long startTime;

    public RetryTask(FetchScheduler scheduler, int attemptNum, long mark) {
	    owner = scheduler;
	    attempt = attemptNum;
	    startTime = mark;
    }

    @Override
    public final void run() {
	   int attemptNum = attempt;
	   long mark = startTime;

	   synchronized(owner) {
	      // The fetch argument rises as attempts fall: attempt 3 passes 1, and attempt 1 passes 3.
	      CompletableTask configRequest =
	          owner.fetchHandler.fetch(3 - (attemptNum - 1));
	      PendingTask key = owner.idProvider.getId();
	      TaskHelpers.whenAll(configRequest, key).addCompleteListener(owner.executor, new RetryListener(owner, configRequest, key, mark,
	          attemptNum - 1));
	   }
    }
	
	
}
