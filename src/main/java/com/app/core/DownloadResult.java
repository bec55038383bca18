/*
 * Represents a download result as one of three states: the shared SUCCESS and IN_PROGRESS
 * instances, or a Failure that carries its cause. Private constructors keep Success and InProgress
 * to the single instances declared here, and the package-private base constructor keeps subclasses
 * inside this package.
 */
package com.app.core;

public interface DownloadResult {
    ResultState.Success SUCCESS = new ResultState.Success();
    ResultState.InProgress IN_PROGRESS = new ResultState.InProgress();

    /**
     * State of a result: success, in progress or failure.
     */
    abstract class ResultState {

        ResultState() {
        }

        public static final class Success extends ResultState {
            @Override
            public String toString() {
                return "SUCCESS";
            }

            private Success() {

            }
        }

        public static final class InProgress extends ResultState {
            @Override
            public String toString() {
                return "IN_PROGRESS";
            }

            private InProgress() {

            }
        }

        public static final class Failure extends ResultState {
            private final Throwable cause;

            public Failure(Throwable cause) {
                this.cause = cause;
            }

            public Throwable getCause() {
                return cause;
            }

            @Override
            public String toString() {
                // Needs a non-null cause, because the cause's message is read to build the text.
                return String.format("FAILURE (%s)", cause.getMessage());
            }
        }
    }
}
