/*
 * Three click callbacks, each receiving a position and an untyped object.
 */
package mibevio.bvb.videoresizecompressor.InterfaceFol;

public interface MIBEVIO_OnMy3CommonItem {
    void OnMyClick1(int pos, Object object);

    void OnMyClick2(int pos, Object object);

    void OnMyClick3(int pos, Object object);
}
