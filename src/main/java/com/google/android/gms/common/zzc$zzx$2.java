/*
 * Subclass of zzc$zzc that hands its bytes to the superclass and overrides zzou to return
 * zzc$zza.zzcm of a fixed literal.
 */
package com.google.android.gms.common;

final class zzc$zzx$2 extends zzc$zzc {
    zzc$zzx$2(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] zzou() {
        return zzc$zza.zzcm("");
    }
}
