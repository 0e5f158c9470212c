/*
 * Hands its bytes to zzc$zzc, and overrides zzou with a single call to zzc$zza.zzcm on a constant
 * string.
 */
package com.google.android.gms.common;

final class zzc$zzz$1 extends zzc$zzc {
    zzc$zzz$1(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] zzou() {
        return zzc$zza.zzcm("");
    }
}
