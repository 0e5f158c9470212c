/*
 * Hands its bytes to the zzc$zzc constructor, and zzou returns whatever zzc$zza.zzcm yields for a
 * constant argument.
 */
package com.google.android.gms.common;

final class zzc$zzy$2 extends zzc$zzc {
    zzc$zzy$2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] zzou() {
        return zzc$zza.zzcm("");
    }
}
