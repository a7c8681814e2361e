/*
 * Pairs a Status with optional data and an optional message so callers can pass a result around
 * together with its state. ResourceBuilder makes the three kinds: success and loading leave the
 * message null, and error sets it.
 */
package app.network;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import status.Status;

public final class Resource<T> {
    /**
     * Built with a null marker through the public constructor, which forwards to the private one.
     */
    public static final ResourceBuilder Companion = new ResourceBuilder(null);
    private final T data;
    private final Status status;

    public static final class ResourceBuilder {
        private ResourceBuilder() {
        }

        public ResourceBuilder(DefaultConstructorMarker marker) {
            this();
        }

        public final <T> Resource<T> success(T data) {
            return new Resource<>(Status.SUCCESS, data, null);
        }

        public final <T> Resource<T> error(String msg, T data) {
            return new Resource<>(Status.ERROR, data, msg);
        }

        public final <T> Resource<T> loading(T data) {
            return new Resource<>(Status.LOADING, data, null);
        }
    }

    /**
     * Only status is checked for null; data and message may be null.
     */
    public Resource(Status status, T data, String message) {
        Intrinsics.checkNotNullParameter(status, "status");
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public final T getData() {
        return this.data;
    }

    public final Status getStatus() {
        return this.status;
    }

    public final String getMessage() {
        return this.message;
    }

    private final String message;
}
