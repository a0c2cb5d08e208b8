/*
 * Callback that reports a finished task as a Boolean status plus an untyped result.
 */
package mibevio.bvb.videoresizecompressor.InterfaceFol;

public interface MIBEVIO_OnCommonProgress {
    void OnComplete(Boolean status, Object object);
}
