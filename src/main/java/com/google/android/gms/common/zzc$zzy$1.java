/*
 * Passes the constructor bytes to zzc$zzc, and overrides zzou to return zzc$zza.zzcm's result for
 * a fixed string.
 */
package com.google.android.gms.common;

final class zzc$zzy$1 extends zzc$zzc {
    zzc$zzy$1(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] zzou() {
        return zzc$zza.zzcm("");
    }
}
