/*
 * Adapts an operation to Callable. call casts the operation to CallOperation, so any other
 * AsyncOperation type throws ClassCastException when run.
 */
package app.core;

import java.util.concurrent.Callable;

public final class TaskCallable implements Callable {
  public final AsyncOperation task;

  public TaskCallable(AsyncOperation task) {
    this.task = task;
  }

  @Override
  public final Object call() {
    return ((CallOperation) task).execute();
  }
}
