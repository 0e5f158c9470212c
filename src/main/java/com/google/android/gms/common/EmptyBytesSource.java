package com.google.android.gms.common;

final class EmptyBytesSource extends zzc$zzc {
    EmptyBytesSource(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] zzou() {
        return zzc$zza.zzcm("");
    }
}
