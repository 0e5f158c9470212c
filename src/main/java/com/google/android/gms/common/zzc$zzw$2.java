/*
 * Subclass of zzc$zzc that passes its byte array to the superclass and overrides zzou with
 * zzc$zza.zzcm on a fixed literal.
 */
package com.google.android.gms.common;

final class zzc$zzw$2 extends zzc$zzc {
    zzc$zzw$2(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] zzou() {
        return zzc$zza.zzcm("");
    }
}
