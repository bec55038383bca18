/*
 * Records the progress of a task. Each state is posted to LiveData for observers, and a success or
 * failure also completes a future, with the failure's cause as its exception. Construction starts
 * in IN_PROGRESS.
 */
package com.app.core;

public class StateTracker implements DownloadResult {
    private final androidx.lifecycle.MutableLiveData<ResultState> states = new androidx.lifecycle.MutableLiveData<ResultState>();
    private final androidx.work.impl.utils.futures.SettableFuture<ResultState.Success> completion = androidx.work.impl.utils.futures.SettableFuture.create();

    public StateTracker() {
        setState(IN_PROGRESS);
    }

    public void setState(ResultState state) {
        states.postValue(state);
        if(state instanceof  ResultState.Success) {
            completion.set((ResultState.Success)state);
        }else if(state instanceof ResultState.Failure) {
            ResultState.Failure failure = (ResultState.Failure)state;
            completion.setException(failure.getCause());
        }
    }
}
