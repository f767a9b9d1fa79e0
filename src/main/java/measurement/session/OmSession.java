/*
 * Minimal session lifecycle of start, then finish, implemented by the wrapped, tracked and no-op
 * sessions.
 */
package measurement.session;

public interface OmSession {
    void finish();

    void start();
}
