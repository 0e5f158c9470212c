/*
 * Subclass of zzc$zzc that hands its bytes to super and overrides zzou.
 */
package com.google.android.gms.common;

final class zzc$zzz$2 extends zzc$zzc {
    zzc$zzz$2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] zzou() {
        return zzc$zza.zzcm("");
    }
}
