/*
 * A closed hierarchy, since the private constructor admits only the nested classes. Running and
 * Waiting are shared raw-typed singletons, while Completed and Failed are created fresh and carry
 * no value despite T.
 */
package worker;

public abstract class WorkState<T> {
    private WorkState() {
    }

    public static final class Running extends WorkState {
        public static final Running INSTANCE = new Running();

        private Running() {
        }
    }

    public static final class Waiting extends WorkState {
        public static final Waiting INSTANCE = new Waiting();

        private Waiting() {
        }
    }

    public static final class Completed<T> extends WorkState<T> {
    }

    public static final class Failed<T> extends WorkState<T> {
    }
}
