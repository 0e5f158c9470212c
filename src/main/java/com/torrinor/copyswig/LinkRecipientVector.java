/*
 * Java view of a native vector of LinkRecipient records, with size, capacity, reserve, isEmpty,
 * clear, add, get and set. Each operation works on the native vector through swigCPtr, and sizes
 * and capacities are returned as long. Element wrappers returned by get point into the vector and
 * do not own their memory.
 */
package com.torrinor.copyswig;

public class LinkRecipientVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected LinkRecipientVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LinkRecipientVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CopySwigJNI.delete_LinkRecipientVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public LinkRecipientVector() {
    this(CopySwigJNI.new_LinkRecipientVector__SWIG_0(), true);
  }

  /**
   * Creates a native vector of n elements, all owned by this wrapper.
   */
  public LinkRecipientVector(long n) {
    this(CopySwigJNI.new_LinkRecipientVector__SWIG_1(n), true);
  }

  public long size() {
    return CopySwigJNI.LinkRecipientVector_size(swigCPtr, this);
  }

  public long capacity() {
    return CopySwigJNI.LinkRecipientVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    CopySwigJNI.LinkRecipientVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return CopySwigJNI.LinkRecipientVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    CopySwigJNI.LinkRecipientVector_clear(swigCPtr, this);
  }

  /**
   * Passes both the native address and the Java object, so a null value is sent as a zero pointer.
   */
  public void add(LinkRecipient value) {
    CopySwigJNI.LinkRecipientVector_add(swigCPtr, this, LinkRecipient.getCPtr(value), value);
  }

  /**
   * The index is an int even though size() is a long. The returned wrapper has ownership false, so
   * deleting it does not remove or free the element.
   */
  public LinkRecipient get(int i) {
    return new LinkRecipient(CopySwigJNI.LinkRecipientVector_get(swigCPtr, this, i), false);
  }

  /**
   * Writes into slot i of the native vector, passing the recipient's pointer together with the
   * wrapper.
   */
  public void set(int i, LinkRecipient value) {
    CopySwigJNI.LinkRecipientVector_set(swigCPtr, this, i, LinkRecipient.getCPtr(value), value);
  }

}
