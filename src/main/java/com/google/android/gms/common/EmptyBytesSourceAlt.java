package com.google.android.gms.common;

final class EmptyBytesSourceAlt extends zzc$zzc {
    EmptyBytesSourceAlt(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] zzou() {
        return zzc$zza.zzcm("");
    }
}
