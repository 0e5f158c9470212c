/*
 * Exposes read-only fields of a native peer record (identifiers, host details, addresses, port,
 * shares and flags) through CopySwigJNI getters keyed by the wrapped address. Ownership decides
 * whether delete frees the record, and finalize repeats delete as a fallback.
 */
package com.torrinor.copyswig;

public class PeerInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PeerInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PeerInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing swigCMemOwn before the native call keeps repeated delete or finalize calls from
   * freeing the record twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_PeerInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public java.math.BigInteger getClientId() {
    return CopySwigJNI.PeerInfo_clientId_get(swigCPtr, this);
  }

  public java.math.BigInteger getUserId() {
    return CopySwigJNI.PeerInfo_userId_get(swigCPtr, this);
  }

  public String getHostName() {
    return CopySwigJNI.PeerInfo_hostName_get(swigCPtr, this);
  }

  public String getHostUuid() {
    return CopySwigJNI.PeerInfo_hostUuid_get(swigCPtr, this);
  }

  /**
   * This returns a new wrapper on each call that does not own the vector, so deleting it leaves
   * the native data in place; null means the native getter gave 0.
   */
  public YStringVector getAddresses() {
    long cPtr = CopySwigJNI.PeerInfo_addresses_get(swigCPtr, this);
    return (cPtr == 0) ? null : new YStringVector(cPtr, false);
  }

  public int getPort() {
    return CopySwigJNI.PeerInfo_port_get(swigCPtr, this);
  }

  /**
   * As with getAddresses, the vector wrapper is non-owning and is null when the native address is
   * 0.
   */
  public UInt64Vector getShares() {
    long cPtr = CopySwigJNI.PeerInfo_shares_get(swigCPtr, this);
    return (cPtr == 0) ? null : new UInt64Vector(cPtr, false);
  }

  public long getFlags() {
    return CopySwigJNI.PeerInfo_flags_get(swigCPtr, this);
  }

  /**
   * This builds a native record that this wrapper owns and frees on delete.
   */
  public PeerInfo() {
    this(CopySwigJNI.new_PeerInfo(), true);
  }

}
