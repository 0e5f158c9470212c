/*
 * Subclass of zzc$zzc that forwards its byte array upward and answers zzou through zzc$zza.zzcm on
 * a fixed literal.
 */
package com.google.android.gms.common;

final class zzc$zzx$1 extends zzc$zzc {
    zzc$zzx$1(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] zzou() {
        return zzc$zza.zzcm("");
    }
}
