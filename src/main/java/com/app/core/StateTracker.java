package com.app.core;

public class StateTracker implements DownloadResult {
    private final ValueStore<ResultState> states = new ValueStore<ResultState>();
    private final ResultFuture<ResultState.Success> completion = ResultFuture.create();

    public StateTracker() {
        updateState(inProgress);
    }

    public void updateState(ResultState state) {
        states.add(state);
        if(state instanceof  ResultState.Success) {
            completion.set((ResultState.Success)state);
        }else if(state instanceof ResultState.Failure) {
            ResultState.Failure failure = (ResultState.Failure)state;
            completion.setException(failure.getThrowable());
        }
    }
}
