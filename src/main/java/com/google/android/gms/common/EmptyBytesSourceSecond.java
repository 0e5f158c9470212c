package com.google.android.gms.common;

final class EmptyBytesSourceSecond extends zzc$zzc {
    EmptyBytesSourceSecond(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] zzou() {
        return zzc$zza.zzcm("");
    }
}
