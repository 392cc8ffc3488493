/*
 * Two-way answer from a gate: confirm lets the player go on, and cancel refuses.
 */
package demo.FnSdk.privacy;

public interface fnConfirmListener {
    void confirm();

    void cancel();
}
