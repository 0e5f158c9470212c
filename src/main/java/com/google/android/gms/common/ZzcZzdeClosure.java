package com.google.android.gms.common;

final class ZzcZzdeClosure extends zzc$zzc {
    ZzcZzdeClosure(byte[] bytes) {
        super(bytes);
    }

    @Override // com.google.android.gms.common.zzc$zzc
    protected final byte[] zzou() {
        return zzc$zza.zzcm("");
    }
}
