/*
 * Two click callbacks; the video list adapter calls OnMyClick1 with a File.
 */
package mibevio.bvb.videoresizecompressor.InterfaceFol;

public interface MIBEVIO_OnMyCommonItem {
    void OnMyClick1(int pos, Object object);

    void OnMyClick2(int pos, Object object);
}
